/*
 * Immutable record of one product shown at one position in a named column; YJPExposurePage uses
 * key() to tell exposures apart.
 */
package com.vellalix.common.tools.exposure;

import com.vellalix.common.rsbean.ProductSkuVO;

/**
 * 一次商品曝光：商品在所在栏目中的位置、栏目名与商品。
 */
public class Exposure {
    /** 在栏目中的位置，从 0 起 */
    public final int position;
    /** true：同一页面显示期间只报一次；false：每次重新进入屏幕都报 */
    public final boolean reportOnce;
    public final String columnName;
    public final ProductSkuVO product;

    public Exposure(int position, boolean reportOnce, String columnName, ProductSkuVO product) {
        this.position = position;
        this.reportOnce = reportOnce;
        this.columnName = columnName;
        this.product = product;
    }

    /**
     * 同一栏目同一位置的同一商品得到相同的键
     */
    String key() {
        // Example: column "Hot", position 2 and sku id 88 give "Hot|2|88". A null product gives
        // "null" as the last part, so all null products in one slot share a key.
        return columnName + "|" + position + "|" + (product != null ? product.productSkuId : null);
    }
}
