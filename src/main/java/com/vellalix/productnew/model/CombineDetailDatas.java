/*
 * Parameters for opening a combination product detail page, filled through Builder.
 */
package com.vellalix.productnew.model;

import java.io.Serializable;

/**
 * 打开组合商品详情的参数，以 JSON 放进路由。
 */
public class CombineDetailDatas implements Serializable {
    public String promotionId;
    public String specialAreaId;

    public CombineDetailDatas() {
    }

    public static class Builder {
        /**
         * The builder fills a single instance, so build() returns the same object each time and
         * later setter calls change it.
         */
        private final CombineDetailDatas datas = new CombineDetailDatas();

        public Builder() {
        }

        public Builder mPromotionId(String promotionId) {
            datas.promotionId = promotionId;
            return this;
        }

        public Builder mSpecialAreaId(String specialAreaId) {
            datas.specialAreaId = specialAreaId;
            return this;
        }

        public CombineDetailDatas build() {
            return datas;
        }
    }
}
