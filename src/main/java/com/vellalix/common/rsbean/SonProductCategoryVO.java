/*
 * Holds only the special-price area types. The type number of each constant, from 1 to 6, is the
 * value that gets passed on.
 */
package com.vellalix.common.rsbean;

/**
 * 促销子类目。
 */
public class SonProductCategoryVO {

    /**
     * 特价专区的类型，作为路由参数传给特价页
     */
    public enum PromotionCategoryType {
        赚钱精选(1),
        清仓特价(2),
        打折特价(3),
        限时特价(4),
        凑单特价(5),
        组合特价(6);

        public final int type;

        PromotionCategoryType(int type) {
            this.type = type;
        }
    }
}
