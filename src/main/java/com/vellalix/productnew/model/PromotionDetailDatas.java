/*
 * Parameters for opening a promotion detail page: event id, promotion type, special area id and an
 * optional column item. Builder fills one instance and returns it.
 */
package com.vellalix.productnew.model;

import com.vellalix.common.rsbean.PurchaseColumnListVO;

import java.io.Serializable;

/**
 * 打开促销详情的参数，以 JSON 放进路由。
 */
public class PromotionDetailDatas implements Serializable {
    /** 促销 id */
    public String eventId;
    /** 促销类型，ApiConstants.PromotionType */
    public int promotionType;
    /**
     * Id of the special area the promotion belongs to.
     */
    public String specialAreaId;
    /** 所属专区栏目，可为 null */
    public PurchaseColumnListVO item;

    public PromotionDetailDatas() {
    }

    public static class Builder {
        /**
         * build() hands out this same instance, so later setter calls on the builder also change
         * an object already built.
         */
        private final PromotionDetailDatas datas = new PromotionDetailDatas();

        public Builder() {
        }

        public Builder mEventId(String eventId) {
            datas.eventId = eventId;
            return this;
        }

        public Builder mPromotionType(int promotionType) {
            datas.promotionType = promotionType;
            return this;
        }

        public Builder mSpecialAreaId(String specialAreaId) {
            datas.specialAreaId = specialAreaId;
            return this;
        }

        public Builder mItem(PurchaseColumnListVO item) {
            datas.item = item;
            return this;
        }

        public PromotionDetailDatas build() {
            return datas;
        }
    }
}
