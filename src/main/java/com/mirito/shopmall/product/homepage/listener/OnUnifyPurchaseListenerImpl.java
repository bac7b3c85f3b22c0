/*
 * Handles clicks on the UnifyPurchase page and keeps its column tab row in step with scrolling.
 * Click callbacks choose a destination from the item's brand or promotion type. Most of them
 * serialise a builder data object to UTF-8 JSON, format it into a RouterRules template and
 * navigate through ZenderixRouter, usually from the host fragment. navigatePromotion is the shared
 * branch point: combination products go to the combine detail page, order full-reduction and
 * full-gift types go to their own list page, and every other type goes to promotion detail. For
 * scrolling, refreshColumnItem takes the first visible item and shifts it if the next item is a
 * group header near the top. Only while the list is moving does it pass that position to the
 * column adapter's tab selection.
 */
package com.mirito.shopmall.product.homepage.listener;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.mirito.shopmall.product.homepage.HomePagerPresenter;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchasePromotionColumnAdapter;
import com.mirito.shopmall.product.homepage.fragment.UnifyPurchaseFragment;
import com.mirito.shopmall.product.homepage.interfaces.OnUnifyPurchaseListener;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionBrandVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionProductVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionVO;

/**
 * <p>
 * 统一采购监听实现
 */
public class OnUnifyPurchaseListenerImpl implements OnUnifyPurchaseListener {

    /**
     * Created on the first banner click and reused for later ones.
     */
    private HomeBannerListener bannerListener;   //banner 监听
    private RecyclerView recyclerView;   //RecyclerView
    /**
     * Pixel threshold compared with a group header's top in isHeaderVisible; computed once per
     * instance.
     */
    private float headerOffset = DisplayUtil.dp2px(44);   //container 偏移量
    private Fragment fragment;   //所在的Fragment
    private Context context;   //context

    public OnUnifyPurchaseListenerImpl(Fragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        // Read once here; getContext() gives null for a fragment that is not attached, and that
        // null would be kept for banner handling and the brand-area route.
        this.context = fragment.getContext();
        this.recyclerView = recyclerView;
    }

    /**
     * banner 选中
     *
     * @param bannerVO banner
     */
    @Override
    public void onBannerSelected(BannerVO bannerVO) {
        if (bannerListener == null) {
            bannerListener = new HomeBannerListener<>(context, null);
        }
        // A fresh HomePagerPresenter is built for every click, while the banner listener is kept.
        bannerListener.dispatchBannerClick(bannerVO, new HomePagerPresenter(context), null);
    }

