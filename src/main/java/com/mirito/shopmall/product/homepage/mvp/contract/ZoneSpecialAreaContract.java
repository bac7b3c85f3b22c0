/*
 * Declares the zone special area page's roles in the same shape as the unify-purchase contract:
 * the model converts ZoneHomePageInfo into DelegateAdapter lists and builds a ZonePromotionAdapter
 * from a category group and a column, matching the types the view's two callbacks receive.
 */
package com.mirito.shopmall.product.homepage.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.vellalix.common.temporary.mvpbase.BaseView;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.homepage.adapter.ZonePromotionAdapter;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.model.ZoneHomePageInfo;
import com.mirito.shopmall.product.homepage.model.ZonePromotionColumnVO;

import java.util.List;

public interface ZoneSpecialAreaContract {
    interface View extends BaseView{
        void onZoneHomePage(List<ZoneCategoryGroupVO> homePageGroups, List<DelegateAdapter.Adapter> result);
        /**
         * Takes the same group type and append flag as requestZonePromotionColumn, plus the
         * adapter type that the model's createPromotionAdapter returns.
         */
        void onZonePromotionColumn(ZoneCategoryGroupVO group, ZonePromotionAdapter showAdapter, boolean append);
    }
    interface Presenter{
        RequestCall requestZoneHomePage(String zoneId,RecyclerView.RecycledViewPool pool,boolean refresh);
        /**
         * Unlike the home page request, this one is keyed by storeId rather than zoneId, alongside
         * the category group.
         */
        RequestCall requestZonePromotionColumn(String storeId,ZoneCategoryGroupVO zoneCategoryGroup,RecyclerView.RecycledViewPool pool, boolean append);
    }

    interface Model{
        void setOnZoneHomePageListener(OnZoneHomePageListenerImpl onHomePageListener);
        List<DelegateAdapter.Adapter> convertZoneHomePageInfo(ZoneHomePageInfo homePageInfo,RecyclerView.RecycledViewPool pool);
        ZonePromotionAdapter createPromotionAdapter(ZoneCategoryGroupVO group, ZonePromotionColumnVO columnVO, RecyclerView.RecycledViewPool pool);
    }
}
