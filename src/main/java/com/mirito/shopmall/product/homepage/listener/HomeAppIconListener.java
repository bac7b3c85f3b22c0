/*
 * Turns a tapped app icon item into navigation: onAppIconClick picks one branch by comparing
 * iconType against a fixed series of types and falls back to a category lookup by title. Many
 * branches first check loginType and send guests to Util_V2.touristsBackLogin instead. Some
 * branches return an Intent that onAppIconClick launches at the end. Others navigate through the
 * router directly or in an async callback that calls startIntent. The shared context and fragment
 * feed router clients, the progress dialog and startIntent, which prefers the fragment.
 */
package com.mirito.shopmall.product.homepage.listener;

import android.content.Context;
import android.content.Intent;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.rsbean.SignInDetail;
import com.vellalix.common.rsbean.SonProductCategoryVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseDataList;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.SignInfoDetailPresenter;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.homepage.fragment.ChildHomePageFragment;

import java.util.Map;

/**
 * 角标点击
 */

public class HomeAppIconListener<E extends BaseFragment> {
    /**
     * Used for requests, storage reads, toasts and most router clients, and is the launcher in
     * startIntent when fragment is null.
     */
    protected Context context;
    /**
     * May be null: then no progress dialog is shown, startIntent falls back to context, and
     * openCategoryByIconName and openSearchProducts do nothing.
     */
    private E fragment;

