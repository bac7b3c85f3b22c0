/*
 * Serializable holder for one home-page popup: its id, title, image and optional link.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 首页弹窗内容，以 JSON 交给弹窗路由。
 */
public class PopupInfoRO implements Serializable {
    public String popupId;
    public String title;
    public String imgUrl;
    /** 点击图片打开的链接，可为空 */
    public String skipUrl;

    public PopupInfoRO() {
    }
}
