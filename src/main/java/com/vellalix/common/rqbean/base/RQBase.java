/*
 * Fills the fields every request shares from what SPStorage holds after login. A request therefore
 * must be built with a Context, and only once the login type and either the profile or the tourist
 * info have been saved.
 */
package com.vellalix.common.rqbean.base;

import android.content.Context;

import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;

/**
 * 请求的公共部分，以 JSON 发送。字段取自登录后保存的信息。
 */
public class RQBase {
    /** 用户 id，游客为 null */
    public String userId;
    /** 登录身份（ApiConstants.LoginType） */
    public int loginType;
    /** 当前城市 id：游客取所选城市，用户取资料中的城市 */
    public String cityId;
    public String deviceType = "android";

    public RQBase(Context context) {
        // loginType decides which saved record supplies the city: for 游客 it is the tourist info,
        // and for any other value it is the user detail.
        loginType = SPStorage.getLoginType(context);
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            TouristsInfo touristsInfo = SPStorage.getTouristsInfo(context);
            cityId = touristsInfo.cityId;
        } else {
            UserDetailVO userDetail = SPStorage.getUserDetail(context);
            // With no saved user detail, userId and cityId stay null while loginType is still
            // sent.
            if (userDetail != null) {
                userId = userDetail.userId;
                cityId = userDetail.cityId;
            }
        }
    }
}
