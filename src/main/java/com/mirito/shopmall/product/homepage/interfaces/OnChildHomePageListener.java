package com.mirito.shopmall.product.homepage.interfaces;

import android.view.View;

import com.vellalix.common.model.GroupName;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.ProductColumn;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.mirito.shopmall.product.homepage.model.HotBrand;
import com.mirito.shopmall.product.homepage.model.HotCategory;
import com.mirito.shopmall.product.homepage.model.SeckillPromotionVO;
import com.mirito.shopmall.product.homepage.model.TodayDiscountVO;
import com.mirito.shopmall.product.homepage.model.TodayPromotionVO;

/**
 * 分布式主界面监听
 */

public interface OnChildHomePageListener {
    /**
     * 市场标签选择
     *
     * @param item
     */
    void onGroupNameSelected(GroupName item);

    /**
     * 角标选择
     *
     * @param item
     */
    void onAppIconSelected(AppIconSettingItem item);

    /**
     * 广告位选择
     *
     * @param item
     */
    void onBannerSelected(BannerVO item);

    /**
     * 专区选择
     *
     * @param item
     */
    void onProductColumnMoreSelected(ProductColumn item);

    /**
     * 专区内商品选择
     *
     * @param column
     * @param item
     */
    void onColumnProductSelected(ProductColumn column, ProductSkuVO item);

    /**
     * 商品行为
     *
     * @param column 专区
     * @param item
     */
    void onColumnProductViewClick(ProductColumn column, ProductSkuVO item, View anchor);

    /**
     * 热门品牌选择
     *
     * @param item
     */
    void onHotBrandSelected(HotBrand item);

    /**
     * 分类选择
     *
     * @param item
     */
    void onHotCategorySelected(HotCategory item);

    /**
     * 秒杀商品选择
     *
     * @param promotionVO
     * @param item
     */
    void onSeckillProductSelected(SeckillPromotionVO promotionVO, ProductSkuVO item);

    /**
     * 今日特惠商品选择
     *
     * @param todayDiscountVO
     * @param item
     */
    void onTodayDiscountProductSelected(TodayDiscountVO todayDiscountVO, ProductSkuVO item);

    /**
     * 超值优惠商品选择
     *
     * @param item
     */
    void onTodayPromotionSelected(TodayPromotionVO item);

    /**
     * 广告位行为
     *
     * @param item
     */
    void onBannerAction(BannerVO item);
}
