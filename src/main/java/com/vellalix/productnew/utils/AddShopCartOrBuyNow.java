/*
 * Holds the settings for adding products to the cart or buying them right away: the SKUs, the
 * destination type, product and promotion data, and the listener told about the outcome. The
 * constructor is private, so instances come only from Builder, which fills one object through
 * chained setters and returns it from build().
 */
package com.vellalix.productnew.utils;

import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.productnew.interfaces.OnAddOrBuySuccessListener;

import java.util.List;

/**
 * 加入购物车或马上进货的请求，由 Utils.addShopCartOrBuyNow 执行。
 */
public class AddShopCartOrBuyNow {
    /** 商品，每个的数量为 getAddShopCarNumber() */
    public List<ProductSkuVO> skuVOs;
    /** ApiConstants.WhereTogoType */
    public int whereToType;
    /** ApiConstants.ProductType */
    public int productType;
    /**
     * Promotion id sent with the request; it can stay null when no promotion applies.
     */
    public String promotionId;
    /** ApiConstants.PromotionType */
    public int promotionType;
    /**
     * Receives success(true) after adding to the cart, or whether the order page opened for
     * buy-now.
     */
    public OnAddOrBuySuccessListener listener;

    private AddShopCartOrBuyNow() {
    }

    public static class Builder {
        /**
         * Every setter writes into this single instance, and build() returns it without a copy, so
         * reusing the builder changes requests already built.
         */
        private final AddShopCartOrBuyNow request = new AddShopCartOrBuyNow();

        public Builder() {
        }

        /**
         * The list is kept as given, not copied.
         */
        public Builder mSkuVOs(List<ProductSkuVO> skuVOs) {
            request.skuVOs = skuVOs;
            return this;
        }

        public Builder whereToType(int whereToType) {
            request.whereToType = whereToType;
            return this;
        }

        public Builder productType(int productType) {
            request.productType = productType;
            return this;
        }

        public Builder promotionId(String promotionId) {
            request.promotionId = promotionId;
            return this;
        }

        public Builder promotionType(int promotionType) {
            request.promotionType = promotionType;
            return this;
        }

        public Builder listener(OnAddOrBuySuccessListener listener) {
            request.listener = listener;
            return this;
        }

        public AddShopCartOrBuyNow build() {
            return request;
        }
    }
}
