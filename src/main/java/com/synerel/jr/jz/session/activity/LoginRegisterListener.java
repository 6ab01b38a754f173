/*
 * Forwards clicks on the login page's register action to LoginActivity.onRegisterClicked; the
 * private constructor means instances come only from create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class LoginRegisterListener implements View.OnClickListener {

    private final LoginActivity activity;

    private LoginRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoginActivity activity) {
        return new LoginRegisterListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onRegisterClicked(view);
    }
}
