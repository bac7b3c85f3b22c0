/*
 * Adapts ViewPager page changes to a one-method callback: only page selection is forwarded, with
 * the new index, and scroll progress and state changes are ignored. Instances come only from the
 * nested Builder, whose listener may be left unset.
 */
package com.mirito.shopmall.product.homepage.listener;

import android.support.v4.view.ViewPager;

/**
 *   viewpager滑动监听
 */

public class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

    private OnViewPagerChangeListener listener;

    private ViewPagerChangeListener(Builder builder) {
        this.listener = builder.listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A builder built without setListener gives an instance that ignores every selection.
        if (null != listener) {
            listener.onViewPagerPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnViewPagerChangeListener {
        void onViewPagerPageSelected(int index);
    }

    public static final class Builder {
        private OnViewPagerChangeListener listener;

        public Builder setListener(OnViewPagerChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public ViewPagerChangeListener build() {
            return new ViewPagerChangeListener(this);
        }
    }
}
