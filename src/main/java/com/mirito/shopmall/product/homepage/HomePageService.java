/*
 * Declares the home page operations other modules call through the router. Each method is marked
 * RuleType.METHOD and names HomePageServiceImpl as its implementing class. Results come back
 * through the RouterCallback argument. The @RouterParam names label the extra arguments:
 * "context", "data", "productJson" and "shopId".
 */
package com.mirito.shopmall.product.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterInterface;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;
import com.vellalix.common.base.BaseFragment;

/**
 * HomePageServiceImpl does not implement this interface. It only declares methods with the same
 * names and parameter lists, so signature changes must be made in both places.
 */
@RouterInterface
public interface HomePageService extends RouterService {

    /**
     * 获取首页
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = HomePageServiceImpl.class)
    void getHomePageFragment(RouterCallback<BaseFragment> callback);

    /**
     * 首页红点
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = HomePageServiceImpl.class)
    void showTopRigthNoticeNumber(RouterCallback<Object[]> callback, @RouterParam("context") Fragment fragment, @RouterParam("data") int data);

    /**
     * 扫码商品结果
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = HomePageServiceImpl.class)
    void scanProductResult(RouterCallback<Boolean> callback, @RouterParam("context") Context context, @RouterParam("productJson") String productJson);

    /**
     * 首页返回到顶部
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = HomePageServiceImpl.class)
    void homePageReturnTop(RouterCallback<Void> callback, @RouterParam("context") Fragment fragment);


    /**
     * 获取店铺详情促销商品列栏的适配器
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = HomePageServiceImpl.class)
    void getStoreDetailsPromotionAdapter(RouterCallback<DelegateAdapter.Adapter> callback, @RouterParam("context") Fragment fragment, @RouterParam("shopId") String shopId);

}
