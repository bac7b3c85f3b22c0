/*
 * Renders a tab strip with one tab per group name and keeps it in step with the page's list,
 * inside a vlayout DelegateAdapter. onBindViewHolder rebuilds the tabs only when tabsMismatch
 * finds a difference, then picks fixed or scrollable mode from the measured text widths. Tab
 * selections go to the listener unless it reports scrolling. selectTabForPosition maps a list
 * position to the first group whose endPosition reaches it and selects that tab. The holder's
 * arrow opens a dropdown of the same groups whose clicks select tabs by row index, so groupNames,
 * tab and popup order must match.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.androidkun.xtablayout.XTabLayout;
import com.vellalix.common.model.GroupName;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.view.ExTabLayoutPopWindow;

import java.util.List;

/*标签适配器*/
public class TabLayoutAdapter extends DelegateAdapter.Adapter<TabLayoutAdapter.ItemViewHolder> {

    /**
     * Supplied by the caller; getItemCount reads its count from this helper, not from groupNames.
     */
    private StickyLayoutHelper layoutHelper;

    /*分组名列表*/
    private List<GroupName> groupNames;

    //监听器
    private OnChildHomePageListenerImpl listener;

    /**
     * The list is kept by reference, so changes made to it by the caller are seen at the next bind
     * and by a popup created later.
     */
    public TabLayoutAdapter(StickyLayoutHelper layoutHelper, List<GroupName> groupNames) {
        this.layoutHelper = layoutHelper;
        this.groupNames = groupNames;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_item_sticky_tablayout, parent, false);
        return new ItemViewHolder(view);
    }

    /*绑定标签*/
    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        // Tabs are replaced only when the titles differ from groupNames. A rebind with matching
        // titles keeps the tabs and the current selection.
        if (tabsMismatch(viewHolder)) {
            // Clears every old tab first so that no stale titles remain after a change in size or
            // text.
            viewHolder.tabLayout.removeAllTabs();
            for (GroupName groupName : groupNames) {
                XTabLayout.Tab tab = viewHolder.tabLayout.newTab().setText(groupName.name);
                viewHolder.tabLayout.addTab(tab);
            }
            // Mode and arrow visibility depend on the new titles, so they are recomputed only
            // after the tabs are rebuilt.
            viewHolder.updateTabMode();
        }
        // The listener is set on every bind, including binds that keep the existing tabs.
        viewHolder.tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Without a listener, or while it reports scrolling, a selection is ignored, so
                // only selections made outside a scroll reach onGroupNameSelected.
                if (listener == null || listener.isScrolling()) {
                    return;
                }

                // The value of tab.getPosition() is used as an index into groupNames, so it must stay below
                // groupNames.size().
                GroupName groupName = groupNames.get(tab.getPosition());
                listener.onGroupNameSelected(groupName);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed view type, since every position of this adapter uses the same tab-strip
        // layout.
        return 8;
    }

    //标签是否不匹配
    private boolean tabsMismatch(ItemViewHolder viewHolder) {
        // Null or empty groupNames counts as a match, so the existing tabs are left in place and
        // never cleared to zero.
        if (groupNames == null || groupNames.isEmpty()) {
            return false;
        }

        int tabCount = viewHolder.tabLayout.getTabCount();
        // A size difference alone is enough to force a rebuild, before any titles are compared.
        if (groupNames.size() != tabCount) {
            return true;
        }

        GroupName groupName;
        XTabLayout.Tab tab;
        for (int i = 0; i < tabCount; i++) {
            tab = viewHolder.tabLayout.getTabAt(i);
            if (tab == null) {
                return true;
            }

            groupName = groupNames.get(i);
            // A null group name always counts as a mismatch, so such a list triggers a rebuild on
            // every bind.
            if (groupName.name == null) {
                return true;
            }
            // A null title compares as "". Both sides are trimmed before comparing.
            String title = tab.getText() != null ? tab.getText().toString().trim() : "";
            if (!groupName.name.trim().equals(title)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 选择标签
     *
     * @param position 主页位置
     */
    public void selectTabForPosition(ItemViewHolder holder, int position) {
        if (groupNames == null || groupNames.isEmpty()) {
            return;
        }

        // selectedIndex counts groups up to and including the match. With endPositions 3, 7, 12
        // and position 5, the loop stops at the second group with selectedIndex 2, which becomes
        // tab 1. A position above 12 matches no group, and nothing is selected.
        GroupName selectedGroupName = null;
        int selectedIndex = 0;
        for (GroupName groupName : groupNames) {
            selectedIndex++;
            // The first group whose endPosition is at least position wins, so groups are expected
            // in ascending endPosition order.
            if (groupName.endPosition >= position) {
                selectedGroupName = groupName;
                break;
            }
        }

        //选择分组
        if (selectedGroupName == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        selectedIndex = selectedIndex - 1;
        selectTab(holder, selectedIndex);
    }

    //选择标签
    private void selectTab(ItemViewHolder holder, int index) {
        // Skips the call when the tab is already selected, so a repeated position does not
        // reselect it or scroll the strip again.
        if (index != holder.tabLayout.getSelectedTabPosition()) {
            holder.selectTabAt(index);
        }
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }

    /**
     * An inner class, so the holder reads the adapter's current groupNames and listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        XTabLayout tabLayout;

        ImageView arrowView;

        /**
         * Created lazily on the first arrow click and then kept for the life of the holder.
         */
        ExTabLayoutPopWindow<GroupName> popWindow;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tabLayout = (XTabLayout) itemView.findViewById(R.id.tablayout);
            arrowView = itemView.findViewById(R.id.iv_arrow);

            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click toggles the popup. Showing it turns the arrow at once, and the
                    // arrow turns back in onDismiss2 when the popup closes.
                    if (popWindow == null) {
                        createPopWindow();
                    }

                    if (!popWindow.isShowing()) {
                        popWindow.showAsDropDown(tabLayout);
                        rotateArrow(v);
                    } else {
                        popWindow.dismiss();
                    }
                }
            });
        }

        private void createPopWindow() {
            if (popWindow == null) {
                // The popup receives the same groupNames list, and each row is labelled with the
                // group's name.
                popWindow = new ExTabLayoutPopWindow<GroupName>(itemView.getContext(), tabLayout, groupNames) {
                    @Override
                    public String getItemLabel(GroupName groupName) {
                        return groupName.name;
                    }
                };
            }

            // The popup is created only once, because createPopWindow is called only while
            // popWindow is null, so this listener is also set only once.
            popWindow.setOnItemClickListener(new ExTabLayoutPopWindow.OnItemClickListener<GroupName>() {
                @Override
                public void onItemClick2(int position, GroupName groupName) {
                    // The popup closes before the scroll check, so a click made during a scroll
                    // still dismisses it.
                    popWindow.dismiss();

                    if (listener == null || listener.isScrolling()) {
                        return;
                    }

                    // The popup row position is used for both the tab and groupNames, so all three
                    // must share one order. Selecting another tab reports its group through the tab
                    // listener; the current tab is reported here.
                    boolean reselected = tabLayout.getSelectedTabPosition() == position;
                    selectTabAt(position);
                    if (reselected) {
                        listener.onGroupNameSelected(groupNames.get(position));
                    }
                }

                @Override
                public void onDismiss2() {
                    rotateArrow(arrowView);
                }
            });
        }

        private void rotateArrow(View view) {
            // The view's selected flag records the arrow's state. When it is unselected the arrow
            // turns from 0 to -180 degrees and is marked selected, and the next call turns it
            // back.
            boolean turned = view.isSelected();
            float fromDegrees = turned ? -180f : 0f;
            float toDegrees = !turned ? -180f : 0f;

            float pivotX = view.getWidth() / 2.0f;
            float pivotY = view.getHeight() / 2.0f;

            RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
            rotateAnimation.setDuration(300);
            // fillAfter keeps the final angle after the 300 ms animation. Without it the arrow
            // would snap back to its layout angle.
            rotateAnimation.setFillAfter(true);
            view.startAnimation(rotateAnimation);
            view.setSelected(!turned);
        }

        private float measureTabsWidth() {
            // A throwaway TextView at size 14 is used only for its Paint, to measure tab titles at
            // that text size.
            TextView textView = new TextView(itemView.getContext());
            textView.setTextSize(14);
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

            XTabLayout.Tab tab;
            float itemWidth;
            float totalWidth = 0f;
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                tab = tabLayout.getTabAt(i);
                // Tabs that are missing or have no text add nothing to the total.
                if (tab == null || tab.getText() == null) {
                    continue;
                }
                // Adds 12dp of padding on each side of the text. At density 3, a title 120px wide
                // takes 120 + 72 = 192px.
                itemWidth = textView.getPaint().measureText(tab.getText().toString())
                        + (12 * displayMetrics.density * 2);
                totalWidth += itemWidth;
            }

            // A fixed 44dp is added once for the whole strip; at density 3 that is 132px.
            totalWidth += 44 * displayMetrics.density;

            return totalWidth;
        }

        private void updateTabMode() {
            float tabMinWidth = measureTabsWidth();
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // Scrollable when the tabs are wider than the screen, or when there are two tabs or
            // fewer. For example, three tabs totalling 900px on a 1080px screen give fixed mode.
            boolean scrollable = (tabMinWidth > displayMetrics.widthPixels)
                    || tabLayout.getTabCount() <= 2;
            tabLayout.setTabMode(scrollable ? XTabLayout.MODE_SCROLLABLE : XTabLayout.MODE_FIXED);
            // The arrow appears only when the tabs overflow the screen width; the tab-count rule
            // does not affect it.
            arrowView.setVisibility(tabMinWidth > displayMetrics.widthPixels ? View.VISIBLE : View.GONE);
        }

        private void selectTabAt(int index) {
            XTabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
            }
            // The strip is scrolled to the index even when getTabAt returns null for it.
            tabLayout.setScrollPosition(index, 0f, true);
        }
    }
}
