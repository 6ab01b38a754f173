package com.synerel.vf.android.common.util;

import android.content.Context;

import com.synerel.vf.android.core.util.NotificationUtil;

/**
 * The notification service is started only when the system lets the app post notifications.
 */
public class ServiceUtil {

    public static boolean canStartService(Context context) {
        return NotificationUtil.areNotificationsEnabled(context);
    }
}
