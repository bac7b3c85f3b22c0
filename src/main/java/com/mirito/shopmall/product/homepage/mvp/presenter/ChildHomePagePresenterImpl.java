/*
 * Loads the child home page over HTTP and passes the results to the view as adapters built by
 * ChildHomePageModelImpl. There are two requests, one for the page info and one for the product
 * columns of a given position. Each returns the RequestCall from ApiUtils.post, or null without a
 * context. Callbacks check mView before use, because the view may have detached while the request
 * ran.
 */
package com.mirito.shopmall.product.homepage.mvp.presenter;

import android.support.v7.widget.RecyclerView;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.ProductColumn;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.rsbean.base.RSBaseDataList;
import com.vellalix.common.temporary.mvpbase.BasePresenter;
import com.vellalix.common.tools.ApiUtils;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.homepage.ApiUrls;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageInfo;
import com.mirito.shopmall.product.homepage.mvp.contract.ChildHomePageContract;
import com.mirito.shopmall.product.homepage.mvp.model.ChildHomePageModelImpl;

public class ChildHomePagePresenterImpl extends BasePresenter<ChildHomePageContract.View> implements ChildHomePageContract.Presenter
{
    /**
     * Created in the constructor.
     */
    private ChildHomePageContract.Model model;

    public ChildHomePagePresenterImpl()
    {
        model = new ChildHomePageModelImpl();
    }

    @Override
    public RequestCall requestHomePageInfo(final RecyclerView.RecycledViewPool recycledViewPool, boolean isForceLogin)
    {

        // With no context no request is sent and null is returned.
        if (mContext == null)
        {
            return null;
        }

        RQBase rqBase = new RQBase(mContext);
        String url = ApiUrls.HOME_PAGE_INFO.getUrl(mContext);
        return ApiUtils.post(mContext, url, rqBase, new BaseModelCallback<RSBaseData<HomePageInfo>>()
        {
            @Override
            public void success(RSBase response)
            {
                // success receives the base type and casts it to the type declared on the
                // callback.
                onDataLoaded((RSBaseData<HomePageInfo>) response);

            }

            public void onDataLoaded(RSBaseData<HomePageInfo> response)
            {
                if (mView != null)
                {
                    // Top icons go to the view first, null when the response has no data; the
                    // model then builds the adapters from the same, possibly null, data.
                    mView.onTopIcons(response.data==null?null:response.data.topIcons);
                    mView.onHomePageInfo(model.buildHomePageAdapters(recycledViewPool, response.data));
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase response)
            {
                if (mView != null)
                {
                    mView.onError(errCode);
                }
            }
        });
    }

    @Override
    public RequestCall requestProductColumns(final int position)
    {
        if (mContext == null)
        {
            return null;
        }
        RQBase base = new RQBase(mContext);
        String url = ApiUrls.HOME_PAGE_COLUMN_PRODUCT.getUrl(mContext);
        return ApiUtils.post(mContext, url, base, new BaseModelCallback<RSBaseDataList<ProductColumn>>()
        {
            @Override
            public void success(RSBase response)
            {
                onColumnsLoaded((RSBaseDataList<ProductColumn>) response);
            }

            public void onColumnsLoaded(RSBaseDataList<ProductColumn> result)
            {
                if (mView != null && model != null)
                {
                    mView.onProductColumns(model.buildColumnProductAdapters(position, result.data));
                }
            }

            @Override
            public void failed(int errCode, Exception e, RSBase response)
            {
                if (mView != null && model != null)
                {
                    // A failed request still reports to onProductColumns, with null, so the view
                    // hears back either way.
                    mView.onProductColumns(null);
                }
            }
        });
    }

    public void setListener(OnChildHomePageListenerImpl listener)
    {
        if (model != null)
        {
            model.setOnChildHomePageListener(listener);
        }
    }


}
