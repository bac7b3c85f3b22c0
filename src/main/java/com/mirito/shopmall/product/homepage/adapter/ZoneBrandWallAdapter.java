/*
 * Renders a brand-wall section inside a vlayout DelegateAdapter list. Position 0 shows a title
 * row, and every later position shows a horizontally scrolling RecyclerView of brand cells. The
 * outer adapter creates the view holders for all four view types. The nested CellAdapter borrows
 * those holders, taking recycled ones from the shared pool first and otherwise calling back into
 * the outer createViewHolder. Clicks on brand and "more" cells go to the listener set by
 * setListener, which is read at click time. The row count comes from the layout helper.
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
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;
import com.mirito.shopmall.product.homepage.model.ZonePromotionBrandVO;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.List;

public class ZoneBrandWallAdapter extends DelegateAdapter.Adapter {
    /**
     * Pool shared with the nested cell lists; CellAdapter uses it directly when it is already an
     * InnerRecycledViewPool and wraps it otherwise.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private BaseLayoutHelper layoutHelper;
    private OnZoneHomePageListenerImpl listener;
    private List<ZonePromotionBrandVO> brands;
    /**
     * Title model handed, together with a literal string, to StringUtils.pickTitle for each of the
     * two title lines.
     */
    private HomePageTitle title;
    private RecyclerView.ItemDecoration itemDecoration;

    public ZoneBrandWallAdapter(RecyclerView.RecycledViewPool recycledViewPool, BaseLayoutHelper layoutHelper, List<ZonePromotionBrandVO> brands, HomePageTitle title) {
        this.recycledViewPool = recycledViewPool;
        this.layoutHelper = layoutHelper;
        this.brands = brands;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The caller's helper decides both where the section is placed and, through getItemCount,
        // how many rows this adapter reports.
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;

        // Types 5 and 6 come from this adapter's getItemViewType, and types 7 and 16 come from
        // CellAdapter.getItemViewType, whose onCreateViewHolder calls back here when the pool has
        // no holder; any other type leaves holder null.
        if (viewType == 5) {
            View layout = inflater.inflate(R.layout.homepage_item_brand_wall_title, parent, false);
            holder = new BrandWallTitleViewHolder(layout);
        } else if (viewType == 6) {
            View layout = inflater.inflate(R.layout.item_recycler, parent, false);
            // The list is configured only if the inflated root really is a RecyclerView; otherwise
            // the plain holder is never bound, because onBindViewHolder binds only RecyclerView
            // item views.
            if (layout instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) layout;
                // Horizontal list with transparent space_8 dividers between cells. Nested
                // scrolling is off so the inner list does not pass scrolls to the outer one, and
                // the large item view cache keeps bound cells instead of rebinding them.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext()).sizeResId(R.dimen.space_8).color(Color.TRANSPARENT).build());
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setItemViewCacheSize(600);
            }
            holder = new BaseViewHolder(layout);
        } else if (viewType == 7) {
            View layout = inflater.inflate(R.layout.homepage_item_brand_wall_cell, parent, false);
            holder = new IconViewHolder(layout);
        } else if (viewType == 16) {
            View layout = inflater.inflate(R.layout.homepage_item_brand_wall_cell_more, parent, false);
            holder = new BaseViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title holders are recognised by class; any other row is bound only when its root view is
        // a RecyclerView.
        if (holder instanceof BrandWallTitleViewHolder) {
            BrandWallTitleViewHolder titleViewHolder = (BrandWallTitleViewHolder) holder;
            titleViewHolder.bind();
        } else if (holder.itemView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) holder.itemView;

            // A recycled row already carries a CellAdapter, so the brand list is swapped in and
            // redrawn instead of replacing the adapter. A fresh row gets a CellAdapter built on
            // this adapter and the shared pool.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof CellAdapter) {
                CellAdapter cellAdapter = (CellAdapter) adapter;
                cellAdapter.setBrands(brands);
                cellAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(new CellAdapter(this, recycledViewPool, brands));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the layout helper, not from brands.size(), so the caller sizes the
        // section; for example, a count of 2 gives one title row (type 5) and one cell list (type
        // 6).
        return layoutHelper.getItemCount();
    }

    /**
     * Holder for type-7 brand cells; its views are looked up by id once at creation and filled in
     * CellAdapter.onBindViewHolder.
     */
    class IconViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView name;
        TextView subName;

        public IconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_picture);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            subName = (TextView) itemView.findViewById(R.id.tv_sub_name);
        }
    }

    class BrandWallTitleViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView subName;

        public BrandWallTitleViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            subName = (TextView) itemView.findViewById(R.id.tv_sub_name);
        }

        /**
         * Each line passes the outer title model with a literal default to pickTitle; only the
         * boolean differs between the main line and the sub line.
         */
        public void bind() {
            name.setText(StringUtils.pickTitle(title, "品牌墙", false));
            subName.setText(StringUtils.pickTitle(title, "优选品牌 正品低价", true));
        }
    }

    /**
     * Adapter for one horizontal cell list. It inflates nothing itself but reuses pool holders or
     * asks the outer adapter, so both adapters share one view-type scheme.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ZonePromotionBrandVO> brands;
        private RecyclerView.Adapter parentAdapter;
        private InnerRecycledViewPool pool;
        /**
         * Computed once in the constructor from the list passed in.
         */
        private int itemCount;

        private CellAdapter(RecyclerView.Adapter parentAdapter, RecyclerView.RecycledViewPool pool, List<ZonePromotionBrandVO> brands) {
            this.parentAdapter = parentAdapter;
            this.brands = brands;
            itemCount = computeItemCount();
            if (pool instanceof InnerRecycledViewPool) {
                this.pool = (InnerRecycledViewPool) pool;
            } else {
                this.pool = new InnerRecycledViewPool(pool);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The shared pool is tried first for this type; only when it returns null is a holder
            // built through parentAdapter.createViewHolder, which reaches the outer
            // onCreateViewHolder.
            RecyclerView.ViewHolder holder = pool.getRecycledView(viewType);
            if (holder == null) {
                holder = parentAdapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof IconViewHolder) {
                // Only the cell at the last position gets an 8dp right margin; with 4 brands,
                // position 3 gets it and positions 0 to 2 get 0. Writing 0 matters because holders
                // are reused across positions.
                int rightMargin = position + 1 == getItemCount() ? (int) DisplayUtil.dp2px(8) : 0;
                if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).rightMargin = rightMargin;
                }

                IconViewHolder iconViewHolder = (IconViewHolder) holder;

                // Final so that the click listener below can capture this brand.
                final ZonePromotionBrandVO brand = brands.get(position);

                ImageLoader.getInstance().displayImage(brand.imgUrl, iconViewHolder.icon);

                iconViewHolder.name.setText(brand.title);

                // INVISIBLE rather than GONE keeps the sub line's space, so cells with and without
                // a subtitle take the same height.
                iconViewHolder.subName.setVisibility(StringUtil.isEmpty(brand.subTitle) ? View.INVISIBLE : View.VISIBLE);
                iconViewHolder.subName.setText(brand.subTitle);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read on click, so setListener may be called after
                        // binding; clicks before that do nothing.
                        if (listener != null) {
                            listener.onZoneBrandSelected(brand);
                        }
                    }
                });

            } else {
                // The other type this adapter produces is the type-16 "more" cell, whose click
                // reports a null brand.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onZoneBrandSelected(null);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        // one extra "more" cell when there are more than 4 brands
        private int computeItemCount() {
            int size = brands.size();
            // For example, 4 brands give 4 cells, and 6 brands give 7 cells, the seventh being the
            // "more" cell.
            return size > 4 ? size + 1 : size;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the slot past the end of the brand list maps to the "more" type.
            return position < brands.size() ? 7 : 16;
        }

        private void setBrands(List<ZonePromotionBrandVO> brands) {
            this.brands = brands;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title, and every other position is a cell list.
        return position == 0 ? 5 : 6;
    }

    /**
     * Stored on the outer adapter and read by both click handlers in CellAdapter when a click
     * happens.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