    /**
     * 选中采购品牌
     *
     * @param brand 选中的品牌
     */
    @Override
    public void onUnifyBrandSelected(ZonePromotionBrandVO brand) {
        // A null brand opens the whole brand area: the template gets two empty strings and true,
        // and navigation goes through the context rather than the fragment.
        if (brand == null) {
            String url = String.format(RouterRules.CI_PROMOTION_START_BRAND_AREA_ACTIVITY, "", "", true);
            ZenderixRouter.getClient(context).build(url).navigate();
        } else if (brand.brandType == ApiConstants.PromotionType.普通品牌.type) {
            // Brands of the 普通品牌 type open a product search filtered by their first category, with
            // targetId as the brand id; any other brandType is treated as a promotion type and
            // passed on with targetId.
            SearchProductsDatas searchProductsDatas = new SearchProductsDatas.Builder().mFirstCategoryId(brand.firstCategoryId).mBrandId(brand.targetId).build();
            String url = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY_BY_FRAGMENT, ShopCartStringUtil.getUTF8Json(searchProductsDatas));
            ZenderixRouter.getClient(fragment).build(url).navigate();
        } else {
            navigatePromotion(brand.targetId, brand.brandType);
        }
    }

    /**
     * 选择采购场地
     *
     * @param group 场地
     */
    @Override
    public void onPurchaseGroupSelected(UnifyPurchasePromotionGroupVO group) {
        // Tab switching is left to the host fragment; with any other fragment type the click does
        // nothing.
        if (fragment instanceof UnifyPurchaseFragment) {
            ((UnifyPurchaseFragment) fragment).onTabLayout(group, true);
        }
    }

    /**
     * 选择采购场地中的促销产品
     *
     * @param group    采购场地
     * @param column   促销活动
     * @param product  促销产品
     * @param position 位置
     */
    @Override
    public void onPurchaseGroupProductSelected(UnifyPurchasePromotionGroupVO group, ZonePromotionVO column, ZonePromotionProductVO product, int position) {
        // column must be non-null, since the destination comes only from its activityId and
        // promotionType.
        navigatePromotion(column.activityId, column.promotionType);
    }

    /**
     * 判断recyclerView是否在滑动
     *
     * @return true, 滑动
     */
    public boolean isScrolling() {
        // Dragging and settling both count as scrolling; a null list counts as idle.
        return recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * 去列表页
     *
     * @param specialAreaId 专场ID
     */
    private void navigateToSearchProducts(String specialAreaId, int moreType, String brandId) {
        SearchProductsDatas searchProductsDatas = new SearchProductsDatas.Builder()
                .specialAreaId(specialAreaId)
                .mMoreType(moreType)
                .mBrandId(brandId)
                .build();
        String url = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY_BY_FRAGMENT, ShopCartStringUtil.getUTF8Json(searchProductsDatas));
        ZenderixRouter.getClient(fragment).build(url).navigate();
    }

    /**
     * 去促销
     *
     * @param targetId      跳转的id
     * @param promotionType 促销类型
     */
    private void navigatePromotion(String targetId, int promotionType) {
        // Shared by brand clicks and group-product clicks; targetId is read as a combination id or
        // a promotion id depending on the branch taken.
        if (promotionType == ApiConstants.PromotionType.组合产品.type) {   // 跳组合产品
            navigateCombineDetail(targetId);
        } else {
            navigatePromotionDetail(targetId, promotionType);
        }
    }

    /**
     * 去组合产品
     *
     * @param targetId 组合编号
     */
    private void navigateCombineDetail(String targetId) {
        CombineDetailDatas combineDetailDatas = new CombineDetailDatas.Builder().mPromotionId(targetId).build();
        String url = String.format(RouterRules.CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY_BY_FRAGMENT, ShopCartStringUtil.getUTF8Json(combineDetailDatas));
        ZenderixRouter.getClient(fragment).build(url).navigate();
    }

    /**
     * 去促销详情
     *
     * @param targetId      促销id
     * @param promotionType 促销类型
     */
    private void navigatePromotionDetail(String targetId, int promotionType) {
        // The JSON payload feeds only the general detail route; the full-reduction and full-gift
        // route takes the type and id as plain format arguments.
        PromotionDetailDatas promotionDetailDatas = new PromotionDetailDatas.Builder()
                .mEventId(targetId)
                .mPromotionType(promotionType)
                .build();
        //订单满减、满赠去特殊页面
        if (promotionType == ApiConstants.PromotionType.订单满减.type
                || promotionType == ApiConstants.PromotionType.订单满赠.type) {
            String url = String.format(RouterRules.CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST_BY_FRAGMENT, promotionType, targetId);
            ZenderixRouter.getClient(fragment).build(url).navigate();
        } else {
            String url = String.format(RouterRules.CI_START_PROMOTION_DETAIL_ACTIVITY_BY_FRAGMENT, ShopCartStringUtil.getUTF8Json(promotionDetailDatas));
            ZenderixRouter.getClient(fragment).build(url).navigate();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * 刷新Column中的数据
     */
    public void refreshColumnItem(RecyclerView recyclerView, int dy, DelegateAdapter delegateAdapter, UnifyPurchasePromotionColumnAdapter adapter, int columnPosition) {
        // Does nothing for a missing adapter or a negative column position; recyclerView is
        // dereferenced without a check and must be non-null.
        if (delegateAdapter != null && adapter != null && columnPosition >= 0) {
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Example: while moving up (dy > 0) with item 5 first visible and item 6 a group
                // header whose top is within headerOffset, selectedPosition becomes 6.
                int selectedPosition = computeVisiblePosition(delegateAdapter, firstVisiblePosition, layoutManager, dy);
                // The state check uses the RecyclerView held by this listener, while the layout
                // manager and holder come from the parameter; the tab is only changed while that
                // held list is moving.
                if (isScrolling()) {
                    // If the column row is off screen or not bound, no matching holder is found
                    // and the tab stays as it is.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(columnPosition);
                    if (holder instanceof UnifyPurchasePromotionColumnAdapter.ItemViewHolder) {
                        adapter.selectTabForPosition((UnifyPurchasePromotionColumnAdapter.ItemViewHolder) holder, selectedPosition);
                    }
                }
            }
        }
    }


    /**
     * 根据RecyclerView滚动方向和位置，动态计算选中的group Tab位置
     *
     * @param adapter         delegateAdapter
     * @param currentPosition 首个可见的的元素位置
     * @param layoutManager   layoutManager
     * @param dy              滑动位置偏移量
     * @return 需要刷新的position
     */
    private int computeVisiblePosition(DelegateAdapter adapter, int currentPosition, LinearLayoutManager layoutManager, int dy) {

        // Only the item right after the first visible one is examined. Moving up with that header
        // at or above headerOffset advances by one. Moving down with the header still below
        // headerOffset keeps the first visible position.
        if (isHeaderVisible(adapter, currentPosition + 1, layoutManager, dy)) {
            currentPosition += dy > 0 ? 1 : 0;
        } else if (dy <= 0) {    // 判断是否完成置顶
            // Reached when the next item is not a header in range and dy is zero or negative; the
            // first fully visible item is used, which can be RecyclerView.NO_POSITION (-1) when no
            // item is fully shown. When moving up past a non-header, the first visible position is
            // returned unchanged.
            currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }
        return currentPosition;
    }

    /**
     * 判断一个RecyclerView滚动的时候，position是否可见
     * 向上滚动就是指header刚好置顶header即将消失
     * 向下滚动就即将header即将出现
     */
    private boolean isHeaderVisible(DelegateAdapter adapter, int position, LinearLayoutManager layoutManager, int dy) {
        boolean isVisible = false;
        // Any other view type returns false without looking up a view.
        if (adapter.getItemViewType(position) == 13) {   // 分组标题的item类型
            View view = layoutManager.findViewByPosition(position);
            // A position that is not laid out has no view and counts as not visible.
            if (view != null) {
                if (dy > 0) {  // 向上滑动，当view顶部刚好到recyclerView顶部的时候，因为有吸顶偏移量，判断向上44dp
                    // Example: if headerOffset is 132, a header top of 100 while moving up counts
                    // as visible, and a top of 140 does not.
                    isVisible = view.getTop() <= headerOffset;
                } else {   // 向下滑动，当view顶部刚好到recyclerView顶部的时候
                    isVisible = view.getTop() > headerOffset;
                }
            }
        }
        return isVisible;
    }
}
