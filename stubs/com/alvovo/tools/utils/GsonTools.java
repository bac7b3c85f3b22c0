/**
 * Stand-in for the in-house utility library's GsonTools: JSON to object with Gson, null for
 * empty or malformed JSON (never throws).
 */
package com.alvovo.tools.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class GsonTools {
    private static final Gson GSON = new Gson();

    private GsonTools() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            Log.w("GsonTools", "cannot read " + type.getSimpleName() + " from " + json, e);
            return null;
        }
    }
}
