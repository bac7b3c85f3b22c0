/*
 * Groups a shared in-memory column list with the enums whose int fields carry the numbers
 * exchanged with the server. stockDataList is a mutable static that stays null until assigned, and
 * PurchaseColumnListVO.getItem treats null as empty before it falls back to storage. Code compares
 * the enums' int fields, not their ordinals, with the raw ints.
 */
package com.vellalix.common.tools;

import com.vellalix.common.rsbean.PurchaseColumnListVO;

import java.util.List;

/**
 * 接口约定的常量。数值与服务端数据一致。
 */
public class ApiConstants {

    /**
     * 进货栏目（专区）列表缓存，PurchaseColumnListVO.getItem 在其中查找
     */
    public static List<PurchaseColumnListVO> stockDataList;

    /**
     * 登录身份
     */
    public enum LoginType {
        /**
         * RQBase compares the saved login type with 游客.loginType and reads every other value as a
         * logged-in user.
         */
        用户(0),
        游客(1);

        public final int loginType;

        LoginType(int loginType) {
            this.loginType = loginType;
        }
    }

    /**
     * 首页图标（含顶部频道）类型
     */
    public enum AppIconSettingType {
        大首页(1),
        新赚钱精选(2),
        赚钱精选(3),
        清仓区(4),
        促销活动(5),
        抢购活动(6),
        凑单活动(7),
        组合产品(8),
        我要找货(9),
        我要投诉(10),
        我的订单(11),
        签到(12),
        常购清单(13),
        爆品区(14),
        客户服务(15),
        包量申请(16),
        兑奖申请(17),
        退货换货(18),
        拼团特惠(19),
        专区(20),
        我的货架(21),
        领券中心(22),
        今日优惠(23),
        本地商铺(24);

        public final int type;

        AppIconSettingType(int type) {
            this.type = type;
        }
    }

    /**
     * 广告（banner）跳转类型
     */
    public enum BannerType {
        /** 未知类型，不跳转 */
        其他(0),
        产品(1),
        类目(2),
        链接(3),
        专区(4),
        活动(5),
        店铺首页(6),
        领优惠券(7),
        产品关键字(8),
        实名认证(9);

        public final int type;

        BannerType(int type) {
            this.type = type;
        }

        /**
         * 按类型值取枚举，未知的类型返回 其他
         */
        public static BannerType getType(int type) {
            // A linear scan that never returns null: 8 gives 产品关键字, and an unlisted value such as
            // 42 gives 其他.
            for (BannerType bannerType : values()) {
                if (bannerType.type == type) {
                    return bannerType;
                }
            }
            return 其他;
        }
    }

    /**
     * 促销类型
     */
    public enum PromotionType {
        /**
         * 所有类型 (0) acts as a wildcard in ProductSkuVO.getOriginalPrice, and 0 is also what
         * getPromotionType reports for a sku with no promotion.
         */
        所有类型(0),
        普通品牌(1),
        组合产品(2),
        限时惠(3),
        订单满减(4),
        订单满赠(5),
        利润产品(6),
        赚钱精选(7);

        public final int type;

        PromotionType(int type) {
            this.type = type;
        }
    }

    /**
     * 商品类型
     */
    public enum ProductType {
        普通商品(0);

        public final int type;

        ProductType(int type) {
            this.type = type;
        }
    }

    /**
     * 销售模式
     */
    public enum ProductSaleMode {
        经销商(1);

        public final int model;

        ProductSaleMode(int model) {
            this.model = model;
        }
    }

    /**
     * 订单列表页签
     */
    public enum OrderListTabState {
        全部(0);

        public final int state;

        OrderListTabState(int state) {
            this.state = state;
        }
    }

    /**
     * 用户审核状态，只有 启用 的用户可以看到价格
     */
    public enum UserAuditState {
        启用(1);

        public final int state;

        UserAuditState(int state) {
            this.state = state;
        }
    }

    /**
     * 库存状态
     */
    public enum StockState {
        /**
         * ProductSkuVO.updateShow compares stockState only with 充足; any other value shows the
         * numeric stock.
         */
        充足(1);

        public final int state;

        StockState(int state) {
            this.state = state;
        }
    }

    /**
     * 加入购物车还是直接提交订单
     */
    public enum WhereTogoType {
        购物车(1),
        订单提交(2);

        public final int type;

        WhereTogoType(int type) {
            this.type = type;
        }
    }
}
