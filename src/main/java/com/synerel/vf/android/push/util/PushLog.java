/*
 * Writes info messages to the Android log, tagged with the class, method and line of the code that
 * called logInfo.
 */
package com.synerel.vf.android.push.util;

import android.util.Log;

import java.text.SimpleDateFormat;

public class PushLog {

    public static int logLevel = 1;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    public static void logInfo(String msg) {
        // Log.INFO is 4, so with logLevel 1 every message is logged, and any level above 4
        // silences them.
        if (Log.INFO >= logLevel) {
            Log.i(getCallerTag(), msg);
        }
    }

    private static String getCallerTag() {
        String tag;
        try {
            CallerException exception = new CallerException();
            if (exception.getStackTrace() != null && exception.getStackTrace().length > 2) {
                // Frame 0 is getCallerTag, frame 1 is logInfo and frame 2 is the caller of
                // logInfo. A call from MQTTService.connectionLost gives
                // "MQTTService_connectionLost_" followed by the source line.
                StackTraceElement caller = exception.getStackTrace()[2];
                String cls = caller.getClassName();
                cls = cls.lastIndexOf(".") > 0?cls.substring(cls.lastIndexOf(".") + 1):cls;
                String method = caller.getMethodName();
                int line = caller.getLineNumber();
                tag =  cls + "_" + method + "_" + line;
            }else {
                // "***" is the tag used when the stack is too short or reading it fails.
                tag = "***";
            }
        } catch (Throwable t) {
            t.printStackTrace();
            tag = "***";
        }
        return tag;
    }



    private static class CallerException extends Exception {

    }
}
