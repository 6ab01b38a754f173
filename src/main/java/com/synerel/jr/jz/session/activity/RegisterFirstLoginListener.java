/*
 * Forwards clicks on the first registration page's login action to
 * RegisterFirstStepActivity.onLoginClicked; the private constructor means instances come only from
 * create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class RegisterFirstLoginListener implements View.OnClickListener {

    private final RegisterFirstStepActivity activity;

    private RegisterFirstLoginListener(RegisterFirstStepActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterFirstStepActivity activity) {
        return new RegisterFirstLoginListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onLoginClicked(view);
    }
}
