package com.mirito.shopmall.product.homepage.model;

/**
 * 专区首页: 专区标题封装对象(在RecycleView中index展示位置)
 */
public class ZoneTitle {
    /**
     * Position in the RecyclerView where title is shown.
     */
    public int index;
    public HomePageTitle title;

    public ZoneTitle(int index, HomePageTitle title) {
        this.index = index;
        this.title = title;
    }


}
