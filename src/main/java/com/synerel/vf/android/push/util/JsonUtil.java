/*
 * Parses trimmed JSON into the given class with Gson, and returns null for null input.
 */
package com.synerel.vf.android.push.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> Object fromJson(String json, Class<T> classOfT){
        return json == null ? null : new Gson().fromJson(json.trim(), classOfT);
    }



}
