/*
 * Shows the home page function icons either as plain icon cells or as one pager row whose pages
 * are icon grids, depending on the viewType given at construction. In pager mode (1), the row
 * hosts an UltraViewPager. Its pager adapter gets each page from the outer onCreateViewHolder as a
 * grid RecyclerView and binds a CellAdapter with that page's share of the icons, and CellAdapter
 * creates icon cells (type 2) through the same outer method. The page count, page contents, grid
 * columns and indicator all depend on the icon count: ten icons form one page of two five-column
 * rows, and otherwise pages hold up to eight icons in four columns. The current page is saved on
 * detach and restored on attach.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.FixedScroller;
import com.vellalix.common.widgets.GridItemDecoration;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 首页-功能Icons
 */
public class HomePageIconsAdapter extends DelegateAdapter.Adapter {

    private RecyclerView.RecycledViewPool recycledViewPool;
    private BaseLayoutHelper layoutHelper;
    private List<AppIconSettingItem> icons;
    private OnChildHomePageListenerImpl listener;
    /**
     * Reported for every position: 2 makes each position an icon cell and 1 makes it a pager row.
     * It also decides whether IconViewHolder sets a fixed cell height.
     */
    private int viewType;
    /**
     * Pager page saved when the row detaches and restored on attach; starts at 0.
     */
    private int currentPage;

