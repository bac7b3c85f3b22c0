/*
 * Serializable holder for one banner: its image and title, where it sits, and the target fields
 * read on click.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 广告（banner）。
 */
public class BannerVO implements Serializable {
    public String bannerId;
    /** 跳转类型，ApiConstants.BannerType */
    public int bannerType;
    /** 位置，BannerPosition */
    public int bannerPosition;
    public String imgUrl;
    /** 跳转目标 id：商品 sku、类目、活动、专区、优惠券等，随 bannerType 而定 */
    public String targetId;
    /** 跳转参数：店铺 id、搜索关键字 */
    public String targetParam;
    /** 链接地址 */
    public String skipUrl;
    /** 跳转所属专区 id */
    public String skipSpecialAreaId;
    /** 活动类型，ApiConstants.PromotionType */
    public int promotionType;
    public String title;

    public BannerVO() {
    }

    /**
     * 广告位置
     */
    public enum BannerPosition {
        /**
         * bannerPosition stores these numbers, not the enum, so compare it with position; for
         * example, CENTER.position is 3.
         */
        TOP(1),
        NATIONAL(2),
        CENTER(3);

        public final int position;

        BannerPosition(int position) {
            this.position = position;
        }
    }
}
