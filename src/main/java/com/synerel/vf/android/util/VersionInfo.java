/*
 * Returns the installed package's version name, or "" when the lookup fails or the name is null or
 * empty.
 */
package com.synerel.vf.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class VersionInfo {

    public static String getVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
            if(versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch(Exception e) {
            // The exception is logged and the initial "" is returned.
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
