/*
 * Converts UnifyPurchaseInfo into an ordered list of vlayout adapters: top banner, brand wall,
 * then the special-price promotion section. That section is a title, a sticky category tab strip,
 * and one linear adapter per promotion group. Only the first group is filled at build time, from
 * the column's preloaded promotionList. Its startIndex is the item total of the adapters already
 * in the list, so sections must be appended in this order. Later groups start with zero items, and
 * createPromotionAdapter builds their adapters once products arrive, updating the group's
 * reuqested and canRequest flags.
 */
package com.mirito.shopmall.product.homepage.mvp.model;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.DisplayUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchaseBannerAdapter;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchaseBrandWallAdapter;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchasePromotionAdapter;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchasePromotionColumnAdapter;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchaseTitleAdapter;
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.UnifyPurchaseInfo;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionColumnVO;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;
import com.mirito.shopmall.product.homepage.model.ZoneTitle;
import com.mirito.shopmall.product.homepage.mvp.contract.UnifyPurchaseContract;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the vlayout adapters for the unify-purchase zone. Adapters capture the listener held at
 * build time, so setOnUnifyPurchaseListener must come first.
 */
public class UnifyPurchaseModelImpl implements UnifyPurchaseContract.Model {

    private OnUnifyPurchaseListenerImpl listener;

    public UnifyPurchaseModelImpl() {
    }


    @Override
    public void setOnUnifyPurchaseListener(OnUnifyPurchaseListenerImpl listener) {
        this.listener = listener;
    }

