/*
 * Base for request callbacks that receive the parsed RSBase response. failed is optional to
 * override, and its default only logs the code and exception.
 */
package com.vellalix.common.callback;

import android.util.Log;

import com.vellalix.common.rsbean.base.RSBase;

import okhttp3.Request;

/**
 * ApiUtils.post 的回调，都在主线程调用：before，然后 success 或 failed，最后 after。
 * T 为应答类型，ApiUtils 按子类声明的 T 解析应答。
 */
public abstract class BaseModelCallback<T> {

    /**
     * 请求发出前
     */
    public void before(Request request) {
    }

    /**
     * 服务端返回成功（HTTP 200 且 success 为 true），result 为 T 类型
     */
    public abstract void success(RSBase result);

    /**
     * 失败：code 为服务端返回的 code，网络或解析失败时为 -1；result 为解析出的应答，没有时为 null
     */
    public void failed(int code, Exception e, RSBase result) {
        Log.w("BaseModelCallback", "request failed, code " + code, e);
    }

    /**
     * 成功或失败之后都会调用
     */
    public void after() {
    }
}
