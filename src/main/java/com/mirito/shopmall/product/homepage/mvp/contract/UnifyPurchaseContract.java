/*
 * Declares the unify-purchase page's view, presenter and model roles. The model converts
 * UnifyPurchaseInfo into a DelegateAdapter list and builds one UnifyPurchasePromotionAdapter from
 * a group and a column, the same types the view's two callbacks receive. The presenter's two
 * requests mirror those callbacks: one for the whole page, one for a single group's promotions.
 */
package com.mirito.shopmall.product.homepage.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.vellalix.common.temporary.mvpbase.BaseView;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchasePromotionAdapter;
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.mirito.shopmall.product.homepage.model.UnifyPurchaseInfo;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionColumnVO;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;

import java.util.List;

public interface UnifyPurchaseContract {
    interface View extends BaseView{

        /**
         * 统采首页
         *
         * @param groups 统采分组
         * @param result 各个组信息
         */
        void onUnifyPurchase(List<UnifyPurchasePromotionGroupVO> groups, List<DelegateAdapter.Adapter> result);

        /**
         * 统采每组活动信息
         *
         * @param group       集团
         * @param showAdapter 专区
         * @param append      是否为追加
         */
        void onUnifyPurchasePromotionColumn(UnifyPurchasePromotionGroupVO group, UnifyPurchasePromotionAdapter showAdapter,
                                            boolean append);
    }

    /**
     * Each request returns its RequestCall as a handle to the pending call;
     * requestPromotionColumn's append flag has the same name and type as the one
     * onUnifyPurchasePromotionColumn receives, which tells whether the group's items are appended.
     */
    interface Presenter {



        /**
         * 统采首页
         */
        RequestCall requestUnifyPurchase(RecyclerView.RecycledViewPool pool, boolean refresh);


        /*统采每组活动信息*/
        RequestCall requestPromotionColumn(UnifyPurchasePromotionGroupVO group, RecyclerView.RecycledViewPool pool, boolean append);

    }

    /**
     * Both builders take a RecycledViewPool, the same type both presenter requests accept.
     */
    interface Model {
        void setOnUnifyPurchaseListener(OnUnifyPurchaseListenerImpl onUnifyPurchaseListener);

        /**
         * 统采首页信息适配
         */
        List<DelegateAdapter.Adapter> convertUnifyPurchaseInfo(UnifyPurchaseInfo unifyPurchaseInfo, RecyclerView.RecycledViewPool pool);

        /**
         * 统采活动适配
         */
        UnifyPurchasePromotionAdapter createPromotionAdapter(UnifyPurchasePromotionGroupVO groupVO, UnifyPurchasePromotionColumnVO columnVO, RecyclerView.RecycledViewPool pool);


    }

}
