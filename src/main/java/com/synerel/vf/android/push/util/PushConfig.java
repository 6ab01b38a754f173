/*
 * Holds the user id and device id that push registration sends, for the whole process. getInstance
 * creates the single instance on first use. One of the init methods must run before the getters
 * return anything but null.
 */
package com.synerel.vf.android.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.synerel.vf.android.util.AppUtil;
import com.synerel.vf.android.util.DeviceIdProvider;

//全局配置工具类
public class PushConfig {
    static PushConfig instance;

    private static final String appTagPlaceholder = null;
    private static final String channelPlaceholder = null;
    public static float scaleFactor = 1;
    public static int retryCount = 0;

    private String appVersion = null;
    private String deviceId;
    private String userId;



    private PushConfig() {
    }

    public static PushConfig getInstance() {
        if (null == instance) {
            instance = new PushConfig();
        }
        return instance;
    }

    public void init(Context context) {
        // When no user id is given, "0" is used.
        initWithUserId(context, "0");
    }

    public void initWithUserId(Context context, String userId) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // appVersion is kept only when the version name is not empty. A failure to read the
            // package info is printed and ignored, so the previous value stays.
            if (pInfo != null && !AppUtil.isEmpty(pInfo.versionName)) {
                appVersion = pInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device id is read again from DeviceIdProvider on every init call.
        deviceId = new DeviceIdProvider(context).getDeviceId().toString();
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
