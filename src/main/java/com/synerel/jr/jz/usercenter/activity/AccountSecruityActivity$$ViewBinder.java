/*
 * Binds the activity's two annotated view fields to views found by id in the source, after the
 * base binder has bound its own, and sets the same two fields back to null on unbind.
 */
package com.synerel.jr.jz.usercenter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;
import com.synerel.jr.jz.common.activity.BaseActivity$$ViewBinder;

public class AccountSecruityActivity$$ViewBinder<T extends AccountSecruityActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass bind runs first, so fields declared in BaseActivity are set before these.
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the layout lacks this id, so the layout and the field must stay
    // in step.
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.content_container, "field 'contentContainer'");
    view = finder.findRequiredView(source, R.id.activity_account_secruity, "field 'activityAccountSecruity'");
    target.activityAccountSecruity = finder.castView(view, R.id.activity_account_secruity, "field 'activityAccountSecruity'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.contentContainer = null;
    target.activityAccountSecruity = null;
  }
}
