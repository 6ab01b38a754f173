/*
 * Static helpers for the app's private preferences file, which is named after the package name.
 * Every method reopens the file and stores it in the shared static prefs field, and every write
 * commits synchronously. Writers skip values that AppUtil reports as empty, and readers fall back
 * to a default when the key is missing.
 */
package com.synerel.jr.jz.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.synerel.jr.jz.JZApplication;
import com.synerel.vf.android.util.AppUtil;

public class PrefsHelper {
    private static SharedPreferences prefs = null;
    private static Gson gson = new Gson();

    public PrefsHelper() {
        super();
    }

    public static void putString(Context context, String key, String value) {
        // Nothing is written for an empty value. Key and value are trimmed, so a key stored with
        // spaces must be read back in trimmed form.
        if (!AppUtil.isEmpty(value)) {
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key.trim(), value.trim());
            editor.commit();
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (AppUtil.isNotEmpty(value)) {
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static void putLong(Context context, String key, Long value) {
        if (AppUtil.isNotEmpty(value)) {
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * The file comes from the JZApplication instance rather than the given context, and a missing
     * key yields an empty string.
     */
    public static String getString(Context context, String key) {
        String result = null;

        prefs = JZApplication.getInstance().getSharedPreferences(JZApplication.getInstance()
                .getPackageName(), Context.MODE_PRIVATE);
        if (prefs != null) {
            result = prefs.getString(key, "");
        }
        return result;
    }
    /**
     * Same lookup as the two-argument version, for callers without a context.
     */
    public static String getString(String key) {
        String result = null;

        prefs = JZApplication.getInstance().getSharedPreferences(JZApplication.getInstance()
                .getPackageName(), Context.MODE_PRIVATE);
        if (prefs != null) {
            result = prefs.getString(key, "");
        }
        return result;
    }

    /**
     * Returns 0 for a missing key and null when AppUtil treats the key as empty, so callers
     * unboxing the result must handle null.
     */
    public static Long getLong(Context context, String key) {
        Long result = null;
        if(AppUtil.isNotEmpty(key)){
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (prefs != null) {
                result = prefs.getLong(key, 0L);
            }
        }
        return result;
    }

    public static int getInt(Context context, String key){
        int result = 0;
        if(AppUtil.isNotEmpty(key)){
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (prefs != null) {
                result = prefs.getInt(key, 0);
            }
        }
        return result;
    }

    /**
     * defValue applies only when AppUtil accepts the key and the file lacks it; otherwise an empty
     * key returns false.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        boolean result = false;
        if(AppUtil.isNotEmpty(key)){
            prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            if (prefs != null) {
                result = prefs.getBoolean(key, defValue);
            }
        }
        return result;
    }

    /**
     * Returns whether the commit succeeded; removing an absent key still commits.
     */
    public static boolean remove(Context context, String key) {
        prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);

        return editor.commit();
    }

}
