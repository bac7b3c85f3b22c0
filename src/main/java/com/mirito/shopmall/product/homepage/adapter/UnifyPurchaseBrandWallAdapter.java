/*
 * Shows a brand wall section in a vlayout DelegateAdapter. Position 0 is a title row and the
 * following positions are horizontal RecyclerViews of brand cells. The nested CellAdapter takes
 * holders from the shared pool first and otherwise from this adapter's onCreateViewHolder, which
 * builds all four view types: 3 for the title, 4 for the row, 5 for a brand cell and 10 for the
 * trailing cell. When there are more than four brands a trailing cell is added. Brand clicks
 * report the brand to the listener, and the trailing cell reports null.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.recyclerview.VerticalDividerItemDecoration;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.StringUtils;
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.ZonePromotionBrandVO;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.List;

/*品牌墙适配器*/
public class UnifyPurchaseBrandWallAdapter extends DelegateAdapter.Adapter {

    /**
     * Passed to each CellAdapter, which wraps it in an InnerRecycledViewPool unless it already is
     * one.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private BaseLayoutHelper layoutHelper;

    //品牌墙列表
    private List<ZonePromotionBrandVO> brands;

    //标题
    private HomePageTitle title;

    private RecyclerView.ItemDecoration itemDecoration;

    //监听器
    private OnUnifyPurchaseListenerImpl listener;

    public UnifyPurchaseBrandWallAdapter(RecyclerView.RecycledViewPool viewPool,
                                         BaseLayoutHelper layoutHelper,
                                         List<ZonePromotionBrandVO> brands,
                                         HomePageTitle title) {
        this.viewPool = viewPool;
        this.layoutHelper = layoutHelper;
        this.brands = brands;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type that is not 3, 4, 5 or 10 returns a null holder.
        if (viewType == 3) {
            View view = inflater.inflate(R.layout.homepage_item_brand_wall_title, parent, false);
            viewHolder = new BrandWallTitleViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_recycler, parent, false);
            // The row is set up only when the inflated root is a RecyclerView. Otherwise it is
            // wrapped as-is and the bind skips it.
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // This adds a transparent 8dp gap between cells.
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext())
                        .sizeResId(R.dimen.space_8)
                        .color(Color.TRANSPARENT).build());

                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                // Keeps up to 600 off-screen cells cached before they go to the pool, so scrolling
                // back does not rebind them.
                recyclerView.setItemViewCacheSize(600);
            }
            viewHolder = new BaseViewHolder(view);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.homepage_item_brand_wall_cell, parent, false);
            viewHolder = new IconViewHolder(view);
        } else if (viewType == 10) {
            View view = inflater.inflate(R.layout.homepage_item_brand_wall_cell_more, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandWallTitleViewHolder) {
            ((BrandWallTitleViewHolder) holder).bindTexts();
        } else if (holder.itemView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) holder.itemView;
            // A reused row keeps its CellAdapter: it gets the current brands list and a full
            // refresh instead of a new adapter.
            if (recyclerView.getAdapter() instanceof CellAdapter) {
                CellAdapter adapter = (CellAdapter) recyclerView.getAdapter();
                adapter.setItems(brands);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(new CellAdapter(this, viewPool, brands));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the layout helper, which must include the title at position 0.
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title, and every later position is a brand row.
        return position == 0 ? 3 : 4;
    }

    public void setListener(OnUnifyPurchaseListenerImpl listener) {
        this.listener = listener;
    }

    class BrandWallTitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TextView subtitleView;

        public BrandWallTitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_name);
            subtitleView = itemView.findViewById(R.id.tv_sub_name);
        }

        public void bindTexts() {
            //标题
            String defaultTitle = "品牌墙";
            // Both texts come from StringUtils.pickTitle with the section title and a fixed
            // default. The boolean selects the title or the subtitle.
            titleView.setText(StringUtils.pickTitle(title, defaultTitle, false));

            //副标题
            subtitleView.setText(StringUtils.pickTitle(title, "优选品牌 正品低价", true));
        }
    }

    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter fallbackAdapter;

        private List<ZonePromotionBrandVO> items;

        private InnerRecycledViewPool pool;

        private int itemCount;

        /**
         * fallbackAdapter is the outer adapter, which creates a holder for any type the pool
         * cannot supply.
         */
        private CellAdapter(RecyclerView.Adapter fallbackAdapter, RecyclerView.RecycledViewPool pool, List<ZonePromotionBrandVO> items) {
            this.fallbackAdapter = fallbackAdapter;
            this.items = items;
            // The count is taken once here, from the list passed in at construction.
            this.itemCount = computeItemCount();

            if (pool instanceof InnerRecycledViewPool) {
                this.pool = (InnerRecycledViewPool) pool;
            } else {
                this.pool = new InnerRecycledViewPool(pool);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The pool is tried first, so cells can be shared between rows.
            RecyclerView.ViewHolder holder = pool.getRecycledView(viewType);
            if (holder == null) {
                holder = fallbackAdapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof IconViewHolder) {
                // The last position gets an 8dp right margin and the others are reset to 0, since
                // holders are reused. With 3 brands, position 2 gets the margin. With 6 brands the
                // count is 7 and position 6 is the trailing type-10 cell, so no brand cell gets
                // it.
                int rightOffset = (position + 1 == getItemCount()) ? (int) DisplayUtil.dp2px(8) : 0;
                if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams())
                            .rightMargin = rightOffset;
                }
                final IconViewHolder viewHolder = (IconViewHolder) holder;
                final ZonePromotionBrandVO brand = items.get(position);
                ImageLoader.getInstance().displayImage(brand.imgUrl, viewHolder.iconView);
                viewHolder.nameView.setText(brand.title);
                // Uses INVISIBLE rather than GONE, so an empty subtitle still takes its space and
                // cell heights match.
                viewHolder.subNameView.setVisibility(StringUtil.isEmpty(brand.subTitle)
                        ? View.INVISIBLE : View.VISIBLE);
                viewHolder.subNameView.setText(brand.subTitle);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onUnifyBrandSelected(brand);
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The trailing cell reports null instead of a brand.
                            listener.onUnifyBrandSelected(null);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        private int computeItemCount() {
            // At most four brands add nothing; more add one trailing cell. For example 4 stays 4,
            // while 5 becomes 6.
            int itemCount = items.size();
            if (itemCount > 4) {
                itemCount++;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions inside the list are brand cells, and the one position past it is the
            // trailing cell.
            return position < items.size() ? 5 : 10;
        }

        private void setItems(List<ZonePromotionBrandVO> items) {
            this.items = items;
        }
    }

    //自定义视图持有者
    class IconViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        TextView nameView;

        TextView subNameView;

        public IconViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_picture);
            nameView = itemView.findViewById(R.id.tv_name);
            subNameView = itemView.findViewById(R.id.tv_sub_name);
        }
    }
}
