/*
 * Supplies the title rows of a vlayout section, one per ZoneTitle, whose viewType picks the row:
 * type 2 is a blank 12 dp footer and type 6 a title with subtitle. onCreateViewHolder and
 * onBindViewHolder branch on the same two values, and any other type gets a null holder.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.StringUtils;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.ZoneTitle;

public class UnifyPurchaseTitleAdapter extends DelegateAdapter.Adapter {

    private BaseLayoutHelper layoutHelper;

    /**
     * Indexed by adapter position, so it must hold at least as many entries as the layout helper's
     * item count.
     */
    private ZoneTitle[] titles;

    public UnifyPurchaseTitleAdapter(BaseLayoutHelper layoutHelper, ZoneTitle... titles) {
        this.layoutHelper = layoutHelper;
        this.titles = titles;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 2) {
            View view = inflater.inflate(R.layout.homepage_item_column_footer, parent, false);
            holder = new BaseViewHolder(view);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.homepage_item_zone_recommend_title, parent, false);
            holder = new ItemViewHolder(view);
        }

        return holder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // Read for every row, including footers that don't use it, so a null entry would throw
        // here.
        HomePageTitle homePageTitle = titles[position].title;

        if (viewType == 2) {
            // The footer's layout params are changed in place, and its root view must be a
            // TextView for the cast to work.
            holder.itemView.getLayoutParams().height = (int) DisplayUtil.dp2px(12);
            ((TextView) holder.itemView).setText("");
        } else if (viewType == 6) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Both texts come from StringUtils.pickTitle, with a built-in string passed alongside
            // homePageTitle; the last argument is false for the title and true for the subtitle.
            itemHolder.titleView.setText(StringUtils.pickTitle(homePageTitle, "特价促销", false));
            itemHolder.subtitleView.setText(StringUtils.pickTitle(homePageTitle, "活动都在这里", true));
            // Visibility is set on every bind, so a recycled holder does not keep state from
            // another row.
            itemHolder.subtitleView.setVisibility(View.VISIBLE);
            itemHolder.moreLink.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return titles[position].viewType;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView subtitleView;

        public LinearLayout moreLink;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_sub_name);
            moreLink = (LinearLayout) itemView.findViewById(R.id.tv_look_more);
        }
    }
}
