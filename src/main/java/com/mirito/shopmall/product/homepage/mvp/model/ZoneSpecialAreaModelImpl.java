/*
 * Turns a zone home page response into an ordered list of vlayout adapters, one screen section at
 * a time: banner, app icons, brand wall, recommend and preferred content, then the promotion
 * column with a sticky category bar and one promotion adapter per category group. Each section
 * builder checks its own data and adds nothing when it is empty, so the screen order is fixed by
 * the call order in convertZoneHomePageInfo. Adapters that take a pool share the caller's
 * RecycledViewPool, and most receive the listener field at creation, so setOnZoneHomePageListener
 * has to be called before converting. createPromotionAdapter later builds a promotion list for one
 * category on demand.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.DisplayUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.adapter.ZoneBannerAdapter;
import com.mirito.shopmall.product.homepage.adapter.ZoneBrandWallAdapter;
import com.mirito.shopmall.product.homepage.adapter.ZoneIconsAdapter;
import com.mirito.shopmall.product.homepage.adapter.ZonePromotionAdapter;
import com.mirito.shopmall.product.homepage.adapter.ZonePromotionColumnAdapter;
import com.mirito.shopmall.product.homepage.adapter.ZoneRecommendContentAdapter;
import com.mirito.shopmall.product.homepage.adapter.ZoneTitleAdapter;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.ZoneAppIconVO;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.model.ZoneHomePageInfo;
import com.mirito.shopmall.product.homepage.model.ZonePromotionColumnVO;
import com.mirito.shopmall.product.homepage.model.ZoneTitle;
import com.mirito.shopmall.product.homepage.mvp.contract.ZoneSpecialAreaContract;

import java.util.LinkedList;
import java.util.List;

public class ZoneSpecialAreaModelImpl implements ZoneSpecialAreaContract.Model {
    /**
     * Null until setOnZoneHomePageListener is called; each adapter gets the value current when it
     * is built, so adapters made before the setter keep null.
     */
    private OnZoneHomePageListenerImpl listener;

    @Override
    public List<DelegateAdapter.Adapter> convertZoneHomePageInfo(ZoneHomePageInfo zoneHomePageInfo, RecyclerView.RecycledViewPool pool) {
        // A null response gives an empty list, never null.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (zoneHomePageInfo != null) {
            // These calls set the section order on screen, and addPromotionColumn must stay last:
            // addPromotionGroups uses countItems over the adapters already in the list to find
            // where the first group's items start.
            addBanners(pool, adapters, zoneHomePageInfo.banners);
            addAppIcons(pool, adapters, zoneHomePageInfo.appIcons);
            addPromotionBrands(pool, adapters, zoneHomePageInfo);
            addRecommends(pool, adapters, zoneHomePageInfo);
            addPromotionColumn(pool,adapters,zoneHomePageInfo);
        }
        return adapters;
    }

    @Override
    public ZonePromotionAdapter createPromotionAdapter(ZoneCategoryGroupVO category, ZonePromotionColumnVO promotionColumnVO, RecyclerView.RecycledViewPool pool) {
        ZonePromotionAdapter adapter=null;

        // Only a non-empty promotion list produces an adapter; otherwise null is returned and
        // canRequest is set false. The value passed is twice the promotion count plus one, e.g.
        // 3 promotions give 7. addPromotionGroups derives the first group's value the same way, so
        // keep the two formulas in step.
        if (promotionColumnVO!=null && promotionColumnVO.promotionList!= null && !promotionColumnVO.promotionList.isEmpty()){
            // Marks this category as loaded once there is data to show.
            category.reuqested=true;
            int size=promotionColumnVO.promotionList.size()*2+1;
            LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper();
            linearLayoutHelper.setItemCount(size);
            adapter=new ZonePromotionAdapter(pool,linearLayoutHelper,category,promotionColumnVO.promotionList);
            adapter.setListener(listener);
        } else category.canRequest = false;
        return adapter;
    }

    private void addBanners(RecyclerView.RecycledViewPool pool, List<DelegateAdapter.Adapter> adapters, List<BannerVO> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        SingleLayoutHelper bannerLayoutHelper = new SingleLayoutHelper();
        // Fixed width-to-height ratio, so the banner's height scales with the screen width.
        bannerLayoutHelper.setAspectRatio(2.5074627f);
        bannerLayoutHelper.setPadding(dpToPx(12), dpToPx(3), dpToPx(12), 0);
        // The drawable goes on the layout's background view through bindBackground, not on the
        // banner item.
        bindBackground(bannerLayoutHelper,R.drawable.homepage_ic_bg_top_banner);
        ZoneBannerAdapter bannerAdapter = new ZoneBannerAdapter(pool, bannerLayoutHelper, banners);
        bannerAdapter.setListener(listener);
        adapters.add(bannerAdapter);
    }

    private void addAppIcons(RecyclerView.RecycledViewPool pool, List<DelegateAdapter.Adapter> adapters, List<ZoneAppIconVO> appIcons) {
        if (appIcons == null || appIcons.isEmpty()) {
            return;
        }
        BaseLayoutHelper iconsLayoutHelper;
        // Defaults are for the grid case; the branch below replaces them when there are many
        // icons.
        int iconCount = appIcons.size(), type = 2;
        float aspectRatio = 5.4347825f;
        // More than 8 icons go into a single-item layout with type 1 and a taller ratio, so the
        // adapter shows the whole set in one item. Up to 8 use a 4-column grid with one item per
        // icon, e.g. 6 icons give a row of 4 and a row of 2. setAutoExpand(false) keeps a short
        // last row from being stretched.
        if (iconCount > 8) {
            iconsLayoutHelper = new SingleLayoutHelper();
            type = 1;
            aspectRatio = 2.0833333f;
        } else {
            iconsLayoutHelper = new GridLayoutHelper(4);
            iconsLayoutHelper.setPadding(0, dpToPx(12), 0, dpToPx(16));
            ((GridLayoutHelper) iconsLayoutHelper).setVGap(dpToPx(12));
            ((GridLayoutHelper) iconsLayoutHelper).setAutoExpand(false);
            iconsLayoutHelper.setItemCount(iconCount);
        }
        // White background and aspect ratio apply to both branches.
        iconsLayoutHelper.setBgColor(Color.WHITE);
        iconsLayoutHelper.setAspectRatio(aspectRatio);

        ZoneIconsAdapter iconsAdapter = new ZoneIconsAdapter(pool, iconsLayoutHelper, appIcons, type);
        iconsAdapter.setListener(listener);
        adapters.add(iconsAdapter);
    }

    private void addPromotionBrands(RecyclerView.RecycledViewPool pool, List<DelegateAdapter.Adapter> adapters, ZoneHomePageInfo zoneHomePageInfo) {
        if (zoneHomePageInfo.promotionBrands == null || zoneHomePageInfo.promotionBrands.isEmpty()) {
            return;
        }
        // 添加品牌标题
        ZoneTitle zoneTitle=new ZoneTitle(4,null);
        // Built directly rather than through addTitle, so it has no side margins and no listener.
        adapters.add(new ZoneTitleAdapter(new SingleLayoutHelper(),zoneTitle));

        // Single-span grid with exactly two items, each styled by its own range: item 0 gets 12dp
        // left padding and item 1 gets 8dp.
        RangeGridLayoutHelper gridLayoutHelper = new RangeGridLayoutHelper(1);
        gridLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
        bindBackground(gridLayoutHelper,R.drawable.homepage_ic_bg_zone_brand_wall);

        RangeGridLayoutHelper.GridRangeStyle gridRangeStyle = new RangeGridLayoutHelper.GridRangeStyle();
        gridRangeStyle.setSpanCount(1);
        gridRangeStyle.setPaddingLeft(dpToPx(12));
        gridLayoutHelper.addRangeStyle(0, 0, gridRangeStyle);

        RangeGridLayoutHelper.GridRangeStyle gridRangeStyle2 = new RangeGridLayoutHelper.GridRangeStyle();
        gridRangeStyle2.setPaddingLeft(dpToPx(8));
        gridRangeStyle2.setSpanCount(1);
        gridLayoutHelper.addRangeStyle(1, 1, gridRangeStyle2);

        // The count stays 2 whatever the size of promotionBrands; the adapter receives the whole
        // list.
        gridLayoutHelper.setItemCount(2);
        HomePageTitle brandTitle=zoneHomePageInfo.getTitle(HomePageTitle.TitleType.品牌墙.type);
        ZoneBrandWallAdapter promotionBrandAdapter = new ZoneBrandWallAdapter(pool, gridLayoutHelper, zoneHomePageInfo.promotionBrands,brandTitle);

        promotionBrandAdapter.setListener(listener);
        adapters.add(promotionBrandAdapter);
    }

    private void addRecommends(RecyclerView.RecycledViewPool pool, List<DelegateAdapter.Adapter> adapters, ZoneHomePageInfo zoneHomePageInfo) {
        // Nothing is added when neither count is positive.
        if (zoneHomePageInfo.getRecommendCount() <= 0 && zoneHomePageInfo.getPreferredCount() <= 0) {
            return;
        }
        if (zoneHomePageInfo.getRecommendCount() > 0 && zoneHomePageInfo.getPreferredCount() > 0) {
            //新品推荐和推荐优选都大于0：合并显示
            GridLayoutHelper titleLayout = new GridLayoutHelper(2);
            titleLayout.setHGap(dpToPx(12));
            titleLayout.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            titleLayout.setItemCount(2);
            // The two-column helper is passed in, so both titles share one row, one per cell.
            addTitle(titleLayout, adapters, new ZoneTitle(8,zoneHomePageInfo.getTitle(HomePageTitle.TitleType.新品推荐.type)), new ZoneTitle(9,zoneHomePageInfo.getTitle(HomePageTitle.TitleType.推荐优选.type)));
            GridLayoutHelper contentLayout = new GridLayoutHelper(2);
            contentLayout.setHGap(dpToPx(12));
            contentLayout.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            contentLayout.setItemCount(2);
            // This branch passes 19 where the single-section branches pass 10, and uses a two-cell
            // row instead of a four-column grid.
            ZoneRecommendContentAdapter contentAdapter = new ZoneRecommendContentAdapter(pool,contentLayout, 19, zoneHomePageInfo);
            contentAdapter.setListener(listener);
            adapters.add(contentAdapter);
        } else if (zoneHomePageInfo.getRecommendCount() > 0) {
            //只有新品推荐大于0：新品推荐需要显示
            addTitle(null, adapters, new ZoneTitle(8,zoneHomePageInfo.getTitle(HomePageTitle.TitleType.新品推荐.type)));
            GridLayoutHelper contentLayout = new GridLayoutHelper(4);
            contentLayout.setAutoExpand(false);
            contentLayout.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            bindBackground(contentLayout,R.drawable.homepage_shape_bg_con_4);
            // Capped at 4 so the items fit one row of the 4-column grid: 7 recommends show 4, 3
            // show 3.
            int itemCount=zoneHomePageInfo.getRecommendCount()>4?4:zoneHomePageInfo.getRecommendCount();
            contentLayout.setItemCount(itemCount);

            ZoneRecommendContentAdapter contentAdapter = new ZoneRecommendContentAdapter(pool, contentLayout,10, zoneHomePageInfo);
            contentAdapter.setListener(listener);
            adapters.add(contentAdapter);
        } else if (zoneHomePageInfo.getPreferredCount() > 0) {
            //只有推荐优选大于0：推荐优选需要显示
            addTitle(null, adapters,  new ZoneTitle(9,zoneHomePageInfo.getTitle(HomePageTitle.TitleType.推荐优选.type)));
            GridLayoutHelper contentLayout = new GridLayoutHelper(4);
            contentLayout.setMargin(dpToPx(12), 0, dpToPx(12), 0);
            contentLayout.setAutoExpand(false);
            bindBackground(contentLayout,R.drawable.homepage_shape_bg_con_4);

            int itemCount=zoneHomePageInfo.getPreferredCount()>4?4:zoneHomePageInfo.getPreferredCount();
            contentLayout.setItemCount(itemCount);

            ZoneRecommendContentAdapter contentAdapter = new ZoneRecommendContentAdapter(pool, contentLayout, 10, zoneHomePageInfo);
            contentAdapter.setListener(listener);
            adapters.add(contentAdapter);
        }
    }

    /**
     * Sums getItemCount over the adapters added so far, giving the flat position where the next
     * adapter's items begin, since adapters are laid out in list order.
     */
    private int countItems(List<DelegateAdapter.Adapter> adapters){
        int counts=0;
        for (DelegateAdapter.Adapter adapter:adapters){
            counts += adapter.getItemCount();
        }
        return counts;
    }

    private void addPromotionColumn(RecyclerView.RecycledViewPool pool, List<DelegateAdapter.Adapter> adapters, ZoneHomePageInfo zoneHomePageInfo) {
        // The whole promotion area, including its title, is skipped when there is no column or
        // hasPromotion() is false.
        if (zoneHomePageInfo.promotionColumn==null || !zoneHomePageInfo.promotionColumn.hasPromotion()){
            return;
        }
        addTitle(null, adapters, new ZoneTitle(11,zoneHomePageInfo.getTitle(HomePageTitle.TitleType.特价促销.type)));

        // The sticky helper keeps the category bar pinned while the groups below scroll.
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        ZonePromotionColumnAdapter columnAdapter = new ZonePromotionColumnAdapter(layoutHelper,zoneHomePageInfo.promotionColumn.categoryGroups);
        columnAdapter.setListener(listener);
        adapters.add(columnAdapter);

        // Called after the title and bar are added, so countItems includes them in the first
        // group's startIndex.
        addPromotionGroups(adapters,zoneHomePageInfo.promotionColumn, pool);
    }

    /**
     * With a null helper a SingleLayoutHelper with 12dp side margins is made; the merged recommend
     * case passes its own two-column grid. Several titles share one adapter through the varargs.
     */
    private void addTitle(BaseLayoutHelper singleLayoutHelper, List<DelegateAdapter.Adapter> adapters, ZoneTitle... titles) {
        if (singleLayoutHelper == null) {
            singleLayoutHelper = new SingleLayoutHelper();
            singleLayoutHelper.setMargin(dpToPx(12), 0, dpToPx(12), 0);
        }
        ZoneTitleAdapter titleAdapter = new ZoneTitleAdapter(singleLayoutHelper,titles);
        titleAdapter.setListener(listener);
        adapters.add(titleAdapter);
    }

    private void addPromotionGroups(List<DelegateAdapter.Adapter> adapters, ZonePromotionColumnVO vo, RecyclerView.RecycledViewPool pool) {
        // Only the first group is filled: it gets 2n+1 items (the same formula as
        // createPromotionAdapter), startIndex from countItems, and is marked requested. Later
        // groups start empty with count 0, startIndex 0 and endIndex -1, and a null list. Example:
        // 20 items before and 3 promotions give start 20, count 7, end 26. An empty promotion list
        // leaves the first group with count 0 and end one below start.
        int size=vo.categoryGroups.size();
        int promotions=vo.promotionList!=null && !vo.promotionList.isEmpty()?vo.promotionList.size()*2+1:0;
        for (int i=0;i<size;i++){
            ZoneCategoryGroupVO category=vo.categoryGroups.get(i);
            int initCounts=i==0?promotions:0;
            category.startIndex=i==0?countItems(adapters):0;
            category.endIndex=category.startIndex+initCounts-1;
            category.reuqested=i==0;
            List promotionList=i==0?vo.promotionList:null;
            LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper();
            linearLayoutHelper.setItemCount(initCounts);
            ZonePromotionAdapter adapter=new ZonePromotionAdapter(pool,linearLayoutHelper,category,promotionList);
            adapter.setListener(listener);
            adapters.add(adapter);
        }
    }

    /**
     * Sets the drawable when the layout's background view is bound and clears it on unbind, so a
     * recycled background view does not keep the previous image. Views that are not ImageViews are
     * left alone.
     */
    private void bindBackground(BaseLayoutHelper baseLayoutHelper, @DrawableRes final int drawableRes){
        baseLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutHelper) {
                if (view instanceof ImageView){
                    ((ImageView)view).setImageResource(drawableRes);
                }
            }
        });
        baseLayoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
            @Override
            public void onUnbind(View view, BaseLayoutHelper layoutHelper) {
                if (view instanceof ImageView){
                    ((ImageView)view).setImageDrawable(null);
                }
            }
        });
    }

    @Override
    public void setOnZoneHomePageListener(OnZoneHomePageListenerImpl listener)
    {
        this.listener=listener;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 4.6 becomes 5, 4.4
     * becomes 4.
     */
    private int dpToPx(float dp) {
        return (int) (DisplayUtil.dp2px(dp) + 0.5);
    }
}
