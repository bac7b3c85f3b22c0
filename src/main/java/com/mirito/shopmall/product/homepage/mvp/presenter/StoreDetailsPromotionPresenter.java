/*
 * Fetches a store zone's promotion column from the server and turns the reply into a vlayout
 * DelegateAdapter sub-adapter, which is handed back through a RouterCallback. loadPromotionColumn
 * posts the request, and its success handler calls createAdapter, which builds a
 * StoreZonePromotionAdapter only when the reply holds a non-empty promotion list. Because the
 * presenter extends OnZoneHomePageListenerImpl, it registers itself as the listener of each
 * adapter it builds.
 */
package com.mirito.shopmall.product.homepage.mvp.presenter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zenderix.router.RouterCallback;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUtils;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.homepage.ApiUrls;
import com.mirito.shopmall.product.homepage.adapter.StoreZonePromotionAdapter;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.StoreZonePromotionColumnDTO;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionColumnVO;

public class StoreDetailsPromotionPresenter extends OnZoneHomePageListenerImpl {

    public StoreDetailsPromotionPresenter(Fragment fragment) {
        super(fragment, null, "");
    }

    /**
     * Returns the RequestCall from ApiUtils.post, or null without sending anything when the
     * inherited context is null. The callback may be null, in which case the outcome is dropped.
     */
    public RequestCall loadPromotionColumn(String zoneId, final RouterCallback<DelegateAdapter.Adapter> callback) {
        if (context == null) {
            return null;
        }
        String url = ApiUrls.HOME_PAGE_ZONE_PROMOTION_COLUMN.getUrl(context);
        // Only the zone id is set on the request; the other two constructor arguments are passed
        // as null.
        StoreZonePromotionColumnDTO request = new StoreZonePromotionColumnDTO(null, null, zoneId);
        RequestParams params = new RequestParams(context, request);
        return ApiUtils.post(context, url, params, new BaseModelCallback<RSBaseData<ZonePromotionColumnVO>>() {

            @Override
            public void success(RSBase response) {
                onDataLoaded((RSBaseData<ZonePromotionColumnVO>) response);
            }

            public void onDataLoaded(RSBaseData<ZonePromotionColumnVO> response) {
                // A new view pool is made for each successful reply, so adapters from separate
                // loads do not share recycled views.
                RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
                if (callback != null) {
                    // The result carries null when createAdapter finds no promotions, so the
                    // caller then sees the same null as on failure. A fresh ZoneCategoryGroupVO is
                    // created for the adapter to mark and hold.
                    callback.callback(new RouterCallback.Result(createAdapter(new ZoneCategoryGroupVO(), response.data, pool)));
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase response) {
                if (callback != null) {
                    callback.callback(new RouterCallback.Result(null));
                }
            }
        });
    }

    /**
     * Returns null when promotionColumn, its list or the list's entries are missing. Otherwise it
     * sets categoryGroup.reuqested and builds an adapter over the given pool and list, so
     * categoryGroup must be non-null in that case.
     */
    public StoreZonePromotionAdapter createAdapter(ZoneCategoryGroupVO categoryGroup, ZonePromotionColumnVO promotionColumn, RecyclerView.RecycledViewPool pool) {
        StoreZonePromotionAdapter promotionAdapter = null;
        if (promotionColumn != null && promotionColumn.promotionList != null && !promotionColumn.promotionList.isEmpty()) {
            categoryGroup.reuqested = true;
            // Twice the promotion count, e.g. 3 promotions give 6, which is handed to the layout
            // helper as its item count.
            int size = promotionColumn.promotionList.size() * 2;
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            layoutHelper.setItemCount(size);
            promotionAdapter = new StoreZonePromotionAdapter(pool, layoutHelper, categoryGroup, promotionColumn.promotionList);
            promotionAdapter.setListener(this);
        }
        return promotionAdapter;
    }

}
