/*
 * Converts objects to and from JSON with a new Gson per call. Null input in either direction
 * returns null, and incoming JSON is trimmed before parsing.
 */
package com.synerel.vf.android.util;

import com.google.gson.Gson;

public class GsonUtil {

    public static String toJson(Object obj) {
        if (obj == null)
            return null;
        return new Gson().toJson(obj);
    }

    /**
     * Null JSON gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null)
            return null;
        return new Gson().fromJson(json.trim(), cls);
    }
}
