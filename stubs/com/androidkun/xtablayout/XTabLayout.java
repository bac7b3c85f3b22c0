/**
 * Stand-in for the AndroidKun XTabLayout library's XTabLayout: a horizontal row of text tabs
 * (scrollable, or sharing the width equally in fixed mode) with a line under the selected tab.
 * A tap or Tab.select() selects a tab and calls the listener (onTabSelected / onTabUnselected,
 * or onTabReselected for the selected one); setScrollPosition moves the line and scrolls the
 * row without calling the listener. The first tab added is selected.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int SELECTED_COLOR = 0xFFE4393C;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectedListener listener;
    private Tab selectedTab;
    private int mode = MODE_SCROLLABLE;
    private int indicatorPosition;
    private float indicatorOffset;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        // Adding the first tab selects it without calling the listener here, while the
        // design-library TabLayout, which this class follows, selects the first tab through
        // select() and so calls onTabSelected when a listener is already set.
        if (selectedTab == null) {
            selectedTab = tab;
            indicatorPosition = tab.position;
        }
        updateTabViews();
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selectedTab = null;
        indicatorPosition = 0;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    /** MODE_SCROLLABLE (tabs as wide as their text, the row scrolls) or MODE_FIXED (equal shares of the width). */
    public void setTabMode(int mode) {
        this.mode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the selection line at position (plus offset, a fraction of the way to the next tab)
     * and scrolls the row to it; with updateSelectedText the tab texts show that tab as selected.
     */
    public void setScrollPosition(int position, float offset, boolean updateSelectedText) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        indicatorPosition = position;
        indicatorOffset = offset;
        if (updateSelectedText) {
            for (Tab tab : tabs) {
                tab.view.setSelected(tab.position == position);
                tab.view.setTextColor(tab.position == position ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
        scrollToIndicator();
        invalidate();
    }

    private void selectTab(Tab tab) {
        Tab previous = selectedTab;
        if (previous == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selectedTab = tab;
        setScrollPosition(tab.position, 0f, true);
        if (previous != null && listener != null) {
            listener.onTabUnselected(previous);
        }
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTabViews() {
        for (Tab tab : tabs) {
            boolean selected = tab == selectedTab;
            tab.view.setSelected(selected);
            tab.view.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    private void scrollToIndicator() {
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0) {
                        scrollToIndicator();
                    }
                }
            });
            return;
        }
        View tabView = strip.getChildAt(indicatorPosition);
        if (tabView == null) {
            return;
        }
        int target = tabView.getLeft() + Math.round(indicatorOffset * tabView.getWidth())
                - (getWidth() - tabView.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tabView = strip.getChildAt(indicatorPosition);
        if (tabView == null) {
            return;
        }
        float left = tabView.getLeft();
        float right = tabView.getRight();
        View next = strip.getChildAt(indicatorPosition + 1);
        if (next != null && indicatorOffset > 0) {
            left += indicatorOffset * (next.getLeft() - tabView.getLeft());
            right += indicatorOffset * (next.getRight() - tabView.getRight());
        }
        float inset = dp(12);
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(getPaddingLeft() + left + inset, bottom - dp(2), getPaddingLeft() + right - inset, bottom, indicatorPaint);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** One tab: its text and position in the row. */
    public static final class Tab {
        private final XTabLayout parent;
        private final TextView view;
        private int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(NORMAL_COLOR);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
