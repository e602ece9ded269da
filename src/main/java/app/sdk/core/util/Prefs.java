/*
 * Wraps the SDK's private preferences file in one shared instance. init must run before any other
 * call, because the static getters and putters read instance directly and throw
 * NullPointerException without it. Every put is written with apply, in the background.
 */
package app.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences, opened by init.
 */
public class Prefs {
    public static Prefs instance;

    private final SharedPreferences preferences;

    private Prefs(Context context) {
        preferences = context.getSharedPreferences("sytavel_sdk", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context keeps the instance from holding an activity; calling init again
        // replaces the instance.
        instance = new Prefs(context.getApplicationContext());
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return instance.preferences.getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        instance.preferences.edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return instance.preferences.getLong(key, defValue);
    }
}
