/*
 * Calls the homepage bundle's router endpoints the way other bundles do and checks what comes
 * back. Each test launches the activity and builds a URI under HOME. recorder appends every
 * callback to results, so tests check both the data and how many callbacks arrived. The scan tests
 * read a product from the server's products.json, resolve its image and date placeholders, and
 * drive the dialog with tap. Assertions look at the returned Result, dialogs, toasts, the server's
 * recorded requests and the routes taken.
 */
package com.mirito.shopmall.product.homepage;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mirito.shopmall.product.homepage.fragment.NewHomePageFragment;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.main.LauncherActivity;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomePageService as other bundles call it: through the router, with their URIs and parameters. */
public class HomePageServiceTest extends HomePageTestBase {

    /**
     * The endpoint name, and any query string, is appended to this prefix.
     */
    private static final String HOME = "zenderix://com.mirito.shopmall.product.homepage/";

    /**
     * Filled in callback order; an index into it names which navigation produced the result.
     */
    private final List<RouterCallback.Result<Object>> results = new ArrayList<>();

    private final RouterCallback<Object> recorder = new RouterCallback<Object>() {
        @Override
        public void callback(Result<Object> result) {
            results.add(result);
        }
    };

    @Test
    public void getHomePageFragment_handsBackANewHomePage() throws Exception {
        LauncherActivity activity = launch(false);
        assertTrue(visibleTexts(activity.getWindow().getDecorView()).contains("名酒专区"));
        ZenderixRouter.getClient(activity).build(HOME + "getHomePageFragment").navigate(recorder);
        // Code 0 marks success; the returned fragment must be a new instance, not the one on
        // screen.
        assertEquals(0, results.get(0).getCode());
        assertTrue(results.get(0).getData() instanceof NewHomePageFragment);
        assertNotSame(homePage(activity), results.get(0).getData());
    }

    @Test
    public void showTopRigthNoticeNumber_setsTheBadge() throws Exception {
        LauncherActivity activity = launch(false);
        // No callback is passed; data=7 must appear as the badge text.
        ZenderixRouter.getClient(homePage(activity)).build(HOME + "showTopRigthNoticeNumber?data=7").navigate();
        TextView badge = activity.findViewById(R.id.tv_notice_number);
        assertTrue(badge.isShown());
        assertEquals("7", badge.getText().toString());
    }

    @Test
    public void homePageReturnTop_scrollsTheCurrentPageUp() throws Exception {
        LauncherActivity activity = launch(false);
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Records the starting offset, scrolls 3000 px, and after the route expects exactly that
        // offset again.
        int top = list.computeVerticalScrollOffset();
        list.scrollBy(0, 3000);
        settle();
        assertTrue(list.computeVerticalScrollOffset() > top);
        ZenderixRouter.getClient(homePage(activity)).build(HOME + "homePageReturnTop").navigate();
        settle();
        assertEquals(top, list.computeVerticalScrollOffset());
    }

