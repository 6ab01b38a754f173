/*
 * Forwards clicks on the reset page's back button to FindPassResetActivity.onBackClicked; the
 * private constructor means instances come only from create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class FindPassResetBackListener implements View.OnClickListener {

    private final FindPassResetActivity activity;

    private FindPassResetBackListener(FindPassResetActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindPassResetActivity activity) {
        return new FindPassResetBackListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
