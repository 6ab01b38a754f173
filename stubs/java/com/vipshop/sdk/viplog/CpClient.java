package com.vipshop.sdk.viplog;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's log client (not served, not rebuilt): it sends nothing anywhere.
 */
public class CpClient {
    private static String appName;

    public static void AppName(String name) {
        appName = name;
    }

    public static void summit(Context context) {
        Log.d("CpClient", "log submit for " + appName);
    }
}
