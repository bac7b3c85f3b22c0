/**
 * Stand-in for the in-house utility library's okhttp LogUtils: a debug log line.
 */
package com.alvovo.tools.okhttp.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
