/*
 * Renders a single-row header or footer block of the vlayout home page, chosen by the view type
 * fixed at construction. onCreateViewHolder inflates one of three layouts for that type, and
 * onBindViewHolder fills it. Category and brand headers get a title and an optional subtitle from
 * StringUtils.pickTitle, the column-name type gets grey title text, and type 13 gets a 20 dp
 * footer. The item count comes from the layout helper, and every position reports the same view
 * type. The listener is read only when look-more is clicked, so it may be set after binding.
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
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.StringUtils;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.HotBrand;
import com.mirito.shopmall.product.homepage.model.HotCategory;

public class HomePageTitleAdapter extends DelegateAdapter.Adapter {
    // 视图类型: 4 热门分类, 7 热门品牌, 9 栏目名称, 12 栏目底部, 13 栏目底部(固定高度)
    private SingleLayoutHelper layoutHelper;
    /**
     * Fixed for this instance and reported by getItemViewType for every position. onBindViewHolder
     * also uses it to decide whether look-more is shown and which listener method a click calls.
     */
    private int viewType;

    /**
     * Passed to pickTitle for the main header text, and used directly as the column-name text.
     */
    private String title;
    private HomePageTitle homePageTitle;
    /**
     * Public and may be null; the click handler checks for null at click time, not at bind time.
     */
    public OnChildHomePageListenerImpl listener;

    public HomePageTitleAdapter(SingleLayoutHelper helper, int viewType, String title, HomePageTitle homePageTitle) {
        this.layoutHelper = helper;
        this.viewType = viewType;
        this.title = title;
        this.homePageTitle = homePageTitle;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // Types 4 and 7 share one header layout and holder; they differ only in binding, where
        // look-more is shown only for 7.
        if (viewType == 4) {
            View view = inflater.inflate(R.layout.homepage_item_brand_title, parent, false);
            viewHolder = new CategoryOrBrandViewHolder(view);
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.homepage_item_brand_title, parent, false);
            viewHolder = new CategoryOrBrandViewHolder(view);
        } else if (viewType == 9) {
            View view = inflater.inflate(R.layout.homepage_item_home_page_product_column_name, parent, false);
            viewHolder = new ItemColumnNameViewHolder(view);
        } else if (viewType == 12) {
            View view = inflater.inflate(R.layout.homepage_item_column_footer, parent, false);
            viewHolder = new BaseViewHolder(view);
        } else if (viewType == 13) {
            View view = inflater.inflate(R.layout.homepage_item_column_footer, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryOrBrandViewHolder) {
            CategoryOrBrandViewHolder viewHolder = (CategoryOrBrandViewHolder) holder;
            viewHolder.nameView.setText(StringUtils.pickTitle(homePageTitle, title, false));
            String subTitle = StringUtils.pickTitle(homePageTitle, "", true);
            // The subtitle view is removed from layout when the picked subtitle is empty, so it
            // takes no space.
            viewHolder.subNameView.setVisibility(StringUtil.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            viewHolder.subNameView.setText(subTitle);
            // Look-more is visible only for type 7, the brand header.
            viewHolder.lookMoreView.setVisibility((viewType == 7) ? View.VISIBLE : View.GONE);
            viewHolder.lookMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (viewType == 4) {
                            // A header is not tied to one category or brand, so the listener gets
                            // null instead of a model item.
                            listener.onHotCategorySelected(null);
                        } else if (viewType == 7) {
                            listener.onHotBrandSelected(null);
                        }
                    }
                }
            });
        } else if (holder instanceof ItemColumnNameViewHolder) {
            ItemColumnNameViewHolder viewHolder = (ItemColumnNameViewHolder) holder;
            // 0xff999999 is an opaque grey in ARGB form.
            viewHolder.nameView.setTextColor(0xff999999);
            viewHolder.nameView.setText(title);
        } else if (viewType == 13 && holder.itemView instanceof TextView) {
            // Type 13 forces a height of 20 dp converted to pixels and clears the text; type 12
            // keeps its layout's own size and text. The TextView check skips this if the footer
            // root is another kind of view.
            holder.itemView.getLayoutParams().height = (int) DisplayUtil.dp2px(20);
            ((TextView) holder.itemView).setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The helper sets how many rows this adapter shows, so whoever builds the helper controls
        // the count.
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public String getTitle() {
        return title;
    }


    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }


    /**
     * Holds the header's title, subtitle and look-more container, looked up once per inflated
     * view.
     */
    static class CategoryOrBrandViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView subNameView;
        public LinearLayout lookMoreView;

        public CategoryOrBrandViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            subNameView = (TextView) itemView.findViewById(R.id.tv_sub_name);
            lookMoreView = (LinearLayout) itemView.findViewById(R.id.tv_look_more);
        }
    }

    static class ItemColumnNameViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ItemColumnNameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
