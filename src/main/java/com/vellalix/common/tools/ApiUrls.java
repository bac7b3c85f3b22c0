/*
 * Maps each endpoint constant to a relative path and joins it with the prefix stored by SPStorage.
 * Callers pass the result of getUrl(context) straight to ApiUtils.post.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.text.TextUtils;

/**
 * 公共接口地址（相对 SPStorage.getApiUrl 的前缀）
 */
public enum ApiUrls {
    领取优惠券("Coupon/ReceiveCoupon"),
    首页弹窗("HomePage/PopupInfo"),
    获取限时惠活动详情("Promotion/GetTimeLimitPromotionDetail"),
    获取进货栏目列表("HomePage/ListPurchaseColumn"),
    加入购物车("ShopCart/AddShopCart"),
    签到详情("UserSign/GetSignInDetail");

    public final String apiUrl;

    ApiUrls(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * 前缀 + 路径；前缀未设置时只返回 "/" + 路径
     */
    public String getUrl(Context context) {
        String baseUrl = SPStorage.getApiUrl(context);
        // With no stored prefix the result is only "/" plus the path.
        if (TextUtils.isEmpty(baseUrl)) {
            return "/" + apiUrl;
        }
        // Adds exactly one slash between prefix and path, so a prefix "x" and a prefix "x/" both
        // give "x/" plus the path.
        return baseUrl.endsWith("/") ? baseUrl + apiUrl : baseUrl + "/" + apiUrl;
    }
}
