/*
 * Forwards clicks on the login page's back button to LoginActivity.onBackClicked; the private
 * constructor means instances come only from create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class LoginBackListener implements View.OnClickListener {

    private final LoginActivity activity;

    private LoginBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity activity) {
        return new LoginBackListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