    /**
     * Returns an empty list for a null zoneInfo. Otherwise the order is banner, brand wall,
     * promotion column.
     */
    @Override
    public List<DelegateAdapter.Adapter> convertUnifyPurchaseInfo(UnifyPurchaseInfo zoneInfo, RecyclerView.RecycledViewPool viewPool) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (zoneInfo != null) {
            addTopBanner(viewPool, adapters, zoneInfo.banners);
            addBrandWall(viewPool, adapters, zoneInfo);
            addPromotionColumn(viewPool, adapters, zoneInfo);
        }
        return adapters;
    }

    /**
     * group is dereferenced in both branches, so it must not be null. With products, the group is
     * marked requested and a linear adapter is built. With no products, canRequest is cleared and
     * null is returned, so callers must handle null.
     */
    @Override
    public UnifyPurchasePromotionAdapter createPromotionAdapter(UnifyPurchasePromotionGroupVO group, UnifyPurchasePromotionColumnVO columnVO, RecyclerView.RecycledViewPool viewPool) {
        UnifyPurchasePromotionAdapter adapter = null;
        if (columnVO != null && columnVO.promotionList != null && !columnVO.promotionList.isEmpty()) {
            group.reuqested = true;
            int items = columnVO.promotionList.size();
            // Two items per product plus one, the same formula as the first group in
            // addPromotionGroups; 5 products give 11 items.
            int count = items * 2 + 1;
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setItemCount(count);
            adapter = new UnifyPurchasePromotionAdapter(viewPool, linearLayoutHelper, group, columnVO.promotionList);
            adapter.setListener(listener);
        } else group.canRequest = false;
        return adapter;
    }


    /**
     * Same layout as the home page top banner, but with UnifyPurchaseBannerAdapter.
     */
    private void addTopBanner(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, List<BannerVO> bannerVOList) {
        if (bannerVOList == null || bannerVOList.isEmpty()) {
            return;
        }
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setAspectRatio(2.5074627f);
        layoutHelper.setPadding(dpToPx(12), dpToPx(3), dpToPx(12), 0);
        bindBackgroundImage(layoutHelper, R.drawable.homepage_ic_bg_top_banner);

        DelegateAdapter.Adapter topBannerAdapter = new UnifyPurchaseBannerAdapter(viewPool, layoutHelper, bannerVOList);
        ((UnifyPurchaseBannerAdapter) topBannerAdapter).setListener(listener);
        adapters.add(topBannerAdapter);
    }

    /**
     * Adds a plain title and then a two-cell range grid over the brand-wall background. The cells
     * are single-span, with 12dp and 8dp left padding. All brands go to one adapter while the
     * helper holds exactly two items.
     */
    private void addBrandWall(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, UnifyPurchaseInfo zoneInfo) {
        if (zoneInfo.promotionBrands == null || zoneInfo.promotionBrands.isEmpty())
            return;
        ZoneTitle title = new ZoneTitle(2, null);
        adapters.add(new UnifyPurchaseTitleAdapter(new SingleLayoutHelper(), title));

        RangeGridLayoutHelper rangeGridLayoutHelper = new RangeGridLayoutHelper(1);
        rangeGridLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
        bindBackgroundImage(rangeGridLayoutHelper, R.drawable.homepage_ic_bg_zone_brand_wall);

        RangeGridLayoutHelper.GridRangeStyle gridRangeStyle1 = new RangeGridLayoutHelper.GridRangeStyle();
        gridRangeStyle1.setSpanCount(1);
        gridRangeStyle1.setPaddingLeft(dpToPx(12));
        rangeGridLayoutHelper.addRangeStyle(0, 0, gridRangeStyle1);

        RangeGridLayoutHelper.GridRangeStyle gridRangeStyle2 = new RangeGridLayoutHelper.GridRangeStyle();
        gridRangeStyle2.setPaddingLeft(dpToPx(8));
        gridRangeStyle2.setSpanCount(1);
        rangeGridLayoutHelper.addRangeStyle(1, 1, gridRangeStyle2);

        rangeGridLayoutHelper.setItemCount(2);

        HomePageTitle homePageTitle = zoneInfo.getTitle(HomePageTitle.TitleType.统采品牌墙.type);
        DelegateAdapter.Adapter brandWallAdapter = new UnifyPurchaseBrandWallAdapter(viewPool, rangeGridLayoutHelper, zoneInfo.promotionBrands, homePageTitle);
        ((UnifyPurchaseBrandWallAdapter) brandWallAdapter).setListener(listener);
        adapters.add(brandWallAdapter);
    }

    /**
     * 统计items
     */
    private int countItems(List<DelegateAdapter.Adapter> adapters) {
        // Sums getItemCount over the adapters added so far. addPromotionGroups uses the total as
        // the first group's start position within this list.
        int items = 0;
        for (DelegateAdapter.Adapter adapter : adapters) {
            items += adapter.getItemCount();
        }
        return items;
    }

    private void addPromotionColumn(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, UnifyPurchaseInfo zoneInfo) {
        // The section is skipped when promotionColumn is null or hasPromotion reports nothing.
        if (zoneInfo.promotionColumn == null || !zoneInfo.promotionColumn.hasPromotion()) {
            return;
        }
        //1，添加统采特价 的 标题
        addTitle(null, adapters, new ZoneTitle(6, zoneInfo.getTitle(HomePageTitle.TitleType.统采特价促销.type)));
        //2，添加 类别的 tab模块
        DelegateAdapter.Adapter columnAdapter = new UnifyPurchasePromotionColumnAdapter(new StickyLayoutHelper(), zoneInfo.promotionColumn.promotionGroupVOList);
        ((UnifyPurchasePromotionColumnAdapter) columnAdapter).setListener(listener);
        adapters.add(columnAdapter);
        //3，添加 促销 品种的列表 第一个加载出来
        addPromotionGroups(adapters, zoneInfo.promotionColumn, viewPool);
    }


    /**
     * 添加标题
     */
    private void addTitle(BaseLayoutHelper layoutHelper, List<DelegateAdapter.Adapter> adapters, ZoneTitle... titles) {
        // A null helper falls back to a single-cell helper with 12dp side margins.
        BaseLayoutHelper helper = layoutHelper;
        if (helper == null) {
            helper = new SingleLayoutHelper();
            helper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
        }
        adapters.add(new UnifyPurchaseTitleAdapter(helper, titles));
    }

    /**
     * 添加 统采特价
     */
    private void addPromotionGroups(List<DelegateAdapter.Adapter> adapters, UnifyPurchasePromotionColumnVO promotionColumn, RecyclerView.RecycledViewPool viewPool) {
        // The first group gets promotionList size * 2 + 1 items, or 0 when the list is null or
        // empty.
        int groupCount = promotionColumn.promotionGroupVOList.size();
        int firstRequestNumber = 0;
        if (promotionColumn.promotionList != null && !promotionColumn.promotionList.isEmpty()) {
            int items = promotionColumn.promotionList.size();
            firstRequestNumber = items * 2 + 1;
        }
        // Non-first groups get startIndex 0, endIndex -1 and no products. Example: with 5 items
        // already in the list and 4 preloaded products, the first group spans 5 to 13 (9 items).
        for (int i = 0; i < groupCount; i++) {
            UnifyPurchasePromotionGroupVO group = promotionColumn.promotionGroupVOList.get(i);
            int requestNumber = 0;
            if (i == 0) {
                requestNumber = firstRequestNumber;
            }

            //直接将 第一次加载的 全部都加载出来了
            //第一个品种的startIndex 要将前面的{标题,促销类别，促销品种}
            group.startIndex = i == 0 ? countItems(adapters) : 0;
            //第一个品种的endIndex 要 加上 促销品种的数量
            group.endIndex = group.startIndex + requestNumber - 1;

            //如果有多个品种进行 加载更多的 时候
            group.reuqested = false;
            List promotionProducts = null;
            if (i == 0) {//第一个 时候 就返回
                promotionProducts = promotionColumn.promotionList;
                group.reuqested = true;//第一个促销品类下的第一次请求
            }
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            // Zero items for unloaded groups, so they take no space until an adapter is built for
            // them.
            linearLayoutHelper.setItemCount(requestNumber);
            DelegateAdapter.Adapter promotionAdapter = new UnifyPurchasePromotionAdapter(viewPool, linearLayoutHelper, group, promotionProducts);
            ((UnifyPurchasePromotionAdapter) promotionAdapter).setListener(listener);
            adapters.add(promotionAdapter);
        }
    }


    /*
    绑定背景图片
     */
    private void bindBackgroundImage(BaseLayoutHelper layoutHelper, @DrawableRes final int drawableRes) {
        // Shows the drawable on ImageView layout views and clears it on unbind, as the home page
        // model does.
        layoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper helper) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(drawableRes);
                }
            }
        });

        layoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
            @Override
            public void onUnbind(View view, BaseLayoutHelper helper) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(null);
                }
            }
        });
    }


    /**
     * The +0.5 before truncation rounds a fractional pixel value to the nearest integer.
     */
    private int dpToPx(float dp) {
        return (int) (DisplayUtil.dp2px(dp) + 0.5);
    }
}
