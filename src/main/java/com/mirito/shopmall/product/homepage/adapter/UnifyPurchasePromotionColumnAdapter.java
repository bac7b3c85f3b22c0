/*
 * Shows the promotion groups as a row of tabs in a vlayout list, with an arrow that opens a
 * drop-down list of the same groups when the tabs are wider than the screen. bindTabs rebuilds the
 * tabs from promotionGroups only when they no longer match, then sizes them through updateTabMode.
 * Choosing a tab or a drop-down entry passes the matching group to the listener unless the
 * listener reports scrolling. selectTabForPosition moves the selection from outside and goes
 * through the holder's selectTab, the same path the drop-down uses. promotionGroups is shared by
 * the tabs, the drop-down and every callback, and tab index i is read as group i.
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
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.androidkun.xtablayout.XTabLayout;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;
import com.mirito.shopmall.product.homepage.view.ExTabLayoutPopWindow;

import java.util.List;

public class UnifyPurchasePromotionColumnAdapter extends DelegateAdapter.Adapter<UnifyPurchasePromotionColumnAdapter.ItemViewHolder> {

    private BaseLayoutHelper layoutHelper;

    /**
     * Kept by reference, not copied; tabs, pop window and lookups all index into it, so its order
     * must match the tab order.
     */
    private List<UnifyPurchasePromotionGroupVO> promotionGroups;

    /**
     * May stay null; then tab and drop-down choices are not reported.
     */
    private OnUnifyPurchaseListenerImpl listener;

    public void setListener(OnUnifyPurchaseListenerImpl listener) {
        this.listener = listener;
    }

    public UnifyPurchasePromotionColumnAdapter(BaseLayoutHelper layoutHelper,
                                               List<UnifyPurchasePromotionGroupVO> promotionGroups) {
        this.layoutHelper = layoutHelper;
        this.promotionGroups = promotionGroups;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // ItemViewHolder looks up R.id.tablayout and R.id.iv_arrow in this layout, and sets a
        // click listener on the arrow at once, so the arrow must be present.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_item_sticky_tablayout, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindTabs(ItemViewHolder holder, int position) {
        // Tabs are replaced only when the holder's tabs differ from promotionGroups. Rebinding an
        // unchanged row leaves its tabs and selection alone.
        if (needsTabRebuild(holder)) {
            holder.tabLayout.removeAllTabs();
            for (UnifyPurchasePromotionGroupVO promotionGroup : promotionGroups) {
                holder.tabLayout.addTab(holder.tabLayout.newTab().setText(promotionGroup.promotionGroupName));
            }
            holder.updateTabMode();
        }

        // A new listener is set on every bind; it reads promotionGroups and listener when a tab is
        // chosen, not when bound.
        holder.tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // While the listener reports scrolling, selection changes are not sent to
                // onPurchaseGroupSelected.
                if (listener == null || listener.isScrolling()) {
                    return;
                }
                int position = tab.getPosition();
                // Guards against tabs left from an earlier list, because needsTabRebuild keeps the
                // old tabs when promotionGroups is empty.
                if (position >= 0 && position < promotionGroups.size()) {
                    UnifyPurchasePromotionGroupVO promotionGroup = promotionGroups.get(position);

                    listener.onPurchaseGroupSelected(promotionGroup);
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
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindTabs(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The count comes from the layout helper, not from promotionGroups; each item binds the
        // whole tab row.
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }


    private boolean needsTabRebuild(ItemViewHolder holder) {
        //数量不一致
        if (promotionGroups == null || promotionGroups.isEmpty()) {
            return false;
        }

        int tabCount = holder.tabLayout.getTabCount();
        // Example: 3 groups and 2 tabs give true at once, without comparing names.
        if (promotionGroups.size() != tabCount) {
            return true;
        }

        for (int i = 0; i < tabCount; i++) {
            XTabLayout.Tab tab = holder.tabLayout.getTabAt(i);
            if (tab == null) {
                return true;
            }
            UnifyPurchasePromotionGroupVO promotionGroup = promotionGroups.get(i);

            // A null group name can never match, so it forces a rebuild on every bind.
            if (promotionGroup.promotionGroupName == null) {
                return true;
            }

            // A tab without text compares as "", and both names are trimmed before comparing.
            String name = tab.getText() != null ? tab.getText().toString().trim() : "";
            if (!promotionGroup.promotionGroupName.trim().equals(name)) {
                return true;
            }
        }

        return false;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        XTabLayout tabLayout;

        ImageView arrowView;

        /**
         * Created on the first arrow click and kept for the holder's lifetime.
         */
        ExTabLayoutPopWindow<UnifyPurchasePromotionGroupVO> popWindow;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tabLayout = (XTabLayout) itemView.findViewById(R.id.tablayout);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);

            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popWindow == null) {
                        createPopWindow();
                    }

                    // Opening rotates the arrow here; closing rotates it back in onDismiss2, so
                    // the arrow turns back on any dismissal reported there.
                    if (!popWindow.isShowing()) {
                        popWindow.showAsDropDown(tabLayout);
                        animateArrow(v);
                    } else {
                        popWindow.dismiss();
                    }
                }
            });
        }

        private void createPopWindow() {
            if (popWindow == null) {
                popWindow = new ExTabLayoutPopWindow<UnifyPurchasePromotionGroupVO>(itemView.getContext(), tabLayout, promotionGroups) {
                    @Override
                    public String getItemLabel(UnifyPurchasePromotionGroupVO item) {
                        return item.promotionGroupName;
                    }
                };
            }

            // Set only once, since createPopWindow runs only while popWindow is null.
            popWindow.setOnItemClickListener(new ExTabLayoutPopWindow.OnItemClickListener<UnifyPurchasePromotionGroupVO>() {
                @Override
                public void onItemClick2(int position, UnifyPurchasePromotionGroupVO unifyPurchasePromotionGroup) {
                    // Dismissed before the scroll check, so the window closes and the arrow turns
                    // back even when the choice is not reported.
                    popWindow.dismiss();

                    if (listener == null || listener.isScrolling()) {
                        return;
                    }

                    // Another tab reports its group through the tab listener; the current one here.
                    boolean reselected = tabLayout.getSelectedTabPosition() == position;
                    selectTab(position);

                    if (reselected) {
                        UnifyPurchasePromotionGroupVO promotionGroup = promotionGroups.get(position);

                        listener.onPurchaseGroupSelected(promotionGroup);
                    }
                }

                @Override
                public void onDismiss2() {
                    animateArrow(arrowView);
                }
            });
        }

        private void animateArrow(View view) {
            // The view's selected state records whether the arrow is turned. Example: unselected
            // rotates 0 to -180 and becomes selected; the next call rotates -180 back to 0.
            boolean isExpand = view.isSelected();

            float fromDegrees = isExpand ? -180 : 0;
            float toDegrees = isExpand ? 0 : -180;
            RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                    view.getWidth() / 2.0F, view.getHeight() / 2.0F);
            animation.setDuration(300);
            // setFillAfter keeps the arrow at its end angle after the 300 ms instead of snapping
            // back.
            animation.setFillAfter(true);

            view.startAnimation(animation);
            view.setSelected(!isExpand);
        }

        private float calculateTabsWidth() {
            // The TextView is never attached; it only supplies a paint at 14 sp for measuring tab
            // text.
            TextView textView = new TextView(itemView.getContext());
            textView.setTextSize(14);
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

            int tabCount = tabLayout.getTabCount();

            float widthAll = 0;
            for (int i = 0; i < tabCount; i++) {
                XTabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.getText() != null) {
                    // Each tab with text adds its measured width plus 12 dp on each side. Example
                    // at density 3: text 100 px wide gives 100 + 72 = 172 px; tabs without text
                    // add nothing.
                    widthAll += textView.getPaint().measureText(tab.getText().toString()) + metrics.density * 12 * 2;
                }
            }

            // A fixed 44 dp is added once for the whole row, 132 px at density 3.
            widthAll += metrics.density * (24 + 20);

            return widthAll;
        }

        private void updateTabMode() {
            float tabWidthAll = calculateTabsWidth();
            // System display metrics are used, so the total is compared with the full screen
            // width, not the row's own width.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            int tabMode = XTabLayout.MODE_SCROLLABLE;

            // MODE_FIXED is used only when there are more than two tabs and they fit the screen
            // width. Otherwise MODE_SCROLLABLE is used.
            if (!(tabWidthAll > metrics.widthPixels) && tabLayout.getTabCount() > 2) {
                tabMode = XTabLayout.MODE_FIXED;
            }

            tabLayout.setTabMode(tabMode);

            // The arrow shows only when the tabs overflow. Example on a 1080 px screen: 3 tabs
            // totalling 900 px give MODE_FIXED and no arrow; totalling 1200 px give
            // MODE_SCROLLABLE with the arrow.
            arrowView.setVisibility(tabWidthAll > metrics.widthPixels ? View.VISIBLE : View.GONE);
        }

        public void selectTab(int position) {
            // Positions at or past the tab count are ignored; setScrollPosition moves the
            // indicator and scrolls the strip to the tab as well.
            if (position < tabLayout.getTabCount()) {
                XTabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
                tabLayout.setScrollPosition(position, 0, true);
            }
        }
    }

    public void selectTabForPosition(ItemViewHolder holder, int firstPosition) {
        if (promotionGroups == null || promotionGroups.isEmpty()) {
            return;
        }

        int position = 0;
        UnifyPurchasePromotionGroupVO groupVO = null;

        // Picks the first group, in list order, whose reuqested flag is set and whose endIndex is
        // at or after firstPosition. Example: both groups reuqested with endIndex 9 and 19 and
        // firstPosition 12: the first is skipped, the counter reaches 2 and tab 1 is selected. If
        // no group matches, the selection stays.
        for (UnifyPurchasePromotionGroupVO vo : promotionGroups) {
            position++;

            if (vo.reuqested && vo.endIndex >= firstPosition) {
                groupVO = vo;
                break;
            }
        }

        if (groupVO != null && holder != null) {
            selectTab(holder, position - 1);
        }
    }

    private void selectTab(ItemViewHolder holder, int position) {
        // Only a different tab is selected; a call with the current tab does nothing.
        if (position != holder.tabLayout.getSelectedTabPosition()) {
            holder.selectTab(position);
        }
    }

}
