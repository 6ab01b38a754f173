/*
 * Wraps an AddTypeActivity in a click listener that calls its finishActivity, which finishes it;
 * instances are made only through create.
 */
package com.synerel.jr.jz.record.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private final AddTypeActivity activity;

    private FinishClickListener(AddTypeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(AddTypeActivity activity) {
        return new FinishClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity(v);
    }
}
