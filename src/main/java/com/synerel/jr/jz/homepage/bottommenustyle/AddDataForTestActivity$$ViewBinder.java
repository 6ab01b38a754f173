/*
 * Binds the save button, the two date fields and the type checkbox of AddDataForTestActivity after
 * the bindings its base activity defines, and routes save clicks to saveData.
 */
package com.synerel.jr.jz.homepage.bottommenustyle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class AddDataForTestActivity$$ViewBinder<T extends AddDataForTestActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_save_data, "field 'saveButton' and method 'saveData'");
    target.saveButton = finder.castView(view, R.id.btn_save_data, "field 'saveButton'");
    // The debouncing listener drops repeat clicks that come in quick succession, so a fast double
    // tap calls saveData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // saveData is called directly on the target, so it must not be private there.
        target.saveData();
      }
    });
    view = finder.findRequiredView(source, R.id.et_create_time, "field 'createTimeEt'");
    target.createTimeEt = finder.castView(view, R.id.et_create_time, "field 'createTimeEt'");
    view = finder.findRequiredView(source, R.id.et_cost_time, "field 'costTimeEt'");
    target.costTimeEt = finder.castView(view, R.id.et_cost_time, "field 'costTimeEt'");
    view = finder.findRequiredView(source, R.id.cb_type, "field 'typeCb'");
    target.typeCb = finder.castView(view, R.id.cb_type, "field 'typeCb'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields after the base unbind stops the activity from holding on to these views.
    super.unbind(target);

    target.saveButton = null;
    target.createTimeEt = null;
    target.costTimeEt = null;
    target.typeCb = null;
  }
}
