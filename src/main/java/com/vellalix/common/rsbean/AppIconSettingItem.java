/*
 * Serializable holder for one home-page icon entry: its title, its image and its type-dependent
 * value.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 首页图标（含顶部频道）。
 */
public class AppIconSettingItem implements Serializable {
    /** 图标类型，ApiConstants.AppIconSettingType */
    public int iconType;
    public String title;
    public String imgUrl;
    /** 图标的值：专区 id、链接等，随 iconType 而定 */
    public String iconValue;

    public AppIconSettingItem() {
    }
}
