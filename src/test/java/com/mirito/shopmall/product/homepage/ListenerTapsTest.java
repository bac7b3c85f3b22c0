/*
 * Taps items on the home, zone and unify-purchase pages of a launched LauncherActivity and checks
 * where each tap lands. Depending on the item, that is the next started web activity and its
 * WebModel, the last URI the router logged, the last request the server recorded, a toast, a
 * dialog or an analytics record. The private tap helpers find a shown view by its exact text, its
 * content description, or a "*" substring key. Until the view appears they turn every
 * UltraViewPager one item and scroll the page list, then click the nearest ancestor that has a
 * click listener. Routes are URL-decoded before comparison, and forgetColumns clears a static
 * column list so no test inherits another's.
 */
package com.mirito.shopmall.product.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tmall.ultraviewpager.UltraViewPager;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.tools.ApiConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps on the items of the home, zone and 统采 pages, through the listeners to the router, the web page or the server. */
public class ListenerTapsTest extends HomePageTestBase {

    /**
     * Prefix shared by every route asserted here; each assertion appends a bundle path and a
     * method with its query.
     */
    private static final String Z = "zenderix://com.mirito.shopmall.";
    /**
     * Set by each test from launch; tap searches this activity's decor view.
     */
    private Activity activity;

    @After
    public void forgetColumns() {
        // stockDataList is static and outlives a single test in the same JVM, so it is cleared
        // after each one.
        ApiConstants.stockDataList = null;
    }

    @Test
    public void bannersOpenTheWebPageReceiveTheCouponOnceAndRouteByType() throws Exception {
        activity = launch(false);

        // Banners are looked up by the content description "bannerId_" plus the banner id; tap
        // turns the pager until that banner is shown.
        tap("bannerId_B101");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseRedirectWebViewActivity.class.getName(), web.getComponent().getClassName());
        WebModel model = (WebModel) web.getSerializableExtra("web_data");
        assertEquals(server.getBaseUrl() + "web/spring-sale", model.getUrl());
        assertEquals("春季进货节", model.getTitle());

        // Banner B102 receives coupon C001: the request body starts with the coupon id and the
        // member id U1001, and a dialog reports success.
        tap("bannerId_B102");
        settle();
        assertTrue(lastRequest().startsWith("Coupon/ReceiveCoupon {\"couponId\":\"C001\",\"userId\":\"U1001\""));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("领取成功!"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // A second tap on the same banner still sends the request, giving two ReceiveCoupon
        // requests in total, but no second dialog appears, so the shown-dialog count stays at 1.
        tap("bannerId_B102");
        settle();
        assertEquals(2, count(server.getRequests(), "Coupon/ReceiveCoupon"));
        assertEquals("refused: no second notice", 1, ShadowDialog.getShownDialogs().size());

        // Product, full-reduce and search banners route directly, without a request, so no settle
        // is needed before reading the route.
        tap("bannerId_B104");
        assertTrue(lastRoute().startsWith(Z + "product.detail/getProductDetailIntent?productDetail={\"skuId\":\"P1001\""));
        tap("bannerId_B111");
        assertEquals(Z + "promotion/startFullReduceProductListActivity?promotionType=4&promotionId=FR01", lastRoute());
        tap("bannerId_B112");
        assertEquals(Z + "search/startSearchProductsActivity?searchProductsDatas={\"moreType\":0,\"searchKey\":\"啤酒\"}", lastRoute());
        // The search banner also records an analytics event whose parameters begin with the banner
        // id.
        assertTrue(last(YJPAgent.getRecords()).startsWith("event Index Index_Banner 首页广告点击 {BannerId=B112"));
        tap("bannerId_B120");
        assertEquals("暂未配置示例商城新人权益", ShadowToast.getTextOfLatestToast());

        // This banner loads a zone page through a request instead of a route, hence the settle
        // before reading the last request.
        tap("bannerId_B103");
        settle();
        assertTrue(lastRequest().startsWith("HomePage/ZoneHomePageInfo {\"data\":\"Z01\""));
    }

