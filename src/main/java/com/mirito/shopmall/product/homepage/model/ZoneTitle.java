package com.mirito.shopmall.product.homepage.model;

/**
 * 专区首页: 专区标题封装对象(viewType为标题的视图类型)
 */
public class ZoneTitle {
    /**
     * View type of the title row, read by the title adapters.
     */
    public int viewType;
    public HomePageTitle title;

    public ZoneTitle(int viewType, HomePageTitle title) {
        this.viewType = viewType;
        this.title = title;
    }


}
