package com.rallalin.calculator.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallalin.calculator.app.AppApplication;

/**
 * Reads and writes one SharedPreferences file. A getter returns the stored value, else the first
 * default given, else 0.
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    private AppPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static AppPrefs getInstance(String name) {
        return new AppPrefs(AppApplication.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public long getLong(String key, Long... defaults) {
        return prefs.getLong(key, defaults.length > 0 ? defaults[0] : 0L);
    }

    public int getInt(String key, Integer... defaults) {
        return prefs.getInt(key, defaults.length > 0 ? defaults[0] : 0);
    }

    /** Stores a Long or an Integer. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        editor.apply();
    }
}
