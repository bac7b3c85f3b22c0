/*
 * Static helpers that report click events from the zone index page to the YJPAgent analytics
 * agent. Each method builds an argument map with Arg.Builder, always starting with the AreaId,
 * wraps it in an EvenBaseArg with its own event id and display name, stamps the shared page id and
 * hands it to YJPAgent.onEvent. The class keeps no state apart from that constant, so the methods
 * can be called in any order.
 */
package com.mirito.shopmall.product.homepage;

import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.tools.ApiConstants;
import com.mirito.shopmall.product.homepage.model.ZoneAppIconVO;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionBrandVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionProductVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionVO;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.Map;

/**
 * 专区指标
 */
public class ZoneAreaTools {

    /**
     * Page id set on every event sent from here, which groups all of them under the zone index
     * page.
     */
    private static final String AREA_INDEX_PAGE_ID = "Area_Index";

    /**
     * 广告点击
     */
    public static void trackBannerClick(String areaId, BannerVO banner) {
        // The banner's fields are read directly, so a null banner throws a NullPointerException
        // before any event is sent.
        Map args = new Arg.Builder().put("AreaId", areaId)
                .put("BannerId", banner.bannerId)
                .put("BannerType", banner.bannerType).build().getArgs();
        EvenBaseArg event = new EvenBaseArg("Area_Index_Banner", "专区广告点击", args);
        event.setPageID(AREA_INDEX_PAGE_ID);
        YJPAgent.onEvent(event);
    }

    /**
     * app icon点击
     */
    public static void trackAppIconClick(String areaId, ZoneAppIconVO appIcon) {
        // Sends both category levels along with the icon's title, so one event identifies the
        // exact category button.
        Map args = new Arg.Builder().put("AreaId", areaId)
                .put("FirstCategoryId", appIcon.firstCategoryId)
                .put("SecondCategoryId", appIcon.secondCategoryId)
                .put("CategoryName", appIcon.title).build().getArgs();
        EvenBaseArg event = new EvenBaseArg("Area_Index_CategoryButton", "专区导航类目按钮点击", args);
        event.setPageID(AREA_INDEX_PAGE_ID);
        YJPAgent.onEvent(event);
    }

    /**
     * 品牌墙点击
     */
    public static void trackBrandClick(String areaId, ZonePromotionBrandVO brand) {
        String eventId;
        String eventName;
        Map args;
        // A null brand stands for the "more" button on the brand wall: it sends a separate event
        // id carrying only the AreaId.
        if (brand != null) {
            eventId = "Area_Index_BrandButton";
            eventName = "专区品牌墙按钮点击";
            // BrandType is 1 when the brand's brandType equals
            // ApiConstants.PromotionType.普通品牌.type, and 0 for every other value.
            Arg.Builder builder = new Arg.Builder().put("AreaId", areaId)
                    .put("BrandId", brand.targetId)
                    .put("BrandName", brand.title)
                    .put("BrandType", brand.brandType == ApiConstants.PromotionType.普通品牌.type ? 1 : 0)
                    .put("BrandTitle", brand.subTitle);
            args = builder.build().getArgs();
        } else {
            eventId = "Area_Index_BrandButtonMore";
            eventName = "专区品牌墙按钮点击更多";
            Arg.Builder builder = new Arg.Builder().put("AreaId", areaId);
            args = builder.build().getArgs();
        }
        EvenBaseArg event = new EvenBaseArg(eventId, eventName, args);
        event.setPageID(AREA_INDEX_PAGE_ID);
        YJPAgent.onEvent(event);
    }

    /**
     * 推荐商品点击
     */
    public static void trackRecommendProductClick(String areaId, String skuId, int type) {
        // The raw type is reduced to a flag: it becomes 0 when it equals
        // SearchProductsDatas.MoreType.新品推荐.type and 1 for any other value, including unknown
        // ones.
        int recommendType = type == SearchProductsDatas.MoreType.新品推荐.type ? 0 : 1;
        Map args = new Arg.Builder().put("AreaId", areaId)
                .put("SkuId", skuId)
                .put("Type", recommendType)
                .build().getArgs();
        EvenBaseArg event = new EvenBaseArg("Area_Index_Recommend", "点击推荐商品", args);
        event.setPageID(AREA_INDEX_PAGE_ID);
        YJPAgent.onEvent(event);
    }

    /**
     * 推荐商品更多点击
     */
    public static void trackRecommendMoreClick(String areaId) {
        Map args = new Arg.Builder().put("AreaId", areaId)
                .build().getArgs();
        EvenBaseArg event = new EvenBaseArg("Area_Index_RecommendMore", "点击推荐商品更多", args);
        event.setPageID(AREA_INDEX_PAGE_ID);
        YJPAgent.onEvent(event);
    }

    /**
     * 点击tab
     */
    public static void trackPromotionTabClick(String areaId, ZoneCategoryGroupVO categoryGroup) {
        // Unlike trackPromotionClick, categoryGroup is not null-checked here and must be non-null.
        Map args = new Arg.Builder().put("AreaId", areaId)
                .put("CategoryGroupId", categoryGroup.categoryGroupId)
                .put("CategoryGroupName", categoryGroup.categoryGroupName)
                .build().getArgs();
        EvenBaseArg event = new EvenBaseArg("Area_Index_PromotionTab", "点击专区活动tab栏", args);
        event.setPageID(AREA_INDEX_PAGE_ID);
        YJPAgent.onEvent(event);
    }

    /**
     * 点击活动
     */
    public static void trackPromotionClick(String areaId, ZoneCategoryGroupVO categoryGroup, ZonePromotionVO promotion,
                                           ZonePromotionProductVO product, int type) {
        // Each of categoryGroup, promotion and product is optional: a null one just leaves its
        // keys out of the map, while AreaId and PromotionModeSelect are always sent.
        Arg.Builder builder = new Arg.Builder().put("AreaId", areaId);
        if (categoryGroup != null) {
            builder.put("CategoryGroupId", categoryGroup.categoryGroupId);
        }
        if (promotion != null) {
            builder.put("PromotionId", promotion.activityId)
                    .put("PromotionName", promotion.title)
                    .put("PromotionTitle", promotion.promotionDesc)
                    .put("PromotionState", promotion.promotionState);
        }
        if (product != null) {
            builder.put("PromotionSkuId", product.productSkuId);
        }
        // The caller's type is sent unchanged, with no mapping like the one in
        // trackRecommendProductClick.
        builder.put("PromotionModeSelect", type);
        Map args = builder.build().getArgs();
        EvenBaseArg event = new EvenBaseArg("Area_Index_Promotion", "点击专区首页活动", args);
        event.setPageID(AREA_INDEX_PAGE_ID);
        YJPAgent.onEvent(event);
    }
}