    public HomeAppIconListener(Context context, E fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Without a fragment this does nothing, so the special-area column request runs with no
     * visible progress.
     */
    protected void setProgressDialogVisible(boolean visible) {
        if (fragment != null) {
            fragment.setProgersssDialogVisible(visible);
        }
    }

    /**
     * Branches are tested in order and the first match wins; any iconType not listed falls to
     * openCategoryByIconName with the item title. A null item is ignored.
     */
    public void onAppIconClick(AppIconSettingItem item, int loginType) {
        if (item == null) {
            return;
        }
        // Only the sign-in, bulk purchase, group buy and coupon center branches assign this; every
        // other branch leaves it null, so the final startIntent does nothing for them.
        Intent intent = null;
        if (item.iconType == ApiConstants.AppIconSettingType.赚钱精选.type) {
            openSpecialOffers(SonProductCategoryVO.PromotionCategoryType.赚钱精选.type, null);
        } else if (item.iconType == ApiConstants.AppIconSettingType.清仓区.type) {
            openSpecialOffers(SonProductCategoryVO.PromotionCategoryType.清仓特价.type, item.iconValue);
        } else if (item.iconType == ApiConstants.AppIconSettingType.促销活动.type) {
            openSpecialOffers(SonProductCategoryVO.PromotionCategoryType.打折特价.type, null);
        } else if (item.iconType == ApiConstants.AppIconSettingType.抢购活动.type) {
            openSpecialOffers(SonProductCategoryVO.PromotionCategoryType.限时特价.type, null);
        } else if (item.iconType == ApiConstants.AppIconSettingType.凑单活动.type) {
            openSpecialOffers(SonProductCategoryVO.PromotionCategoryType.凑单特价.type, null);
        } else if (item.iconType == ApiConstants.AppIconSettingType.组合产品.type) {
            openSpecialOffers(SonProductCategoryVO.PromotionCategoryType.组合特价.type, null);
        }  else if (item.iconType == ApiConstants.AppIconSettingType.我要找货.type) {
            openAddGoods(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.我要投诉.type) {
            openComplaints(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.我的订单.type) {
            openOrderList(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.签到.type) {
            intent = buildSignInIntent(loginType, item.iconValue);
        } else if (item.iconType == ApiConstants.AppIconSettingType.常购清单.type) {
            openAlwaysBuyProducts(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.爆品区.type) {
            // Opens the same offers route as the first branch, with the same category type.
            openSpecialOffers(SonProductCategoryVO.PromotionCategoryType.赚钱精选.type, null);
        } else if (item.iconType == ApiConstants.AppIconSettingType.客户服务.type) {
            openCustomerService(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.包量申请.type) {
            intent = buildBulkPurchaseIntent(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.兑奖申请.type) {
            openAwardOrders(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.退货换货.type) {
            openSalesReturn(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.拼团特惠.type) {
            intent = buildGroupBuyIntent(item.iconValue);
        } else if (item.iconType == ApiConstants.AppIconSettingType.专区.type) {
            // A ChildHomePageFragment host handles this icon itself; any other host, or no
            // fragment, looks the column up by iconValue.
            if (fragment != null && fragment instanceof ChildHomePageFragment) {
                ((ChildHomePageFragment) fragment).onSpecialAreaClick(item);
            } else {
                openSpecialArea(item.iconValue);
            }
        } else if (item.iconType == ApiConstants.AppIconSettingType.我的货架.type) {
            openMyShelf(loginType);
        } else if (item.iconType == ApiConstants.AppIconSettingType.领券中心.type) {
            intent = buildCouponCenterIntent(loginType, item);
        } else if (item.iconType == ApiConstants.AppIconSettingType.今日优惠.type) {
            openTodayDiscount();
        } else if (item.iconType == ApiConstants.AppIconSettingType.新赚钱精选.type) {
            // As with the special-area branch, a ChildHomePageFragment host takes over; otherwise
            // a product search is opened, which is guest-checked.
            if (fragment != null && fragment instanceof ChildHomePageFragment) {
                ((ChildHomePageFragment) fragment).onSpecialAreaClick(item);
            } else {
                openSearchProducts(loginType);
            }
        } else if (item.iconType == ApiConstants.AppIconSettingType.本地商铺.type) {
            openShopListGroup(loginType, item.title);
        } else {
            openCategoryByIconName(item.title);
        }
        // Called on every path; a null intent is ignored inside startIntent.
        startIntent(intent);
    }

    /**
     * Uses the cached column when PurchaseColumnListVO.getItem finds the guid; on a miss, the
     * column list is fetched and the lookup repeated once the request succeeds.
     */
    protected void openSpecialArea(String searchRowGuid) {
        PurchaseColumnListVO data = PurchaseColumnListVO.getItem(searchRowGuid);
        if (data == null) {
            loadPurchaseColumns(searchRowGuid);
        } else {
            navigateToPurchaseColumn(data);
        }
    }

    /**
     * 获取专区列表
     */
    private void loadPurchaseColumns(final String searchRowGuid) {
        // No request is sent without a context, or when StringUtil.isEmpty is true for the guid.
        if (context == null || StringUtil.isEmpty(searchRowGuid)) {
            return;
        }
        // The dialog shown here is hidden on both the success and the failure path.
        setProgressDialogVisible(true);
        String url = ApiUrls.获取进货栏目列表.getUrl(context);
        RQBase request = new RQBase(context);
        // The callback is typed for a column list, so the success result is cast to RSBaseDataList
        // before use.
        ApiUtils.post(context, url, request, new BaseModelCallback<RSBaseDataList<PurchaseColumnListVO>>() {
            @Override
            public void success(RSBase result) {
                handleColumnList((RSBaseDataList) result);
            }

            @Override
            public void failed(int failedType, Exception ex, RSBase rs) {
                // A failed request only hides the dialog; no message is shown and nothing opens.
                setProgressDialogVisible(false);
            }

            private void handleColumnList(RSBaseDataList<PurchaseColumnListVO> responseData) {
                setProgressDialogVisible(false);
                // The fetched list is kept in the static ApiConstants.stockDataList and saved
                // through SPStorage before the lookup is repeated; if the guid is still not found,
                // nothing opens.
                ApiConstants.stockDataList = responseData.data;
                SPStorage.setAreaDatas(context, responseData.data);
                PurchaseColumnListVO data = PurchaseColumnListVO.getItem(searchRowGuid);
                if (data != null) {
                    navigateToPurchaseColumn(data);
                }
            }
        });
    }

    private void navigateToPurchaseColumn(PurchaseColumnListVO data) {
        // The column is passed to the route as JSON from ShopCartStringUtil.getUTF8Json; the
        // template's other two arguments are null and 0.
        String url = String.format(RouterRules.CI_MAIN_GET_SPECIAL_AREA_MAIN_INTENT, ShopCartStringUtil.getUTF8Json(data), null, 0);
        ZenderixRouter.getClient(context).build(url)
                .navigate(new RouterCallback<Intent>() {
                    @Override
                    public void callback(Result<Intent> result) {
                        // The special-area screen starts only when the router returns a result
                        // whose data is a non-null intent.
                        if (result != null) {
                            Intent intent = result.getData();
                            if (result.getData() != null) {
                                startIntent(intent);
                            }
                        }
                    }
                });
    }

    private Intent buildGroupBuyIntent(String iconValue) {
        return null;
    }

    /**
     * 优惠详情
     */
    private void openSpecialOffers(int categoryType, String searchRowGuid) {
        // Only categoryType is formatted into the route.
        String url = String.format(RouterRules.CI_GET_SPECIAL_OFFERS_INTENT, categoryType);
        ZenderixRouter.getClient(context).build(url)
                .navigate(new RouterCallback<Intent>() {
                    @Override
                    public void callback(Result<Intent> result) {
                        // A null result yields a null intent, which startIntent ignores.
                        Intent intent = result != null ? result.getData() : null;
                        startIntent(intent);
                    }
                });
    }

    /**
     * 找货
     */
    private Intent openAddGoods(int loginType) {
        // Returns null on both paths; the caller does not use the result.
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            ZenderixRouter.getClient(context).build(RouterRules.CI_START_ADD_GOODS_ACTIVITY).navigate();
        }

        return null;
    }

    /**
     * 客户投诉
     */
    private void openComplaints(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_StartUserComplaintsByActivity)).navigate();
        }
    }

    /**
     * 订单列表
     *
     * @param loginType
     */
    private void openOrderList(int loginType) {
        //跳转到订单列表
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // Opens the order list on the tab whose state comes from
            // ApiConstants.OrderListTabState, with an empty string as the second route argument.
            ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_START_ORDER_LIST_ACTIVITY, ApiConstants.OrderListTabState.全部.state, "")).navigate();
        }
    }

    /**
     * 签到
     * <p>
     * 签到：判断是否为签到（iconValue不为空），如果为签到，调用webview。如果不为签到，调用原生接口
     *
     * @param loginType
     */
    private Intent buildSignInIntent(int loginType, String url) {
        // Guests get login and a null intent. If StringUtil.isEmpty is false for the url, a web view
        // intent is built. Otherwise the sign-in detail is requested and launched asynchronously,
        // so this call returns null.
        Intent intent = null;
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else if (!StringUtil.isEmpty(url)) {
            intent = new Intent(context, BaseRedirectWebViewActivity.class);
            WebModel model = new WebModel();
            model.setSource(getClass().getName());
            model.setTitle("签到");
            model.setUrl(url);
            intent.putExtra("web_data", model);
        } else {
            requestSignIn(loginType);
        }
        return intent;
    }

    /**
     * Fetches the sign-in detail through SignInfoDetailPresenter. When it carries a url,
     * buildSignInIntent is called again with that url; since a guest was already turned away
     * before this point, that call takes the web view branch, and the intent is launched here
     * rather than by onAppIconClick.
     */
    private void requestSignIn(final int loginType) {
        SignInfoDetailPresenter presenter = new SignInfoDetailPresenter(context);
        presenter.signInfoDetal(new SignInfoDetailPresenter.SignInfoDetailListener() {
            @Override
            public void signIn(SignInDetail signInDetail) {
                if (signInDetail != null && !StringUtil.isEmpty(signInDetail.signInUrl)) {
                    Intent intent = buildSignInIntent(loginType, signInDetail.signInUrl);
                    startIntent(intent);
                } else {
                    // A null sign-in detail, or one without a url, only produces a toast.
                    ToastUtils.show(context, "该功能暂未开放~");
                }
            }
        });
    }

    private void openAlwaysBuyProducts(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            ZenderixRouter.getClient(context).build(RouterRules.CI_StartAlwaysBuyProductsActivity).navigate();
        }
    }

    private Intent openCustomerService(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // The stored user detail supplies the area manager and sales user mobile numbers for
            // the route; if none is stored, nothing happens and no message is shown.
            UserDetailVO userDetailVO = SPStorage.getUserDetail(context);
            if (userDetailVO != null) {
                ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_StartCustomerServiceActivityByAreaAndBusiness, userDetailVO.getAreaManagerMobileNo(), userDetailVO.getSaleUserMobileNo())).navigate();
            }
        }
        return null;
    }

    private Intent buildBulkPurchaseIntent(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        }
        return null;
    }

    private void openAwardOrders(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // Award orders open only when the stored app setting exists and openAward is true; a
            // missing setting or a false flag shows the toast instead.
            BatchSettingVO vo = SPStorage.getAppSetting(context);
            if (vo != null && vo.openAward) {
                ZenderixRouter.getClient(context).build(RouterRules.CI_START_AWARD_ORDERLIST_ACTIVITY).navigate();

            } else {
                ToastUtils.show(context, "当前城市尚未开通线上兑奖,如需兑奖，请联系业务员");
            }

        }
    }

    //退货换货
    private void openSalesReturn(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // The sales return route is formatted with an empty string as its one argument.
            String url = String.format(RouterRules.CI_START_SALES_RETURN_MAIN_ACTIVITY,"");
            ZenderixRouter.getClient(context).build(url).navigate();
        }
    }

    /**
     * No login check here; the title is the only input, and the router client is built from the
     * fragment's activity, so nothing happens without a fragment.
     */
    private void openCategoryByIconName(String title) {
        if (fragment != null) {
            String url = String.format(RouterRules.CI_MAIN_SET_ICON_TYPE_NAME_AND_SKIP_CATEGORY, title);
            ZenderixRouter.getClient(fragment.getActivity()).build(url).navigate();
        }
    }

    private void openMyShelf(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_StartMyshelfActivity)).navigate();
        }
    }

    private Intent buildCouponCenterIntent(int loginType, AppIconSettingItem item) {
        Intent intent = null;
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // If no setting map is stored, null is returned and no message appears; if the map has
            // no non-empty url under the coupon center key, a toast is shown instead.
            Map values = SPStorage.getValueSettings(context);
            if (values != null) {
                String url = (String) values.get(GetSettingValuePresenter.SettingValues.领劵中心.value);
                if (!StringUtil.isEmpty(url)) {
                    // The address id is joined with "&", so the stored url must already carry a
                    // query part for the parameter to be read correctly.
                    url = url + "&addressId=" + SPStorage.getDefaultAddressId();
                    intent = new Intent(context, BaseRedirectWebViewActivity.class);
                    WebModel model = new WebModel();
                    model.setSource(getClass().getName());
                    // The web page title comes from the tapped icon, unlike the fixed title used
                    // for sign-in.
                    model.setTitle(item.title);
                    model.setUrl(url);
                    intent.putExtra("web_data", model);
                } else {
                    ToastUtils.show(context, "该功能暂未开放~");
                }
            }
        }
        return intent;
    }

    /**
     * 打开今日优惠
     */
    private void openTodayDiscount() {
        // No login check: guests can open this screen. It starts only if the router returns a
        // non-null intent.
        String routerUrl = RouterRules.CI_PROMOTION_GET_TODAY_DISCOUNT_INTENT;
        ZenderixRouter.getClient(context).build(routerUrl)
                .navigate(new RouterCallback<Intent>() {
                    @Override
                    public void callback(Result<Intent> result) {
                        if (result != null && result.getData() != null) {
                            startIntent(result.getData());
                        }
                    }
                });
    }

    /**
     * 打开商品列表
     *
     * @param loginType
     */
    private void openSearchProducts(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // The search is built with mMoreType 0, sent as JSON in the route, and uses the
            // fragment as router client, so nothing opens when fragment is null.
            SearchProductsDatas searchProductsDatas = new SearchProductsDatas.Builder().mMoreType(0).build();
            String url = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY_BY_FRAGMENT, ShopCartStringUtil.getUTF8Json(searchProductsDatas));
            if (fragment != null) {
                ZenderixRouter.getClient(fragment).build(url).navigate();
            }
        }
    }

    /**
     * 打开本地商铺
     */
    private void openShopListGroup(int loginType, String title) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // The route is formatted with true and an empty string, and the router client is built
            // from the fragment.
            String url = String.format(RouterRules.CI_START_SHOP_LIST_GROUP_ACTIVITY_BY_FRAGMENT, true, "");
            ZenderixRouter.getClient(fragment).build(url).navigate();
        }
    }

    /**
     * Launching through the fragment when one is present ties the new screen to it; the context is
     * used only when there is no fragment, and with neither the intent is dropped.
     */
    private void startIntent(Intent intent) {
        if (intent != null) {
            if (fragment != null) {
                fragment.startActivity(intent);
            } else if (context != null) {
                context.startActivity(intent);
            }
        }
    }
}
