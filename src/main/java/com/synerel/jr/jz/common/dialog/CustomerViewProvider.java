/*
 * Lets a fragment or activity supply a dialog's content view by tag.
 */
package com.synerel.jr.jz.common.dialog;

import android.view.View;

/**
 * 自定义的View提供器。<br/>
 * 通过tag由宿主提供自定义View.
 **/
public interface CustomerViewProvider {

    public abstract View getCustomerView(String tag);

}
