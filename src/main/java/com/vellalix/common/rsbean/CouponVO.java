/*
 * Serializable holder for a claimed coupon's id and display name.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 领取到的优惠券。
 */
public class CouponVO implements Serializable {
    public String couponId;
    public String couponName;

    public CouponVO() {
    }
}
