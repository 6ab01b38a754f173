/*
 * Singleton wrapper over one private SharedPreferences file named after the package. Every
 * accessor holds a shared lock. Writes use apply(), which updates memory at once and writes to
 * disk in the background.
 */
package com.synerel.vf.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

	private static PrefsManager instance;
	/**
	 * Static, and assigned only in the constructor, which getInstance runs once.
	 */
	private static SharedPreferences preferences;
    private final static Object lock = new Object();

	/**
	 * Only the first caller's context opens the preferences; contexts passed later are ignored.
	 */
	public static synchronized PrefsManager getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsManager(context);
		}
		return instance;
	}

	private PrefsManager(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
	    synchronized (lock){
		    preferences.edit().putString(key, value).apply();
	    }
	}

	public String getString(String key) {
	    synchronized (lock){
		    // A missing key gives "" rather than null.
		    return preferences.getString(key, "");
	    }
	}

	public String getStringWithDefault(String key, String defaultValue) {
	    synchronized (lock){
		    return preferences.getString(key, defaultValue);
	    }
	}

	public void putBoolean(String key, boolean value) {
	    synchronized (lock){
		    preferences.edit().putBoolean(key, value).apply();
	    }
	}

	/**
	 * Returns a boxed value. defaultValue is the default for a missing key.
	 */
	public Boolean getBoolean(String key, boolean defaultValue) {
	    synchronized (lock){
		    // The primitive result is autoboxed, so the Boolean is never null.
		    return preferences.getBoolean(key, defaultValue);
	    }
	}

	public void putInt(String key, int value) {
	    synchronized (lock){
		    preferences.edit().putInt(key, value).apply();
	    }
	}

	public int getInt(String key, int defaultValue) {
	    synchronized (lock){
		    return preferences.getInt(key, defaultValue);
	    }
	}

	public void putLong(String key, long value) {
	    synchronized (lock){
		    preferences.edit().putLong(key, value).apply();
	    }
	}

	public long getLong(String key, long defaultValue) {
	    synchronized (lock){
		    return preferences.getLong(key, defaultValue);
	    }
	}

    public void remove(String key) {
        synchronized (lock){
            preferences.edit().remove(key).apply();
        }
    }
}
