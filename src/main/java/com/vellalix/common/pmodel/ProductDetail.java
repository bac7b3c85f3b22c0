/*
 * Carries the product detail page's arguments: the sku, its images, and the promotion it is shown
 * under, with that promotion's id, name, state, countdown flag, time window and discount flag.
 * Callers fill it through the nested Builder, whose setters all write into one instance that build
 * hands back.
 */
package com.vellalix.common.pmodel;

import java.io.Serializable;
import java.util.List;

/**
 * 打开商品详情页的参数，以 JSON 放进路由。
 */
public class ProductDetail implements Serializable {
    public String skuId;
    public String imgUrl;
    public List<String> imgsUrl;
    /** 活动（促销）类型，ApiConstants.PromotionType */
    public int saleType;
    /** 活动 id */
    public String saleId;
    public String saleName;
    /** 活动状态 */
    public int saleState;
    /** 是否显示活动倒计时 */
    public boolean saleTimeShow;
    /** 活动开始、结束时间，yyyy-MM-dd HH:mm:ss */
    public String startTime;
    public String endTime;
    /** 是否享受会员等级折扣 */
    public boolean enjoyUserLevelDiscount;

    public ProductDetail() {
    }

    /**
     * Each setter writes straight into the single detail held here and returns the builder, so
     * calls chain in any order. Fields never set keep Java defaults: null, 0 or false.
     */
    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder() {
        }

        public Builder mSkuId(String skuId) {
            detail.skuId = skuId;
            return this;
        }

        public Builder mImgUrl(String imgUrl) {
            detail.imgUrl = imgUrl;
            return this;
        }

        public Builder imgsUrl(List<String> imgsUrl) {
            detail.imgsUrl = imgsUrl;
            return this;
        }

        public Builder mSaleType(int saleType) {
            detail.saleType = saleType;
            return this;
        }

        public Builder mSaleId(String saleId) {
            detail.saleId = saleId;
            return this;
        }

        public Builder mSaleName(String saleName) {
            detail.saleName = saleName;
            return this;
        }

        public Builder mSaleState(int saleState) {
            detail.saleState = saleState;
            return this;
        }

        public Builder mSaleTimeShow(boolean saleTimeShow) {
            detail.saleTimeShow = saleTimeShow;
            return this;
        }

        public Builder mStartTime(String startTime) {
            detail.startTime = startTime;
            return this;
        }

        public Builder mEndTime(String endTime) {
            detail.endTime = endTime;
            return this;
        }

        public Builder enjoyUserLevelDiscount(boolean enjoyUserLevelDiscount) {
            detail.enjoyUserLevelDiscount = enjoyUserLevelDiscount;
            return this;
        }

        /**
         * Returns that same held instance without copying it, so setter calls made after build, or
         * a second build, change and return the object already handed out.
         */
        public ProductDetail build() {
            return detail;
        }
    }
}
