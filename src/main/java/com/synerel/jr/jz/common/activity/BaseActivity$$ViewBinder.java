/*
 * Binds the three toolbar title TextViews of a BaseActivity or subclass to their fields through
 * ButterKnife, and clears them on unbind. findRequiredView fails with an error naming the field
 * when an id is absent from the inflated hierarchy.
 */
package com.synerel.jr.jz.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
        // After unbind, the null-checked title setters in BaseActivity simply do nothing.
        target.centerTitleTv = null;
        target.leftTitleTv = null;
        target.rightTitleTv = null;
    }
}
