/*
 * Request body for claiming one coupon. The inherited constructor fills the login and city fields,
 * then couponId is stored as passed.
 */
package com.vellalix.common.rqbean;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBase;

/**
 * 领取优惠券请求。
 */
public class RQReceiveCoupon extends RQBase {
    public String couponId;

    public RQReceiveCoupon(Context context, String couponId) {
        super(context);
        this.couponId = couponId;
    }
}
