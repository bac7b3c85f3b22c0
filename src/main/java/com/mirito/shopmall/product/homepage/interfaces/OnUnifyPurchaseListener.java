package com.mirito.shopmall.product.homepage.interfaces;

import com.vellalix.common.rsbean.BannerVO;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionBrandVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionProductVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionVO;

/**
 * 统采商品监听
 */

public interface OnUnifyPurchaseListener {
    /**
     * 广告位选择
     * @param item
     */
    void onBannerSelected(BannerVO item);

    /**
     * 统采专区选择
     * @param item
     */
    void onPurchaseGroupSelected(UnifyPurchasePromotionGroupVO item);

    /**
     * 统采专区下商品选择
     * @param group
     * @param promotion
     * @param item
     * @param buttonType
     */
    void onPurchaseGroupProductSelected(UnifyPurchasePromotionGroupVO group, ZonePromotionVO promotion, ZonePromotionProductVO item, int buttonType);

    /**
     * 统采品牌
     *
     * @param item
     */
    void onUnifyBrandSelected(ZonePromotionBrandVO item);
}
