/*
 * Gives one UUID per install. The first instance in a process loads it from preferences, or makes
 * and saves it. Every later instance returns the same static value without reading storage.
 */
package com.synerel.vf.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * A stable id for this install: made once from ANDROID_ID (or at random where there is none)
 * and kept in the app's preferences.
 */
public class DeviceIdProvider {
    private static final String PREFS = "device_id.xml";
    private static final String KEY = "device_id";
    /**
     * This field is static and shared by every instance. It stays null until the first constructor
     * call fills it.
     */
    private static UUID uuid;

    public DeviceIdProvider(Context context) {
        // The lock is on the class because the field it guards is static.
        synchronized (DeviceIdProvider.class) {
            if (uuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String id = prefs.getString(KEY, null);
                // A saved id always wins, so the id does not change even if ANDROID_ID changes
                // later.
                if (id != null) {
                    uuid = UUID.fromString(id);
                } else {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // A name-based UUID from the same ANDROID_ID always gives the same id. A
                    // missing ANDROID_ID, or the one literal value checked here, falls back to a
                    // random id.
                    uuid = androidId != null && !"9774d56d682e549c".equals(androidId)
                            ? UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")))
                            : UUID.randomUUID();
                    // apply writes in the background. The static field already holds the id, so
                    // this process does not wait for the write.
                    prefs.edit().putString(KEY, uuid.toString()).apply();
                }
            }
        }
    }

    public UUID getDeviceId() {
        return uuid;
    }
}
