/*
 * Page and event tracking that becomes log lines. The four public methods all lead into track,
 * which labels each entry "page" or "event". The log switch is read on every call, so turning it
 * on or off changes the next entry.
 */
package com.synerel.vf.android.config;

import com.vipshop.sdk.viplog.LogConfig;
import com.synerel.vf.android.util.Logger;

/**
 * Page views and user actions, handed to the log while the log switch is on.
 */
public class PageTracker {
    private static final String TAG = "PageTracker";

    public static void enterPage(String page) {
        track("page", page, null);
    }

    /**
     * Does the same as enterPage, but adds the data to the line.
     */
    public static void enterPageWithParent(String page, Object data) {
        track("page", page, data);
    }

    public static void trigEvent(String event) {
        track("event", event, null);
    }

    public static void trigEventWithData(String event, Object data) {
        track("event", event, data);
    }

    /**
     * Builds "kind name" and adds " data" only when data is not null. For example,
     * trigEvent("tap") logs "event tap".
     */
    private static void track(String kind, String name, Object data) {
        if (LogConfig.self().isLog_switch()) {
            Logger.log(TAG, kind + " " + name + (data == null ? "" : " " + data));
        }
    }
}
