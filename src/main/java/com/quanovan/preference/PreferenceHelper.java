package com.quanovan.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One helper per preferences file name over SharedPreferences.
 */
public class PreferenceHelper {

    private static final Map<String, PreferenceHelper> helpers = new HashMap<>();

    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The world-readable and world-writeable bits of mode are dropped: from API 24 (the app
     * targets 28) getSharedPreferences throws a SecurityException for them.
     */
    @SuppressWarnings("deprecation")
    public static synchronized PreferenceHelper getInstance(Context context, String name, int mode) {
        PreferenceHelper helper = helpers.get(name);
        if (helper == null) {
            int privateMode = mode & ~(Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
            helper = new PreferenceHelper(context.getSharedPreferences(name, privateMode));
            helpers.put(name, helper);
        }
        return helper;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
