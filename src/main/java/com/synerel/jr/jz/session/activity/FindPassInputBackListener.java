/*
 * Forwards clicks on the recovery input page's back button to the activity's package-private
 * onBackClicked; the private constructor means instances come only from create.
 */
package com.synerel.jr.jz.session.activity;

import android.view.View;

final class FindPassInputBackListener implements View.OnClickListener {

    private final FindPassInputAccountActivity activity;

    private FindPassInputBackListener(FindPassInputAccountActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindPassInputAccountActivity activity) {
        return new FindPassInputBackListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onBackClicked(view);
    }
}
