/**
 * Stand-in for the wkvideoplayer library's DensityUtil: screen size in px and dp to px.
 */
package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
