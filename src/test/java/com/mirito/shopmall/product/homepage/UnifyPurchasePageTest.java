/*
 * Opens the UnifyPurchaseFragment page through the home page's 赚钱精选 tab and checks what its list
 * shows against the requests the test server records. openPage finds the visible fragment and
 * stores its view and list in fields. The helpers tab, scrollBy and headerTop all read those
 * fields, so every test calls openPage first. Clicking the tab of an unloaded group sends one
 * column request, while clicking a loaded group's tab only scrolls to it. The selected tab follows
 * the group header under the sticky row, and a stopped server shows an error view whose reload
 * button recovers the page.
 */
package com.mirito.shopmall.product.homepage;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.mirito.shopmall.product.homepage.fragment.UnifyPurchaseFragment;
import com.tmall.ultraviewpager.UltraViewPager;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.main.LauncherActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The 统采 page, reached through the home page's 赚钱精选 tab, fed by the stand-in server. */
public class UnifyPurchasePageTest extends HomePageTestBase {

    /**
     * The fragment's root view, set by openPage; the error test reads texts from it because the
     * error view is not inside the list.
     */
    private View page;
    /**
     * The fragment's R.id.swipe_target list, set by openPage; every helper searches inside it.
     */
    private RecyclerView list;

    @Test
    public void showsSectionsAndLoadsAGroupByItsTab() throws Exception {
        openPage();
        List<String> texts = visibleTexts(list);
        assertNotNull(find(list, UltraViewPager.class));
        assertTrue(texts.toString(), texts.containsAll(List.of("统采品牌", "清香坊", "统采特价",
                "整箱特惠", "新品尝鲜", " 限时抢购 ", "白酒整箱统采价")));
        // This item is absent before the tab click, so its presence afterwards shows that the
        // click loaded it.
        assertFalse(texts.contains("新品挂面尝鲜价"));

        tab("新品尝鲜").performClick();
        settle();
        assertTrue(server.getRequests().toString(),
                server.getRequests().stream().anyMatch(r -> r.startsWith("Promotion/listUnifyPurchasePromotionColumn {\"data\":2,")));
        texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("新品挂面尝鲜价", "5.90元/袋")));
        assertTrue(tab("新品尝鲜").isSelected());
        // the row, bound again after the load, keeps one tab per group (one name has spaces around it)
        assertEquals("[整箱特惠, 新品尝鲜,  限时抢购 ]", visibleTexts(find(list, XTabLayout.class)).toString());
    }

    @Test
    public void stickyTabFollowsTheGroupUnderIt() throws Exception {
        openPage();
        // Loading the 新品尝鲜 group first puts two groups in the list, which the checks below need
        // before scrolling between them.
        tab("新品尝鲜").performClick();
        settle();
        tab("整箱特惠").performClick();   // loaded already: scrolled back to
        settle();
        assertTrue(tab("整箱特惠").isSelected());

        // Worked example of the sticky row's height: scrolling by headerTop minus bar plus 20
        // leaves the header's top at bar − 20, so the header is 20 px under the row. The later
        // scroll of −60 moves it to bar + 40, which is below the row again.
        int bar = (int) DisplayUtil.dp2px(44);
        // Steps down 600 px at a time, at most five times, until the 新品尝鲜 header is laid out. The
        // first group's tab must stay selected on every step.
        for (int i = 0; i < 5 && headerTop("新品尝鲜") == null; i++) {
            scrollBy(600);
            assertTrue(tab("整箱特惠").isSelected());
        }
        scrollBy(headerTop("新品尝鲜") - bar + 20);   // the second group's header reaches the row
        assertTrue(tab("新品尝鲜").isSelected());
        scrollBy(-60);                               // and leaves it: the first group shows again
        assertTrue(tab("整箱特惠").isSelected());
    }

    @Test
    public void networkErrorShowsErrorViewAndItsButtonReloads() throws Exception {
        // Launches while the server is still up, so only the page opened after the stop meets the
        // stopped server.
        launch(false);
        server.stop();
        openPage();
        assertTrue(visibleTexts(page).contains("网络不给力，请检查网络后重试"));

        server.start();
        // Stores the restarted server's base URL as the API URL before the reload click, so the
        // reload is sent to that server.
        SPStorage.setApiUrl(RuntimeEnvironment.getApplication(), server.getBaseUrl());
        textView(page, "重新加载").performClick();
        settle();
        List<String> texts = visibleTexts(page);
        // Success needs both conditions: the list's content is present and the error view's button
        // is gone.
        assertTrue(texts.toString(), texts.contains("白酒整箱统采价") && !texts.contains("重新加载"));
    }

    /** Taps the home page's 赚钱精选 tab (launching first if needed) and finds the page. */
    private void openPage() throws Exception {
        // Reuses the running activity when a controller exists; otherwise launches a new one.
        LauncherActivity activity = controller != null ? controller.get() : launch(false);
        SlidingTabLayout tabs = activity.findViewById(R.id.tablayout);
        // The loop ends at the first index whose title view is null. The click goes to the title's
        // parent, the tab cell, not to the text view itself.
        for (int i = 0; tabs.getTitleView(i) != null; i++) {
            if ("赚钱精选".contentEquals(tabs.getTitleView(i).getText())) {
                ((View) tabs.getTitleView(i).getParent()).performClick();
                break;
            }
        }
        settle();
        // Looks one level down, in each top-level fragment's children, for the visible
        // UnifyPurchaseFragment. If none is found, page stays null and the findViewById below
        // throws.
        for (Fragment home : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof UnifyPurchaseFragment && child.isVisible()) {
                    page = child.getView();
                }
            }
        }
        list = page.findViewById(R.id.swipe_target);
    }

    private void scrollBy(int dy) throws InterruptedException {
        // smoothScrollBy only starts an animated scroll, so settle is called before any caller
        // checks which tab is selected.
        list.smoothScrollBy(0, dy);
        settle();
    }

    private View tab(String name) {
        // The tab row searched is the first XTabLayout found inside the list.
        return textView(find(list, XTabLayout.class), name);
    }

    /** Top (in the list) of the group's own header row, or null when it is not laid out. */
    private Integer headerTop(String group) {
        // Only the children laid out right now are searched, so a header that has scrolled off or
        // is not yet reached gives null. The returned top is relative to the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && group.contentEquals(name.getText())) {
                return list.getChildAt(i).getTop();
            }
        }
        return null;
    }
}
