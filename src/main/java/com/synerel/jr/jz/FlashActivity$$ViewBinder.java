/*
 * Binds FlashActivity's view fields with ButterKnife. bind first lets the base class bind its own
 * fields, then looks up each id in source and casts the three TextView fields to their type.
 * unbind clears the same fields to null so the views can be released.
 */
package com.synerel.jr.jz;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class FlashActivity$$ViewBinder<T extends FlashActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent from
    // the layout, so the layout ids and these lookups must stay in step.
    view = finder.findRequiredView(source, R.id.no_data_flash, "field 'noDateFlash'");
    target.noDateFlash = view;
    view = finder.findRequiredView(source, R.id.has_data_flash, "field 'hasDataflsh'");
    target.hasDataflsh = view;
    view = finder.findRequiredView(source, R.id.record_amonut, "field 'flashRecordAmonut'");
    target.flashRecordAmonut = finder.castView(view, R.id.record_amonut, "field 'flashRecordAmonut'");
    view = finder.findRequiredView(source, R.id.record_day, "field 'flashRecordDay'");
    target.flashRecordDay = finder.castView(view, R.id.record_day, "field 'flashRecordDay'");
    view = finder.findRequiredView(source, R.id.days_textview, "field 'recordDays'");
    target.recordDays = finder.castView(view, R.id.days_textview, "field 'recordDays'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.noDateFlash = null;
    target.hasDataflsh = null;
    target.flashRecordAmonut = null;
    target.flashRecordDay = null;
    target.recordDays = null;
  }
}
