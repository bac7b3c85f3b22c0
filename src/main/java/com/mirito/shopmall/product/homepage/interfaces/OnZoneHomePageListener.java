package com.mirito.shopmall.product.homepage.interfaces;

import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.mirito.shopmall.product.homepage.model.ZoneAppIconVO;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionBrandVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionProductVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionVO;

/**
 * 主界面中分类点击事件监听
 */

public interface OnZoneHomePageListener {
    /**
     * 分类选择
     *
     * @param item
     */
    void onZoneCategorySelected(ZoneCategoryGroupVO item);

    /**
     * 分类下商品选择
     * @param group
     * @param promotion
     * @param item
     * @param buttonType
     */
    void onZoneCategoryProductSelected(ZoneCategoryGroupVO group, ZonePromotionVO promotion, ZonePromotionProductVO item, int buttonType);

    /**
     * 品牌
     *
     * @param item
     */
    void onZoneBrandSelected(ZonePromotionBrandVO item);

    /**
     * 广告位
     *
     * @param item
     */
    void onBannerSelected(BannerVO item);

    /**
     * 角标
     *
     * @param item
     */
    void onZoneAppIconSelected(ZoneAppIconVO item);

    /**
     * 热销商品
     *
     * @param item
     */
    void onProductSelected(ProductSkuVO item);

    /**
     * 热销商品购物车操作
     *
     * @param item
     */
    void onProductAction(ProductSkuVO item);
}
