/*
 * Drives a sticky row of category tabs in a vlayout DelegateAdapter list, with one tab per
 * ZoneCategoryGroupVO and an arrow that opens an ExTabLayoutPopWindow listing the same groups.
 * Binding rebuilds the tabs only when their texts no longer match the group names, then measures
 * the texts to pick fixed or scrollable mode and to decide whether the arrow shows. A group chosen
 * from a tab or from the popup goes to the shared listener, but only while the listener does not
 * report scrolling. In the other direction, selectTabForPosition moves the selected tab to follow
 * a list position, using each group's reuqested flag and endIndex.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.androidkun.xtablayout.XTabLayout;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.view.ExTabLayoutPopWindow;

import java.util.List;

public class ZonePromotionColumnAdapter extends DelegateAdapter.Adapter<ZonePromotionColumnAdapter.ItemViewHolder>{

    /**
     * Shared by the tabs, the popup and selectTabForPosition: tab index i maps to element i, so
     * the list order must match the tab order.
     */
    private List<ZoneCategoryGroupVO> categoryGroups;
    private BaseLayoutHelper layoutHelper;
    /**
     * While null, tab selections are not reported, and a popup pick only closes the popup.
     */
    private OnZoneHomePageListenerImpl listener;

    public ZonePromotionColumnAdapter(BaseLayoutHelper layoutHelper, List<ZoneCategoryGroupVO> categoryGroups) {
        this.layoutHelper = layoutHelper;
        this.categoryGroups = categoryGroups;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public ZonePromotionColumnAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ZonePromotionColumnAdapter.ItemViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public ZonePromotionColumnAdapter.ItemViewHolder inflateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.homepage_item_sticky_tablayout, parent, false);
        return new ZonePromotionColumnAdapter.ItemViewHolder(view);
    }

    public void bindItemViewHolder(ZonePromotionColumnAdapter.ItemViewHolder holder, int position) {
        // needsTabRebuild returns true when the tabs do not match the groups. Only then are the tabs
        // replaced and the tab mode recomputed; a matching row is left as is.
        if (needsTabRebuild(holder)){
            // Every tab is cleared and recreated in group order, so tab i carries group i's name.
            holder.tabLayout.removeAllTabs();
            for (ZoneCategoryGroupVO categoryGroupVO : categoryGroups) {
                XTabLayout.Tab tab = holder.tabLayout.newTab();
                holder.tabLayout.addTab(tab.setText(categoryGroupVO.categoryGroupName));
            }
            // The tab texts must exist before this call, because it measures them.
            holder.updateTabMode();
        }
        // Each bind replaces the previous listener. Selections are dropped while the listener
        // reports scrolling, and the bounds check skips tab positions that have no matching group.
        holder.tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (listener != null && !listener.isScrolling()){
                    int position = tab.getPosition();
                    if (position >= 0 && position < categoryGroups.size()){
                        listener.onZoneCategorySelected(categoryGroups.get(position));
                    }
                }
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
    public int getItemViewType(int position) {
        return 12;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the layout helper, not from categoryGroups; every row is bound
        // with the full tab set.
        return layoutHelper.getItemCount();
    }

    /**
     * Compares tab texts to group names after trimming both. Example: groups "Tea","Fruit" against
     * tabs " Tea","Fruit " match and return false. A third group, a missing tab or a null name
     * returns true. A null or empty group list returns false, so the existing tabs are kept rather
     * than cleared.
     */
    private boolean needsTabRebuild(ZonePromotionColumnAdapter.ItemViewHolder holder){
        if (categoryGroups == null || categoryGroups.isEmpty()){
            return false;
        }
        int count = holder.tabLayout.getTabCount();
        if (categoryGroups.size() != count){
            return true;
        }
        for (int i = 0; i < count; i++){
            XTabLayout.Tab tab = holder.tabLayout.getTabAt(i);
            if (tab == null){
                return true;
            }
            ZoneCategoryGroupVO model = categoryGroups.get(i);
            if (model.categoryGroupName == null){
                return true;
            }
            String tabText = tab.getText() != null ? tab.getText().toString().trim() : "";
            if (!model.categoryGroupName.trim().equals(tabText)){
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the tab of the first group with reuqested set and an endIndex at or beyond position.
     * The counter is raised before the test, so after the break the match sits at i - 1. Example:
     * endIndex values 5, 10 and 15, all requested, with position 7 stop at the second group with i
     * = 2, which selects tab 1. If no group matches, or holder is null, the tabs are left alone.
     */
    public void selectTabForPosition(ItemViewHolder holder, int position){
        if (categoryGroups == null || categoryGroups.isEmpty()){
            return;
        }
        ZoneCategoryGroupVO itemModel = null;
        int i = 0;
        for (ZoneCategoryGroupVO model : categoryGroups){
            i++;
            if (model.reuqested && model.endIndex >= position){
                itemModel = model;
                break;
            }
        }
        if (itemModel != null && holder != null){
            selectTabIfChanged(holder, i - 1);
        }
    }

    /**
     * An already selected position causes no selection or scroll.
     */
    private void selectTabIfChanged(ItemViewHolder holder, int position){
        if (position != holder.tabLayout.getSelectedTabPosition()){
            holder.selectTab(position);
        }
    }

    /**
     * Non-static, so its callbacks read the adapter's current categoryGroups and listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        XTabLayout tabLayout;
        ImageView arrowView;
        ExTabLayoutPopWindow<ZoneCategoryGroupVO> popWindow;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tabLayout = (XTabLayout) itemView.findViewById(R.id.tablayout);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            // Toggles the popup. On show, the popup opens under the tab row and the arrow turns;
            // on dismiss, the arrow is turned back by onDismiss2.
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindow == null) {
                        initPopWindow();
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

        /**
         * The popup gets the same categoryGroups list, so popup positions line up with tab
         * indexes.
         */
        private void initPopWindow() {
            if (popWindow == null) {
                popWindow = new ExTabLayoutPopWindow<ZoneCategoryGroupVO>(itemView.getContext(), tabLayout, categoryGroups) {
                    @Override
                    public String getItemLabel(ZoneCategoryGroupVO model) {
                        return model.categoryGroupName;
                    }
                };
            }
            popWindow.setOnItemClickListener(new ExTabLayoutPopWindow.OnItemClickListener<ZoneCategoryGroupVO>() {
                @Override
                public void onItemClick2(int position, ZoneCategoryGroupVO data) {
                    // The popup closes first, so the arrow turns back even when the selection
                    // below is skipped.
                    popWindow.dismiss();
                    if (listener != null && !listener.isScrolling()){
                        // Another tab reports its group through the tab listener; the current one here.
                        boolean reselected = tabLayout.getSelectedTabPosition() == position;
                        selectTab(position);
                        if (reselected) {
                            ZoneCategoryGroupVO group = categoryGroups.get(position);
                            listener.onZoneCategorySelected(group);
                        }
                    }
                }

                @Override
                public void onDismiss2() {
                    rotateArrow(arrowView);
                }
            });
        }

        /**
         * 箭头旋转动画
         */
        private void rotateArrow(View v) {
            // The view's selected state records whether the arrow is turned. When unselected it
            // rotates 0 to -180 degrees and becomes selected; when selected it rotates -180 back
            // to 0. It pivots on the centre, and setFillAfter keeps the final angle.
            boolean expand = v.isSelected();
            float fromDegrees = expand ? -180.0f : 0.0f;
            float toDegrees = expand ?  0.0f : -180.0f;
            RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, v.getWidth() / 2f, v.getHeight() / 2f);
            anim.setDuration(300);
            anim.setFillAfter(true);
            v.startAnimation(anim);
            v.setSelected(!expand);
        }

        /**
         * Estimates the total tab width in pixels with a throwaway 14sp TextView's paint. Each
         * titled tab adds its text width plus 12dp per side, and 44dp is added once. Example at
         * density 2: three 60px texts give 3 × (60 + 48) + 88 = 412px.
         */
        private float measureTabsWidth() {
            TextView textView = new TextView(itemView.getContext());
            textView.setTextSize(14);
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int count = tabLayout.getTabCount();
            float width = 0;
            for (int i = 0; i < count; i++) {
                XTabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.getText() != null){
                    TextPaint paint = textView.getPaint();
                    String text = tab.getText().toString();
                    float w = paint.measureText(text);
                    width += w + (12 * dm.density * 2);
                }
            }
            return width + 44 * dm.density;
        }

        /**
         * 更新标题显示模式
         */
        private void updateTabMode() {
            // Overflow is judged against the full screen width from the system metrics. Example:
            // 412px on a 1080px screen with three tabs gives MODE_FIXED and a hidden arrow.
            float width = measureTabsWidth();
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int tabCount = tabLayout.getTabCount();
            boolean overflow = width > dm.widthPixels;
            // MODE_FIXED is used only when everything fits and there are more than two tabs;
            // otherwise MODE_SCROLLABLE is used. The arrow shows only on overflow.
            tabLayout.setTabMode(!overflow && tabCount > 2 ? XTabLayout.MODE_FIXED : XTabLayout.MODE_SCROLLABLE);
            arrowView.setVisibility(overflow ? View.VISIBLE : View.GONE);
        }

        /**
         * Positions at or beyond the tab count are ignored. Otherwise the tab is selected, and
         * setScrollPosition moves the strip and indicator to it.
         */
        public void selectTab(int position){
            if (position < tabLayout.getTabCount()){
                XTabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null){
                    tab.select();
                }
                tabLayout.setScrollPosition(position, 0, true);
            }
        }
    }

    /**
     * Read at event time, so setting it after binding still takes effect.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
