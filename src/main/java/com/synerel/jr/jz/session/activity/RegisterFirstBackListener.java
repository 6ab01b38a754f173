/*
 * Forwards clicks on the first registration page's back button to
 * RegisterFirstStepActivity.onBackClicked; the private constructor means instances come only from
 * create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class RegisterFirstBackListener implements View.OnClickListener {

    private final RegisterFirstStepActivity activity;

    private RegisterFirstBackListener(RegisterFirstStepActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(RegisterFirstStepActivity activity) {
        return new RegisterFirstBackListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
