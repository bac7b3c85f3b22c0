/**
 * Stand-in for the in-house utility library's SharedPreferencesTools: writes string key/value
 * pairs into the app's default shared preferences.
 */
package com.alvovo.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class SharedPreferencesTools {
    private static SharedPreferencesTools instance;
    private final SharedPreferences preferences;

    private SharedPreferencesTools(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SharedPreferencesTools getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesTools(context);
        }
        return instance;
    }

    public void put(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
