/*
 * Holds a stock column's id and name and looks a column up by id. The lookup searches the
 * in-memory ApiConstants.stockDataList first and, when allowed, the list SPStorage keeps.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;

import java.io.Serializable;
import java.util.List;

/**
 * 进货栏目（专区）。
 */
public class PurchaseColumnListVO implements Serializable {
    public String columnName;
    public String columnId;

    public PurchaseColumnListVO() {
    }

    /**
     * 在缓存的栏目列表中按 id 查找，内存中没有时再查保存的列表；找不到返回 null
     */
    public static PurchaseColumnListVO getItem(String columnId) {
        // Same as calling the two-argument form with fromStorage set to true.
        return getItem(columnId, true);
    }

    /**
     * 在 ApiConstants.stockDataList 中按 id 查找；fromStorage 为 true 时，内存中找不到再查
     * SPStorage 保存的列表。找不到返回 null
     */
    public static PurchaseColumnListVO getItem(String columnId, boolean fromStorage) {
        if (columnId == null) {
            return null;
        }
        // Memory is searched first; storage is read only on a miss.
        PurchaseColumnListVO item = find(ApiConstants.stockDataList, columnId);
        if (item == null && fromStorage) {
            item = find(SPStorage.getAreaDatas(null), columnId);
        }
        return item;
    }

    private static PurchaseColumnListVO find(List<PurchaseColumnListVO> columns, String columnId) {
        if (columns != null) {
            for (PurchaseColumnListVO column : columns) {
                // Calling equals on the given id skips columns whose id is null. With duplicate
                // ids, the first in list order wins.
                if (column != null && columnId.equals(column.columnId)) {
                    return column;
                }
            }
        }
        return null;
    }
}