    public HomePageIconsAdapter(RecyclerView.RecycledViewPool recycledViewPool, BaseLayoutHelper layoutHelper, List<AppIconSettingItem> icons, int viewType) {
        this.recycledViewPool = recycledViewPool;
        this.layoutHelper = layoutHelper;
        this.icons = icons;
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
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.homepage_item_icon, parent, false);
            holder = new IconViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.homepage_item_homepage_banner_group, parent, false);
            holder = new BaseViewHolder(view);
        } else {
            // Reached by the pager's page type 20, so each page is a grid RecyclerView. Ten icons
            // make two rows of five. Otherwise there are four columns, so a full page of 8 is two
            // rows of four.
            View view = inflater.inflate(R.layout.item_recycler, parent, false);
            // If the inflated layout is not a RecyclerView, it is used as is, with no layout
            // manager or spacing.
            if (view instanceof RecyclerView) {
                int columnNum = 4;
                if (icons.size() == 10) {
                    //十个Icon 两排，每排五个
                    columnNum = 5;
                }
                ((RecyclerView) view).setLayoutManager(new GridLayoutManager(parent.getContext(), columnNum));
                // The spacing is transparent, so it only separates cells and draws nothing
                // visible.
                final float dp12 = DisplayUtil.dp2px(12);
                ((RecyclerView) view).addItemDecoration(new GridItemDecoration.Builder(parent.getContext())
                        .setColor(Color.TRANSPARENT)
                        .setShowLastLine(false)
                        .setHorizontalSpan(dp12)
                        .build());
            }
            holder = new BaseViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        // In cell mode each position binds the icon at that same index, so the icon list must have
        // an entry for every position the layout helper reports.
        if (type == 2) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            final AppIconSettingItem item = icons.get(position);
            ImageLoader.getInstance().displayImage(item.imgUrl, iconViewHolder.icon);
            iconViewHolder.name.setText(item.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAppIconSelected(item);
                    }
                }
            });
        } else if (type == 1) {
            // The pager adapter is rebuilt on every bind, so page count and page contents follow
            // the current icon list.
            if (holder.itemView instanceof UltraViewPager) {
                setupPager((UltraViewPager) holder.itemView);
                ((UltraViewPager) holder.itemView).setAdapter(new Adapter(this, recycledViewPool));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {

        // The item count comes from the layout helper, not from the icon list.
        return layoutHelper.getItemCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Jumps without animation to the page saved on detach.
        if (holder.itemView instanceof UltraViewPager) {
            ((UltraViewPager) holder.itemView).setCurrentItem(currentPage, false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof UltraViewPager) {
            currentPage = ((UltraViewPager) holder.itemView).getCurrentItem();
        }
    }

    private void setupPager(UltraViewPager pager) {
        // Up to 8 icons, or exactly 10, make a single page, matching the 1 that Adapter.getCount
        // returns in both cases, so no indicator is needed. From 9 icons (except 10) there are
        // several pages, which get a red-focused indicator and the replacement scroller. This
        // method never turns looping on and sets no auto-scroll.
        if (icons.size() <= 8 || icons.size() == 10) {
            //修改的时候 应该同时修改Adapter里面的getCount 方法
            pager.disableIndicator();
            pager.setInfiniteLoop(false);
        } else {
            pager.initIndicator();
            pager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffE53935).setNormalColor(0xffaaaaaa).setIndicatorPadding((int) DisplayUtil.dp2px(8)).setMargin(0, 0, 0, (int) DisplayUtil.dp2px(10)).setRadius((int) DisplayUtil.dp2px(3));
            pager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pager.getIndicator().build();
            injectFixedScroller(pager);

        }
        // 12dp of vertical padding goes above and below the pages in both branches.
        pager.getViewPager().setPadding(0, (int) DisplayUtil.dp2px(12), 0, (int) DisplayUtil.dp2px(12));
    }

    private void injectFixedScroller(UltraViewPager pager) {
        try {
            // Uses reflection to swap ViewPager's private mScroller for a FixedScroller with an
            // accelerate-decelerate interpolator. On failure the stack trace is printed and the
            // default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            FixedScroller fixedScroller = new FixedScroller(pager.getContext(), interpolator);
            scroller.set(pager.getViewPager(), fixedScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
    }


    /**
     * Holder for one icon cell, with its picture and name views looked up by id.
     */
    class IconViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        TextView name;

        public IconViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_picture);
            name = itemView.findViewById(R.id.tv_icon_name);
            // In pager mode each cell's height is the screen width scaled by 70/375; for example,
            // a 1080px wide screen gives 1080*70/375 = 201.6, stored as 201. In cell mode the
            // layout's own height is kept.
            if (viewType == 1 && itemView.getLayoutParams() != null) {
                int width = DisplayUtil.getWidthPixels(itemView.getContext());
                float height = width * 70 / 375f;
                itemView.getLayoutParams().height = (int) height;
            }
        }
    }

    /**
     * 每页选项 适配器
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private InnerRecycledViewPool pool;
        private RecyclerView.Adapter parentAdapter;
        private List<AppIconSettingItem> items;

        public CellAdapter(RecyclerView.Adapter parentAdapter, RecyclerView.RecycledViewPool recycledViewPool, List<AppIconSettingItem> list) {
            this.parentAdapter = parentAdapter;
            // A pool that already is an InnerRecycledViewPool is used directly; any other pool is
            // wrapped.
            if (recycledViewPool instanceof InnerRecycledViewPool) {
                this.pool = (InnerRecycledViewPool) recycledViewPool;
            } else {
                this.pool = new InnerRecycledViewPool(recycledViewPool);
            }
            this.items = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Delegates to the outer adapter, which for type 2 inflates an icon cell and applies
            // the pager-mode height.
            return HomePageIconsAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Binds from this page's share of the icons, so position counts within the page, not
            // the full icon list.
            if (holder instanceof IconViewHolder) {
                IconViewHolder iconViewHolder = (IconViewHolder) holder;
                final AppIconSettingItem item = items.get(position);
                ImageLoader.getInstance().displayImage(item.imgUrl, iconViewHolder.icon);
                iconViewHolder.name.setText(item.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAppIconSelected(item);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell is type 2, the icon cell type of the outer onCreateViewHolder.
            return 2;
        }
    }

    class Adapter extends RecyclablePagerAdapter {

        public Adapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool recycledViewPool) {
            super(adapter, recycledViewPool);
        }

        @Override
        public int getCount() {
            int count = icons.size();
            // Ten icons always form a single page.
            if (count == 10) {
                return 1;
            }
            // Otherwise pages hold eight icons, rounding up: 8 gives 1, 9 gives 2, 17 gives 3, and
            // 0 icons give 0 pages.
            return count % 8 == 0 ? (count / 8) : (count / 8 + 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Page type 20 falls to the else branch of the outer onCreateViewHolder, which builds
            // the grid RecyclerView. Not 3: the pages share the page's pool with the promotion rows
            // (PromotionContentAdapter, type 3), which are built differently.
            return 20;
        }

        private List<AppIconSettingItem> getPageItems(int position) {
            List<AppIconSettingItem> list;
            if (icons.size() == 10) {
                //十个固定为两排
                list = icons;
            } else {
                // Page p covers indexes p*8 up to p*8+8, cut off at the list end; with 17 icons,
                // page 2 holds only index 16. subList returns a view backed by icons, not a copy.
                int start = position * 8;
                int end = start + 8;
                end = end > icons.size() ? icons.size() : end;
                list = icons.subList(start, end);
            }
            return list;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind gives the page grid a new CellAdapter for its icons, replacing any adapter
            // left on a recycled page.
            if (holder.itemView instanceof RecyclerView) {
                ((RecyclerView) holder.itemView).setAdapter(new CellAdapter(HomePageIconsAdapter.this, recycledViewPool, getPageItems(position)));
            }
        }

    }
}
