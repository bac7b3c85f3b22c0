/*
 * Tracks which products stay on screen while a tracked page is showing, and sends one analytics
 * event per recorded exposure when that page ends. The single instance holds at most one Session.
 * onPageStart opens it, first flushing any other page's session. collect adds to it, from
 * RecyclerView listeners or firstExpsure. onPageEnd, or the next page's start, flushes and drops
 * it. setLastPage must run before the next onPageStart for that page to become the new session's
 * source page.
 */
package com.vellalix.common.tools.exposure;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品曝光统计。页面（标有 @YJPExposure(isNeedPageEvent = true) 的类）在 onPageStart 与 onPageEnd 之间，
 * 列表中进入屏幕（露出一半以上）的商品被记下，onPageEnd 时每个曝光作为一个 "Product_Exposure" 事件交给
 * YJPAgent，参数为 Page、FromPage（上一个页面）、ColumnName、Position、SkuId。
 * 列表停止滚动和重新布局后检查一次；firstExpsure 立即检查。
 */
public class YJPExposurePage {

    public static final String EVENT_ID = "Product_Exposure";
    public static final String EVENT_NAME = "商品曝光";

    private static YJPExposurePage instance;

    /** 正在显示、需要记录曝光的页面；没有时为 null */
    private Session current;
    /** 上一个离开的页面 */
    private PageBaseArg lastPage;

    private YJPExposurePage() {
    }

    /**
     * Created lazily under the class lock; the other shared fields have no locking and are changed
     * from page and scroll callbacks.
     */
    public static synchronized YJPExposurePage getInstance() {
        if (instance == null) {
            instance = new YJPExposurePage();
        }
        return instance;
    }

    /**
     * 监听列表：停止滚动或重新布局后记录进入屏幕的商品
     */
    public void initPager(RecyclerView recyclerView, final ProductToExposure productToExposure) {
        // The listener stays attached for the list's lifetime; collect ignores calls while no
        // session is open, so one list can serve many page showings.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    collect(recyclerView, productToExposure);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 布局变化（如数据加载完）后 RecyclerView 以 0, 0 回调
                if (dx == 0 && dy == 0) {
                    collect(recyclerView, productToExposure);
                }
            }
        });
    }

    /**
     * 立即记录当前在屏幕上的商品（页面重新显示时用）
     */
    public void firstExpsure(RecyclerView recyclerView, ProductToExposure productToExposure) {
        collect(recyclerView, productToExposure);
    }

    /**
     * 页面开始显示。只有标注了 @YJPExposure(isNeedPageEvent = true) 的页面记录曝光
     */
    public void onPageStart(PageBaseArg pageArg, Class<?> page) {
        // A start for a different page class ends the previous session first, even when the new
        // page is untracked, so exposures never carry across pages.
        if (current != null && current.page != page) {
            flush(current);
            current = null;
        }
        YJPExposure annotation = page != null ? page.getAnnotation(YJPExposure.class) : null;
        if (annotation == null || !annotation.isNeedPageEvent()) {
            return;
        }
        // Starting the same page again keeps its reported keys and pending exposures and only
        // replaces the page argument.
        if (current == null) {
            current = new Session(page, pageArg, lastPage);
        } else {
            current.pageArg = pageArg;
        }
    }

    /**
     * 页面结束显示：把该页面记下的曝光交给统计
     */
    public void onPageEnd(Class<?> page, Context context) {
        // An end for any page other than the open session's is ignored; context is not used.
        if (current != null && current.page == page) {
            flush(current);
            current = null;
        }
    }

    /**
     * 记下离开的页面，作为下一个页面曝光的来源页
     */
    public void setLastPage(PageBaseArg pageArg) {
        lastPage = pageArg;
    }

    private void collect(RecyclerView recyclerView, ProductToExposure productToExposure) {
        Session session = current;
        // isShown is false when the list or any ancestor is hidden, so lists in hidden tabs record
        // nothing.
        if (session == null || productToExposure == null || !recyclerView.isShown()) {
            return;
        }
        // The visible band is the list's area inside its top and bottom padding.
        int top = recyclerView.getPaddingTop();
        int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        Set<String> onScreen = new HashSet<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            int height = child.getHeight();
            if (position == RecyclerView.NO_POSITION || height <= 0) {
                continue;
            }
            // Pixels of the child inside that band; the row counts when at least half its height
            // shows. Example: a 200 px row with 100 px visible counts (100 × 2 ≥ 200), but with 99
            // px visible it does not.
            int visible = Math.min(child.getBottom(), bottom) - Math.max(child.getTop(), top);
            if (visible * 2 < height) {
                continue;
            }
            Exposure exposure = productToExposure.getExposure(position);
            if (exposure == null) {
                continue;
            }
            String key = exposure.key();
            onScreen.add(key);
            boolean newOnScreen = !session.onScreen.contains(key);
            boolean alreadyReported = session.reported.contains(key);
            // An exposure is recorded only when its key was off screen at the previous check, so
            // repeated idle events while a row stays put add nothing. A reportOnce item is also
            // dropped if it was already recorded this session; any other row that scrolls off and
            // back is recorded again.
            if (newOnScreen && !(exposure.reportOnce && alreadyReported)) {
                session.reported.add(key);
                session.exposures.add(exposure);
            }
        }
        // Replacing the set means a key absent from this pass counts as new the next time it
        // appears.
        session.onScreen = onScreen;
    }

    /**
     * Sends Position as a string, and sends Page and FromPage as PageBaseArg objects. Clearing the
     * list afterwards prevents the same exposures from being sent twice.
     */
    private void flush(Session session) {
        for (Exposure exposure : session.exposures) {
            Map<String, Object> args = new HashMap<>();
            args.put("Page", session.pageArg);
            args.put("FromPage", session.fromPage);
            args.put("ColumnName", exposure.columnName);
            args.put("Position", String.valueOf(exposure.position));
            args.put("SkuId", exposure.product != null ? exposure.product.productSkuId : null);
            YJPAgent.onEvent(new EvenBaseArg(EVENT_ID, EVENT_NAME, args));
        }
        session.exposures.clear();
    }

    /**
     * 列表位置到曝光的对应；不是商品的位置返回 null
     */
    public interface ProductToExposure {
        Exposure getExposure(int position);
    }

    private static class Session {
        final Class<?> page;
        PageBaseArg pageArg;
        final PageBaseArg fromPage;
        /**
         * Keys recorded at least once in this session; used to enforce reportOnce.
         */
        final Set<String> reported = new HashSet<>();
        /**
         * Keys that were on screen at the last collect.
         */
        Set<String> onScreen = new HashSet<>();
        /**
         * Exposures waiting for flush, in the order they appeared; a key may repeat for items that
         * are not reportOnce.
         */
        final List<Exposure> exposures = new ArrayList<>();

        Session(Class<?> page, PageBaseArg pageArg, PageBaseArg fromPage) {
            this.page = page;
            this.pageArg = pageArg;
            this.fromPage = fromPage;
        }
    }
}
