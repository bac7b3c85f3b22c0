/*
 * Presenter for the unify-purchase screen: it posts two kinds of request and passes the replies,
 * converted by a UnifyPurchaseModelImpl, to the attached view. requestUnifyPurchase loads the
 * page's promotion groups and converted content. requestPromotionColumn loads the column for one
 * group and returns an adapter for it, together with the expanded flag the caller passed. Both
 * requests read mContext and mView from BasePresenter, so a context is needed before a request,
 * and a reply is dropped if the view is null by the time it arrives.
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
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.mirito.shopmall.product.homepage.model.UnifyPurchaseInfo;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionColumnVO;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;
import com.mirito.shopmall.product.homepage.mvp.contract.UnifyPurchaseContract;
import com.mirito.shopmall.product.homepage.mvp.model.UnifyPurchaseModelImpl;

import java.util.List;

public class UnifyPurchasePresenterImpl extends BasePresenter<UnifyPurchaseContract.View> implements UnifyPurchaseContract.Presenter {

    /**
     * Created with the presenter and never reassigned in this class; both response handlers and
     * setListener use this one instance.
     */
    private UnifyPurchaseContract.Model model = new UnifyPurchaseModelImpl();

    @Override
    public RequestCall requestUnifyPurchase(final RecyclerView.RecycledViewPool pool, final boolean refresh) {
        // Without a context no URL can be resolved, so null is returned and no request is made.
        if (mContext == null) {
            return null;
        }
        String url = ApiUrls.HOME_PAGE_UNIFY_PURCHASE.getUrl(mContext);
        // The request carries only the base parameters built from the context.
        RequestParams params = new RequestParams(mContext);
        return ApiUtils.post(mContext, url, params, new BaseModelCallback<RSBaseData<UnifyPurchaseInfo>>() {

            @Override
            public void success(RSBase response) {
                onDataLoaded((RSBaseData<UnifyPurchaseInfo>) response);
            }

            public void onDataLoaded(RSBaseData<UnifyPurchaseInfo> response) {
                if (mView != null) {
                    // The groups are null when the data or its promotion column is missing; the
                    // converter still receives response.data, which may be null.
                    List<UnifyPurchasePromotionGroupVO> promotionGroups = response.data != null && response.data.promotionColumn != null ? response.data.promotionColumn.promotionGroupVOList : null;
                    mView.onUnifyPurchase(promotionGroups, model.convertUnifyPurchaseInfo(response.data, pool));
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase response) {
                if (mView != null) {
                    // Only the error code reaches the view; the exception and the response body
                    // are discarded.
                    mView.onError(errCode);
                }
            }
        });
    }

    @Override
    public RequestCall requestPromotionColumn(final UnifyPurchasePromotionGroupVO promotionGroup, final RecyclerView.RecycledViewPool pool, final boolean expanded) {
        if (mContext == null) {
            return null;
        }
        String url = ApiUrls.LIST_UNIFY_PURCHASE_PROMOTION_COLUMN.getUrl(mContext);
        // promotionGroup must be non-null, since its promotionGroupType is read here before any
        // request is sent.
        RequestParams params = new RequestParams(mContext, promotionGroup.promotionGroupType);
        return ApiUtils.post(mContext, url, params, new BaseModelCallback<RSBaseData<UnifyPurchasePromotionColumnVO>>() {

            @Override
            public void success(RSBase response) {
                onDataLoaded((RSBaseData<UnifyPurchasePromotionColumnVO>) response);
            }

            public void onDataLoaded(RSBaseData<UnifyPurchasePromotionColumnVO> response) {
                if (mView != null) {
                    // The expanded flag captured when the request was made is passed back
                    // unchanged, along with the group and the new adapter.
                    mView.onUnifyPurchasePromotionColumn(promotionGroup, model.createPromotionAdapter(promotionGroup, response.data, pool), expanded);
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase response) {
                if (mView != null) {
                    // On failure the view gets a null adapter, and expanded is false whatever the
                    // caller asked for.
                    mView.onUnifyPurchasePromotionColumn(promotionGroup, null, false);
                }
            }
        });
    }

    /**
     * Forwards the listener to the model, which exists from construction, so the null check does
     * not stop the call here.
     */
    public void setListener(OnUnifyPurchaseListenerImpl listener) {
        if (model != null) {
            model.setOnUnifyPurchaseListener(listener);
        }
    }

}
