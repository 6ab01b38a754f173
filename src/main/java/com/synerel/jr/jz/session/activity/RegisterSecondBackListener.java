/*
 * Forwards clicks on the second registration page's back button to
 * RegisterSecondActivity.onBackClicked; the private constructor means instances come only from
 * create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class RegisterSecondBackListener implements View.OnClickListener {

    private final RegisterSecondActivity activity;

    private RegisterSecondBackListener(RegisterSecondActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterSecondActivity activity) {
        return new RegisterSecondBackListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
