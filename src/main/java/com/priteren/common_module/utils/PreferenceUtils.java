/*
 * Typed get and set pairs over the default SharedPreferences of the given context. Each getter
 * returns the default when the key is absent, and each setter writes a single value with apply.
 */
package com.priteren.common_module.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings in the app's default shared preferences, the file that the settings screens write too.
 */
public class PreferenceUtils {

    /**
     * Looked up on every call; the framework keeps one instance per preferences file, so repeated
     * calls share the same object.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // it already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        // Reading a key that was stored with another type, such as a string read here, throws
        // ClassCastException, so each key must keep one type.
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static float getPrefFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static void setPrefFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setPrefLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
