/*
 * Forwards clicks on the recovery input page's login action to the activity's package-private
 * onLoginClicked; the private constructor means instances come only from create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class FindPassInputLoginListener implements View.OnClickListener {

    private final FindPassInputAccountActivity activity;

    private FindPassInputLoginListener(FindPassInputAccountActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindPassInputAccountActivity activity) {
        return new FindPassInputLoginListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onLoginClicked(view);
    }
}
