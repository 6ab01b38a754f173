package com.vipshop.sdk.viplog;

/**
 * Stand-in for the maker's front/back switch tracker (not served, not rebuilt): keeps the keys.
 */
public class CpFrontBack {
    private static String frontKey;
    private static String backKey;

    public static void setFrontBackKey(String front, String back) {
        frontKey = front;
        backKey = back;
    }
}
