/*
 * Shows the home page's top banner carousel as a vlayout block whose items are horizontal pagers.
 * Each pager is filled by an inner pager adapter that draws one rounded image per BannerVO.
 * onBindViewHolder configures the pager (indicator, looping, auto scroll and a replaced scroller
 * when there are several banners) and gives it a new inner Adapter built from this adapter and the
 * shared pool. Page views therefore come from this class's onCreateViewHolder with type 0. The
 * current page is saved in currentIndex on detach and restored on attach, with auto scroll stopped
 * and restarted around that. Banner clicks go to the listener if one is set.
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
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.FixedScroller;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.okhttp.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class HomePageTopBannerAdapter extends DelegateAdapter.Adapter {
    /**
     * Pool passed to each inner pager adapter so banner page views can be reused across binds.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private LayoutHelper layoutHelper;
    /**
     * Read again on every page count and page bind rather than copied, so the pagers always use
     * the list this field refers to.
     */
    private List<BannerVO> banners;
    private OnChildHomePageListenerImpl listener;

    public HomePageTopBannerAdapter(RecyclerView.RecycledViewPool viewPool, LayoutHelper layoutHelper, List<BannerVO> banners) {
        this.viewPool = viewPool;
        this.layoutHelper = layoutHelper;
        this.banners = banners;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder viewHolder;
        if (viewType == 0) {    //单张广告图，供内部 Adapter 使用
            View view = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
            viewHolder = new BaseViewHolder(view);
        } else {                //广告轮播组
            View view = inflater.inflate(R.layout.homepage_item_homepage_banner_group, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the banner group layout is a pager, so a page-image holder (type 0) is skipped
        // here.
        if (holder.itemView instanceof UltraViewPager) {
            configurePager((UltraViewPager) holder.itemView);
            ((UltraViewPager) holder.itemView).setAdapter(new Adapter(this, viewPool));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 21, so outer items get the banner group layout. Type 0 is used only by the inner
        // pager adapter. Not 1: the icon pager (HomePageIconsAdapter, type 1) shares the page's
        // pool and sets its pager up differently (no loop reset, inner padding).
        return 21;
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    /**
     * Page index kept across detach and reattach of the pager view; it starts at 0 and is shared
     * by all pagers of this adapter.
     */
    private int currentIndex;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof UltraViewPager) {
            LogUtils.log("homepage_banner", "Attached Index=" + currentIndex);
            ((UltraViewPager) holder.itemView).setCurrentItem(currentIndex, false);
            // Auto scroll restarts only when the pager has more than one page. The interval is 6 *
            // 1000 = 6000 ms.
            if (((UltraViewPager) holder.itemView).getAdapter().getCount() > 1) {
                ((UltraViewPager) holder.itemView).setAutoScroll(6 * 1000);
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

    /**
     * Inner pager adapter: every page reports type 0, so page views use the rounded-image layout,
     * and the page count is the size of the banner list.
     */
    class Adapter extends RecyclablePagerAdapter {
        private Adapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool viewPool) {
            super(adapter, viewPool);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.itemView instanceof RoundedImageView) {
                // The banner is final so the click listener set below captures this page's banner.
                final BannerVO banner = banners.get(position);
                RoundedImageView view = ((RoundedImageView) holder.itemView);
                // The radius is given in dp and converted to pixels; for example, 8 dp at density
                // 2.0 gives 16 px.
                view.setCornerRadius(DisplayUtil.dp2px(8));
                ImageLoader.getInstance().loadBanner(banner.imgUrl, view);
                // The content description carries the banner id; for example, id 42 gives
                // bannerId_42.
                view.setContentDescription("bannerId_" + banner.bannerId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerSelected(banner);
                        }
                    }
                });
            }
        }

    }

    private void configurePager(UltraViewPager pager) {

        // With two or more banners the pager shows dots, loops, scrolls every 6000 ms and gets the
        // replaced scroller. With one or none it hides the indicator and does not loop.
        if (banners.size() > 1) {
            pager.initIndicator();
            // The dots are white when focused and grey otherwise, with 8 dp between dots, a 10 dp
            // bottom margin and a 3 dp radius. build() is called after all the setters and the
            // gravity.
            pager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffffffff).setNormalColor(0xffaaaaaa).setIndicatorPadding((int) DisplayUtil.dp2px(8)).setMargin(0, 0, 0, (int) DisplayUtil.dp2px(10)).setRadius((int) DisplayUtil.dp2px(3));
            pager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            pager.getIndicator().build();
            pager.setInfiniteLoop(true);
            pager.setAutoScroll(6 * 1000);
            setFixedScroller(pager);
        } else {
            pager.disableIndicator();
            pager.setInfiniteLoop(false);
        }

        // Resets scale to 1 on every page, so each page is drawn at full size whatever its scroll
        // offset.
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {      //设置缩放
            @Override
            public void transformPage(View page, float transformPos) {
                page.setScaleX(1.0f);
                page.setScaleY(1.0f);

            }
        });
    }

    // 通过反射替换 ViewPager 内部的 mScroller
    private void setFixedScroller(UltraViewPager pager) {
        Field field = null;
        try {
            // getDeclaredField does not search superclasses, so the field is looked up on
            // ViewPager itself and set on the inner ViewPager returned by getViewPager().
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(pager.getContext(), interpolator);
            field.set(pager.getViewPager(), scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }

}
