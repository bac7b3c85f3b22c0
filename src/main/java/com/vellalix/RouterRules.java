/*
 * Builds the route addresses that components use to call each other's pages and services. Each
 * private prefix names a component and ends in a slash, and every public constant appends a method
 * name and an optional query template. Callers fill the %s slots with String.format in the order
 * the slots appear in the template, so the argument count must match the slot count, because
 * String.format throws MissingFormatArgumentException when arguments run short. All values are
 * compile-time constant strings, so classes that use them must be recompiled after a value
 * changes.
 */
package com.vellalix;

/**
 * 路由地址：zenderix://<组件名>/<服务方法>?<参数>=<值>&...
 * <p>
 * 带 %s 的地址用 String.format 填参数；JSON 参数用 ShopCartStringUtil.getUTF8Json 编码后填入。
 */
public class RouterRules {

    /**
     * Prefix for getHomePageFragment, which has no query, so that constant is used as-is without
     * String.format.
     */
    private static final String HOME_PAGE = "zenderix://com.mirito.shopmall.product.homepage/";
    /**
     * Prefix for eight routes; getSpecialAreaMainIntent needs three arguments in the order item,
     * categoryId, tabIndex, while refreshCategoryData, addShopCartAnimator and startLoginActivity
     * have no slots at all.
     */
    private static final String MAIN = "zenderix://com.mirito.shopmall.main/";
    /**
     * Prefix for search routes; String.format(CI_START_SEARCH_ACTIVITY, "milk") ends in
     * startSearchActivity?keyword=milk, because String.format puts plain string arguments into the
     * query exactly as given.
     */
    private static final String SEARCH = "zenderix://com.mirito.shopmall.search/";
    /**
     * Prefix for product detail routes; startProductDetailActivity takes two arguments, the
     * product JSON and then the source, and the Intent and combine variants take one each.
     */
    private static final String PRODUCT_DETAIL = "zenderix://com.mirito.shopmall.product.detail/";
    /**
     * Prefix for promotion routes; in startDailySeckillActivity the parameter name is itself a
     * slot, so it takes three arguments, for example "12", "rc", "5" giving promotionId=12&rc=5.
     */
    private static final String PROMOTION = "zenderix://com.mirito.shopmall.promotion/";
    /**
     * Prefix for the single cart route, whose one slot is the skuVOs list JSON.
     */
    private static final String SHOP_CART = "zenderix://com.mirito.shopmall.shopcart/";
    /**
     * Prefix for order routes; startOrderSubmitActivity takes four arguments (skuVOs, productType,
     * promotionId, promotionType), and startAwardOrderListActivity takes none.
     */
    private static final String ORDER = "zenderix://com.mirito.shopmall.order/";
    /**
     * Prefix for store routes; arguments follow the template order, so the detail route takes the
     * fromShopList flag first and the shop JSON second.
     */
    private static final String STORE = "zenderix://com.mirito.shopmall.store/";
    /**
     * Prefix for user pages; only startCustomerServiceActivity has slots (the area manager number,
     * then the salesperson number), and every other constant is already a full address.
     */
    private static final String USER = "zenderix://com.mirito.shopmall.user/";
    /**
     * Prefix for the message-count route, which has no slots.
     */
    private static final String MESSAGE = "zenderix://com.mirito.shopmall.message/";
    /**
     * Prefix for city change; like the daily seckill route, it takes the tourist flag, then a
     * parameter name, then that parameter's value.
     */
    private static final String CITY = "zenderix://com.mirito.shopmall.city/";
    /**
     * Prefix for the scan route; a Boolean argument formats through %s as "true" or "false", so
     * String.format(CI_START_SCAN_ACTIVITY, true) ends in returnResult=true.
     */
    private static final String SCAN = "zenderix://com.mirito.shopmall.scan/";

    // ---------- 首页（本组件） ----------

    /** 获取首页 Fragment（RouterCallback<BaseFragment>） */
    public static final String CI_GET_HOME_PAGE_FRAGMENT = HOME_PAGE + "getHomePageFragment";

    // ---------- 主页面 ----------

