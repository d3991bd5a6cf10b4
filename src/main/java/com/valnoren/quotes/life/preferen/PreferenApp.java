/*
 * Wraps one private SharedPreferences file in a process-wide singleton that other code reaches
 * through getInstance. newInstance must run first, or getInstance throws. Calling newInstance
 * again replaces the instance but reads the same file. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background, so a read right after a write sees
 * the new value. A missing key reads as the caller's default, or as false for booleans.
 */
package com.valnoren.quotes.life.preferen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in SharedPreferences, so values survive a restart. Call newInstance first,
 * then getInstance.
 */
public class PreferenApp {
    private static final String PREFERENCE_NAME = "life_quotes";
    private static PreferenApp mInstance;
    private SharedPreferences mPreferences;

    private PreferenApp(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void newInstance(Context context) {
        mInstance = new PreferenApp(context);
    }

    public static PreferenApp getInstance() {
        if (mInstance == null)
            throw new RuntimeException("PreferenApp is null");
        return mInstance;
    }

    public void putValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public int getInteger(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }
}