    /** The product as the scan bundle hands it on: its products.json entry, pictures and times resolved. */
    private String productJson(String skuId) throws Exception {
        // Each $img:name becomes the server's base URL plus img/name.png.
        String data = new String(Files.readAllBytes(Paths.get("stubs/stubserver/data/products.json")), StandardCharsets.UTF_8)
                .replaceAll("\\$img:(\\w+)", server.getBaseUrl() + "img/$1.png");
        // Each $date:±Nh becomes now plus N hours (3600000 ms each), formatted as yyyy-MM-dd
        // HH:mm:ss, so $date:-2h is two hours ago.
        String resolved = Pattern.compile("\\$date:([-+]\\d+)h").matcher(data).replaceAll(date -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + Long.parseLong(date.group(1).replace("+", "")) * 3600000L)));
        for (JsonElement product : JsonParser.parseString(resolved).getAsJsonArray()) {
            if (product.getAsJsonObject().get("productSkuId").getAsString().equals(skuId)) {
                // Returns the matching entry as getUTF8Json encodes it; an unknown id fails with
                // an AssertionError carrying that id.
                return ShopCartStringUtil.getUTF8Json(product);
            }
        }
        throw new AssertionError(skuId);
    }

    private Dialog scan(LauncherActivity activity, String productJson) {
        ZenderixRouter.getClient(activity).build(HOME + "scanProductResult?productJson=" + productJson).navigate(recorder);
        // Idling runs the posted work so the dialog exists before getLatestDialog is read.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(Dialog dialog) {
        return visibleTexts(dialog.getWindow().getDecorView());
    }
    private static void tap(Dialog dialog, int id, int times) {
        for (int i = 0; i < times; i++) {
            dialog.findViewById(id).performClick();
        }
        // The looper idles once after all the taps, not between them.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void scanProductResult_showsTheProductAndAddsToCartOrBuys() throws Exception {
        LauncherActivity activity = launch(false);
        Dialog dialog = scan(activity, productJson("P1001"));
        settle();
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_picture)).getDrawable());
        List<String> texts = texts(dialog);
        assertTrue(texts.get(0).startsWith("限时惠 距结束"));
        assertTrue(texts.get(1).endsWith("清香白酒 52度 500ml"));
        // One box of 6 at ¥49.00 is ¥294.00; at ¥58.00 it would be ¥348.00, hence a ¥54.00 saving.
        assertEquals(List.of("每人限购10箱", "¥49.00/瓶", "¥58.00", "规格：500ml*6瓶", "购买数量", "−", "1", "+",
                "共1箱", "¥294.00(优惠¥54.00)", "加入购物车", "马上进货"), texts.subList(2, texts.size()));
        tap(dialog, R.id.btn_add_shop_cart, 1);
        settle();
        String cart = server.getRequests().get(server.getRequests().size() - 1);
        // The last recorded request is the cart post, and its body begins with this SKU and count
        // 1.
        assertTrue(cart.startsWith("ShopCart/AddShopCart {\"data\":[{\"productSkuId\":\"P1001\",\"count\":1,"));
        assertFalse(dialog.isShowing());
        assertEquals(Boolean.TRUE, results.get(0).getData());

        dialog = scan(activity, productJson("P1012"));
        tap(dialog, R.id.btn_buy, 1);
        String order = routes().get(routes().size() - 1);
        // Buying routes to the order module with the SKU list URL-encoded in the query. The cart
        // callback and this one make two results.
        assertTrue(order.startsWith("zenderix://com.mirito.shopmall.order/startOrderSubmitActivity?skuVOs=%5B%7B%22productSkuId%22%3A%22P1012%22"));
        assertFalse(dialog.isShowing());
        assertEquals(2, results.size());
    }

    /** The chooser's minimum (minBuyNum), step (unpack sale), limit tag and stock, and the amount following the number. */
    @Test
    public void scanProductResult_numberChooserKeepsTheProductsRange() throws Exception {
        LauncherActivity activity = launch(false);
        Dialog dialog = scan(activity, productJson("P1012"));
        // P1012 opens at its minimum of 2 for ¥319.20, so ¥159.60 each, and 3 gives ¥478.80.
        assertTrue(texts(dialog).containsAll(List.of("2", "共2件", "¥319.20")));
        tap(dialog, R.id.widget_number_minus, 1);
        // Pressing minus at the minimum only shows a toast; the number stays 2.
        assertEquals("起购数量为2件", ShadowToast.getTextOfLatestToast());
        tap(dialog, R.id.widget_number_plus, 1);
        assertTrue(texts(dialog).containsAll(List.of("3", "共3件", "¥478.80")));
        dialog.dismiss();

        dialog = scan(activity, productJson("P1004"));
        tap(dialog, R.id.widget_number_plus, 1);
        // One tap on plus shows 48 for this product.
        assertTrue(texts(dialog).containsAll(List.of("48", "共48罐")));
        dialog.dismiss();

        dialog = scan(activity, productJson("P1001"));
        // Ten taps from 1 stop at the limit of 10 with a toast, rather than reaching 11.
        tap(dialog, R.id.widget_number_plus, 10);
        assertTrue(texts(dialog).containsAll(List.of("10", "共10箱")));
        assertEquals("限购数量为10箱", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        dialog = scan(activity, productJson("P1010"));
        tap(dialog, R.id.widget_number_plus, 5);
        assertEquals("库存数量为5箱", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanProductResult_soldOutOffersArrivalNoticeAndBadJsonOpensNothing() throws Exception {
        LauncherActivity activity = launch(false);
        Dialog dialog = scan(activity, productJson("P1011"));
        // INVISIBLE, not GONE, so the button keeps its space in the layout.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_add_shop_cart).getVisibility());
        tap(dialog, R.id.btn_product_notify, 1);
        settle();
        assertTrue(texts(dialog).contains("已订阅到货通知"));
        tap(dialog, R.id.iv_close, 1);
        assertFalse(dialog.isShowing());
        assertEquals(Boolean.TRUE, results.get(0).getData());

        // Malformed JSON opens no dialog, so the latest dialog is still the old one and no
        // callback is added.
        assertSame(dialog, scan(activity, "%7Bnot+json"));
        assertEquals(1, results.size());
    }

    /** A vlayout list in a fragment of the app's activity, as a store page holds it. */
    public static class StorePage extends Fragment {
        /**
         * Assigned in onCreateView, so it stays null until commitNow has created the fragment's
         * view.
         */
        RecyclerView list;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new VirtualLayoutManager(inflater.getContext()));
            return list;
        }
    }

    @Test
    public void getStoreDetailsPromotionAdapter_showsTheShopsPromotions() throws Exception {
        LauncherActivity activity = launch(false);
        StorePage page = new StorePage();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        ZenderixRouter.getClient(page).build(HOME + "getStoreDetailsPromotionAdapter?shopId=S001").navigate(recorder);
        settle();
        // The result's data is a DelegateAdapter.Adapter, placed in a new DelegateAdapter on the
        // page's VirtualLayoutManager.
        DelegateAdapter adapter = new DelegateAdapter((VirtualLayoutManager) page.list.getLayoutManager());
        adapter.addAdapter((DelegateAdapter.Adapter) results.get(0).getData());
        page.list.setAdapter(adapter);
        settle();
        List<String> texts = visibleTexts(page.list);
        assertEquals(List.of("本店白酒特惠", "店铺特价"), texts.subList(0, 2));
        // Index 2 is left out of the check; the rest is three prices with their original prices,
        // then the second promotion.
        assertEquals(List.of("53.00元/瓶", "¥58.00", "42.00元/瓶", "¥45.00", "30.00元/瓶", "¥32.00", "本店啤酒限时惠", "距结束"),
                texts.subList(3, texts.size()));

        // The first child takes its content's height rather than a fixed one.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page.list.getChildAt(0).getLayoutParams().height);

        ZenderixRouter.getClient(page).build(HOME + "getStoreDetailsPromotionAdapter?shopId=S002").navigate(recorder);
        settle();
        assertEquals(2, results.size());
        // A shop without promotions still gets a callback, with null data.
        assertNull(results.get(1).getData());

        // a gap in the list, and a promotion without start and end, which counts as ended
        ZenderixRouter.getClient(page).build(HOME + "getStoreDetailsPromotionAdapter?shopId=S003").navigate(recorder);
        settle();
        // A new DelegateAdapter replaces the previous one, so only S003's promotions are shown.
        adapter = new DelegateAdapter((VirtualLayoutManager) page.list.getLayoutManager());
        adapter.addAdapter((DelegateAdapter.Adapter) results.get(2).getData());
        page.list.setAdapter(adapter);
        settle();
        texts = visibleTexts(page.list);
        // The text right after that title must read as ended.
        assertEquals("已结束", texts.get(texts.indexOf("本店新品") + 1));
    }
}
