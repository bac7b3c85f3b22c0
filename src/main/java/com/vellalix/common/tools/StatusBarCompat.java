/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
 */
package com.vellalix.common.tools;

import android.content.Context;

/**
 * 状态栏
 */
public class StatusBarCompat {

    /**
     * 系统状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for a missing resource, so such systems yield 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
