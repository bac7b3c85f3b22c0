/*
 * Tests the home page fragment that LauncherActivity shows: the header buttons and message badge,
 * the stock drawer, the first-launch popup and guides, tourist mode with city switching, and
 * channel tabs tied to the top icons. Routes owned by other bundles are answered by the test
 * itself. MessageService and CityService are router interfaces: one impl answers the message count
 * from a static field, the other starts a test intent for a result. register hands each service to
 * a CmptRegisterBase under its bundle name. Tests register before launch so the page's first calls
 * reach these services, and clearCount resets the static count after each test.
 */
package com.mirito.shopmall.product.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.mirito.shopmall.product.homepage.fragment.ChildHomePageFragment;
import com.mirito.shopmall.product.homepage.fragment.NewHomePageFragment;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;
import com.vellalix.main.LauncherActivity;
import com.zenderix.router.CmptRegisterBase;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterInterface;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (NewHomePageFragment): header, stock drawer, popup and guides, tourist mode, channel tabs. */
public class NewHomePageFragmentTest extends HomePageTestBase {

    /** The message bundle's count route, served here by the test (no such bundle in this project). */
    @RouterInterface
    public interface MessageService extends RouterService {
        /**
         * Routed as a method call to MessageServiceImpl.getMessageCount, with the same callback.
         */
        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = MessageServiceImpl.class)
        void getMessageCount(RouterCallback<Integer> callback);
    }

    public static class MessageServiceImpl {
        /**
         * Static so a test can set it before launch; null stands for no count.
         */
        static Integer count;

        public void getMessageCount(RouterCallback<Integer> callback) {
            // A null count answers with code -1 and a null value, any other count with code 0 and
            // the count. For example, 150 makes the badge read "99+".
            callback.callback(new RouterCallback.Result<>(count == null ? -1 : 0, "", count));
        }
    }

    /** The city bundle's city page, opened for a result as the city bundle would. */
    @RouterInterface
    public interface CityService extends RouterService {
        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = CityServiceImpl.class)
        void startCityChangeActivity(RouterCallback<Void> callback, @RouterParam("context") Fragment fragment,
                                     @RouterParam("tourist") boolean tourist, @RouterParam("requestCode") int requestCode);
    }

    public static class CityServiceImpl {
        public void startCityChangeActivity(RouterCallback<Void> callback, Fragment fragment, boolean tourist, int requestCode) {
            // Starts an intent with a test action under the given request code, so the test can
            // read it back with getNextStartedActivityForResult and answer it with receiveResult.
            fragment.startActivityForResult(new Intent("test.CITY_CHANGE"), requestCode);
        }
    }

    private static void register(String bundle, final Class<?> service) {
        // The instance is not kept anywhere; constructing it with the bundle name is the whole
        // registration this test relies on.
        new CmptRegisterBase(bundle) {
            @Override
            public Class<?> initService() {
                return service;
            }
        };
    }

    @After
    public void clearCount() {
        // Keeps a count set by one test from reaching the next test's launch.
        MessageServiceImpl.count = null;
    }

    @Test
    public void headerRoutesMessageCentreAndBadge() throws Exception {
        // Registered before launch so the page's first count request gets an answer.
        register("com.mirito.shopmall.message", MessageService.class);
        MessageServiceImpl.count = 150;
        LauncherActivity activity = launch(false);
        NewHomePageFragment page = homePage(activity);
        View root = page.getView();
        TextView badge = root.findViewById(R.id.tv_notice_number);
        assertTrue(badge.isShown());
        // A count above 99 shows "99+"; later, 7 shows "7", and 0 hides the badge.
        assertEquals("99+", badge.getText().toString());
        showNotice(page, 7);
        assertEquals("7", badge.getText().toString());
        showNotice(page, 0);
        assertFalse(badge.isShown());

        assertEquals("搜索商品、品牌、店铺", ((TextView) root.findViewById(R.id.tv_search)).getText().toString());
        root.findViewById(R.id.tv_search).performClick();
        // With no search text, the search route is formatted with the string "null".
        assertEquals(String.format(RouterRules.CI_START_SEARCH_ACTIVITY, "null"), lastRoute());
        root.findViewById(R.id.iv_voice).performClick();
        assertTrue(lastRoute().startsWith(RouterRules.CI_START_VOICE_SEARCH_ACTIVITY.replace("%s", "")));

        // scan: the camera permission is asked first, the scan page opens once it is granted
        root.findViewById(R.id.btn_scan).performClick();
        // The scan route is held back until the permission result arrives, so it is checked only
        // after onRequestPermissionsResult delivers PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertFalse(lastRoute().contains("startScanActivity"));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(String.format(RouterRules.CI_START_SCAN_ACTIVITY, false), lastRoute());
        // Clears the started activities, so the next read sees only what the news button opens.
        shadowOf(activity).clearNextStartedActivities();

        root.findViewById(R.id.btn_news).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseRedirectWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "web/message-center", ((WebModel) web.getSerializableExtra("web_data")).getUrl());
        // Once messageCenterUrl is present in the value settings, the news button opens nothing
        // and only toasts.
        SPStorage.setValueSettings(activity, Collections.<String, Object>singletonMap("messageCenterUrl", "message-center"));
        root.findViewById(R.id.btn_news).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("暂无新消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stockDrawerShowsPanelsAndRunsTools() throws Exception {
        LauncherActivity activity = launch(false);
        View root = homePage(activity).getView();
        DrawerLayout drawer = root.findViewById(R.id.drawerLayout);
        root.findViewById(R.id.btn_stock).performClick();
        // The drawer moves only while frames run, so slide must pump them before its open state is
        // asserted.
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        // The first ten shown texts of the drawer list, in layout order: a header, the tool
        // labels, the recent searches and the next section title.
        assertEquals(Arrays.asList("补货工具", "扫码搜索", "语音搜索", "常购清单", "快捷进货", "最近搜索", "白酒", "纯生啤酒", "矿泉水", "常用工具"),
                visibleTexts(root.findViewById(R.id.recycler)).subList(0, 10));

        // Tapping a tool closes the drawer and routes to that tool's page.
        clickText(root.findViewById(R.id.recycler), "常购清单");
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.END));
        assertEquals(RouterRules.CI_StartAlwaysBuyProductsActivity, lastRoute());

        // scan goes through the page: the drawer closes and the camera permission is asked
        root.findViewById(R.id.btn_stock).performClick();
        slide(drawer);
        clickText(root.findViewById(R.id.recycler), "扫码搜索");
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.END));
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        root.findViewById(R.id.btn_stock).performClick();
        slide(drawer);
        root.findViewById(R.id.iv_close).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.END));
        List<String> events = new ArrayList<>();
        // Analytics entries are read from their log tag; splitting at " {" drops the parameter
        // map, so only the event kind, page and name are compared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YJPAgent")) {
            if (item.msg.contains("ReplenishmentProgram")) {
                events.add(item.msg.split(" \\{")[0]);
            }
        }
        String start = "pageStart ReplenishmentProgram 补货工作台", end = "pageEnd ReplenishmentProgram 补货工作台",
                tool = "event ReplenishmentProgram ReplenishmentSkip 补货按钮点击";
        // Each opening starts the page and each closing ends it. The first two openings log a tool
        // tap in between; the third, closed with iv_close, logs none.
        assertEquals(Arrays.asList(start, tool, end, start, tool, end, start, end), events);
    }

    @Test
    public void popupThenGuidesShownOnce() throws Exception {
        LauncherActivity activity = launch(false);
        View decor = activity.getWindow().getDecorView();
        // The popup route carries its JSON still URL-encoded, so the prefix is compared in encoded
        // form rather than decoded.
        assertTrue(lastRoute().startsWith(RouterRules.CI_SHOW_HOME_PAGE_DIALOG.replace("%s", "%7B%22popupId%22%3A%22PU01")));
        assertTrue(visibleTexts(decor).containsAll(Arrays.asList("点这里可以快捷补货哦～", "跳过", "下一步")));
        // "下一步" moves from the stock guide to the zone guide, and "我知道了" closes it.
        clickText(decor, "下一步");
        assertTrue(visibleTexts(decor).contains("专区首页搬到这里来了，点这里可以\n切换专区哦～"));
        clickText(decor, "我知道了");
        assertFalse(visibleTexts(decor).contains("我知道了"));

        // A second launch in the same test finds the guides already marked as seen: the zone tab
        // is shown, but neither guide comes back.
        List<String> texts = visibleTexts(launch(false).getWindow().getDecorView());
        assertTrue(texts.contains("名酒专区"));
        assertFalse(texts.contains("点这里可以快捷补货哦～") || texts.contains("我知道了"));
    }

    @Test
    public void touristSwitchesCity() throws Exception {
        register("com.mirito.shopmall.message", MessageService.class);
        MessageServiceImpl.count = 5;
        register("com.mirito.shopmall.city", CityService.class);
        LauncherActivity activity = launch(true);
        NewHomePageFragment page = homePage(activity);
        View root = page.getView();
        // A tourist starts in the stored tourist city, with scan, stock, news and the badge hidden
        // and the drawer locked closed.
        assertEquals("武汉", ((TextView) root.findViewById(R.id.tv_location_city)).getText().toString());
        for (int id : new int[]{R.id.btn_scan, R.id.btn_stock, R.id.btn_news, R.id.tv_notice_number}) {
            assertFalse(root.findViewById(id).isShown());
        }
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) root.findViewById(R.id.drawerLayout)).getDrawerLockMode(Gravity.END));
        showNotice(page, 5);
        assertFalse(root.findViewById(R.id.tv_notice_number).isShown());
        // No message-count route is sent for a tourist, even though MessageService is registered
        // and a badge count is pushed.
        assertFalse(routes().contains(RouterRules.CI_GET_MESSAGE_COUNT));

        // The stored settings are copied so that only touristCanSwitchCity changes; with "false",
        // tapping the city starts nothing for a result.
        Map<String, Object> values = new HashMap<>(SPStorage.getValueSettings(activity));
        values.put("touristCanSwitchCity", "false");
        SPStorage.setValueSettings(activity, values);
        root.findViewById(R.id.layout_location_city).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        values.put("touristCanSwitchCity", "true");
        SPStorage.setValueSettings(activity, values);
        root.findViewById(R.id.layout_location_city).performClick();
        Intent cityPage = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The city page's answer is simulated: the new tourist city is stored first, then the
        // result arrives with the city-name extra, and settle lets the page reload.
        TouristsInfo city = new TouristsInfo();
        city.cityId = "102";
        city.city = "长沙";
        SPStorage.setTouristsInfo(activity, city);
        shadowOf(activity).receiveResult(cityPage, Activity.RESULT_OK,
                new Intent().putExtra(NewHomePageFragment.PARAMS_TOURISTS_SWITCH_CITY_NAME, "长沙"));
        settle();
        assertEquals("长沙", ((TextView) root.findViewById(R.id.tv_location_city)).getText().toString());
        // After the switch, the tabs and the home content come from the new city's answers, and
        // the category data is refreshed by route.
        assertEquals(Arrays.asList("首页", "休闲食品"), visibleTexts(root.findViewById(R.id.tablayout)));
        assertTrue(visibleTexts(root.findViewById(R.id.container)).contains("我要找货"));
        assertTrue(routes().contains(RouterRules.CI_MAIN_REFRESH_CATEGORY_DATA));
    }

    @Test
    public void channelTabsFollowTopIcons() throws Exception {
        NewHomePageFragment page = homePage(launch(false));
        View root = page.getView();
        SlidingTabLayout tabs = root.findViewById(R.id.tablayout);
        RecyclerView icons = root.findViewById(R.id.recycler_tab);
        View container = root.findViewById(R.id.container);
        assertEquals(Arrays.asList("首页", "名酒专区", "休闲食品", "赚钱精选"), visibleTexts(tabs));
        // One icon view per tab.
        assertEquals(4, icons.getChildCount());
        // The child fragments captured here are compared again after the refresh.
        List<Fragment> pages = page.getChildFragmentManager().getFragments();

        tapTab(tabs, 1);
        settle();
        assertTrue(visibleTexts(container).contains("大牌好酒"));
        // Tapping the fourth icon selects the fourth tab's page, the same as tapping its title.
        icons.getChildAt(3).performClick();
        settle();
        assertTrue(visibleTexts(container).contains("统采品牌"));
        ((ViewPager) root.findViewById(R.id.tablayout_viewpager)).setCurrentItem(2);
        settle();
        assertTrue(visibleTexts(container).contains("零食大牌"));
        tapTab(tabs, 0);
        settle();
        // A home entry carrying the zone's name selects the zone tab at index 1 instead of opening
        // another page.
        clickText(container, "名酒专区");
        settle();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(visibleTexts(container).contains("大牌好酒"));

        // the icons come again (the home tab pulled to refresh): the same tabs keep their pages
        tapTab(tabs, 0);
        ((ChildHomePageFragment) pages.get(0)).onRefresh();
        settle();
        assertEquals(Arrays.asList("首页", "名酒专区", "休闲食品", "赚钱精选"), visibleTexts(tabs));
        // The same fragment instances in the same order show that the refresh kept the pages of
        // tabs whose titles did not change.
        assertEquals(pages, page.getChildFragmentManager().getFragments());

        // products seen after coming back from the zone tab name the zone page as where they came from
        tapTab(tabs, 1);
        settle();
        tapTab(tabs, 0);
        settle();
        RecyclerView list = pages.get(0).getView().findViewById(R.id.swipe_target);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the products above the list's end
        settle();
        // The exposure record is read after the pause; the loop keeps the last record that
        // mentions Product_Exposure.
        controller.pause();
        String exposure = "";
        for (String record : YJPAgent.getRecords()) {
            exposure = record.contains("Product_Exposure") ? record : exposure;
        }
        // FromPage must name the zone tab's page-start argument, because the home tab was last
        // entered from the zone tab.
        assertTrue(exposure, exposure.contains("FromPage=" + ((BaseFragment) pages.get(1)).getPageStartArg()));
    }

    private void showNotice(Fragment page, int count) {
        // Sends the page's own badge route with the count as data, the way the message bundle
        // would.
        ZenderixRouter.getClient(page).build("zenderix://com.mirito.shopmall.product.homepage/showTopRigthNoticeNumber?data=" + count).navigate();
    }

    /** A tap on a tab's title lands on its tab view. */
    private static void tapTab(SlidingTabLayout tabs, int position) {
        ((View) tabs.getTitleView(position).getParent()).performClick();
    }

    private static String lastRoute() {
        List<String> uris = routes();
        // An empty string rather than null when nothing was routed, so contains and startsWith on
        // the result still work.
        return uris.isEmpty() ? "" : uris.get(uris.size() - 1);
    }

    /** Runs the drawer's frames (its slide advances in computeScroll, at most 600 ms) until it has settled. */
    private static void slide(DrawerLayout drawer) {
        // 40 frames of 16 ms cover 640 ms, past the longest slide; computeScroll is called each
        // frame to advance it.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the shown text, as a finger would: the click goes to its nearest clickable view. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        // Climbs from the text to the nearest ancestor that has a click listener, as a touch on
        // the text would reach it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        // Unlike visibleTexts, only isShown is checked, so a view clipped off screen can still
        // match.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, so among overlapping views the one drawn on
            // top, such as a guide over the page, is found first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
