/*
 * Converts dp to pixels with the system display density, and reads the screen width in pixels from
 * a Context.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp 转 px（按系统屏幕密度）
     */
    public static float dp2px(float dp) {
        // Resources.getSystem() needs no Context. Example: 16 dp at density 2.0 gives 32.0 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
