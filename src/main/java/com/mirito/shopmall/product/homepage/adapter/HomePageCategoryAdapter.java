/*
 * Fills a vlayout grid section with hot categories in either a two-column or a three-column style.
 * The view type passed to the constructor is reported for every position and chooses the cell
 * layout. Each cell shows the group name, promotion label and image, and clicks are forwarded to
 * the listener from setListener. The layout helper supplies the item count, while the categories
 * list supplies the data for each position.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HotCategory;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.List;

public class HomePageCategoryAdapter extends DelegateAdapter.Adapter {
    private GridLayoutHelper layoutHelper;
    private List<HotCategory> categories;
    private OnChildHomePageListenerImpl listener;
    /**
     * Reported for every position: 5 gives the two-column layout and 6 the three-column one.
     */
    private int viewType;

    public HomePageCategoryAdapter(GridLayoutHelper layoutHelper, List<HotCategory> categories, int viewType) {
        this.layoutHelper = layoutHelper;
        this.categories = categories;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // Only types 5 and 6 produce a holder; any other value returns null from this method.
        if (viewType == 5) {
            View view = inflater.inflate(R.layout.homepage_item_hot_category_two_column, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.homepage_item_hot_category_three_column, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The position indexes categories directly, so the layout helper's count must not
            // exceed categories.size().
            final HotCategory category = categories.get(position);
            itemViewHolder.titleView.setText(category.categoryGroupName);
            itemViewHolder.labelView.setText(category.promotionLabel);
            ImageLoader.getInstance().loadImage(category.imgUrl, itemViewHolder.pictureView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked when the click happens, so a listener set after
                    // binding still applies; with none set, the click is ignored.
                    if (listener != null) {
                        listener.onHotCategorySelected(category);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The item count comes from the grid layout helper, not from the categories list.
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView labelView;
        ImageView pictureView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Both cell layouts must contain these ids, because the same holder class is used for
            // the two-column and three-column cells.
            titleView = itemView.findViewById(R.id.tv_category_name);
            labelView = itemView.findViewById(R.id.tv_category_promotion_label);
            pictureView = itemView.findViewById(R.id.iv_picture);
        }
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
