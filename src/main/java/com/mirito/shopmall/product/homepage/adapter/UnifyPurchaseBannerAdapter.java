/*
 * Shows one banner carousel row in a vlayout DelegateAdapter. The row is an UltraViewPager whose
 * pages come from the nested RecyclablePagerAdapter, which draws each BannerVO as a rounded image
 * and shares the given view pool. This outer adapter inflates both the pager row (type 1) and the
 * image pages (type 0), since the nested adapter is built on it. Attach and detach stop and
 * restart auto scroll and keep the current page in currentIndex. Banner clicks are passed to the
 * listener.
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
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

/*统采横幅广告*/
public class UnifyPurchaseBannerAdapter extends DelegateAdapter.Adapter {

    /**
     * Shared with the nested pager adapter so that page holders can be reused.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private LayoutHelper layoutHelper;

    //当前下标
    private int currentIndex;

    //横幅广告列表
    private List<BannerVO> banners;

    //监听器
    private OnUnifyPurchaseListenerImpl listener;

    public UnifyPurchaseBannerAdapter(RecyclerView.RecycledViewPool viewPool, LayoutHelper layoutHelper, List<BannerVO> banners) {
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
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than 0 or 1 returns a null holder.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
            viewHolder = new BaseViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.homepage_item_homepage_banner_group, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定横幅
        if (holder.itemView instanceof UltraViewPager) {
            UltraViewPager pager = (UltraViewPager) holder.itemView;
            configurePager(pager);
            // A new page adapter is made on every bind, and it reads banners live through
            // getCount.
            pager.setAdapter(new Adapter(this, viewPool));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row itself is always type 1, the pager layout; type 0 is used only for pages.
        return 1;
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // This restores the page saved at detach; currentIndex starts at 0. It relies on
        // onBindViewHolder having set the pager adapter already. Auto scroll restarts only when
        // there is more than one banner.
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
            // Saves the page shown at detach so that onViewAttachedToWindow can restore it later.
            currentIndex = ((UltraViewPager) holder.itemView).getCurrentItem();
            LogUtils.log("homepage_banner", "Detached Index=" + currentIndex);
        }
    }

    private void configurePager(UltraViewPager pager) {
        // With more than one banner: white and grey dots at the bottom center, with 8dp padding, a
        // 10dp bottom margin and a 3.5dp radius, plus an infinite loop, a 6000 ms auto scroll and
        // a slower scroller. With one banner or none, the indicator is off and the loop is off.
        if (banners.size() > 1) {
            pager.initIndicator();
            pager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(Color.WHITE).setNormalColor(0XFFAAAAAA).setIndicatorPadding((int) DisplayUtil.dp2px(8))
                .setMargin(0, 0, 0, (int) DisplayUtil.dp2px(10)).setRadius((int) DisplayUtil.dp2px(3.5f));
            pager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            pager.getIndicator().build();
            pager.setInfiniteLoop(true);
            pager.setAutoScroll(6000);
            applyFixedScroller(pager);
        } else {
            pager.disableIndicator();
            pager.setInfiniteLoop(false);
        }
    }

    @SuppressWarnings({"TryWithIdenticalCatches", "unused"})
    private void applyFixedScroller(UltraViewPager pager) {
        //设置滚动速度
        Field field;
        try {
            // Replaces ViewPager's private mScroller on the inner ViewPager with a FixedScroller
            // through reflection. If the field is missing or cannot be accessed, the stack trace
            // is printed and the default scroller stays.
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

    public void setListener(OnUnifyPurchaseListenerImpl listener) {
        this.listener = listener;
    }

    /**
     * 横幅广告适配器
     */
    class Adapter extends RecyclablePagerAdapter {

        /**
         * Passing the outer adapter means page holders are created by its onCreateViewHolder when
         * the pool has none.
         */
        private Adapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool pool) {
            super(adapter, pool);
        }

        @Override
        public int getItemViewType(int position) {
            // Every page uses type 0, the rounded image layout.
            return 0;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int innerPosition) {
            if (holder.itemView instanceof RoundedImageView) {
                // Held as final so that the click listener keeps the banner for this page.
                final BannerVO banner = banners.get(innerPosition);
                RoundedImageView imageView = (RoundedImageView) holder.itemView;
                imageView.setCornerRadius(DisplayUtil.dp2px(8));
                ImageLoader.getInstance().loadImage(banner.imgUrl, imageView);
                // The content description takes the form "bannerId_" followed by the banner's id.
                imageView.setContentDescription("bannerId_" + banner.bannerId);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onBannerSelected(banner);
                        }
                    }
                });
            }
        }
    }
}
