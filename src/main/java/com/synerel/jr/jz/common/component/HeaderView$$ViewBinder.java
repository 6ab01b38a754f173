/*
 * Looks up the three title TextViews of a HeaderView by id and stores them in its fields, and
 * clears those fields again on unbind.
 */
package com.synerel.jr.jz.common.component;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

public class HeaderView$$ViewBinder<T extends HeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description if an id is absent, so all three
    // ids must exist in the inflated layout.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_center_title, "field 'centerTitleTv'");
    target.centerTitleTv = finder.castView(view, R.id.toolbar_center_title, "field 'centerTitleTv'");
    view = finder.findRequiredView(source, R.id.toolbar_left_title, "field 'leftTitleTv'");
    target.leftTitleTv = finder.castView(view, R.id.toolbar_left_title, "field 'leftTitleTv'");
    view = finder.findRequiredView(source, R.id.toolbar_right_title, "field 'rightTitleTv'");
    target.rightTitleTv = finder.castView(view, R.id.toolbar_right_title, "field 'rightTitleTv'");
  }

  @Override
  public void unbind(T target) {
    target.centerTitleTv = null;
    target.leftTitleTv = null;
    target.rightTitleTv = null;
  }
}
