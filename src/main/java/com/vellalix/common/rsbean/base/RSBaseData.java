/*
 * Reply whose data field is a single object of type T.
 */
package com.vellalix.common.rsbean.base;

/**
 * 带单个数据对象的应答。
 */
public class RSBaseData<T> extends RSBase {
    public T data;
}
