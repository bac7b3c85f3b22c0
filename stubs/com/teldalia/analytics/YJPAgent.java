/**
 * Stand-in for the in-house analytics SDK's YJPAgent. Analytics is a service not rebuilt here:
 * page starts/ends and click events are kept in order in a list (readable with getRecords())
 * and logged under the tag "YJPAgent"; nothing is sent anywhere.
 */
package com.teldalia.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class YJPAgent {
    private static final String TAG = "YJPAgent";
    private static final List<String> RECORDS = new ArrayList<>();

    private YJPAgent() {
    }

    public static void onPageStart(PageBaseArg arg) {
        record("pageStart " + arg);
    }

    public static void onPageEnd(PageBaseArg arg) {
        record("pageEnd " + arg);
    }

    public static void onEvent(EvenBaseArg arg) {
        record("event " + arg);
    }

    /** The events so far, oldest first, e.g. "pageStart Index 大首页", "event Index Index_Banner 点击首页banner {…}". */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(RECORDS);
    }

    private static synchronized void record(String text) {
        RECORDS.add(text);
        Log.i(TAG, text);
    }
}
