/*
 * Turns a HomePageInfo payload, and separately a list of product columns, into ordered lists of
 * vlayout DelegateAdapter.Adapter objects. Each section gets its own layout helper that fixes span
 * count, padding, margins, aspect ratio and an optional background drawable. buildHomePageAdapters
 * appends sections in a fixed top-to-bottom order, and each section is skipped when its data is
 * missing or empty. buildColumnProductAdapters builds a title and grid pair per column plus a
 * sticky tab strip, whose GroupName ranges map each tab to adapter positions. Every adapter
 * receives the listener held in the field at build time, so setOnChildHomePageListener has to be
 * called before building.
 */
package com.mirito.shopmall.product.homepage.mvp.model;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.vellalix.common.model.GroupName;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.ProductColumn;
import com.vellalix.common.tools.DisplayUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.adapter.HomePageBannerPromotionAdapter;
import com.mirito.shopmall.product.homepage.adapter.HomePageBrandAdapter;
import com.mirito.shopmall.product.homepage.adapter.HomePageCategoryAdapter;
import com.mirito.shopmall.product.homepage.adapter.HomePageCenterBannerAdapter;
import com.mirito.shopmall.product.homepage.adapter.HomePageColumnProductAdapter;
import com.mirito.shopmall.product.homepage.adapter.HomePageIconsAdapter;
import com.mirito.shopmall.product.homepage.adapter.HomePageTitleAdapter;
import com.mirito.shopmall.product.homepage.adapter.HomePageTopBannerAdapter;
import com.mirito.shopmall.product.homepage.adapter.PromotionContentAdapter;
import com.mirito.shopmall.product.homepage.adapter.PromotionTitleAdapter;
import com.mirito.shopmall.product.homepage.adapter.RegisterBannerAdapter;
import com.mirito.shopmall.product.homepage.adapter.TabLayoutAdapter;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageInfo;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.HotBrand;
import com.mirito.shopmall.product.homepage.model.HotCategory;
import com.mirito.shopmall.product.homepage.model.TodayDiscountVO;
import com.mirito.shopmall.product.homepage.mvp.contract.ChildHomePageContract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChildHomePageModelImpl implements ChildHomePageContract.Model {

    /**
     * Click listener handed to every adapter built here. It is null until
     * setOnChildHomePageListener runs, and adapters built earlier keep the value they were given.
     */
    private OnChildHomePageListenerImpl listener;

    public ChildHomePageModelImpl() {
    }

    @Override
    public void setOnChildHomePageListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }

    /**
     * Returns an empty list when homePageInfo is null. Otherwise the list order is the on-screen
     * order: top banner, app icons, register banner, promotions, center banner, hot categories,
     * hot brands, today-discount banner.
     */
    @Override
    public List<DelegateAdapter.Adapter> buildHomePageAdapters(RecyclerView.RecycledViewPool viewPool, HomePageInfo homePageInfo) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        if (homePageInfo != null) {
            // Banner lists are keyed by BannerVO.BannerPosition enum names. The map is read
            // without a null check, so getBanners must return a map here.
            Map<String, List<BannerVO>> bannerMap = homePageInfo.getBanners();
            addTopBanner(viewPool, adapters, bannerMap.get(BannerVO.BannerPosition.TOP.name()));
            addAppIcons(viewPool, adapters, homePageInfo.appIcons);
            addRegisterBanner(adapters, homePageInfo.registerBanner);
            addPromotions(viewPool, adapters, homePageInfo);
            addCenterBanner(viewPool, adapters, bannerMap.get(BannerVO.BannerPosition.CENTER.name()));
            addHotCategories(adapters, homePageInfo.hotCategories, homePageInfo.getTitle(HomePageTitle.TitleType.热销品类.type));
            addHotBrands(adapters, homePageInfo.hotBrands, homePageInfo.getTitle(HomePageTitle.TitleType.大牌专区.type));
            addTodayDiscount(viewPool, adapters, homePageInfo.todayDiscount);
        }

        return adapters;
    }

    /**
     * Single full-width banner carousel, skipped when there are no TOP banners. It uses 12dp side
     * padding and the top-banner background image.
     */
    private void addTopBanner(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, List<BannerVO> bannerVOList) {
        if (bannerVOList == null || bannerVOList.isEmpty())
            return;
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Width/height ratio of about 2.507, so a 375px-wide cell is about 150px tall.
        layoutHelper.setAspectRatio(2.5074627f);
        layoutHelper.setPadding(dpToPx(12), dpToPx(3), dpToPx(12), 0);
        bindBackgroundImage(layoutHelper, R.drawable.homepage_ic_bg_top_banner);

        DelegateAdapter.Adapter topBannerAdapter = new HomePageTopBannerAdapter(viewPool, layoutHelper, bannerVOList);
        ((HomePageTopBannerAdapter) topBannerAdapter).setListener(listener);
        adapters.add(topBannerAdapter);
    }

    /**
     * Single white row with a 7.02 width/height ratio and 16dp bottom padding, skipped when there
     * is no register banner.
     */
    private void addRegisterBanner(List<DelegateAdapter.Adapter> adapters, BannerVO registerBanner) {
        if (registerBanner == null)
            return;
        SingleLayoutHelper singleHelper = new SingleLayoutHelper();
        singleHelper.setAspectRatio(7.02f);
        singleHelper.setPadding(dpToPx(12), 0, dpToPx(12), dpToPx(16));
        singleHelper.setBgColor(Color.WHITE);

        RegisterBannerAdapter registerBannerAdapter = new RegisterBannerAdapter(singleHelper, registerBanner);
        registerBannerAdapter.setListener(listener);
        adapters.add(registerBannerAdapter);
    }

    /**
     * Same ratio as the top banner, but with no side padding, a 20dp top gap and no background
     * image.
     */
    private void addCenterBanner(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, List<BannerVO> bannerVOList) {
        if (bannerVOList == null || bannerVOList.isEmpty())
            return;
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setAspectRatio(2.5074627f);
        layoutHelper.setPadding(0, dpToPx(20), 0, 0);

        DelegateAdapter.Adapter centerBannerAdapter = new HomePageCenterBannerAdapter(viewPool, layoutHelper, bannerVOList);
        ((HomePageCenterBannerAdapter) centerBannerAdapter).setListener(listener);
        adapters.add(centerBannerAdapter);
    }

    /**
     * Gated on getPromotionCount, not the getCount used by addPromotions. Only
     * todayDiscount.topPromotions is passed to the banner adapter.
     */
    private void addTodayDiscount(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, TodayDiscountVO todayDiscount) {
        if (todayDiscount == null || todayDiscount.getPromotionCount() <= 0)
            return;
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setAspectRatio(2.5074627f);
        layoutHelper.setPadding(0, dpToPx(20), 0, 0);

        DelegateAdapter.Adapter promotionBannerAdapter = new HomePageBannerPromotionAdapter(viewPool, layoutHelper, todayDiscount.topPromotions);
        ((HomePageBannerPromotionAdapter) promotionBannerAdapter).setListener(listener);
        adapters.add(promotionBannerAdapter);
    }

    /**
     * 添加app icon
     */
    private void addAppIcons(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, List<AppIconSettingItem> appIcons) {
        // No adapter is added for a null or empty icon list.
        if (appIcons == null || appIcons.isEmpty())
            return;
        int spanCount;
        int viewTypeBind;
        int size = appIcons.size();
        //使用GridLayoutHelper
        GridLayoutHelper gridLayoutHelper = null;
        SingleLayoutHelper singleLayoutHelper = null;
        BaseLayoutHelper layoutHelper;
        float aspectRatio;
        // More than 10 icons use one single-cell view bound as view type 1 with ratio about 2.083.
        // Ten or fewer use a grid bound as view type 2: 4 columns, or 5 columns for 9 or 10 icons.
        // For example, 7 icons give 4 spans in two rows, and 9 icons give 5 spans in two rows.
        if (size > 10) {

            singleLayoutHelper = new SingleLayoutHelper();
            viewTypeBind = 1;
            layoutHelper = singleLayoutHelper;
            aspectRatio = 2.0833333f;
        } else {
            spanCount = 4;
            if (size > 8) {
                spanCount = 5;
            }

            gridLayoutHelper = new GridLayoutHelper(spanCount);

            gridLayoutHelper.setPadding(0, dpToPx(12), 0, dpToPx(16));
            gridLayoutHelper.setVGap(dpToPx(12));
            // With auto-expand off, items in a short last row keep a single span's width instead
            // of stretching across the row.
            gridLayoutHelper.setAutoExpand(false);

            gridLayoutHelper.setItemCount(size);

            viewTypeBind = 2;

            layoutHelper = gridLayoutHelper;


            aspectRatio = 5.4347825f;
        }

        // Background colour and ratio are applied after the branch, so both layout choices share
        // them.
        layoutHelper.setBgColor(Color.WHITE);
        layoutHelper.setAspectRatio(aspectRatio);
        DelegateAdapter.Adapter iconAdapter = new HomePageIconsAdapter(viewPool, layoutHelper, appIcons, viewTypeBind);
        ((HomePageIconsAdapter) iconAdapter).setListener(listener);
        adapters.add(iconAdapter);
    }

    /**
     * Three cases, each adding a title adapter and then a content adapter. If both promotions have
     * a positive count, both sit side by side in 2-column grids, and the content adapter is given
     * 3. If only one has a positive count, it gets a single-cell title and a 4-column content
     * grid, and the content adapter is given 15.
     */
    private void addPromotions(RecyclerView.RecycledViewPool viewPool, List<DelegateAdapter.Adapter> adapters, HomePageInfo homePageInfo) {
        // Returns early only when both objects are null. A non-null object with count 0 falls
        // through, and if neither count is positive, no branch matches and nothing is added.
        if (homePageInfo.seckillPromotion == null && homePageInfo.todayDiscount == null)
            return;
        DelegateAdapter.Adapter promotionTitleAdapter = null;
        DelegateAdapter.Adapter promotionContentAdapter;

        if (homePageInfo.seckillPromotion != null && homePageInfo.seckillPromotion.getCount() > 0 &&
                homePageInfo.todayDiscount != null && homePageInfo.todayDiscount.getCount() > 0) {
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            gridLayoutHelper.setHGap(dpToPx(12));
            gridLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            // Two cells, one per promotion: seckill on the left, today discount on the right.
            gridLayoutHelper.setItemCount(2);
            promotionTitleAdapter = new PromotionTitleAdapter(gridLayoutHelper, homePageInfo.seckillPromotion, homePageInfo.todayDiscount);
            ((PromotionTitleAdapter) promotionTitleAdapter).setTitles(homePageInfo.getTitle(HomePageTitle.TitleType.限时秒杀.type), homePageInfo.getTitle(HomePageTitle.TitleType.今日优惠.type));
            ((PromotionTitleAdapter) promotionTitleAdapter).setListener(listener);

            GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(2);
            gridLayoutHelper2.setHGap(dpToPx(12));
            gridLayoutHelper2.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            gridLayoutHelper2.setAspectRatio(2.7f);
            gridLayoutHelper2.setItemCount(2);
            promotionContentAdapter = new PromotionContentAdapter(viewPool, gridLayoutHelper2, 3, homePageInfo.seckillPromotion, homePageInfo.todayDiscount);
            ((PromotionContentAdapter) promotionContentAdapter).setListener(listener);
            adapters.add(promotionTitleAdapter);
            adapters.add(promotionContentAdapter);
        } else if (homePageInfo.seckillPromotion != null && homePageInfo.seckillPromotion.getCount() > 0) {
            SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
            singleLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            promotionTitleAdapter = new PromotionTitleAdapter(singleLayoutHelper, homePageInfo.seckillPromotion, null);
            ((PromotionTitleAdapter) promotionTitleAdapter).setTitles(homePageInfo.getTitle(HomePageTitle.TitleType.限时秒杀.type), null);
            ((PromotionTitleAdapter) promotionTitleAdapter).setListener(listener);

            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAutoExpand(false);
            bindBackgroundImage(gridLayoutHelper, R.drawable.homepage_shape_bg_con_4);
            gridLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            gridLayoutHelper.setAspectRatio(2.7f);
            // Caps the grid at 4 cells: a count of 3 gives 3 cells, and a count of 7 gives 4.
            gridLayoutHelper.setItemCount(homePageInfo.seckillPromotion.getCount() <= 4 ? homePageInfo.seckillPromotion.getCount() : 4);
            promotionContentAdapter = new PromotionContentAdapter(viewPool, gridLayoutHelper, 15, homePageInfo.seckillPromotion, null);
            ((PromotionContentAdapter) promotionContentAdapter).setListener(listener);
            adapters.add(promotionTitleAdapter);
            adapters.add(promotionContentAdapter);
        } else if (homePageInfo.todayDiscount != null && homePageInfo.todayDiscount.getCount() > 0) {
            SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
            singleLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            promotionTitleAdapter = new PromotionTitleAdapter(singleLayoutHelper, null, homePageInfo.todayDiscount);
            ((PromotionTitleAdapter) promotionTitleAdapter).setTitles(null, homePageInfo.getTitle(HomePageTitle.TitleType.今日优惠.type));

            ((PromotionTitleAdapter) promotionTitleAdapter).setListener(listener);

            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setAutoExpand(false);
            bindBackgroundImage(gridLayoutHelper, R.drawable.homepage_shape_bg_con_4);
            gridLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            gridLayoutHelper.setAspectRatio(2.7f);
            // Same cap as the seckill-only case, applied to the today-discount count.
            gridLayoutHelper.setItemCount(homePageInfo.todayDiscount.getCount() <= 4 ? homePageInfo.todayDiscount.getCount() : 4);
            promotionContentAdapter = new PromotionContentAdapter(viewPool, gridLayoutHelper, 15, null, homePageInfo.todayDiscount);
            ((PromotionContentAdapter) promotionContentAdapter).setListener(listener);
            adapters.add(promotionTitleAdapter);
            adapters.add(promotionContentAdapter);
        }
    }

    /**
     * 热销品类
     */
    private void addHotCategories(List<DelegateAdapter.Adapter> adapters, List<HotCategory> categories, HomePageTitle title) {
        // Nothing is added, not even the title, for a null or empty category list.
        if (categories == null || categories.isEmpty())
            return;
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);

        // The title row is placed above the grid and shares its 12dp side margins.
        DelegateAdapter.Adapter hotCategoryTitleAdapter = new HomePageTitleAdapter(singleLayoutHelper, 4, "热销品类", title);
        ((HomePageTitleAdapter) hotCategoryTitleAdapter).setListener(listener);
        adapters.add(hotCategoryTitleAdapter);//热销品类

        //截取
        int size = categories.size();
        // An odd count is trimmed to even so the 2-column grid has only full rows. For example, 7
        // categories give 6 cells, and 1 category gives 0 cells, leaving just the title. The
        // adapter still receives the full list.
        if (size % 2 == 1)
            size -= 1;
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
        gridLayoutHelper.setPadding(0, dpToPx(16), 0, dpToPx(16));
        gridLayoutHelper.setVGap(dpToPx(12));
        gridLayoutHelper.setAspectRatio(4.3875f);
        bindBackgroundImage(gridLayoutHelper, R.drawable.homepage_shape_bg_con_4);
        gridLayoutHelper.setItemCount(size);

        DelegateAdapter.Adapter hotCategoryAdapter = new HomePageCategoryAdapter(gridLayoutHelper, categories, 5);
        ((HomePageCategoryAdapter) hotCategoryAdapter).setListener(listener);
        adapters.add(hotCategoryAdapter);//热销品类
    }

    /**
     * 热销品牌
     */
    private void addHotBrands(List<DelegateAdapter.Adapter> adapters, List<HotBrand> hotBrands, HomePageTitle title) {
        // Nothing is added, not even the title, for a null or empty brand list.
        if (hotBrands == null || hotBrands.isEmpty())
            return;
        SingleLayoutHelper hotBrandGroupTitleLayoutHelper = new SingleLayoutHelper();
        hotBrandGroupTitleLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);

        DelegateAdapter.Adapter hotBrandTitleAdapter = new HomePageTitleAdapter(hotBrandGroupTitleLayoutHelper, 7, "大牌专区", title);
        ((HomePageTitleAdapter) hotBrandTitleAdapter).setListener(listener);
        adapters.add(hotBrandTitleAdapter);

        // Three-column grid with one cell per brand. Auto-expand is off, so a short last row is
        // not stretched.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
        gridLayoutHelper.setPadding(0, dpToPx(16), 0, dpToPx(16));
        gridLayoutHelper.setVGap(dpToPx(12));
        gridLayoutHelper.setAspectRatio(2.830645f);
        bindBackgroundImage(gridLayoutHelper, R.drawable.homepage_shape_bg_con_4);
        gridLayoutHelper.setItemCount(hotBrands.size());
        gridLayoutHelper.setAutoExpand(false);

        DelegateAdapter.Adapter hotBrandAdapter = new HomePageBrandAdapter(gridLayoutHelper, hotBrands);
        ((HomePageBrandAdapter) hotBrandAdapter).setListener(listener);
        adapters.add(hotBrandAdapter);
    }

    /**
     * Final order is: the view-type-13 title at index 0, the sticky tab strip at index 1, then a
     * title and product grid per column, then the view-type-12 title at the end. The result is
     * empty, with no tab strip, when there are no columns.
     */
    @Override
    public List<DelegateAdapter.Adapter> buildColumnProductAdapters(int position, List<ProductColumn> productColumns) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        List<ProductColumn> columns = ProductColumn.getProductColumns(productColumns);
        if (columns == null || columns.isEmpty())
            return adapters;

        List<GroupName> groupNames = new ArrayList<>();

        // Offset by 2 for the title and tab strip that are later inserted at indices 0 and 1,
        // ahead of the columns.
        int startPosition = position + 2;
        for (ProductColumn column : columns) {
            adapters.add(new HomePageTitleAdapter(new SingleLayoutHelper(), 9, column.columnName, null));
            RangeGridLayoutHelper columnProductGridHelper = new RangeGridLayoutHelper(1);
            RangeGridLayoutHelper.GridRangeStyle gridRangeStyle = new RangeGridLayoutHelper.GridRangeStyle();
            gridRangeStyle.setSpanCount(2);
            gridRangeStyle.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            gridRangeStyle.setGap(dpToPx(6));
            gridRangeStyle.setAspectRatio(1.2763636f);
            int count = column.products.size();
            // Rounds the product count up to even so the 2-span range fills its last row. For
            // example, 5 products become 6 slots, while 4 stays 4.
            count = count + (count % 2);
            // Slots 0 to count-1 form a 2-span product range with a 6dp gap.
            columnProductGridHelper.addRangeStyle(0, count - 1, gridRangeStyle);
            RangeGridLayoutHelper.GridRangeStyle gridRangeHeaderStyle = new RangeGridLayoutHelper.GridRangeStyle();
            gridRangeHeaderStyle.setSpanCount(1);
            gridRangeHeaderStyle.setPaddingTop(dpToPx(6));
            gridRangeHeaderStyle.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            // The one slot after the products is a full-width cell with 6dp top padding, so the
            // helper holds count+1 items.
            columnProductGridHelper.addRangeStyle(count, count, gridRangeHeaderStyle);
            columnProductGridHelper.setItemCount(count + 1);
            DelegateAdapter.Adapter productsAdapter = new HomePageColumnProductAdapter(columnProductGridHelper, column);
            ((HomePageColumnProductAdapter) productsAdapter).setListener(listener);
            adapters.add(productsAdapter);

            // Each group covers the column title, count product slots and the footer. For example,
            // with position 10 and 5 products: count is 6, start is 12, end is 19, and the next
            // group starts at 20.
            GroupName groupName = buildGroupName(column, startPosition, count + 1);
            groupNames.add(groupName);
            startPosition = groupName.endPosition + 1;
        }
        adapters.add(new HomePageTitleAdapter(new SingleLayoutHelper(), 12, null, null));
        // Insertions happen after the loop, so the positions computed above already count these
        // two items through the +2 offset.
        adapters.add(0, new HomePageTitleAdapter(new SingleLayoutHelper(), 13, null, null));
        //添加tab
        TabLayoutAdapter tabAdapter = new TabLayoutAdapter(new StickyLayoutHelper(), groupNames);
        tabAdapter.setListener(listener);
        adapters.add(1, tabAdapter);
        return adapters;
    }

    /*
    绑定背景图片
     */
    private void bindBackgroundImage(BaseLayoutHelper layoutHelper, @DrawableRes final int drawableRes) {
        // Sets the drawable when the helper's layout view is an ImageView, and clears it on unbind
        // so a recycled background view does not keep the old image.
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
     * endPosition is startPosition + count and marks the group's last position, so start 12 with
     * count 7 gives 19.
     */
    private GroupName buildGroupName(ProductColumn column, int startPosition, int count) {
        GroupName groupName = new GroupName();
        groupName.name = column.columnName;
        groupName.columnType = column.columnType;
        groupName.startPosition = startPosition;
        groupName.endPosition = groupName.startPosition + count;
        groupName.categoryId = column.skipCategoryId;
        return groupName;
    }


    /**
     * Adds 0.5 before the int cast, so a fractional pixel value rounds to nearest: 10.6 becomes 11
     * instead of 10.
     */
    private int dpToPx(float dp) {
        return (int) (DisplayUtil.dp2px(dp) + 0.5);
    }
}
