/*
 * Fills a vlayout grid section with hot brands. Each cell reuses the three-column category layout
 * with its arrow hidden and shows the brand's title, content text and image. Clicks are forwarded
 * to the listener given to setListener. The grid layout helper supplies the item count, while the
 * brands list supplies the data for each position.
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
import com.mirito.shopmall.product.homepage.model.HotBrand;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.List;

public class HomePageBrandAdapter extends DelegateAdapter.Adapter {
    private GridLayoutHelper layoutHelper;
    private List<HotBrand> brands;
    private OnChildHomePageListenerImpl listener;

    public HomePageBrandAdapter(GridLayoutHelper layoutHelper, List<HotBrand> brands) {
        this.layoutHelper = layoutHelper;
        this.brands = brands;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homepage_item_hot_category_three_column, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The position indexes brands directly, so the layout helper's item count must not
            // exceed brands.size().
            final HotBrand brand = brands.get(position);
            itemViewHolder.titleView.setText(brand.displayTitle);
            itemViewHolder.labelView.setText(brand.displayContent);
            ImageLoader.getInstance().loadImage(brand.imgUrl, itemViewHolder.pictureView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setListener may be called after
                    // binding; with none set, the click is ignored.
                    if (listener != null) {
                        listener.onHotBrandSelected(brand);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the layout helper rather than brands.size(), so the two must be
        // kept in step by whoever builds this adapter.
        return layoutHelper.getItemCount();
    }


    @Override
    public int getItemViewType(int position) {
        // Every cell reports the fixed type 16, so a single layout serves all brand cells.
        return 16;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;
        TextView labelView;
        ImageView pictureView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_category_name);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            labelView = itemView.findViewById(R.id.tv_category_promotion_label);
            pictureView = itemView.findViewById(R.id.iv_picture);
            // The layout is shared with category cells; the arrow is hidden once per holder, and
            // since binding never touches it, it stays hidden.
            arrowView.setVisibility(View.GONE);
        }
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
