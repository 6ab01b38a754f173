/*
 * Forwards clicks on the second registration page's login action to
 * RegisterSecondActivity.onLoginClicked; the private constructor means instances come only from
 * create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class RegisterSecondLoginListener implements View.OnClickListener {

    private final RegisterSecondActivity activity;

    private RegisterSecondLoginListener(RegisterSecondActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterSecondActivity activity) {
        return new RegisterSecondLoginListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onLoginClicked(view);
    }
}
