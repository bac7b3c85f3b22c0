/*
 * Carries the product search list's arguments: which "more" list, first category, special area,
 * category group, brand, search key or category. Fields left unset stay null or 0, and the nested
 * Builder fills the rest.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 打开商品搜索列表页的参数，以 JSON 放进路由。
 */
public class SearchProductsDatas implements Serializable {
    /** 查看更多的类型，MoreType；0 表示不是"查看更多" */
    public int moreType;
    public String firstCategoryId;
    public String specialAreaId;
    public String categoryGroupId;
    public String brandId;
    public String searchKey;
    public String categoryId;

    public SearchProductsDatas() {
    }

    /**
     * Setters write into one held instance and return the builder for chaining. build returns that
     * instance uncopied, so later setter calls change what was already built.
     */
    public static class Builder {
        private final SearchProductsDatas datas = new SearchProductsDatas();

        public Builder() {
        }

        public Builder mMoreType(int moreType) {
            datas.moreType = moreType;
            return this;
        }

        public Builder mFirstCategoryId(String firstCategoryId) {
            datas.firstCategoryId = firstCategoryId;
            return this;
        }

        public Builder specialAreaId(String specialAreaId) {
            datas.specialAreaId = specialAreaId;
            return this;
        }

        public Builder categoryGroupId(String categoryGroupId) {
            datas.categoryGroupId = categoryGroupId;
            return this;
        }

        public Builder mBrandId(String brandId) {
            datas.brandId = brandId;
            return this;
        }

        public Builder mSearchKey(String searchKey) {
            datas.searchKey = searchKey;
            return this;
        }

        public Builder mCategoryId(String categoryId) {
            datas.categoryId = categoryId;
            return this;
        }

        public SearchProductsDatas build() {
            return datas;
        }
    }

    /**
     * "查看更多"的商品列表类型
     */
    public enum MoreType {
        /**
         * moreType takes these type numbers; for example, 推荐优选.type is 2. They start at 1, leaving
         * the default 0 for "not more".
         */
        新品推荐(1),
        推荐优选(2),
        赚钱精选(3);

        public final int type;

        MoreType(int type) {
            this.type = type;
        }
    }
}
