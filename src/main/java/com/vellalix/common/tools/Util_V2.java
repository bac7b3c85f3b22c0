/*
 * Sends a tourist to the login screen by building and navigating the CI_START_LOGIN_ACTIVITY route
 * through the given Context's router client.
 */
package com.vellalix.common.tools;

import android.content.Context;

import com.vellalix.RouterRules;
import com.zenderix.router.ZenderixRouter;

/**
 * 公共操作
 */
public class Util_V2 {

    /**
     * 游客使用需要登录的功能时，转到登录页
     */
    public static void touristsBackLogin(Context context) {
        ZenderixRouter.getClient(context).build(RouterRules.CI_START_LOGIN_ACTIVITY).navigate();
    }
}
