package com.vellalix.productnew.interfaces;

/**
 * 加入购物车或马上进货完成。
 */
public interface OnAddOrBuySuccessListener {
    /**
     * @param result 加入购物车：true；马上进货：下单页是否打开
     */
    void success(boolean result);
}
