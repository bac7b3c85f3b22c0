/*
 * Maps each home page endpoint to its relative path and builds the full request URL from it.
 * getUrl uses getTempUrl's fixed test host when testHKY is set, which it is not here. Otherwise it
 * uses the base prefix stored in SPStorage and joins the two with File.separator, which is "/" on
 * Android.
 */
package com.mirito.shopmall.product.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.vellalix.common.tools.SPStorage;

import java.io.File;

/**
 * 首页模块接口枚举类 </br>
 */
public enum ApiUrls {
    /**
     * 获取补货面板列表
     */
    HOME_PAGE_REPLENISH_PANEL("UserTool/ListReplenishPanel"),

    /**
     * 独立首页信息
     */
    HOME_PAGE_INFO("HomePage/HomePageInfo"),
    /**
     * 独立的首页商品列栏
     */
    HOME_PAGE_COLUMN_PRODUCT("HomeProduct/ListProductColumn"),

    /**
     * 专区信息
     */
    HOME_PAGE_ZONE_INFO("HomePage/ZoneHomePageInfo"),
    /**
     * 专区促销栏
     */
    HOME_PAGE_ZONE_PROMOTION_COLUMN("Promotion/ListZoneHomePromotionColumn"),

    /**
     * 统采首页接口
     */
    HOME_PAGE_UNIFY_PURCHASE("HomePage/UnifyPurchaseHomePage"),

    /**
     * 统采首页促销商品栏
     */
    LIST_UNIFY_PURCHASE_PROMOTION_COLUMN("Promotion/listUnifyPurchasePromotionColumn");




    public String apiUrl;

    private ApiUrls(String apiUrl) {
        this.apiUrl = apiUrl;
    }


    //=========测试使用===========

    private boolean testHKY = false;

    public String getTempUrl() {

        String testHost = "http://203.0.113.108:5600";
        //java.io.File.separator : 斜杠／
        return testHost + File.separator + this.apiUrl;
    }
    //=========测试使用===========

    public String getUrl(Context context) {

        String url;
        if (testHKY) {
            url = this.getTempUrl();
        } else {
            String baseUrl = SPStorage.getApiUrl(context);//请求地址前缀
            // A prefix that already ends in "/" is joined as is, so "base/" plus
            // "HomePage/HomePageInfo" gives "base/HomePage/HomePageInfo" with no doubled slash. An
            // empty prefix takes the else branch and yields "/" plus the path.
            if (!TextUtils.isEmpty(baseUrl) && baseUrl.endsWith("/")) {
                url = baseUrl + this.apiUrl;
            } else {
                url = baseUrl + File.separator + this.apiUrl;
            }
        }

        return url;
    }
}
