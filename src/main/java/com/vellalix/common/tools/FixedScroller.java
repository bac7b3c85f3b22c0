/*
 * A Scroller in which every scroll lasts DURATION milliseconds, whatever duration the caller asks
 * for. Both startScroll overloads pass through to the five-argument parent call with the fixed
 * value.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，替换 ViewPager 的 mScroller 后翻页动画更平缓。
 */
public class FixedScroller extends Scroller {

    /** 翻页时长（毫秒） */
    private static final int DURATION = 800;

    public FixedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored, so callers cannot shorten or lengthen the animation.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
