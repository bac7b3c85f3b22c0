/*
 * Callbacks every page gives its presenter for errors and short messages.
 */
package com.vellalix.common.temporary.mvpbase;

/**
 * 页面（View）的公共回调
 */
public interface BaseView {

    /**
     * 请求失败，code 为 BaseModelCallback.failed 的失败码（-1 为网络失败）
     */
    void onError(int code);

    void onShowToast(String message);
}
