/*
 * Registers a component bundle with the router base class, logging the bundle name when
 * constructed and reporting HomePageService as the class that initService returns.
 */
package com.mirito.shopmall.product.homepage.bundle;

import android.util.Log;

import com.zenderix.router.CmptRegisterBase;
import com.mirito.shopmall.product.homepage.HomePageService;

public class Register extends CmptRegisterBase {

    public Register(String bundleName) {
        super(bundleName);
        Log.e("atlas", "Register bundleName : " + bundleName);
    }

    @Override
    public Class initService() {
        return HomePageService.class;
    }
}
