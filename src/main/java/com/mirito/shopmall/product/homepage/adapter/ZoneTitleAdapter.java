/*
 * Renders the zone page's section headers and a footer spacer inside a vlayout DelegateAdapter,
 * with one ZoneTitle per position supplying both the view type and the HomePageTitle model. Type 4
 * makes a 12dp blank footer, while types 8, 9 and 11 share one title layout, filled through
 * StringUtils.pickTitle with built-in fallback texts. Only type 9 shows a "more" link, which
 * reports onProductAction(null) to the listener. Both the type lookup and the binding index titles
 * by position, so the layout helper's item count must not exceed the array's length.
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
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.ZoneTitle;

public class ZoneTitleAdapter extends DelegateAdapter.Adapter {
    private ZoneTitle[] titles;
    private BaseLayoutHelper layoutHelper;
    public OnZoneHomePageListenerImpl listener;

    /**
     * The varargs array is stored as given, so position i reads titles[i].
     */
    public ZoneTitleAdapter(BaseLayoutHelper layoutHelper, ZoneTitle ...titles) {
        this.layoutHelper = layoutHelper;
        this.titles = titles;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // View types other than 4, 8, 9 and 11 get a null holder.
        if (viewType == 4){ //底部
            View view = inflater.inflate(R.layout.homepage_item_column_footer, parent, false);
            holder = new BaseViewHolder(view);
        } else if (viewType == 8 || viewType == 9
                || viewType == 11 ){
            View view = inflater.inflate(R.layout.homepage_item_zone_recommend_title, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Read for every type, footer included, so each position needs a ZoneTitle even though
        // type 4 ignores its model.
        HomePageTitle model = titles[position].title;
        if (viewType == 4){ //底部
            // Forces the footer to 12dp high and clears its text; the footer layout's root is cast
            // to TextView.
            holder.itemView.getLayoutParams().height = (int) DisplayUtil.dp2px(12);
            ((TextView)holder.itemView).setText("");
        } else if (viewType == 8) { //新品
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleView.setText(StringUtils.pickTitle(model, "新品推荐", false));
            itemHolder.subTitleView.setText(StringUtils.pickTitle(model, "新品上市", true));
            // The subtitle shows only when this adapter has exactly one row.
            itemHolder.subTitleView.setVisibility(getItemCount() == 1 ? View.VISIBLE : View.GONE);
            itemHolder.moreView.setVisibility(View.GONE);
        } else if (viewType == 9) { //推荐
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleView.setText(StringUtils.pickTitle(model, "推荐优选", false));
            itemHolder.subTitleView.setText(StringUtils.pickTitle(model, "精选产品", true));
            itemHolder.subTitleView.setVisibility(getItemCount() == 1 ? View.VISIBLE : View.GONE);
            itemHolder.moreView.setVisibility(View.VISIBLE);
            itemHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Passes null, since this link is not tied to any product.
                        listener.onProductAction(null);
                    }
                }
            });
        } else if (viewType == 11) { //促销
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleView.setText(StringUtils.pickTitle(model, "特价促销", false));
            itemHolder.subTitleView.setText(StringUtils.pickTitle(model, "活动都在这里", true));
            // Unlike types 8 and 9, the promotion subtitle is always visible.
            itemHolder.subTitleView.setVisibility(View.VISIBLE);
            itemHolder.moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of titles throw ArrayIndexOutOfBoundsException.
        return titles[position].viewType;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public TextView subTitleView;
        public LinearLayout moreView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_name);
            moreView = (LinearLayout) itemView.findViewById(R.id.tv_look_more);
        }
    }

    /**
     * Read when the more link is clicked, so it may be set after binding.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
