/*
 * Declares one callback that receives the selected column as an int index.
 */
package com.mirito.shopmall.product.homepage.interfaces;

/**
 * 选择模块
 */

public interface OnSelectedColumnListener {
    void onColumnSelected(int columnIndex);
}
