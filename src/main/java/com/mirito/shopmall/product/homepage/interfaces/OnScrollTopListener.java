/*
 * Declares one no-argument callback, onScrollTop, that implementers receive for that event.
 */
package com.mirito.shopmall.product.homepage.interfaces;

/**
 * 回到顶部事件监听
 */

public interface OnScrollTopListener {
    void onScrollTop();
}
