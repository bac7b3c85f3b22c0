/**
 * Stand-in for the in-house component router's CmptRegisterBase: constructing a subclass
 * registers the bundle's service interface (returned by initService()) under the bundle name in
 * the router's registry, so URIs zenderix://&lt;bundle name&gt;/&lt;method&gt;?... reach it.
 */
package com.zenderix.router;

public abstract class CmptRegisterBase {

    public CmptRegisterBase(String bundleName) {
        ZenderixRouter.register(bundleName, initService());
    }

    public abstract Class<?> initService();
}
