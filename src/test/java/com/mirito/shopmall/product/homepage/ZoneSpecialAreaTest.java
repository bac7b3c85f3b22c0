/*
 * Opens a zone page from a channel tab of the home page's SlidingTabLayout and checks its list
 * against the column requests the test server records. openZone stores the visible
 * ZoneSpecialAreaFragment's list in a field that every helper searches, so each test calls it
 * first. Groups after the first load one at a time, either when the list reaches its end or when
 * an unloaded group's tab is clicked. groupRequests extracts each column request's categoryGroupId
 * in order, so the tests can count loads: an empty group must not block the next one, and clicking
 * a loaded group's tab must send nothing.
 */
package com.mirito.shopmall.product.homepage;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.mirito.shopmall.product.homepage.fragment.ZoneSpecialAreaFragment;
import com.tmall.ultraviewpager.UltraViewPager;
import com.vellalix.main.LauncherActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The zone page: opened from the home page's channel tab row, fed by the stand-in server. */
public class ZoneSpecialAreaTest extends HomePageTestBase {

    /**
     * The visible fragment's R.id.swipe_target list, set by openZone; null until then.
     */
    private RecyclerView list;

    @Test
    public void zonePageShowsItsSectionsAndLoadsFurtherGroupsOnScrollAndByTab() throws Exception {
        openZone(1);
        // Opening channel tab 1 sends exactly one request whose body contains "data":"Z01".
        assertEquals(1, requestsFor("\"data\":\"Z01\"").size());
        // Adapter position 0 is the UltraViewPager itself, not a row that wraps one.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView instanceof UltraViewPager);
        assertShows("白酒", "果酒", "品牌墙", "清香坊", "新品推荐", "推荐优选");
        // the brand wall's row, which ends with its more cell
        View brands = find(list, row -> row instanceof RecyclerView && row != list && visibleTexts(row).contains("清香坊"));
        // Scrolls the nested row far to the right so its last cell is laid out and its text can be
        // found.
        brands.scrollBy(5000, 0);
        assertTrue(visibleTexts(brands).contains("查看更多"));

        // After this scroll the group tabs and the first group's items show, yet no column request
        // has been sent, so the first group came without one.
        list.scrollBy(0, 1500);
        settle();
        assertEquals("[白酒, 啤酒, 葡萄酒, 洋酒]", visibleTexts(find(list, XTabLayout.class)).toString());
        assertShows("特价促销", "清香白酒整箱特惠", "52.00元/瓶", "距结束");
        assertEquals(0, groupRequests().size());

        list.scrollBy(0, 20000);   // to the end: the next group (啤酒) loads
        settle();
        // get(0) is the first column request, sent for the group that follows the first.
        assertEquals("G012", groupRequests().get(0));

        tapGroupTab("啤酒");       // loaded: only scrolled to
        assertShows("啤酒满500减30");
        tapGroupTab("洋酒");       // not loaded: its column comes from the server
        assertShows("威士忌品鉴价", "洋酒周末闪购");
        List<String> groups = groupRequests();
        // Each group is requested exactly once: clicking the 啤酒 tab, already loaded, sent no
        // second G012 request.
        assertEquals(1, groups.stream().filter("G012"::equals).count());
        assertEquals(1, groups.stream().filter("G014"::equals).count());
    }

    @Test
    public void emptyGroupDoesNotStopTheNextFromLoadingOnScroll() throws Exception {
        openZone(1);
        // At most five passes, each first backing up 300 px and then scrolling to the end, until
        // G014 has been requested.
        for (int i = 0; i < 5 && !groupRequests().contains("G014"); i++) {
            list.scrollBy(0, -300);
            list.scrollBy(0, 20000);
            settle();
        }
        assertEquals("[G012, G013, G014]", groupRequests().toString());   // G013 (葡萄酒) is empty
        // One more scroll to the end brings the loaded 洋酒 group's item into view.
        list.scrollBy(0, 20000);
        settle();
        assertShows("威士忌品鉴价");
    }

    /** A group name with spaces around it keeps its one tab when the row is bound again after a load. */
    @Test
    public void tabRowKeepsOneTabPerGroupAfterALoad() throws Exception {
        // Channel tab 2 opens a zone whose second group name has spaces around it.
        openZone(2);
        list.scrollBy(0, 20000);   // to the end: the next group loads and the rows are bound again
        settle();
        assertEquals("[饼干糕点,  坚果炒货 , 糖果巧克力]", visibleTexts(find(list, XTabLayout.class)).toString());
    }

    private void openZone(int tab) throws Exception {
        LauncherActivity activity = launch(false);
        // Finds the channel row anywhere in the window, then clicks the title's parent, the tab
        // cell.
        SlidingTabLayout tabs = find(activity.getWindow().getDecorView(), SlidingTabLayout.class);
        ((View) tabs.getTitleView(tab).getParent()).performClick();
        settle();
        // Only the first top-level fragment's children are searched; if no visible zone fragment
        // is found, list stays null.
        for (Fragment page : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (page instanceof ZoneSpecialAreaFragment && page.isVisible()) {
                list = page.getView().findViewById(R.id.swipe_target);
            }
        }
    }

    private void tapGroupTab(String name) throws Exception {
        textView(find(list, XTabLayout.class), name).performClick();
        settle();
    }

    private void assertShows(String... texts) {
        List<String> shown = visibleTexts(list);
        for (String text : texts) {
            // The message includes every shown text, so a failure tells what was on screen.
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }

    private List<String> requestsFor(String part) {
        List<String> found = new ArrayList<>();
        for (String request : server.getRequests()) {
            // A plain substring match over the whole logged request, path and body alike.
            if (request.contains(part)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The category group ids of the column requests, in order. */
    private List<String> groupRequests() {
        List<String> ids = new ArrayList<>();
        for (String request : requestsFor("Promotion/ListZoneHomePromotionColumn")) {
            // The regex keeps only the word characters of the categoryGroupId value, so a body
            // containing "categoryGroupId":"G012" gives G012. A request without that key matches
            // nothing and is added whole.
            ids.add(request.replaceAll(".*\"categoryGroupId\":\"(\\w+)\".*", "$1"));
        }
        return ids;
    }
}
