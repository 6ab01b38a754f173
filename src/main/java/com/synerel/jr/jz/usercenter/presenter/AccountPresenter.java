/*
 * Presenter for the account view, which it hands itself to during construction.
 */
package com.synerel.jr.jz.usercenter.presenter;

import com.synerel.jr.jz.usercenter.contract.AccountContract;

public class AccountPresenter implements  AccountContract.Presenter {


    AccountContract.AccountView view;


    public AccountPresenter(AccountContract.AccountView view) {
        this.view = view;
        // The view must not be null, and it receives this presenter before the constructor
        // returns.
        this.view.setPresenter(this);
    }


    @Override
    public void start() {

    }


}
