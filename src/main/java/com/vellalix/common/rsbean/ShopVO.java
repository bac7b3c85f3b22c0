/*
 * Serializable holder for a shop's id and name. The two-argument constructor fills both.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 店铺，以 JSON 交给店铺详情路由。
 */
public class ShopVO implements Serializable {
    public String shopId;
    public String shopName;

    public ShopVO() {
    }

    public ShopVO(String shopId, String shopName) {
        this.shopId = shopId;
        this.shopName = shopName;
    }
}
