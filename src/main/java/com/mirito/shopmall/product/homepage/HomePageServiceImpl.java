/*
 * Carries out the router calls declared for the home page. It returns a new NewHomePageFragment,
 * and forwards the notice count and scroll-to-top requests only to a NewHomePageFragment. It
 * parses scanned product JSON into a ProductSkuVO and shows it in a ScanProductDialog. Loading the
 * store promotion column is handed to StoreDetailsPromotionPresenter together with the caller's
 * callback.
 */
package com.mirito.shopmall.product.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.zenderix.router.RouterCallback;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.widgets.BaseDialog;
import com.alvovo.tools.utils.GsonTools;
import com.mirito.shopmall.product.homepage.dialog.ScanProductDialog;
import com.mirito.shopmall.product.homepage.fragment.NewHomePageFragment;
import com.mirito.shopmall.product.homepage.mvp.presenter.StoreDetailsPromotionPresenter;

public class HomePageServiceImpl {
    /**
     * 获取首页
     */
    public void getHomePageFragment(RouterCallback<BaseFragment> callback) {
        // Result code 0 with a message; every call builds a fresh fragment instance.
        callback.callback(new RouterCallback.Result<BaseFragment>(0, "获得HomePageFragment", new NewHomePageFragment()));
    }

    /**
     * 首页红点
     */
    public void showTopRigthNoticeNumber(RouterCallback<Object[]> callback, Fragment fragment, int data) {
        // Null and other fragment types are ignored, and the callback is not invoked in any case.
        if (fragment instanceof NewHomePageFragment) {
            ((NewHomePageFragment) fragment).showTopRigthNoticeNumber(data);
        }
    }

    /**
     * 扫码结果:弹出商品弹窗,关闭时回调
     */
    public void scanProductResult(final RouterCallback<Boolean> callback, Context context, String productJson) {
        // When parsing gives null, no dialog appears and the callback never fires.
        ProductSkuVO productVO = GsonTools.fromJson(productJson, ProductSkuVO.class);
        if (productVO != null) {
            ScanProductDialog dialog = new ScanProductDialog(context).setSku(productVO).updateViews();
            dialog.show();
            // The callback reports true whenever the dialog is dismissed, not on any choice made
            // inside it.
            dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A null callback is allowed; the dialog still shows.
                    if (callback != null) {
                        callback.callback(new RouterCallback.Result<Boolean>(true));
                    }
                }
            });
        }
    }

    /**
     * 首页返回到顶部
     */
    public void homePageReturnTop(RouterCallback<Void> callback, Fragment fragment) {
        if (fragment instanceof NewHomePageFragment) {
            ((NewHomePageFragment) fragment).onScrollTop();
        }
    }

    /**
     * 获取店铺详情促销商品列栏
     */
    public void getStoreDetailsPromotionAdapter(RouterCallback<DelegateAdapter.Adapter> callback, Fragment fragment, String shopId) {
        // The presenter receives the callback, so the adapter result comes from
        // loadPromotionColumn rather than from this method.
        new StoreDetailsPromotionPresenter(fragment).loadPromotionColumn(shopId, callback);
    }
}
