/*
 * Filters log output by comparing Android Log priority constants with logLevel, which init sets
 * from the app's debuggable flag. logDebug and logError tag each line with the calling class,
 * method and line number taken from a stack trace.
 */
package com.synerel.vf.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.text.SimpleDateFormat;

public class Logger {
    /**
     * The initial 1 is below Log.VERBOSE (2), so every message passes until init is called.
     */
    public static int logLevel = 1;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Instantiated only to capture a stack trace; it is never thrown.
     */
    private static class StackProbeException extends Exception {
        private StackProbeException() {}
    }

    /**
     * Debuggable builds log from DEBUG up; other builds keep only errors.
     */
    public static void init(Context context) {
        logLevel = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? Log.DEBUG : Log.ERROR;
    }

    public static void log(String tag, String message) {
        if(Log.DEBUG >= logLevel) {
            Log.d(tag, message);
        }
    }

    public static void logDebug(String message) {
        if(Log.DEBUG >= logLevel) {
            Log.d(getCallerTag(), message);
        }
    }

    public static void logError(String message) {
        if(Log.ERROR >= logLevel) {
            Log.e(getCallerTag(), message);
        }
    }

    private static String getCallerTag() {
        String tag = "***";
        try {
            Throwable throwable = new StackProbeException();
            if(throwable.getStackTrace() != null && throwable.getStackTrace().length > 2) {
                StackTraceElement caller = throwable.getStackTrace()[2];
                String cn = caller.getClassName();
                int packageIndex = cn.lastIndexOf(".");
                if(packageIndex > 0) {
                    cn = cn.substring(packageIndex + 1);
                }
                tag = cn + "_" + caller.getMethodName() + "_" + caller.getLineNumber();
            }
        } catch(Throwable tr) {
            tr.printStackTrace();
        }
        return tag;
    }
}