    /** 切换主页面页签：页签（IntentToMain） */
    public static final String CI_MAIN_CUR_PAGE_JUMP_OTHER_PAGE = MAIN + "jumpToPage?page=%s";
    /** 专区主页 Intent：栏目 JSON、分类 id、页签序号 */
    public static final String CI_MAIN_GET_SPECIAL_AREA_MAIN_INTENT = MAIN + "getSpecialAreaMainIntent?item=%s&categoryId=%s&tabIndex=%s";
    /** 刷新分类页数据 */
    public static final String CI_MAIN_REFRESH_CATEGORY_DATA = MAIN + "refreshCategoryData";
    /** 按图标名打开分类：图标名 */
    public static final String CI_MAIN_SET_ICON_TYPE_NAME_AND_SKIP_CATEGORY = MAIN + "setIconTypeNameAndSkipCategory?iconName=%s";
    /** 加入购物车动画（参数由 ZenderixUri 添加） */
    public static final String CI_MAIN_ADD_SHOPCART_ANIMATOR = MAIN + "addShopCartAnimator";
    /** 首页弹窗：弹窗 JSON */
    public static final String CI_SHOW_HOME_PAGE_DIALOG = MAIN + "showHomePageDialog?popupInfo=%s";
    /** 专区分类页：全部栏目 JSON、当前栏目 JSON、分类 id */
    public static final String CI_SPECIAL_AREA_CATEGORY_ACTIVITY = MAIN + "startSpecialAreaCategoryActivity?params_special_area_category_purchase_columnvos=%s&item=%s&categoryId=%s";
    /** 登录页 */
    public static final String CI_START_LOGIN_ACTIVITY = MAIN + "startLoginActivity";

    // ---------- 搜索 ----------

    /** 搜索页：关键字 */
    public static final String CI_START_SEARCH_ACTIVITY = SEARCH + "startSearchActivity?keyword=%s";
    /** 语音搜索：来源 */
    public static final String CI_START_VOICE_SEARCH_ACTIVITY = SEARCH + "startVoiceSearchActivity?source=%s";
    /** 商品列表：搜索条件 JSON */
    public static final String CI_START_SEARCH_PRODUCTS_ACTIVITY = SEARCH + "startSearchProductsActivity?searchProductsDatas=%s";
    /** 商品列表（从 Fragment 打开）：搜索条件 JSON */
    public static final String CI_START_SEARCH_PRODUCTS_ACTIVITY_BY_FRAGMENT = SEARCH + "startSearchProductsActivityByFragment?searchProductsDatas=%s";
    /** 其他商品列表（从 Fragment 打开）：搜索条件 JSON、标题、是否来自搜索 */
    public static final String CI_START_OTHER_SEARCH_PRODUCTS_ACTIVITY_BY_FRAGMENT = SEARCH + "startOtherSearchProductsActivityByFragment?searchProductsDatas=%s&title=%s&fromSearch=%s";
    /** 商品列表 Intent：搜索条件 JSON */
    public static final String CI_GET_SEARCH_PRODUCTS_INTENT = SEARCH + "getSearchProductsIntent?searchProductsDatas=%s";

    // ---------- 商品详情 ----------

    /** 商品详情：商品 JSON、来源 */
    public static final String CI_START_PRODUCT_DETAIL_ACTIVITY = PRODUCT_DETAIL + "startProductDetailActivity?productDetail=%s&source=%s";
    /** 商品详情 Intent：商品 JSON */
    public static final String CI_GET_PRODUCT_DETAIL_INTENT = PRODUCT_DETAIL + "getProductDetailIntent?productDetail=%s";
    /** 组合商品详情：组合 JSON */
    public static final String CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY = PRODUCT_DETAIL + "startCombineProductDetailActivity?combineDetailDatas=%s";
    /** 组合商品详情（从 Fragment 打开）：组合 JSON */
    public static final String CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY_BY_FRAGMENT = PRODUCT_DETAIL + "startCombineProductDetailActivityByFragment?combineDetailDatas=%s";
    /** 组合商品详情 Intent：组合 JSON */
    public static final String CI_GET_COMBINE_PRODUCT_DETAIL_INTENT = PRODUCT_DETAIL + "getCombineProductDetailIntent?combineDetailDatas=%s";

    // ---------- 促销 ----------

    /** 促销详情：促销 JSON */
    public static final String CI_START_PROMOTION_DETAIL_ACTIVITY = PROMOTION + "startPromotionDetailActivity?promotionDetailDatas=%s";
    /** 促销详情（从 Fragment 打开）：促销 JSON */
    public static final String CI_START_PROMOTION_DETAIL_ACTIVITY_BY_FRAGMENT = PROMOTION + "startPromotionDetailActivityByFragment?promotionDetailDatas=%s";
    /** 促销详情 Intent：促销 JSON */
    public static final String CI_GET_PROMOTION_DETAIL_INTENT = PROMOTION + "getPromotionDetailIntent?promotionDetailDatas=%s";
    /** 满减/满赠商品列表：促销类型、促销 id */
    public static final String CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST = PROMOTION + "startFullReduceProductListActivity?promotionType=%s&promotionId=%s";
    /** 满减/满赠商品列表（从 Fragment 打开）：促销类型、促销 id */
    public static final String CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST_BY_FRAGMENT = PROMOTION + "startFullReduceProductListActivityByFragment?promotionType=%s&promotionId=%s";
    /** 特价分类 Intent：分类类型（SonProductCategoryVO.PromotionCategoryType） */
    public static final String CI_GET_SPECIAL_OFFERS_INTENT = PROMOTION + "getSpecialOffersIntent?promotionCategoryType=%s";
    /** 今日优惠 Intent */
    public static final String CI_PROMOTION_GET_TODAY_DISCOUNT_INTENT = PROMOTION + "getTodayDiscountIntent";
    /** 品牌专区：分类组 id、品牌 id、是否从品牌进入 */
    public static final String CI_PROMOTION_START_BRAND_AREA_ACTIVITY = PROMOTION + "startBrandAreaActivity?categoryGroupId=%s&brandId=%s&fromBrand=%s";
    /** 每日秒杀：促销 id，然后是请求码参数名与请求码 */
    public static final String CI_START_DAILYSECKILL_ACTIVITY = PROMOTION + "startDailySeckillActivity?promotionId=%s&%s=%s";

