/*
 * Turns AppBarLayout offset updates into EXPANDED, COLLAPSED or IDLE, and calls onStateChanged
 * only when that state changes.
 */
package com.vellalix.common.interfaces;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态变化的监听，只在状态改变时回调。
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        /** 完全展开 */
        EXPANDED,
        /** 完全折叠 */
        COLLAPSED,
        /** 中间状态 */
        IDLE
    }

    /**
     * Starting at IDLE means a first update at an in-between offset produces no callback.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        // With a scroll range of 300, an offset of 0 is EXPANDED, -300 (or beyond) is COLLAPSED,
        // and -120 is IDLE.
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
