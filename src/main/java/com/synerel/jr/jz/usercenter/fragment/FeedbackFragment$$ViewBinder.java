/*
 * Binds the seven feedback-screen views to the fragment's fields and wires focus and text events
 * on the two edit fields to the fragment's handlers. The message and phone fields each take one
 * lookup that serves the field and both listeners. unbind clears the same seven fields.
 */
package com.synerel.jr.jz.usercenter.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.component.HeaderView;
import com.synerel.jr.jz.record.view.EmojiEditText;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.headerView = finder.castView(finder.findRequiredView(source, R.id.headerView, "field 'headerView'"), R.id.headerView, "field 'headerView'");
        // The lookup description names the field and both handler methods because this one view
        // backs all three bindings. ButterKnife's findRequiredView throws if the id is absent from
        // the layout.
        view = finder.findRequiredView(source, R.id.feedbackInputEt, "field 'feedbackInputEt', method 'feedbackInputEtFocusChange', and method 'feedbackInputEtChange'");
        target.feedbackInputEt = finder.castView(view, R.id.feedbackInputEt, "field 'feedbackInputEt'");
        // Both listener arguments are ignored. The fragment reads the focus state itself through
        // hasFocus().
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override public void onFocusChange(View p0, boolean p1) {
            target.feedbackInputEtFocusChange();
          }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
          // Only onTextChanged forwards to the fragment, so the handler runs on every edit,
          // including programmatic text changes. The before and after callbacks are empty.
          @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            target.feedbackInputEtChange();
          }

          @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
          }

          @Override public void afterTextChanged(Editable p0) {
          }
        });
        target.numHintTv = finder.castView(finder.findRequiredView(source, R.id.numHintTv, "field 'numHintTv'"), R.id.numHintTv, "field 'numHintTv'");
        target.inputHintTv = finder.castView(finder.findRequiredView(source, R.id.inputHintTv, "field 'inputHintTv'"), R.id.inputHintTv, "field 'inputHintTv'");
        target.inputErrorHintTv = finder.castView(finder.findRequiredView(source, R.id.inputErrorHintTv, "field 'inputErrorHintTv'"), R.id.inputErrorHintTv, "field 'inputErrorHintTv'");
        view = finder.findRequiredView(source, R.id.feedbackPhoneEt, "field 'feedbackPhoneEt', method 'feedbackPhoneEtFocusChange', and method 'feedbackPhoneEtChange'");
        target.feedbackPhoneEt = finder.castView(view, R.id.feedbackPhoneEt, "field 'feedbackPhoneEt'");
        // Same wiring as the message field: focus changes go to feedbackPhoneEtFocusChange, and
        // the view is also cast to TextView to attach the text watcher.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override public void onFocusChange(View p0, boolean p1) {
            target.feedbackPhoneEtFocusChange();
          }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
          @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            target.feedbackPhoneEtChange();
          }

          @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
          }

          @Override public void afterTextChanged(Editable p0) {
          }
        });
        target.phoneNumberErrorTv = finder.castView(finder.findRequiredView(source, R.id.phoneNumberErrorTv, "field 'phoneNumberErrorTv'"), R.id.phoneNumberErrorTv, "field 'phoneNumberErrorTv'");
    }

    /**
     * Nulls exactly the fields assigned in bind so the fragment keeps no view references after
     * unbinding. The listeners attached in bind are not removed here.
     */
    @Override public void unbind(T target) {
        target.headerView = null;
        target.feedbackInputEt = null;
        target.numHintTv = null;
        target.inputHintTv = null;
        target.inputErrorHintTv = null;
        target.feedbackPhoneEt = null;
        target.phoneNumberErrorTv = null;
    }
}
