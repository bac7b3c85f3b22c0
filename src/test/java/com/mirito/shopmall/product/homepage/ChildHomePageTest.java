/*
 * Robolectric tests that launch the launcher activity and check the home-page list built from the
 * server's data for each member city. Helpers drive the main looper with idleFor, so banner
 * timers, smooth scrolls and countdowns advance on demand. walk scrolls half a screen at a time
 * and records each adapter position as "viewType texts" via describe. pullToRefresh fakes the drag
 * gesture and draws frames by hand. The tests share the base class's controller and the exposure
 * page singleton, so order-sensitive state is reset where needed.
 */
package com.mirito.shopmall.product.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.androidkun.xtablayout.XTabLayout;
import com.mirito.shopmall.product.homepage.adapter.PromotionTitleAdapter;
import com.mirito.shopmall.product.homepage.fragment.ChildHomePageFragment;
import com.mirito.shopmall.product.homepage.model.SeckillPromotionVO;
import com.tmall.ultraviewpager.UltraViewPager;
import com.vellalix.common.tools.exposure.YJPExposurePage;
import com.vellalix.main.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab's big home page (ChildHomePageFragment) from the launcher, fed by the stand-in server. */
public class ChildHomePageTest extends HomePageTestBase {

    /**
     * Text of the image item that closes each column in the expected lists.
     */
    private static final String MORE = "点击查看更多优惠商品图片";

    /** Member city 101: every section, in the order buildHomePageAdapters builds them. */
    @Test
    public void showsTheSectionsInOrder() throws Exception {
        launch(false);
        RecyclerView list = list();

        // Positions 0 and 1 are both UltraViewPagers: 4 pages at the top and 2 in the next banner.
        UltraViewPager top = (UltraViewPager) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(4, top.getAdapter().getCount());
        assertEquals(2, ((UltraViewPager) list.findViewHolderForAdapterPosition(1).itemView).getAdapter().getCount());
        // several banners auto-scroll every 6 s and loop: four moves come back to the first
        idle(Duration.ofSeconds(7));
        assertEquals(1, top.getCurrentItem());
        // 7 + 18 = 25 s covers ticks at 6, 12, 18 and 24 s. Four moves from item 0 of four pages
        // give 1, 2, 3, 0, so the loop wraps; at 7 s only the first tick had run.
        idle(Duration.ofSeconds(18));
        assertEquals(0, top.getCurrentItem());

        String icons = "1 今日优惠|名酒专区|休闲食品|赚钱精选|领券中心|签到|我的订单|常购清单|客户服务|兑奖申请|清仓区|本地商铺";
        // Each string is a view type, a space, then the texts joined by "|", exactly as describe
        // builds them. The order is adapter order because walk keys by position.
        assertEquals(Arrays.asList(
                "21", // top banners
                icons,
                "0", // register banner
                "14 限时秒杀|距结束", "18 今日优惠|更多",
                "3 ¥49.00/瓶|¥58.00|¥39.00/瓶|¥45.00", "3 ¥5.50/瓶|¥6.00|¥79.00/瓶|¥88.00",
                "19", // centre banners
                "4 热销品类|进货好选择", "5 白酒|低至8折", "5 啤酒|整箱特价", "5 葡萄酒|买二送一", "5 饮料|新品上市",
                "7 大牌专区|品质保证|更多", "16 清香坊|满2箱送1瓶", "16 麦田啤酒|第二箱半价", "16 山谷酒庄|限时9折", "16 好味来|新品尝鲜",
                "19", // today-discount banners
                "13", "8 新品推荐|酒水饮料|粮油副食|饮料冲调",
                "9 新品推荐", "10 鸡蛋挂面 1kg", "10 坚果礼盒 750g", "10 牛奶巧克力 100g", "10 夹心饼干 300g", "10 黑巧克力 80g", "11 查看更多", "17 " + MORE,
                "9 酒水饮料", "10 清香白酒 52度 500ml", "10 浓香白酒 42度 480ml", "10 精酿啤酒 330ml", "10 纯生啤酒 500ml", "17 " + MORE,
                "9 粮油副食", "10 东北大米 5kg", "10 花生油 5L", "10 饮用矿泉水 550ml", "11 查看更多", "17 " + MORE,
                "9 饮料冲调", "10 鲜榨橙汁 1L", "10 饮用矿泉水 550ml", "17 " + MORE,
                "12 没有更多了"), walk(list));
        // back at the top the icon pages are built as before (they share the view pool with the rows above)
        list.scrollToPosition(0);
        // Position 1 is rebound from a recycled view here; comparing with the earlier string
        // catches stale texts left from other rows.
        idle(Duration.ofMillis(100));
        assertEquals(icons, describe(list.findViewHolderForAdapterPosition(1)));
    }

