/*
 * Generic request body: the shared login and city fields plus an arbitrary data payload, which the
 * one-argument constructor leaves null.
 */
package com.vellalix.common.rqbean.base;

import android.content.Context;

/**
 * 公共请求加上业务数据 data。
 */
public class RequestParams extends RQBase {
    public Object data;

    public RequestParams(Context context) {
        super(context);
    }

    public RequestParams(Context context, Object data) {
        super(context);
        this.data = data;
    }
}
