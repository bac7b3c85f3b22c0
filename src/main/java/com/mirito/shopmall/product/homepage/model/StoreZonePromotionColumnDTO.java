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
     * Column id and name are held by ZonePromotionColumnDTO; only shopId lives here.
     */
    public StoreZonePromotionColumnDTO(String homeColumnId, String homeColumnName, String shopId) {
        super(homeColumnId, homeColumnName);
        this.shopId = shopId;
    }
}
