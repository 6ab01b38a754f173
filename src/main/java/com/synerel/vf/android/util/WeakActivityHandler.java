/*
 * A Handler that holds its Activity only through a weak reference, so queued messages do not keep
 * the activity alive. Messages that arrive after the activity has been collected are ignored.
 */
package com.synerel.vf.android.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler extends Handler {
	private WeakReference<Activity> activityRef;

	public WeakActivityHandler(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
	}

    @Override
    public void handleMessage(Message msg) {
        // Delegates only while the activity is still reachable.
        if (activityRef.get() != null) {
            super.handleMessage(msg);
        }
    }
}
