/*
 * Wraps the app's private SharedPreferences file, named by LinkConfig.SHARED_PREF, for saving and
 * loading single typed values by key.
 */
package com.ixdaza.global.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HelperSharedPref {

    Context context;

    public HelperSharedPref(Context context) {
        this.context = context;
    }

    /**
     * Picks the editor method from the runtime type of value. Null, or any type other than String,
     * Integer, Long, Float or Boolean, throws before anything is written. apply() commits to
     * memory at once and writes to disk in the background.
     */
    public void saveToSharedPref(String key, Object value) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LinkConfig.SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            throw new Exception("Unacceptable object type");
        }
        editor.apply();
    }

    /**
     * Missing keys give null for strings, -1 for int, long and float, and false for booleans. A
     * stored -1 or false therefore looks the same as an absent key, which checkDataPresent can
     * tell apart. Reading a key saved under another type throws ClassCastException.
     */
    public String loadStringFromSharedPref(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LinkConfig.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    public Integer loadIntegerFromSharedPref(String key) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LinkConfig.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);
    }

    public Long loadLongFromSharedPref(String key) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LinkConfig.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, -1);
    }

    public Float loadFloatFromSharedPref(String key) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LinkConfig.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, -1);
    }

    public Boolean loadBooleanFromSharedPref(String key) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LinkConfig.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean checkDataPresent(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LinkConfig.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

}
