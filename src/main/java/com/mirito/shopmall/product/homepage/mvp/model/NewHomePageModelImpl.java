/*
 * Empty implementation of NewHomePageContract.Model, with no state or behaviour.
 */
package com.mirito.shopmall.product.homepage.mvp.model;

import com.mirito.shopmall.product.homepage.mvp.contract.NewHomePageContract;

public class NewHomePageModelImpl implements NewHomePageContract.Model {
}
