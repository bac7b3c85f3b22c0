/*
 * Common reply fields that every typed reply extends.
 */
package com.vellalix.common.rsbean.base;

/**
 * 接口应答的公共部分。success 为 false 时 code 非 0，message 说明原因。
 */
public class RSBase {
    public boolean success;
    public int code;
    public String message;
}
