/*
 * Pairs an account presenter, which is only Startable, with an ActiveView bound to it.
 */
package com.synerel.jr.jz.usercenter.contract;

public interface AccountContract {

    interface Presenter extends com.synerel.jr.jz.common.Startable {
    }

    interface AccountView extends com.synerel.jr.jz.common.ActiveView<Presenter>{
    }
}
