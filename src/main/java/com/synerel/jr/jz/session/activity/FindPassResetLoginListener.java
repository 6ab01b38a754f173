/*
 * Forwards clicks on the reset page's login action to FindPassResetActivity.onLoginClicked; the
 * private constructor means instances come only from create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class FindPassResetLoginListener implements View.OnClickListener {

    private final FindPassResetActivity activity;

    private FindPassResetLoginListener(FindPassResetActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindPassResetActivity activity) {
        return new FindPassResetLoginListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onLoginClicked(view);
    }
}
