/*
 * Caps how fast a RecyclerView can fling by writing its private velocity field through reflection.
 */
package com.vellalix.common;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 列表滚动
 */
public class ScrollUtils {

    /**
     * 限制 RecyclerView 的最大惯性滑动速度（px/s）。RecyclerView 没有公开的设置方法，改其私有字段 mMaxFlingVelocity。
     */
    public static void setMaxFlingVelocity(RecyclerView recyclerView, int maxVelocity) {
        try {
            // The name must match RecyclerView's private int field; if the field is missing or not
            // accessible, the failure is logged and the fling limit stays unchanged.
            Field field = RecyclerView.class.getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.setInt(recyclerView, maxVelocity);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.w("ScrollUtils", "cannot set max fling velocity", e);
        }
    }
}
