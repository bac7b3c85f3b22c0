/*
 * Presenter for a zone's special-area page: it posts a zone home-page request and per-category
 * promotion-column requests, converts each reply through a ZoneSpecialAreaModelImpl, and passes
 * the results to the attached view. requestZoneHomePage delivers the category groups and the
 * converted page content. requestZonePromotionColumn loads the column for one category group and
 * returns an adapter with the caller's expanded flag. mContext and mView come from BasePresenter:
 * a null context stops a request before it is sent, and a null view at reply time drops the
 * result.
 */
package com.mirito.shopmall.product.homepage.mvp.presenter;

import android.support.v7.widget.RecyclerView;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.temporary.mvpbase.BasePresenter;
import com.vellalix.common.tools.ApiUtils;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.homepage.ApiUrls;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.model.ZoneHomePageInfo;
import com.mirito.shopmall.product.homepage.model.ZonePromotionColumnDTO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionColumnVO;
import com.mirito.shopmall.product.homepage.mvp.contract.ZoneSpecialAreaContract;
import com.mirito.shopmall.product.homepage.mvp.model.ZoneSpecialAreaModelImpl;

import java.util.List;

public class ZoneSpecialAreaPresenterImpl extends BasePresenter<ZoneSpecialAreaContract.View> implements ZoneSpecialAreaContract.Presenter {

    /**
     * One model instance serves both response handlers and setListener; it is assigned once and
     * never replaced in this class.
     */
    private ZoneSpecialAreaContract.Model model = new ZoneSpecialAreaModelImpl();

    @Override
    public RequestCall requestZoneHomePage(String zoneId, final RecyclerView.RecycledViewPool pool, final boolean refresh) {
        // Null is returned and nothing is posted when there is no context.
        if (mContext == null) {
            return null;
        }
        String url = ApiUrls.HOME_PAGE_ZONE_INFO.getUrl(mContext);
        // The zone id goes straight into the request parameters, without the DTO that the
        // promotion-column request builds.
        RequestParams params = new RequestParams(mContext, zoneId);
        return ApiUtils.post(mContext, url, params, new BaseModelCallback<RSBaseData<ZoneHomePageInfo>>() {

            @Override
            public void success(RSBase response) {
                onDataLoaded((RSBaseData<ZoneHomePageInfo>) response);
            }

            public void onDataLoaded(RSBaseData<ZoneHomePageInfo> response) {
                if (mView != null) {
                    // The category groups are null when the response has no data or no promotion
                    // column. convertZoneHomePageInfo still receives response.data, which may itself be
                    // null.
                    List<ZoneCategoryGroupVO> categoryGroups = response.data != null && response.data.promotionColumn != null ? response.data.promotionColumn.categoryGroups : null;
                    mView.onZoneHomePage(categoryGroups, model.convertZoneHomePageInfo(response.data, pool));
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase response) {
                if (mView != null) {
                    // The view learns only the error code, and no category groups are delivered on
                    // this path.
                    mView.onError(errCode);
                }
            }
        });
    }

    /**
     * Posts to the same promotion-column URL that StoreDetailsPromotionPresenter uses, but the DTO
     * here also carries the category group's id.
     */
    @Override
    public RequestCall requestZonePromotionColumn(String zoneId, final ZoneCategoryGroupVO categoryGroup, final RecyclerView.RecycledViewPool pool, final boolean expanded) {
        if (mContext == null) {
            return null;
        }
        String url = ApiUrls.HOME_PAGE_ZONE_PROMOTION_COLUMN.getUrl(mContext);
        // categoryGroup must be non-null because its categoryGroupId is read before the request is
        // built.
        ZonePromotionColumnDTO request = new ZonePromotionColumnDTO(zoneId, categoryGroup.categoryGroupId);
        RequestParams params = new RequestParams(mContext, request);
        return ApiUtils.post(mContext, url, params, new BaseModelCallback<RSBaseData<ZonePromotionColumnVO>>() {

            @Override
            public void success(RSBase response) {
                onDataLoaded((RSBaseData<ZonePromotionColumnVO>) response);
            }

            public void onDataLoaded(RSBaseData<ZonePromotionColumnVO> response) {
                if (mView != null) {
                    // createPromotionAdapter receives the same categoryGroup object the caller
                    // passed, so the view gets back that instance with the adapter and the
                    // unchanged expanded flag.
                    mView.onZonePromotionColumn(categoryGroup, model.createPromotionAdapter(categoryGroup, response.data, pool), expanded);
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase response) {
                if (mView != null) {
                    // A failed load reports a null adapter and passes false for expanded
                    // regardless of the requested value.
                    mView.onZonePromotionColumn(categoryGroup, null, false);
                }
            }
        });
    }

    /**
     * Hands the listener to the model; the null check does not trigger here, since the field is
     * assigned at construction.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        if (model != null) {
            model.setOnZoneHomePageListener(listener);
        }
    }

}