    // ---------- 购物车 ----------

    /** 加入购物车：商品列表 JSON（参数 skuVOs） */
    public static final String CI_ADD_SHOP_CART = SHOP_CART + "addShopCart?skuVOs=%s";

    // ---------- 订单 ----------

    /** 订单列表：页签（OrderListTabState）、来源 */
    public static final String CI_START_ORDER_LIST_ACTIVITY = ORDER + "startOrderListActivity?tabState=%s&source=%s";
    /** 订单提交（立即购买）：商品、商品类型、促销 id、促销类型 */
    public static final String CI_START_ORDER_SUBMIT_ACTIVITY = ORDER + "startOrderSubmitActivity?skuVOs=%s&productType=%s&promotionId=%s&promotionType=%s";
    /** 兑奖订单列表 */
    public static final String CI_START_AWARD_ORDERLIST_ACTIVITY = ORDER + "startAwardOrderListActivity";
    /** 退货换货：订单 id */
    public static final String CI_START_SALES_RETURN_MAIN_ACTIVITY = ORDER + "startSalesReturnMainActivity?orderId=%s";

    // ---------- 店铺 ----------

    /** 店铺详情：是否来自店铺列表、店铺 JSON */
    public static final String CI_START_STORE_DETAIL_ACTIVITY = STORE + "startStoreDetailActivity?fromShopList=%s&shop=%s";
    /** 店铺列表：是否本地商铺（否则为收藏的店铺）、分组 id */
    public static final String CI_START_SHOP_LIST_GROUP_ACTIVITY = STORE + "startShopListGroupActivity?localShop=%s&groupId=%s";
    /** 店铺列表（从 Fragment 打开）：是否本地商铺、分组 id */
    public static final String CI_START_SHOP_LIST_GROUP_ACTIVITY_BY_FRAGMENT = STORE + "startShopListGroupActivityByFragment?localShop=%s&groupId=%s";

    // ---------- 用户 ----------

    /** 我要找货 */
    public static final String CI_START_ADD_GOODS_ACTIVITY = USER + "startAddGoodsActivity";
    /** 实名认证 */
    public static final String CI_START_CERTIFICATION_FIRST_ACTIVITY = USER + "startCertificationActivity";
    /** 修改密码（从 Fragment 打开） */
    public static final String CI_START_MODIFY_PASSWORD_ACTIVITY_BY_FRAGMENT = USER + "startModifyPasswordActivityByFragment";
    /** 常购清单 */
    public static final String CI_StartAlwaysBuyProductsActivity = USER + "startAlwaysBuyProductsActivity";
    /** 商品收藏 */
    public static final String CI_StartCollectActivity = USER + "startCollectActivity";
    /** 客户服务：区域经理手机号、业务员手机号 */
    public static final String CI_StartCustomerServiceActivityByAreaAndBusiness = USER + "startCustomerServiceActivity?areaManagerMobileNo=%s&saleUserMobileNo=%s";
    /** 我的货架 */
    public static final String CI_StartMyshelfActivity = USER + "startMyShelfActivity";
    /** 收货地址 */
    public static final String CI_StartPersonAddressListActivity = USER + "startPersonAddressListActivity";
    /** 价格举报 */
    public static final String CI_StartPriceReportService = USER + "startPriceReportActivity";
    /** 我的足迹 */
    public static final String CI_StartTrackActivity = USER + "startTrackActivity";
    /** 投诉建议 */
    public static final String CI_StartUserComplaintsByActivity = USER + "startUserComplaintsActivity";

    // ---------- 消息 ----------

    /** 未读消息数（RouterCallback<Integer>） */
    public static final String CI_GET_MESSAGE_COUNT = MESSAGE + "getMessageCount";

    // ---------- 城市 ----------

    /** 切换城市：是否游客，然后是请求码参数名与请求码 */
    public static final String CI_START_CITY_CHANGE_ACTIVITY_FOR_RESULT = CITY + "startCityChangeActivity?tourist=%s&%s=%s";

    // ---------- 扫码 ----------

    /** 扫码页：是否把扫到的码交回调用方 */
    public static final String CI_START_SCAN_ACTIVITY = SCAN + "startScanActivity?returnResult=%s";
}
