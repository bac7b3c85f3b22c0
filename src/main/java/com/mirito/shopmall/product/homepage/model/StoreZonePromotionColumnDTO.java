package com.mirito.shopmall.product.homepage.model;

/**
 * 店铺栏目名称和商品列表
 *
 */

public class StoreZonePromotionColumnDTO extends ZonePromotionColumnDTO{
       /**
        * 店铺id
        */
       public String shopId;

    /**
     * zoneId and categoryGroupId are held by ZonePromotionColumnDTO; only shopId lives here.
     */
    public StoreZonePromotionColumnDTO(String zoneId, String categoryGroupId, String shopId) {
        super(zoneId, categoryGroupId);
        this.shopId = shopId;
    }
}
