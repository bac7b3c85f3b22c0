/*
 * Shrinks ViewPager pages vertically by their distance from the centre: a centred page keeps full
 * height and a page one position or more away is scaled to 0.85.
 */
package com.vellalix.common.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 轮播的两侧页缩小：当前页原大，离开中间一页时高度缩到 MIN_SCALE。
 */
public class ScaleViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    public ScaleViewPagerTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        // Linear between the two ends: position 0.5 gives 1 - 0.15 * 0.5 = 0.925. Only the Y scale
        // changes, so the width stays the same.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleY(scale);
    }
}
