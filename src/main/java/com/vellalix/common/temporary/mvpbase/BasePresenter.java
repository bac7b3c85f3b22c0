/*
 * Holds the attached view and context between attachView and detachView. Code that runs after
 * detach, such as a late callback, must check mView for null.
 */
package com.vellalix.common.temporary.mvpbase;

import android.content.Context;

/**
 * Presenter 基类：由 BaseMvpFragment 创建并绑定页面；页面销毁后 mView 与 mContext 为 null。
 */
public class BasePresenter<V> {

    protected V mView;

    protected Context mContext;

    public void attachView(V view, Context context) {
        mView = view;
        mContext = context;
    }

    public void detachView() {
        mView = null;
        mContext = null;
    }
}
