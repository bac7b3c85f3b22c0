/*
 * Reads the login token of the stored user detail.
 */
package com.vellalix.commonbusiness.common.tools;

import android.content.Context;

import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.SPStorage;

/**
 * 登录信息
 */
public class Util_V1_V2 {

    /**
     * 登录用户的令牌，未登录时为 ""
     */
    public static String getToken(Context context) {
        UserDetailVO userDetail = SPStorage.getUserDetail(context);
        // Returns "" rather than null when no user detail or no token is stored, so callers can
        // use the result directly.
        return userDetail != null && userDetail.token != null ? userDetail.token : "";
    }
}
