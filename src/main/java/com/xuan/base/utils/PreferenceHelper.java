/*
 * Thin wrapper over one named private SharedPreferences file. getInstance builds a new wrapper on
 * each call, and ContextHolder.init must have run first or the constructor fails on a null
 * context.
 */
package com.xuan.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file per name (the system keeps one instance of each file). Values given to put are stored as text, booleans as
 * booleans.
 */
public final class PreferenceHelper {

    private final SharedPreferences mPreferences;

    private PreferenceHelper(String name) {
        mPreferences = ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(String name) {
        return new PreferenceHelper(name);
    }

    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else {
            // Anything that is not a Boolean is stored as text, so 5 becomes "5" and null becomes
            // "null". Reading a boolean-stored key with getString throws ClassCastException.
            putString(key, String.valueOf(value));
        }
    }

    public String get(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }
}