    @Test
    public void childPageItemsRouteToDetailCartSearchAndPromotions() throws Exception {
        activity = launch(false);
        String promotion = Z + "promotion/";

        // Section titles route to promotion pages; with nth 1, tap skips the first shown view with
        // the same text and uses the second.
        tap("限时秒杀");
        assertEquals(promotion + "startDailySeckillActivity?promotionId=SK01&requestCode=4097", lastRoute());
        tap("今日优惠", 1);
        assertEquals(promotion + "getTodayDiscountIntent", lastRoute());
        tap("promotionId_FR01");
        assertEquals(promotion + "startFullReduceProductListActivity?promotionType=4&promotionId=FR01", lastRoute());
        tap("promotionId_CB01");
        assertEquals(Z + "product.detail/startCombineProductDetailActivity?combineDetailDatas={\"promotionId\":\"CB01\"}", lastRoute());
        tap("白酒");
        assertEquals(promotion + "startBrandAreaActivity?categoryGroupId=CG01&brandId=&fromBrand=false", lastRoute());
        tap("清香坊");
        assertEquals(promotion + "startBrandAreaActivity?categoryGroupId=CG01&brandId=BR01&fromBrand=true", lastRoute());

        // A key starting with "*" matches any TextView whose text contains the rest of the key, so
        // product names framed by other text can still be tapped.
        tap("*鸡蛋挂面");
        assertTrue(lastRoute().contains("/startProductDetailActivity?productDetail={\"skuId\":\"P1014\""));
        // This product is in a time-limited sale: the tap first requests sale TL02, and only after
        // settle does it route to the detail carrying the sale id and name.
        tap("*牛奶巧克力");
        settle();
        assertTrue(lastRequest().startsWith("Promotion/GetTimeLimitPromotionDetail {\"data\":\"TL02\""));
        assertTrue(lastRoute().contains("\"skuId\":\"P1009\"") && lastRoute().contains("\"saleId\":\"TL02\",\"saleName\":\"整点秒杀\""));
        // Adding to the cart logs two routes, the cart add with the sku list and then the
        // animation, so the add is read from the second-to-last route.
        tap("加入购物车");
        List<String> routes = routes();
        assertTrue(URLDecoder.decode(routes.get(routes.size() - 2), "UTF-8").startsWith(Z + "shopcart/addShopCart?skuVOs=[{\"productSkuId\":\"P1014\""));
        assertTrue(lastRoute().startsWith(Z + "main/addShopCartAnimator?"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertTrue(last(YJPAgent.getRecords()).startsWith("event Index Index_Product_Buy 将首页产品加入购物车 {ProductCategoryId=CAT-NEW"));
        // The "see more" image, found by its content description, opens search filtered by the
        // section's category.
        tap("点击查看更多优惠商品图片");
        assertEquals(Z + "search/startSearchProductsActivity?searchProductsDatas={\"moreType\":0,\"firstCategoryId\":\"CAT-NEW\"}", lastRoute());
        // A zone product in the home list routes with the zone's column list, the zone item and
        // the product's category.
        tap("*清香白酒");
        assertTrue(lastRoute().startsWith(Z + "main/startSpecialAreaCategoryActivity?params_special_area_category_purchase_columnvos=[{"));
        assertTrue(lastRoute().endsWith("&item={\"columnName\":\"名酒专区\",\"columnId\":\"Z01\"}&categoryId=CAT-DRINK"));
    }

    @Test
    public void appIconsOpenTheirPagesByType() throws Exception {
        activity = launch(false);
        tap("领券中心");
        WebModel model = (WebModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("web_data");
        // The coupon centre URL gets the source and the member's address id appended as query
        // parameters.
        assertEquals(server.getBaseUrl() + "web/coupon-center?source=app&addressId=A1001", model.getUrl());
        assertEquals("领券中心", model.getTitle());
        // Sign-in first asks the server for its detail, then opens the web page at the URL the
        // answer carries.
        tap("签到");
        settle();
        assertTrue(lastRequest().startsWith("UserSign/GetSignInDetail"));
        model = (WebModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("web_data");
        assertEquals(server.getBaseUrl() + "web/sign-in", model.getUrl());

        moveToCity("102"); // sign-in is not open there: the detail comes with an empty url
        tap("签到");
        settle();
        assertTrue(lastRequest().startsWith("UserSign/GetSignInDetail") && lastRequest().contains("\"cityId\":\"102\""));
        assertEquals("该功能暂未开放~", ShadowToast.getTextOfLatestToast());
        // With an empty URL no page opens at all; only the toast appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap("我的订单");
        assertEquals(Z + "order/startOrderListActivity?tabState=0&source=", lastRoute());
        tap("清仓区");
        assertEquals(Z + "promotion/getSpecialOffersIntent?promotionCategoryType=2", lastRoute());
        // Icon taps also record an analytics event whose parameters begin with the button type.
        assertTrue(last(YJPAgent.getRecords()).startsWith("event Index Index_NavButton 首页导航按钮点击 {ButtonTypeId=4"));
        // A zone icon loads the zone page through a request, like the zone banner; nth 1 picks the
        // second shown view with this text.
        tap("名酒专区", 1);
        settle();
        assertTrue(lastRequest().startsWith("HomePage/ZoneHomePageInfo {\"data\":\"Z01\""));
    }

    @Test
    public void appIconsSendTouristsToSignIn() throws Exception {
        // As a tourist, both a member-only route and a web icon send the user to the login route
        // instead.
        activity = launch(true);
        for (String icon : new String[]{"我的订单", "领券中心"}) {
            tap(icon);
            assertEquals(Z + "main/startLoginActivity", lastRoute());
        }
        // Neither tap opened a web page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void zonePageItemsRouteWithTheirZone() throws Exception {
        // Zone page items carry the zone id Z01 into their routes, either as specialAreaId or as
        // an item object holding the column name and id.
        activity = launch(false);
        tap("名酒专区", 1);
        settle();
        String search = Z + "search/";

        tap("bannerId_ZB012");
        assertEquals(server.getBaseUrl() + "web/famous-liquor", ((WebModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("web_data")).getUrl());
        tap("bannerId_ZB011");
        assertEquals(Z + "promotion/getPromotionDetailIntent?promotionDetailDatas={\"eventId\":\"TL01\",\"promotionType\":3,\"specialAreaId\":\"Z01\",\"item\":{\"columnName\":\"名酒专区\",\"columnId\":\"Z01\"}}", lastRoute());
        assertTrue(last(YJPAgent.getRecords()).startsWith("event Area_Index Area_Index_Banner 专区广告点击 {AreaId=Z01, BannerId=ZB011"));
        tap("白酒");
        assertEquals(search + "startOtherSearchProductsActivityByFragment?searchProductsDatas={\"moreType\":0,\"firstCategoryId\":\"CAT-BJ\",\"categoryId\":\"\"}&title=&fromSearch=false", lastRoute());
        tap("清香坊");
        assertEquals(search + "startSearchProductsActivityByFragment?searchProductsDatas={\"moreType\":0,\"firstCategoryId\":\"CAT-G011\",\"brandId\":\"BR11\"}", lastRoute());
        // A price text opens the zone search with moreType 1, and "更多" opens it with moreType 2.
        tap("¥49.00/瓶");
        assertEquals(search + "startSearchProductsActivityByFragment?searchProductsDatas={\"moreType\":1,\"specialAreaId\":\"Z01\"}", lastRoute());
        tap("更多");
        assertEquals(search + "startSearchProductsActivityByFragment?searchProductsDatas={\"moreType\":2,\"specialAreaId\":\"Z01\"}", lastRoute());
        tap("*清香白酒整箱特惠");
        assertEquals(Z + "promotion/startPromotionDetailActivityByFragment?promotionDetailDatas={\"eventId\":\"ZP0111\",\"promotionType\":1,\"specialAreaId\":\"Z01\"}", lastRoute());
        tap("*白酒组合装");
        assertEquals(Z + "product.detail/startCombineProductDetailActivityByFragment?combineDetailDatas={\"promotionId\":\"ZP0113\",\"specialAreaId\":\"Z01\"}", lastRoute());
        tap("*啤酒满500减30");
        assertEquals(Z + "promotion/startFullReduceProductListActivityByFragment?promotionType=4&promotionId=ZP0121", lastRoute());
    }

    @Test
    public void unifyPurchasePageItemsRoute() throws Exception {
        activity = launch(false);
        // The unify-purchase page is reached through its tab-titled icon and loaded by request
        // before its items are tapped.
        tap("赚钱精选", 1);
        settle();

        tap("bannerId_UB01");
        assertEquals(server.getBaseUrl() + "web/unify-purchase", ((WebModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra("web_data")).getUrl());
        tap("bannerId_UB02");
        assertTrue(lastRoute().startsWith(Z + "product.detail/getProductDetailIntent?productDetail={\"skuId\":\"PP01\""));
        tap("好味来");
        assertEquals(Z + "search/startSearchProductsActivityByFragment?searchProductsDatas={\"moreType\":0,\"firstCategoryId\":\"CAT-U2\",\"brandId\":\"BR33\"}", lastRoute());
        tap("47.00元/瓶");
        assertEquals(Z + "promotion/startPromotionDetailActivityByFragment?promotionDetailDatas={\"eventId\":\"UP011\",\"promotionType\":1}", lastRoute());
    }

    // ---- helpers ----

    /** Taps the nth shown view with this text or description ("*x": text containing x), scrolling the page and turning banners to find it. */
    private void tap(String key, int nth) {
        View root = activity.getWindow().getDecorView();
        // A null key finds the shown page list, the RecyclerView with id swipe_target; scrolling
        // it back to the top makes every search start from the same place.
        RecyclerView list = (RecyclerView) shown(root, null, 0);
        if (list != null) {
            list.scrollToPosition(0);
        }
        // At most 90 rounds; each one idles the looper and looks for the key. Example: the list
        // scrolls on steps 5, 11, … 89, so 15 times, before the AssertionError.
        for (int step = 0; step < 90; step++) {
            shadowOf(getMainLooper()).idle();
            View view = shown(root, key, nth);
            if (view != null) {
                // The match may be a label inside the clickable item, so the loop climbs to the
                // nearest ancestor that has a click listener.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                // Runs what the click posted, such as the router navigation, before the caller
                // reads routes.
                shadowOf(getMainLooper()).idle();
                return;
            }
            // When the key isn't shown, every shown UltraViewPager moves one item forward so that
            // banners not on screen get their turn.
            List<View> pagers = new ArrayList<>();
            collect(root, UltraViewPager.class, pagers);
            for (View pager : pagers) {
                ((UltraViewPager) pager).setCurrentItem(((UltraViewPager) pager).getCurrentItem() + 1);
            }
            // Every sixth round also scrolls the page list 500 px down to expose items further
            // below.
            if (step % 6 == 5 && list != null) {
                list.scrollBy(0, 500);
            }
        }
        throw new AssertionError("not shown: " + key);
    }

    private void tap(String key) {
        tap(key, 0);
    }

    /**
     * Taps inside a given root, such as a dialog's decor view, without scrolling or paging; the
     * matched view itself must carry the listener.
     */
    private void tap(View root, String key) {
        shown(root, key, 0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The nth shown view matching key; with a null key, the shown page list. */
    private static View shown(View root, String key, int nth) {
        List<View> found = new ArrayList<>();
        collect(root, null, found);
        for (View v : found) {
            // A view matches when its content description equals the key, when it is a TextView
            // whose text equals the key, or, for a key starting with "*", when its text contains
            // the key without the star.
            boolean match = key == null ? v instanceof RecyclerView && v.getId() == R.id.swipe_target
                    : key.contentEquals(v.getContentDescription() == null ? "" : v.getContentDescription())
                    || v instanceof TextView && (key.contentEquals(((TextView) v).getText())
                    || key.startsWith("*") && ((TextView) v).getText().toString().contains(key.substring(1)));
            // nth counts down over the matches in layout order, so nth 1 returns the second match.
            if (match && nth-- == 0) {
                return v;
            }
        }
        return null;
    }

    private static String lastRoute() throws Exception {
        // Decoded as UTF-8 so the JSON parameters and Chinese text in a query compare as plain
        // strings.
        return URLDecoder.decode(last(routes()), "UTF-8");
    }

    private String lastRequest() {
        return last(server.getRequests());
    }

    private static String last(List<String> list) {
        // Null for an empty list.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Counts entries that start with the prefix; for example, two ReceiveCoupon requests give 2.
     */
    private static int count(List<String> list, String prefix) {
        int n = 0;
        for (String s : list) {
            n += s.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }
}
