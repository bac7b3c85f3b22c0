/*
 * Links a fragment to its presenter. onAttach builds the presenter once by reflection over the
 * generic superclass declaration, then attaches it on every attach. onDestroy detaches it before
 * the fragment's own teardown but keeps the instance.
 */
package com.vellalix.common.temporary.mvpbase;

import android.content.Context;

import com.vellalix.common.base.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP 页面基类：按类型参数 P 创建 Presenter（公开无参构造），在 onAttach 时绑定页面与 Context，
 * 所以 initViews/initEvents 时 mPresenter 已可用；onDestroy 时解绑。
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        // The cast to V is unchecked, so nothing is verified here; a fragment that does not
        // implement V fails later, where mView is used as V.
        mPresenter.attachView((V) this, context);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Class<?> cls = getClass();
        // Walks up from the runtime class to the class that extends BaseMvpFragment with concrete
        // arguments. For example, with B extends A extends BaseMvpFragment<AView, APresenter>, B
        // is skipped and APresenter is built.
        while (cls != null && cls != BaseMvpFragment.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseMvpFragment.class) {
                Type presenterType = ((ParameterizedType) superType).getActualTypeArguments()[1];
                // A generic presenter such as P<X> is built from its raw class. A type variable is
                // not a Class, so the walk goes on and ends in the exception below.
                if (presenterType instanceof ParameterizedType) {
                    presenterType = ((ParameterizedType) presenterType).getRawType();
                }
                if (presenterType instanceof Class) {
                    try {
                        return (P) ((Class<?>) presenterType).getConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create presenter " + presenterType, e);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalStateException(getClass().getName() + " does not name its presenter type");
    }
}
