/**
 * Stand-in for the FlycoTabLayout library's SlidingTabLayout: a horizontal row of title tabs
 * bound to a ViewPager, one clickable tab view (holding the title TextView) per page, with a
 * line under the selected title. A tap on another tab turns the pager to that page; a page
 * change (tap or swipe) selects its tab and calls onTabSelect; a tap on the selected tab calls
 * onTabReselect. While the pager's page-selected listeners run, getCurrentTab() still gives the
 * tab being left; it gives the new tab from the next step of the main thread on.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0xAAFFFFFF;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    /** The tab being left, until the pager's page-selected listeners have run; else -1. */
    private int leavingTab = -1;
    private float textSizeSp = 14;
    private float tabWidthDp;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Binds the row to the pager, one tab per title. The pager needs an adapter with as many
     * pages as there are titles.
     */
    public void setViewPager(ViewPager pager, String[] titles) {
        if (pager == null || pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter can not be null");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be empty");
        }
        if (titles.length != pager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentTab = pager.getCurrentItem();

        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            FrameLayout tabView = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            tabView.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            tabsContainer.addView(tabView);
        }
        updateTabs();
    }

    private void onTabClick(int position) {
        if (viewPager.getCurrentItem() != position) {
            // the pager's page change selects the tab and calls onTabSelect
            viewPager.setCurrentItem(position);
        } else if (listener != null) {
            listener.onTabReselect(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return leavingTab >= 0 ? leavingTab : currentTab;
    }

    /** The title view of a tab; its parent is the clickable tab view. */
    public TextView getTitleView(int position) {
        return (TextView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    /** The title text size, in sp. */
    public void setTextsize(float sp) {
        textSizeSp = sp;
        updateTabs();
    }

    /** The width of every tab, in dp (0 = as wide as its title). */
    public void setTabWidth(float dp) {
        tabWidthDp = dp;
        updateTabs();
    }

    private void updateTabs() {
        int padding = dp(10);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tabView = tabsContainer.getChildAt(i);
            tabView.setPadding(tabWidthDp > 0 ? 0 : padding, 0, tabWidthDp > 0 ? 0 : padding, 0);
            tabView.setLayoutParams(new LinearLayout.LayoutParams(tabWidthDp > 0 ? dp(tabWidthDp)
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = getTitleView(i);
            boolean selected = i == currentTab;
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            title.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tabView.setSelected(selected);
        }
        invalidate();
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Empty in this stub, so the line under the selected title jumps when the page changes instead
     * of following the swipe, unlike FlycoTabLayout, where this method moves the line and scrolls
     * the row with the pager's offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == currentTab) {
            return;
        }
        leavingTab = currentTab;
        post(new Runnable() {
            @Override
            public void run() {
                leavingTab = -1;
            }
        });
        currentTab = position;
        updateTabs();
        View tabView = tabsContainer.getChildAt(position);
        if (tabView != null) {
            smoothScrollTo(Math.max(0, tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2), 0);
        }
        // Called on every page change here, swipes included, while FlycoTabLayout calls
        // onTabSelect only from a tap on another tab, not from onPageSelected.
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tabView = tabsContainer.getChildAt(currentTab);
        TextView title = getTitleView(currentTab);
        float left = getPaddingLeft() + tabView.getLeft() + title.getLeft();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - dp(2), left + title.getWidth(), bottom, indicatorPaint);
    }
}
