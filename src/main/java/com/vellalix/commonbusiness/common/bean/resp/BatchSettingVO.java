package com.vellalix.commonbusiness.common.bean.resp;

/**
 * 应用配置（登录后下发）。
 */
public class BatchSettingVO {
    /** 搜索框提示文字 */
    public String productSearchLabel;
    /** 首页商品是否可直接加入购物车 */
    public boolean enableHomeProductAddShopCart;
    /** 当前城市是否开通线上兑奖 */
    public boolean openAward;
}
