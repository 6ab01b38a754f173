/*
 * Fills a RecordFragment's view fields from its inflated layout. bind looks up each id with
 * findRequiredView and casts the result to the field's type, and unbind clears the same fields
 * again.
 */
package com.synerel.jr.jz.record.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

/**
 * Binds the @Bind fields of RecordFragment from its activity_take_acount view. Every id is
 * required, so a layout missing one fails at bind time; unbind sets the fields back to null.
 */
public class RecordFragment$$ViewBinder<T extends com.synerel.jr.jz.record.fragment.RecordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup, so each find must come right before the
        // cast that reads it.
        View view;
        // two_gallery goes to getGalleryLayout and one_gallery to payGalleryLayout. The ids do not
        // follow the field names, so keep this pairing when renaming either one.
        view = finder.findRequiredView(source, R.id.two_gallery, "field 'getGalleryLayout'");
        // castView casts to the field's declared type, so a view of another class in the layout
        // fails here rather than later.
        target.getGalleryLayout = finder.castView(view, R.id.two_gallery, "field 'getGalleryLayout'");
        // The quoted text names the field, and ButterKnife puts it in the message when the id is
        // missing or the cast fails.
        view = finder.findRequiredView(source, R.id.one_gallery, "field 'payGalleryLayout'");
        target.payGalleryLayout = finder.castView(view, R.id.one_gallery, "field 'payGalleryLayout'");
        view = finder.findRequiredView(source, R.id.image_gridview, "field 'imageGridview'");
        target.imageGridview = finder.castView(view, R.id.image_gridview, "field 'imageGridview'");
        view = finder.findRequiredView(source, R.id.show_money_num, "field 'showMoneyTxt'");
        target.showMoneyTxt = finder.castView(view, R.id.show_money_num, "field 'showMoneyTxt'");
        view = finder.findRequiredView(source, R.id.add_char, "field 'addChar'");
        target.addChar = finder.castView(view, R.id.add_char, "field 'addChar'");
        view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn'");
        target.sureBtn = finder.castView(view, R.id.sure_btn, "field 'sureBtn'");
        view = finder.findRequiredView(source, R.id.delet_char, "field 'deletChar'");
        target.deletChar = finder.castView(view, R.id.delet_char, "field 'deletChar'");
        // pay_txt and get_txt (next pair) fill payText and getText, the same pay/get split as the
        // two galleries.
        view = finder.findRequiredView(source, R.id.pay_txt, "field 'payText'");
        target.payText = finder.castView(view, R.id.pay_txt, "field 'payText'");
        view = finder.findRequiredView(source, R.id.get_txt, "field 'getText'");
        target.getText = finder.castView(view, R.id.get_txt, "field 'getText'");
        view = finder.findRequiredView(source, R.id.choose_text, "field 'chooseText'");
        target.chooseText = finder.castView(view, R.id.choose_text, "field 'chooseText'");
        view = finder.findRequiredView(source, R.id.choose_icon, "field 'targetIcon'");
        target.targetIcon = finder.castView(view, R.id.choose_icon, "field 'targetIcon'");
        view = finder.findRequiredView(source, R.id.numkey, "field 'numKeyGridview'");
        target.numKeyGridview = finder.castView(view, R.id.numkey, "field 'numKeyGridview'");
        view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
        target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
        view = finder.findRequiredView(source, R.id.remark_text, "field 'remarkText'");
        target.remarkText = finder.castView(view, R.id.remark_text, "field 'remarkText'");
    }

    /**
     * Clears exactly the 14 fields that bind sets. A field added to bind needs its own line here
     * too, or the fragment keeps that view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.getGalleryLayout = null;
        target.payGalleryLayout = null;
        target.imageGridview = null;
        target.showMoneyTxt = null;
        target.addChar = null;
        target.sureBtn = null;
        target.deletChar = null;
        target.payText = null;
        target.getText = null;
        target.chooseText = null;
        target.targetIcon = null;
        target.numKeyGridview = null;
        target.timeTxt = null;
        target.remarkText = null;
    }
}
