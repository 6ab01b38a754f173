/*
 * Adds the page's WebView field to the toolbar binding of BaseActivity; super.bind runs first so
 * the toolbar fields are set, and unbind clears both sets of fields.
 */
package com.synerel.jr.jz.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.jr.jz.R;

public class BaseWebViewActivity$$ViewBinder<T extends BaseWebViewActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.base_webview_wb, "field 'baseWebviewWb'");
        target.baseWebviewWb = finder.castView(view, R.id.base_webview_wb, "field 'baseWebviewWb'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.baseWebviewWb = null;
    }
}
