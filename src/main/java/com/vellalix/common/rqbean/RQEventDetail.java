/*
 * Request body for one event's detail. Callers set data after construction, while the inherited
 * constructor fills the login and city fields.
 */
package com.vellalix.common.rqbean;

import android.content.Context;

import com.vellalix.common.rqbean.base.RQBase;

/**
 * 限时惠活动详情请求，data 为活动（促销）id。
 */
public class RQEventDetail extends RQBase {
    public String data;

    public RQEventDetail(Context context) {
        super(context);
    }
}
