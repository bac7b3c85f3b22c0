/*
 * Startup activity: initialises SPStorage, signs in (as a tourist when the "tourist" extra is
 * true), requests the purchase column list, constructs Register for the home-page package and asks
 * the router for the home-page fragment. The fragment fills the content area and is kept so
 * activity results and permission results can be forwarded to it. No layout is set, so the screen
 * stays empty if the router returns no fragment.
 */
package com.vellalix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.mirito.shopmall.product.homepage.bundle.Register;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseDataList;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.SPStorage;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import signin.SignInStandIn;

/**
 * 启动页：登录（登录服务的替身），如应用主界面一样加载专区列表，注册首页组件，经路由取得首页并全屏显示。
 * Intent 参数 "tourist" 为 true 时以游客身份进入。
 */
public class LauncherActivity extends AppCompatActivity {

    public static final String EXTRA_TOURIST = "tourist";

    /**
     * Set only by the router callback; null until then, and then forwarding of results is skipped.
     */
    private Fragment homePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SPStorage is initialised before any other step in this method that takes this activity
        // as context.
        SPStorage.init(this);
        SignInStandIn.signIn(this, getIntent().getBooleanExtra(EXTRA_TOURIST, false));
        loadPurchaseColumns();
        new Register("com.mirito.shopmall.product.homepage");
        ZenderixRouter.getClient(this).build(RouterRules.CI_GET_HOME_PAGE_FRAGMENT).navigate(new RouterCallback<BaseFragment>() {
            @Override
            public void callback(Result<BaseFragment> result) {
                // Only code 0 with a non-null fragment shows the page; any other result is ignored
                // without a message.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    homePage = result.getData();
                    // The fragment replaces the root content view, so it fills the whole window.
                    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, homePage).commit();
                }
            }
        });
    }

    /**
     * 专区列表存入 ApiConstants.stockDataList 与 SPStorage，首页的跳转专区从中查找；失败时不存
     */
    private void loadPurchaseColumns() {
        ApiUtils.post(this, ApiUrls.获取进货栏目列表.getUrl(this), new RQBase(this), new BaseModelCallback<RSBaseDataList<PurchaseColumnListVO>>() {
            @Override
            public void success(RSBase result) {
                // The result is cast to the list type given in the callback's type argument.
                ApiConstants.stockDataList = ((RSBaseDataList<PurchaseColumnListVO>) result).data;
                SPStorage.setAreaDatas(LauncherActivity.this, ApiConstants.stockDataList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 由 Fragment 发起的请求（高 16 位为 Fragment 序号）已由 super 转给它
        if (homePage != null && (requestCode >> 16) == 0) {
            homePage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same rule as onActivityResult: only request codes with the upper 16 bits clear are
        // forwarded.
        if (homePage != null && (requestCode >> 16) == 0) {
            homePage.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
