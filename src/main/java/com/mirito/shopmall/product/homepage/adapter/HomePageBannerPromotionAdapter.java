/*
 * Shows today's promotions as a paged banner inside a vlayout list. The outer adapter binds one
 * row; when that row's view is an UltraViewPager, it is configured and given an inner
 * RecyclablePagerAdapter. That inner adapter pages over the promotions list, draws its pages
 * through the outer onCreateViewHolder and shares the recycled view pool. The currentIndex field
 * carries the visible page across detach and attach: detaching stops auto-scroll and saves the
 * page, and attaching restores it and restarts auto-scroll when there is more than one page.
 * Clicks on a page go to the listener set by setListener.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.FixedScroller;
import com.vellalix.common.widgets.ScaleViewPagerTransformer;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.TodayPromotionVO;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class HomePageBannerPromotionAdapter extends DelegateAdapter.Adapter {
    /**
     * Handed to the inner pager adapter so page view holders are reused through this pool, not
     * recreated for each page.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private LayoutHelper layoutHelper;
    private List<TodayPromotionVO> promotions;
    private OnChildHomePageListenerImpl listener;

    public HomePageBannerPromotionAdapter(RecyclerView.RecycledViewPool viewPool, LayoutHelper layoutHelper, List<TodayPromotionVO> promotions) {
        this.recycledViewPool = viewPool;
        this.layoutHelper = layoutHelper;
        this.promotions = promotions;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is the type the inner pager adapter reports for its pages, so it gets the rounded
        // image layout. Any other type, including the outer row's 19, gets the banner group
        // layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
            return new BaseViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.homepage_item_homepage_banner_group, parent, false);
            return new BaseViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the banner group view is an UltraViewPager. A fresh inner adapter is built on each
        // bind, so it reads the current promotions list.
        if (holder.itemView instanceof UltraViewPager) {
            setupPager((UltraViewPager) holder.itemView);
            ((UltraViewPager) holder.itemView).setAdapter(new Adapter(this, recycledViewPool));
        }
    }

    /**
     * Page index saved when the row leaves the window and restored when it returns; it starts at
     * 0.
     */
    private int currentIndex;

    @Override
    public int getItemViewType(int position) {
        // Every outer row reports 19, which is distinct from the inner pages' 0 and so makes
        // onCreateViewHolder inflate the banner group layout.
        return 19;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof UltraViewPager) {
            // Jumps back to the page saved on detach without animation, so a recycled row does not
            // restart at the first page.
            LogUtils.log("homepage_banner", "Attached Index=" + currentIndex);
            ((UltraViewPager) holder.itemView).setCurrentItem(currentIndex, false);
            // Auto-scroll is restarted only when there is more than one page. With one or none it
            // stays off.
            if (((UltraViewPager) holder.itemView).getAdapter().getCount() > 1) {
                ((UltraViewPager) holder.itemView).setAutoScroll(6000);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Auto-scroll is stopped while the row is off screen, and the current page is kept for the
        // next attach.
        if (holder.itemView instanceof UltraViewPager) {
            ((UltraViewPager) holder.itemView).disableAutoScroll();
            currentIndex = ((UltraViewPager) holder.itemView).getCurrentItem();
            LogUtils.log("homepage_banner", "Detached Index=" + currentIndex);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the layout helper, not from the promotions list, so the helper
        // decides whether the banner row exists at all.
        return layoutHelper.getItemCount();
    }

    private void setupPager(UltraViewPager pager) {
        // The indicator, infinite loop, 6000 ms auto-scroll and custom scroller are set up only
        // for two or more promotions. With one or none, looping is turned off and no indicator is
        // built.
        if (promotions.size() > 1) {
            pager.initIndicator();
            pager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(0xFFFFFFFF)
                    .setNormalColor(0xFFaaaaaa)
                    .setIndicatorPadding((int) DisplayUtil.dp2px(8))
                    .setMargin(0, 0, 0, (int) DisplayUtil.dp2px(10))
                    .setRadius((int) DisplayUtil.dp2px(3));
            pager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            pager.getIndicator().build();

            pager.setInfiniteLoop(true);
            pager.setAutoScroll(6000);
            setupScroller(pager);
        } else {
            pager.setInfiniteLoop(false);
        }

        pager.setPageTransformer(false, new ScaleViewPagerTransformer());

        // The 12dp left margin is applied only when the inner pager's layout params support
        // margins; otherwise it is skipped.
        if (pager.getViewPager().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) pager.getViewPager().getLayoutParams()).leftMargin = (int) DisplayUtil.dp2px(12);
        }
        // With setAutoMeasureHeight, the pager height follows its width divided by this ratio: for
        // example, 1000 px wide gives about 398 px tall.
        pager.setItemRatio(2.507462739944458);
        pager.setAutoMeasureHeight(true);
        // A negative page margin makes neighbouring pages overlap by 10dp.
        pager.getViewPager().setPageMargin(-(int) DisplayUtil.dp2px(10));
    }

    // Swaps the ViewPager's private scroller for one with a custom interpolator
    private void setupScroller(UltraViewPager pager) {
        // If ViewPager has no mScroller field or it cannot be set, the stack trace is printed and
        // the default scroller stays in place; the banner still works.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(pager.getContext(), interpolator);
            scrollerField.set(pager.getViewPager(), scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }

    /**
     * Inner class, so it reads the outer adapter's promotions and listener directly rather than
     * copies of them.
     */
    class Adapter extends RecyclablePagerAdapter {

        private Adapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool viewPool) {
            super(adapter, viewPool);
        }

        @Override
        public int getCount() {
            return promotions.size();
        }

        @Override
        public float getPageWidth(int position) {
            // Every page takes this fixed fraction of the pager width, slightly less than the
            // whole.
            return 0.96694213f;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof RoundedImageView) {
                final TodayPromotionVO promotion = promotions.get(position);
                RoundedImageView riv = (RoundedImageView) holder.itemView;
                riv.setCornerRadius(DisplayUtil.dp2px(8));
                ImageLoader.getInstance().loadBannerImage(promotion.imgUrl, riv);
                // The content description carries the promotion id, so each page can be told apart
                // from outside the adapter.
                riv.setContentDescription("promotionId_" + promotion.promotionId);
                riv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read when the click happens, so a listener set after
                        // binding still receives clicks; with none set, the click is ignored.
                        if (listener != null) {
                            listener.onTodayPromotionSelected(promotion);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }
}