    /** City 102: one banner (no loop, no auto-scroll), icons as a grid, seckill alone, 3 categories cut to 2. */
    @Test
    public void showsTheSmallerPageOfAnotherCity() throws Exception {
        // The activity is only created at this point, so the city is switched before start and
        // resume trigger the page load.
        controller = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)).create();
        moveToCity("102"); // after the sign-in stand-in stored the member, before the page loads
        controller.start().postCreate(null).resume().visible();
        settle();
        RecyclerView list = list();

        UltraViewPager top = (UltraViewPager) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, top.getAdapter().getCount());
        idle(Duration.ofSeconds(7));
        // With a single banner the item is still 0 after 7 s, past the 6-s tick that moved the
        // looping banner in the first test.
        assertEquals(0, top.getCurrentItem());

        List<String> items = walk(list);
        // Index 9 is removed before the comparison because its session time depends on the clock:
        // index 0 is the banner and 1 to 8 are the icons, so 9 is the seckill header.
        String seckill = items.remove(9);
        assertTrue(seckill, seckill.matches("14 整点秒杀\\|长沙专场\\|\\d\\d:\\d\\d场")); // starts in 30 min
        assertEquals(Arrays.asList("21",
                "2 今日优惠", "2 休闲食品", "2 我的订单", "2 常购清单", "2 签到", "2 我要找货", "2 退货换货", "2 我的货架",
                "15 ¥7.90/袋|¥8.80", "15 ¥8.50/块|¥9.90",
                "4 热销品类|长沙人都在买", "5 饮料|新品上市", "5 休闲零食|满减",
                "13", "8 本地热卖|进口酒水",
                "9 本地热卖", "10 原味瓜子 250g", "10 牛奶巧克力 100g", "10 苏打饼干 400g", "10 饮用矿泉水 550ml", "17 " + MORE,
                "9 进口酒水", "10 单一麦芽威士忌 700ml", "10 干红葡萄酒 750ml", "17 " + MORE,
                "12 没有更多了"), items);
    }

    /** Scrolling selects the column's tab both ways; a tab tap and the popup's choice scroll to the column. */
    @Test
    public void columnsAndTheirTabsFollowEachOther() throws Exception {
        // ends a page an earlier test left open, so its exposures do not count as already reported
        YJPExposurePage.getInstance().onPageEnd(ChildHomePageFragment.class, RuntimeEnvironment.getApplication());
        launch(false);
        RecyclerView list = list();
        // In the city-101 list, 0 is the banner, 1 icons, 2 register, 3 to 6 seckill and
        // discounts, 7 a banner, 8 to 17 categories and brands, 18 and 19 banners, 20 the tab row,
        // so 21 is the first column title.
        list.scrollToPosition(21); // the first column's title
        idle(Duration.ofMillis(100));
        XTabLayout tabs = (XTabLayout) find(list, v -> v instanceof XTabLayout);

        // the last column is too short to reach the tab row at the end of the list
        assertEquals(Arrays.asList(0, 1, 2), scroll(list, tabs, 900, 12));
        // Going up, the loop ends as soon as tab 0 is selected, so fewer than 10 steps may run.
        assertEquals(Arrays.asList(2, 1, 0), scroll(list, tabs, -900, 10));

        tabs = (XTabLayout) find(list, v -> v instanceof XTabLayout); // the sticky row as it shows now
        View tabRow = (View) tabs.getParent();
        textView(tabs, "粮油副食").performClick();
        idle(Duration.ofMillis(100));
        assertEquals(2, tabs.getSelectedTabPosition());
        // After a tap, the column title's top equals the sticky row's bottom, so the list stopped
        // with the title directly under the row.
        assertEquals(tabRow.getBottom(), columnTitle(list, "粮油副食").getTop());

        // The arrow shows when the titles are wider than the screen (four are, at 14sp); this host's
        // default graphics measure a character as 1px, so here it stays hidden and is pressed directly.
        View arrow = tabRow.findViewById(R.id.iv_arrow);
        arrow.performClick();
        idle(Duration.ofMillis(100));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(Arrays.asList("新品推荐", "酒水饮料", "粮油副食", "饮料冲调"), visibleTexts(popup.getContentView()));
        GridView grid = popup.getContentView().findViewById(R.id.grid_column);
        // Item 1 of the popup grid is the second column. The popup must close, and tab 1 and its
        // title must line up like a tab tap.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle(Duration.ofMillis(100));
        assertFalse(popup.isShowing());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(tabRow.getBottom(), columnTitle(list, "酒水饮料").getTop());

        // the products seen are handed to the exposure stand-in when the page ends
        controller.pause();
        String exposures = ShadowLog.getLogsForTag("YJPAgent").toString();
        assertTrue(exposures, exposures.contains("ColumnName=新品推荐, Position=4, Page=Index 大首页, SkuId=P1018"));
        assertTrue(exposures, exposures.contains("ColumnName=粮油副食, Position=0, Page=Index 大首页, SkuId=P1012"));
    }

    /** The member moves to another city and pulls the page again: the tab row holds the new columns only. */
    @Test
    public void refreshInAnotherCityReplacesTheColumnTabs() throws Exception {
        launch(false);
        RecyclerView list = list();
        // Scrolling to 21 first creates the tab row with city 101's four columns, so the later
        // check proves the refresh replaced them rather than appending.
        list.scrollToPosition(21); // the tab row shows
        idle(Duration.ofMillis(100));
        list.scrollToPosition(0);
        idle(Duration.ofMillis(100));
        moveToCity("102");
        pullToRefresh((View) list.getParent());
        // In city 102, 0 is the banner, 1 to 8 the icons, 9 to 11 seckill and prices, 12 to 14
        // categories, 15 and 16 the banner and tab row, 17 a column title, so 18 is a product.
        list.scrollToPosition(18); // a product under the tab row
        idle(Duration.ofMillis(100));
        assertEquals(Arrays.asList("本地热卖", "进口酒水"), visibleTexts(find(list, v -> v instanceof XTabLayout)));
    }

    /** A seckill header shown before its start turns to 距结束 with the running countdown when the start comes. */
    @Test
    public void seckillHeaderCountsDownToTheEndOnceStarted() throws Exception {
        // The start is half a second from now and the end one hour after the start.
        SeckillPromotionVO seckill = new SeckillPromotionVO();
        seckill.startTime = System.currentTimeMillis() + 500;
        seckill.endTime = seckill.startTime + 3600000;
        PromotionTitleAdapter adapter = new PromotionTitleAdapter(new SingleLayoutHelper(), seckill, null);
        // View type 14 is passed directly; it is the type walk reports for the seckill header.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 14);
        adapter.onViewAttachedToWindow(holder);
        TextView header = holder.itemView.findViewById(R.id.tv_time_header);
        assertTrue(header.getText().toString().endsWith("场"));
        // The start time comes from real wall-clock time, so the test sleeps past it before idling
        // the looper for the header's next update.
        Thread.sleep(600);
        idle(Duration.ofSeconds(1));
        assertEquals("距结束", header.getText().toString());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_time).getVisibility());
    }

    /** Pull to refresh loads again; an empty answer shows 暂无数据 with 刷新, which reloads; a failure the error view. */
    @Test
    public void emptyAndFailedAnswersShowTheNoDataView() throws Exception {
        View decor = launch(false).getWindow().getDecorView();
        RecyclerView list = list();

        moveToCity("103"); // its home page is empty
        pullToRefresh((View) list.getParent());
        // An empty answer leaves the adapter with no items, not an empty section.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(decor).containsAll(Arrays.asList("暂无数据", "刷新")));

        // The server does not know this city, so the request fails.
        moveToCity("999"); // unknown to the server
        textView(decor, "刷新").performClick();
        settle();
        assertTrue(visibleTexts(decor).containsAll(Arrays.asList("加载失败，请稍后重试", "重新加载")));

        moveToCity("101");
        textView(decor, "重新加载").performClick();
        settle();
        List<String> texts = visibleTexts(decor);
        // Back in city 101 the sections load again and the error button is gone.
        assertTrue(texts.toString(), texts.contains("限时秒杀") && !texts.contains("重新加载"));
    }

    private RecyclerView list() {
        // swipe_target is the id of the home list's RecyclerView.
        return (RecyclerView) find(controller.get().getWindow().getDecorView(), v -> v.getId() == R.id.swipe_target);
    }

    private static void idle(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** Scrolls (as a fling would) step by step; the tabs selected on the way, until tab 0 when going up. */
    private static List<Integer> scroll(RecyclerView list, XTabLayout tabs, int dy, int steps) {
        List<Integer> selected = new ArrayList<>();
        // The early exit applies only to upward scrolls (dy < 0); downward, all steps run.
        for (int i = 0; i < steps && !(dy < 0 && tabs.getSelectedTabPosition() == 0); i++) {
            list.smoothScrollBy(0, dy);
            idle(Duration.ofSeconds(1));
            // The Integer from the list is unboxed against the int, so values compare by number.
            // Recording only changes yields each tab once per run of steps.
            if (selected.isEmpty() || selected.get(selected.size() - 1) != tabs.getSelectedTabPosition()) {
                selected.add(tabs.getSelectedTabPosition());
            }
        }
        return selected;
    }

    /** Each list item from top to bottom as "viewType texts" (product cells: their name). */
    private static List<String> walk(RecyclerView list) {
        // Keys are adapter positions, so the TreeMap returns items top to bottom. putIfAbsent
        // keeps the first description of an item seen again after an overlapping scroll.
        TreeMap<Integer, String> items = new TreeMap<>();
        list.scrollToPosition(0);
        idle(Duration.ofMillis(100));
        // The loop stops once every position has a description, or after 40 steps if some position
        // is never laid out.
        for (int step = 0; step < 40 && items.size() < list.getAdapter().getItemCount(); step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // Holders that are being removed report a negative position and are skipped.
                if (holder.getAdapterPosition() >= 0) {
                    items.putIfAbsent(holder.getAdapterPosition(), describe(holder));
                }
            }
            // Half-height steps overlap, so no item can fall between two passes.
            list.scrollBy(0, list.getHeight() / 2);
            idle(Duration.ofMillis(100));
        }
        return new ArrayList<>(items.values());
    }

    private static String describe(RecyclerView.ViewHolder holder) {
        List<String> texts = new ArrayList<>();
        // For product cells only the name counts, with its tag stripped: a leading space, one word
        // and two spaces, so " X  Name 1kg" becomes "Name 1kg".
        if (holder.getItemViewType() == 10) {
            TextView name = holder.itemView.findViewById(R.id.widget_grid_name);
            texts.add(name.getText().toString().replaceFirst("^ \\S+  ", "")); // without its tag
        } else { // the shown texts, also of items partly out of the list
            // texts.add returns true, so the predicate is always false and no view matches. find
            // is used only for its walk, collecting every non-empty TextView in traversal order.
            find(holder.itemView, v -> v instanceof TextView && ((TextView) v).length() > 0
                    && !texts.add(((TextView) v).getText().toString()));
        }
        // trim drops the trailing space when an item has no text, giving plain "21" or "0".
        return (holder.getItemViewType() + " " + String.join("|", texts)).trim();
    }

    private static View columnTitle(RecyclerView list, String name) {
        // Only direct children of the list with view type 9, the column titles, whose visible
        // texts contain the name.
        return find(list, v -> v.getParent() == list && list.getChildViewHolder(v).getItemViewType() == 9
                && visibleTexts(v).contains(name));
    }

    /** Drags the list down and lets go; the spinner calls the refresh listener when its animation
     *  ends in a drawn frame, so frames are drawn (real view animations) at the looper's time. */
    private void pullToRefresh(View swipe) throws Exception {
        // All events share down time t. Twenty moves 16 ms apart go down 60 px each, from y 100 to
        // 1300, where the finger lifts at t + 400.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The finally block restores the default so later tests do not run real animations.
        ShadowView.setUseRealViewAnimations(true);
        try {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
            for (int i = 1; i <= 20; i++) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 100 + i * 60, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 1300, 0));
            View root = swipe.getRootView();
            // Reflection sets AttachInfo.mDrawingTime to the looper's uptime before each draw, so
            // animations see time pass. Ten frames at 50 ms cover 500 ms.
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(root);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 10; i++) {
                idle(Duration.ofMillis(50));
                drawingTime.setLong(info, SystemClock.uptimeMillis());
                root.draw(canvas);
            }
            // Lets the reload started by the refresh listener finish.
            settle();
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }
}
