/*
 * Adapts success so subclasses receive the response already typed as T through showDetail.
 */
package com.vellalix.common.callback;

import com.vellalix.common.rsbean.base.RSBase;

/**
 * 直接以应答类型交给 showDetail 的回调。
 */
public abstract class YJPModelCallback<T> extends BaseModelCallback<T> {

    public abstract void showDetail(T detail);

    @Override
    @SuppressWarnings("unchecked")
    public void success(RSBase result) {
        // The cast is unchecked, so the actual type is never verified here.
        showDetail((T) result);
    }
}
