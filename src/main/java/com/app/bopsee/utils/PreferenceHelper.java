/*
 * Wraps one private SharedPreferences file named at construction. beginEdit must run before any
 * save call, because the save methods write to the editor it creates, and commitEdits applies that
 * batch. Reads go straight to the stored values and do not see saves that have not been applied.
 */
package com.app.bopsee.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static final String TAG = "PreferenceHelper";

    private SharedPreferences               preferences;
    private SharedPreferences.Editor        editor;

    public PreferenceHelper(Context context, String prefName) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void clearAll() {
        // Uses its own editor, so it clears stored values without touching or applying a pending
        // beginEdit batch.
        preferences.edit().clear().apply();
    }

    @SuppressLint("CommitPrefEdits")
    public void beginEdit() {
        editor = preferences.edit();
    }

    public void commitEdits() {
        // apply() updates memory at once, writes to disk in the background and reports no success
        // result.
        editor.apply();
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

}
