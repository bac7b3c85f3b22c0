/*
 * Shows a banner row as an UltraViewPager whose pages are rounded images, one per BannerVO. The
 * outer adapter creates both the pager row (type 1) and the image pages (type 0), and the inner
 * Adapter wraps it as a RecyclablePagerAdapter so pages come from the shared viewPool. With more
 * than one banner the pager loops, shows an indicator and auto-scrolls every 6000 ms with a
 * replaced scroller. The page shown is saved in currentIndex when the row leaves the window and
 * restored when it returns, and tapping a page passes its banner to the listener if one is set.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.graphics.Color;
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
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.FixedScroller;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class ZoneBannerAdapter extends DelegateAdapter.Adapter {

    /**
     * Shared pool that the page adapter draws its type 0 holders from.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private LayoutHelper layoutHelper;

    private List<BannerVO> banners;

    private OnZoneHomePageListenerImpl listener;

    /**
     * One value for the whole adapter, written on detach and read on attach; starts at 0.
     */
    private int currentIndex;

    public ZoneBannerAdapter(RecyclerView.RecycledViewPool viewPool, LayoutHelper layoutHelper, List<BannerVO> banners) {
        this.viewPool = viewPool;
        this.layoutHelper = layoutHelper;
        this.banners = banners;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);

            holder = new BaseViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.homepage_item_homepage_banner_group, parent, false);

            holder = new BaseViewHolder(view);
        }

        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the pager row is set up; any other holder is left unbound.
        if (holder.itemView instanceof UltraViewPager) {
            // setupBanner sets loop, indicator and scrolling first, then a fresh page adapter is
            // set on every bind.
            setupBanner((UltraViewPager) holder.itemView);

            ((UltraViewPager) holder.itemView).setAdapter(new Adapter(this, viewPool));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * currentIndex, saved when the row was detached, goes back to the pager. Auto-scroll at 6000
     * ms restarts only if there is more than one banner.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof UltraViewPager) {
            LogUtils.log("homepage_banner", "Attached Index=" + currentIndex);
            ((UltraViewPager) holder.itemView).setCurrentItem(currentIndex, false);
            if (((UltraViewPager) holder.itemView).getAdapter().getCount() > 1) {
                ((UltraViewPager) holder.itemView).setAutoScroll(6000);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof UltraViewPager) {
            ((UltraViewPager) holder.itemView).disableAutoScroll();
            currentIndex = ((UltraViewPager) holder.itemView).getCurrentItem();
            LogUtils.log("homepage_banner", "Detached Index=" + currentIndex);
        }
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    private void setupBanner(UltraViewPager bannerGroup) {
        // Example: 3 banners get an indicator, infinite loop, auto-scroll and the replaced
        // scroller; 1 or 0 banners get none of these.
        if (banners.size() > 1) {
            bannerGroup.initIndicator();
            // White dot for the current page and grey for the others, 8 dp apart, 3.5 dp radius,
            // 10 dp above the bottom and centred.
            bannerGroup.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(Color.WHITE).setNormalColor(0xffaaaaaa)
                    .setIndicatorPadding((int) DisplayUtil.dp2px(8))
                    .setMargin(0, 0, 0, (int) DisplayUtil.dp2px(10)).setRadius((int) DisplayUtil.dp2px(3.5f));

            bannerGroup.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER);

            // build is called last, after the settings it uses.
            bannerGroup.getIndicator().build();

            bannerGroup.setInfiniteLoop(true);

            bannerGroup.setAutoScroll(6000);

            injectFixedScroller(bannerGroup);
        } else {
            bannerGroup.disableIndicator();

            bannerGroup.setInfiniteLoop(false);
        }
    }

    /**
     * 控制滑动速度
     */
    private void injectFixedScroller(UltraViewPager viewPager) {
        try {

            // Replaces the private mScroller field of ViewPager through reflection with a
            // FixedScroller using an AccelerateDecelerateInterpolator. If the field is missing or
            // can't be set, the stack trace is printed and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(viewPager.getContext(), interpolator);
            // The field is set on viewPager.getViewPager(), the ViewPager inside the
            // UltraViewPager, not on the UltraViewPager itself.
            scrollerField.set(viewPager.getViewPager(), scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    class Adapter extends RecyclablePagerAdapter {

        /**
         * The outer adapter is the wrapped adapter, so it creates the type 0 image holders.
         */
        private Adapter(RecyclerView.Adapter wrappedAdapter, RecyclerView.RecycledViewPool viewPool) {
            super(wrappedAdapter, viewPool);
        }

        @Override
        public int getCount() {
            // The page count follows banners directly, so it is 0 for an empty list.
            return banners.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof RoundedImageView) {
                // Captured by the click listener, which is replaced on each bind, so a recycled
                // page reports its current banner.
                final BannerVO banner = banners.get(position);

                RoundedImageView imageView = (RoundedImageView) holder.itemView;
                imageView.setCornerRadius(DisplayUtil.dp2px(8));

                ImageLoader.getInstance().loadImage(banner.imgUrl, imageView);

                // The content description carries the banner id, e.g. "bannerId_42" for id 42.
                imageView.setContentDescription("bannerId_" + banner.bannerId);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // listener is read at click time, so setting it after binding still takes
                        // effect.
                        if (listener != null) {
                            listener.onBannerSelected(banner);
                        }
                    }
                });
            }
        }
    }

    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
