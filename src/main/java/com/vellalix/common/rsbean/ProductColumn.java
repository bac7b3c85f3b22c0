/*
 * Holds one home-page product column with its products and where tapping leads. It also filters a
 * server list down to the columns worth drawing.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品栏目。
 */
public class ProductColumn implements Serializable {
    public String columnName;
    public List<ProductSkuVO> products;
    public int columnType;
    /** 栏目对应的类目 id */
    public String skipCategoryId;
    /** 点击商品的跳转方式，SkipMethod */
    public int skipMethod;
    /** 栏目所属专区 id，可为空 */
    public String specialAreaId;

    public ProductColumn() {
    }

    /**
     * 可以显示的栏目：去掉 null 以及没有商品的栏目。传入 null 时返回空列表。
     */
    public static List<ProductColumn> getProductColumns(List<ProductColumn> columns) {
        // Keeps the input order and the same column objects, in a new list. For example, [null, a
        // column with an empty list, a column with three products] gives only the last one.
        List<ProductColumn> result = new ArrayList<>();
        if (columns != null) {
            for (ProductColumn column : columns) {
                if (column != null && column.products != null && !column.products.isEmpty()) {
                    result.add(column);
                }
            }
        }
        return result;
    }

    /**
     * 点击栏目商品的跳转方式
     */
    public enum SkipMethod {
        /**
         * skipMethod holds these method numbers; only 跳转专区 (2) is named here.
         */
        跳转专区(2);

        public final int method;

        SkipMethod(int method) {
            this.method = method;
        }
    }
}
