/*
 * Reply whose data field is a list of T elements.
 */
package com.vellalix.common.rsbean.base;

import java.util.List;

/**
 * 带数据列表的应答。
 */
public class RSBaseDataList<T> extends RSBase {
    public List<T> data;
}
