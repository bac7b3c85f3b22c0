/*
 * Sends home page analytics events through static, stateless methods. Each method copies fields of
 * a model object into an Arg key-value map and wraps it in an EvenBaseArg with an event id and a
 * description. It then tags the event with PAGE_ID and passes it to YJPAgent.onEvent. Only the hot
 * category and hot brand methods accept a null model; the others read its fields directly.
 */
package com.mirito.shopmall.product.homepage;

import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.model.GroupName;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.ProductColumn;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.mirito.shopmall.product.homepage.model.HotBrand;
import com.mirito.shopmall.product.homepage.model.HotCategory;
import com.mirito.shopmall.product.homepage.model.TabEntity;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

/**
 * 提供给首页使用的统一管理埋点数据类,及埋点方法
 */
public class HomePageTools {

    /**
     * Page id attached to every event sent from this class, so changing it moves all home page
     * events together.
     */
    private static final String PAGE_ID = "Index";

    /**
     * 切换首页频道
     */
    public static void trackChannelSwitch(TabEntity channel) {
        // IconType carries the tab's position, not a type code.
        Arg arg = new Arg.Builder()
                .put("IconTitle", channel.title)
                .put("IconValue", channel.key)
                .put("IconType", channel.position)
                .build();
        // The first argument is the event id that identifies this event; the second is its
        // readable description.
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_Channel_Switch", "点击首页顶部专区切换", arg.getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 点击首页广告位
     */
    public static void trackBannerClick(BannerVO banner) {
        // Banner id, type and position are sent as they are on the BannerVO.
        Arg arg = new Arg.Builder()
                .put("BannerId", banner.bannerId)
                .put("BannerType", banner.bannerType)
                .put("BannerPosition", banner.bannerPosition)
                .build();
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_Banner", "首页广告点击", arg.getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 点击首页导航按钮
     */
    public static void trackNavButtonClick(AppIconSettingItem item) {
        // The icon's iconType goes out as ButtonTypeId and its title as ButtonTypeName.
        Arg arg = new Arg.Builder()
                .put("ButtonTypeId", item.iconType)
                .put("ButtonTypeName", item.title)
                .build();
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_NavButton", "首页导航按钮点击", arg.getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 点击首页热销品类
     */

    public static void trackHotCategoryClick(HotCategory category) {
        Arg.Builder builder;
        // CategoryType is 1 when the category has promotions and 2 otherwise. A null category
        // still sends an event, carrying only CategoryType 2.
        if (category != null) {
            builder = new Arg.Builder()
                    .put("CategoryGroupId", category.categoryGroupId)
                    .put("PromotionLabel", category.promotionLabel)
                    .put("CategoryType", category.existPromotions ? 1 : 2);
        } else {
            builder = new Arg.Builder()
                    .put("CategoryType", 2);
        }
        // The builder is built here so that both branches share one send path.
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_Hot_Category", "点击首页热销品类", builder.build().getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 点击首页热销大牌
     */
    public static void trackHotBrandClick(HotBrand brand) {
        Arg.Builder builder;
        // A non-null brand sends BrandType 1 when existPromotions is set and 2 otherwise. A null
        // brand sends only BrandType 2, the category default.
        if (brand != null) {
            // Besides BrandId and BrandType, a non-null brand also reports its CategoryGroupId.
            builder = new Arg.Builder()
                    .put("CategoryGroupId", brand.categoryGroupId)
                    .put("BrandId", brand.brandId)
                    .put("BrandType", brand.existPromotions ? 1 : 2);

        } else {
            builder = new Arg.Builder()
                    .put("BrandType", 2);
        }
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_Hot_Brand", "点击首页大牌专区", builder.build().getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 点击首页商品列栏中的商品进入详情
     */
    public static void trackProductView(ProductColumn column, ProductSkuVO product) {
        // The column supplies the category id and name, and the product supplies the SKU id;
        // neither may be null.
        Arg arg = new Arg.Builder()
                .put("ProductCategoryId", column.skipCategoryId)
                .put("ProductCategoryName", column.columnName)
                .put("SkuId", product.productSkuId)
                .build();
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_Product_View", "点击首页产品", arg.getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 点击首页商品列栏的加入购物车按钮加入购物车
     */
    public static void trackProductBuy(ProductColumn column, ProductSkuVO product) {
        // Same keys as trackProductView. Only the event id and description differ, which is how
        // views and add-to-cart events are told apart.
        Arg arg = new Arg.Builder()
                .put("ProductCategoryId", column.skipCategoryId)
                .put("ProductCategoryName", column.columnName)
                .put("SkuId", product.productSkuId)
                .build();
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_Product_Buy", "将首页产品加入购物车", arg.getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * 点击首页商品分类
     */
    public static void trackProductCategoryClick(GroupName category) {
        // GroupName's categoryId and name fill the same ProductCategory keys that the product
        // column events use.
        Arg arg = new Arg.Builder()
                .put("ProductCategoryId", category.categoryId)
                .put("ProductCategoryName", category.name)
                .build();
        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_ProductCategory", "点击首页产品分类", arg.getArgs());
        evenBaseArg.setPageID(PAGE_ID);
        YJPAgent.onEvent(evenBaseArg);
    }


}
