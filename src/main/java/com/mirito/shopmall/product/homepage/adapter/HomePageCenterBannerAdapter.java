/*
 * Shows the home page's middle banner as one list row holding a horizontally paging UltraViewPager
 * of rounded banner images. The inner pager adapter gets its page views through the outer
 * onCreateViewHolder, so the row and its pages share the recycled view pool passed in. setupPager
 * sets looping, the indicator, auto-scroll and sizing according to how many banners exist.
 * Detaching saves the pager's current item in currentIndex, and attaching restores it. Banner
 * clicks go to the listener from setListener, which is null until set.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.FixedScroller;
import com.vellalix.common.widgets.ScaleViewPagerTransformer;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 中部Banner
 */
public class HomePageCenterBannerAdapter extends DelegateAdapter.Adapter {

    private RecyclerView.RecycledViewPool recycledViewPool;//Banner ViewPager回收池
    private LayoutHelper layoutHelper;
    private List<BannerVO> banners;
    private OnChildHomePageListenerImpl listener;
    /**
     * Pager position saved when the row leaves the window and restored when it returns, so
     * scrolling the list away and back keeps the same banner; starts at 0.
     */
    private int currentIndex;

    /**
     * The banner list is kept by reference and read on every pager count and bind. The row count
     * comes from the layout helper, not from this list.
     */
    public HomePageCenterBannerAdapter(RecyclerView.RecycledViewPool recycledViewPool, LayoutHelper linearLayoutHelper, List<BannerVO> banners) {
        this.recycledViewPool = recycledViewPool;
        this.layoutHelper = linearLayoutHelper;
        this.banners = banners;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder baseViewHolder;
        // Type 0 is the page type the inner pager adapter asks for, giving a rounded image page.
        // Any other type, including the 19 from getItemViewType, gives the pager row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
            baseViewHolder = new BaseViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.homepage_item_homepage_banner_group, parent, false);
            baseViewHolder = new BaseViewHolder(view);
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the row view is an UltraViewPager. Each bind configures it in setupPager and then
        // gives it a new pager adapter.
        if (holder.itemView instanceof UltraViewPager) {
            setupPager((UltraViewPager) holder.itemView);
            ((UltraViewPager) holder.itemView).setAdapter(new Adapter(this, recycledViewPool));
        }
    }

    /**
     * 默认都是Banner
     */
    @Override
    public int getItemViewType(int position) {
        // 19 never equals 0, so every list position inflates the banner group layout in
        // onCreateViewHolder.
        return 19;
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Jumps without animation to the page saved in onViewDetachedFromWindow.
        if (holder.itemView instanceof UltraViewPager) {
            LogUtils.log("homepage_banner", "Attached Index=" + currentIndex);
            ((UltraViewPager) holder.itemView).setCurrentItem(currentIndex, false);
            // Auto-scroll restarts only when there is more than one banner, as setupPager sets it.
            // Otherwise the pager just stays at the saved index.
            if (((UltraViewPager) holder.itemView).getAdapter().getCount() > 1) {
                ((UltraViewPager) holder.itemView).setAutoScroll(6000);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Auto-scroll is stopped while off screen, and the current item is recorded for the next
        // attach.
        if (holder.itemView instanceof UltraViewPager) {
            ((UltraViewPager) holder.itemView).disableAutoScroll();
            currentIndex = ((UltraViewPager) holder.itemView).getCurrentItem();
            LogUtils.log("homepage_banner", "Detached Index=" + currentIndex);

        }
    }

    @Override
    public int getItemCount() {
        // The row count is whatever the layout helper was configured with and is not tied to the
        // banner count.
        return layoutHelper.getItemCount();
    }

    private void setupPager(UltraViewPager pager) {
        // Two or more banners get indicator dots, infinite loop, 6000 ms auto-scroll and the
        // replacement scroller. One or zero banners get no indicator and no loop, and auto-scroll
        // is not started here.
        if (banners.size() > 1) {
            pager.initIndicator();
            pager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffffffff).setNormalColor(0xffaaaaaa).setIndicatorPadding((int) DisplayUtil.dp2px(8)).setMargin(0, 0, 0, (int) DisplayUtil.dp2px(10)).setRadius((int) DisplayUtil.dp2px(3));
            pager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pager.getIndicator().build();
            pager.setInfiniteLoop(true);
            pager.setAutoScroll(6000);
            injectFixedScroller(pager);
        } else {
            pager.disableIndicator();
            pager.setInfiniteLoop(false);
        }
        pager.setPageTransformer(false, new ScaleViewPagerTransformer());

        // The 12dp left margin is applied only when the inner ViewPager's layout params support
        // margins.
        if (pager.getViewPager().getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) pager.getViewPager().getLayoutParams()).leftMargin = (int) DisplayUtil.dp2px(12);
        }
        pager.setItemRatio(2.507462739944458);
        pager.setAutoMeasureHeight(true);
        // A negative page margin draws neighbouring pages 10dp toward each other, so adjacent
        // banners overlap by that much.
        pager.getViewPager().setPageMargin(-(int) DisplayUtil.dp2px(10));
    }

    private void injectFixedScroller(UltraViewPager pager) {
        try {
            // Uses reflection to swap ViewPager's private mScroller for a FixedScroller with an
            // accelerate-decelerate interpolator. If the field is missing or inaccessible, the
            // stack trace is printed and the pager keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedScroller fixedScroller = new FixedScroller(pager.getContext(), interpolator);
            scroller.set(pager.getViewPager(), fixedScroller);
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
     * Pager adapter that reads the outer banners list and listener directly and takes its page
     * views from the outer adapter and the shared pool.
     */
    class Adapter extends RecyclablePagerAdapter {

        private Adapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool recycledViewPool) {
            super(adapter, recycledViewPool);
        }


        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every page has the same type, so any recycled rounded image page can be rebound to
            // any banner.
            return 0; // to reuse
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The banner is captured when the page is bound, but the listener field is read only
            // at click time, so a listener set after binding still receives clicks.
            if (holder.itemView instanceof RoundedImageView) {
                final BannerVO banner = banners.get(position);
                RoundedImageView imageView = (RoundedImageView) holder.itemView;
                imageView.setCornerRadius(DisplayUtil.dp2px(8));
                ImageLoader.getInstance().loadImage(banner.imgUrl, imageView);
                imageView.setContentDescription("bannerId_" + banner.bannerId);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerSelected(banner);
                        }
                    }
                });
            }
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes slightly less than the full pager width, leaving part of the next
            // page in view.
            return 0.96694213F;
        }


    }
}
