/*
 * Declares the child home page's view callbacks, presenter requests and model builders; the model
 * turns fetched home page info or product columns into vlayout DelegateAdapter lists, the same
 * list type the view's onHomePageInfo and onProductColumns receive.
 */
package com.mirito.shopmall.product.homepage.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.ProductColumn;
import com.vellalix.common.temporary.mvpbase.BaseView;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageInfo;

import java.util.List;

public interface ChildHomePageContract {
    interface View extends BaseView{
        void onTopIcons(List<AppIconSettingItem> result);

        void onHomePageInfo(List<DelegateAdapter.Adapter> result);

        void onProductColumns(List<DelegateAdapter.Adapter> result);

        /**
         * Receives the tapped AppIconSettingItem, the same item type onTopIcons delivers.
         */
        void onSpecialAreaClick(AppIconSettingItem item);
    }
    interface Presenter{

        /**
         * Each request returns its RequestCall so the caller keeps a handle to it; position is
         * handed on to buildColumnProductAdapters.
         */
        RequestCall requestProductColumns(int position);
        /**
         * Takes the RecycledViewPool that buildHomePageAdapters also accepts, letting the built
         * adapters share one view pool.
         */
        RequestCall requestHomePageInfo(RecyclerView.RecycledViewPool pool,boolean refresh);
    }

    interface Model{
        List<DelegateAdapter.Adapter> buildColumnProductAdapters(int position, List<ProductColumn> result);

        List<DelegateAdapter.Adapter> buildHomePageAdapters(RecyclerView.RecycledViewPool pool, HomePageInfo homePageInfo);
        void setOnChildHomePageListener(OnChildHomePageListenerImpl onHomePageListener);
    }

}
