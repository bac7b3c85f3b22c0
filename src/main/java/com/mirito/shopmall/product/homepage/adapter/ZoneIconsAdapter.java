/*
 * Renders a block of app icons in a vlayout DelegateAdapter list, either as individual icon cells
 * (type 2) or as swipeable pager rows of icon pages (type 1), depending on the single view type
 * passed to the constructor. In pager mode, the pager adapter splits the icon list into pages of
 * eight. Each page is a four-column grid RecyclerView whose CellAdapter takes holders from the
 * shared pool or from this adapter's onCreateViewHolder. The current page is saved when a pager
 * row leaves the window and restored when one is attached again. Icon clicks go to the listener,
 * which is read at click time.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.FixedScroller;
import com.vellalix.common.widgets.GridItemDecoration;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.ZoneAppIconVO;
import com.teldalia.webpimgloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

public class ZoneIconsAdapter extends DelegateAdapter.Adapter {
    private RecyclerView.RecycledViewPool recycledViewPool;
    private BaseLayoutHelper layoutHelper;
    /**
     * Every position reports this one type, so one instance shows either only icon cells or only
     * pager rows.
     */
    private int viewType;
    private List<ZoneAppIconVO> icons;
    private OnZoneHomePageListenerImpl listener;

    /**
     * Page saved when a pager row detaches and applied to any pager row of this adapter on attach;
     * it is 0 until the first detach.
     */
    private int currentPage;

    public ZoneIconsAdapter(RecyclerView.RecycledViewPool recycledViewPool, BaseLayoutHelper layoutHelper, List<ZoneAppIconVO> icons, int viewType) {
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

        // Type 2 is an icon cell, type 1 the pager row, and type 3 a page grid requested by the
        // pager adapter; any other type yields a null holder.
        if (viewType == 2) {
            View layout = inflater.inflate(R.layout.homepage_item_icon, parent, false);
            holder = new IconViewHolder(layout);
        } else if (viewType == 1) {
            View layout = inflater.inflate(R.layout.homepage_item_homepage_banner_group, parent, false);
            holder = new BaseViewHolder(layout);
        } else if (viewType == 3) {
            View layout = inflater.inflate(R.layout.item_recycler, parent, false);
            if (layout instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) layout;
                // Four columns with transparent 12dp horizontal spacing; with eight icons per
                // page, a full page fills two rows.
                recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));
                recyclerView.addItemDecoration(new GridItemDecoration.Builder(parent.getContext())
                        .setColor(Color.TRANSPARENT)
                        .setShowLastLine(false)
                        .setHorizontalSpan(DisplayUtil.dp2px(12))
                        .build());
            }
            holder = new BaseViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the constructor value, so it is the same for every position.
        int type = getItemViewType(position);
        if (type == 2) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;

            // In icon-cell mode, the adapter position indexes icons directly, so the layout
            // helper's count has to stay within icons.size().
            final ZoneAppIconVO appIcon = icons.get(position);

            ImageLoader.getInstance().displayImage(appIcon.imgUrl, iconViewHolder.icon);

            iconViewHolder.name.setText(appIcon.title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onZoneAppIconSelected(appIcon);
                    }
                }
            });

        } else if (type == 1) {
            // Every bind reconfigures the pager and attaches a fresh page adapter built on this
            // adapter and the shared pool.
            if (holder.itemView instanceof UltraViewPager) {
                setupPager((UltraViewPager) holder.itemView);
                ((UltraViewPager)holder.itemView).setAdapter(new Adapter(this, recycledViewPool));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    /**
     * Holder for type-2 icons, used both as direct rows and inside page grids.
     */
    class IconViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        TextView name;
        public IconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_picture);
            name = (TextView) itemView.findViewById(R.id.tv_icon_name);
            if(itemView.getLayoutParams()!=null) {
                // Height scales with screen width at 70/375; a 1080 px wide screen gives 1080 * 70
                // / 375 = 201.6, stored as 201. This is done only when the inflated view already
                // has layout params.
                float height = DisplayUtil.getWidthPixels(itemView.getContext()) * 70 / 375f;
                itemView.getLayoutParams().height = (int) height;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
       // Jumps without animation to the page stored on the last detach.
       if(holder.itemView instanceof UltraViewPager) {
           ((UltraViewPager)holder.itemView).setCurrentItem(currentPage, false);
       }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(holder.itemView instanceof UltraViewPager) {
            // Saved so the next attach of a pager row returns to the same page.
            currentPage = ((UltraViewPager)holder.itemView).getCurrentItem();
        }
    }

    private void setupPager(UltraViewPager pager) {
        // initialize UltraViewPager
        if(icons.size() > 8) {
            pager.initIndicator();
            pager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffe53935).setNormalColor(0xffaaaaaa).setIndicatorPadding((int) DisplayUtil.dp2px(8)).setMargin(0, 0, 0, (int) DisplayUtil.dp2px(10)).setRadius((int) DisplayUtil.dp2px(3));
            pager.getIndicator().setGravity(Gravity.CENTER | Gravity.BOTTOM);

            pager.getIndicator().build();

            setFixedScroller(pager);
        } else {
            pager.disableIndicator();
            pager.setInfiniteLoop(false);
        }
        // The 12dp top and bottom padding on the inner ViewPager applies in both cases.
        pager.getViewPager().setPadding(0, (int) DisplayUtil.dp2px(12), 0, (int) DisplayUtil.dp2px(12));
    }

    private void setFixedScroller(UltraViewPager pager) {
        // replace the ViewPager's scroller via reflection
        try {
            // ViewPager keeps its scroller in the private field mScroller, so reflection is used
            // to put in a FixedScroller driven by an accelerate-decelerate interpolator.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

            FixedScroller scroller = new FixedScroller(pager.getContext(), interpolator);

            field.set(pager.getViewPager(), scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * Grid adapter for one page; it holds that page's slice of the icon list.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ZoneAppIconVO> icons;
        private RecyclerView.Adapter parentAdapter;
        private InnerRecycledViewPool pool;

        public CellAdapter(RecyclerView.Adapter parentAdapter, RecyclerView.RecycledViewPool pool, List<ZoneAppIconVO> icons) {
            this.parentAdapter = parentAdapter;
            if (pool instanceof InnerRecycledViewPool) {
                this.pool = (InnerRecycledViewPool) pool;
            } else {
                this.pool = new InnerRecycledViewPool(pool);
            }
            this.icons = icons;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Pool first; on a miss, the outer adapter builds the type-2 holder.
            RecyclerView.ViewHolder holder = pool.getRecycledView(viewType);
            if(holder == null) {
                holder = parentAdapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof IconViewHolder) {
                IconViewHolder iconViewHolder = (IconViewHolder) holder;

                final ZoneAppIconVO appIcon = icons.get(position);

                ImageLoader.getInstance().displayImage(appIcon.imgUrl, iconViewHolder.icon);

                iconViewHolder.name.setText(appIcon.title);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outer adapter's listener field, checked at click time.
                        if (listener != null) {
                            listener.onZoneAppIconSelected(appIcon);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every grid cell is an icon, matching the type-2 branch of the outer
            // onCreateViewHolder.
            return 2;
        }
    }

    class Adapter extends RecyclablePagerAdapter {
        public Adapter(RecyclerView.Adapter parentAdapter, RecyclerView.RecycledViewPool pool) {
            super(parentAdapter, pool);
        }

        // 8 icons per page
        @Override
        public int getCount() {
            int iconCount = icons.size();

            // Rounds up: 17 icons give 17 / 8 = 2 with remainder 1, so 3 pages; 16 icons give
            // exactly 2, and 0 icons give 0.
            return (iconCount % 8 == 0) ? (iconCount / 8) : (iconCount / 8) + 1;
        }

        private List<ZoneAppIconVO> getPageIcons(int page) {
            // For page 2 of 17 icons, start is 16 and end 24 is clamped to 17, giving one icon;
            // subList returns a view backed by icons.
            int start = page * 8;
            int end = start + 8;
            end = end > icons.size() ? icons.size() : end;
            return icons.subList(start, end);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder.itemView instanceof RecyclerView) {
                List<ZoneAppIconVO> pageIcons = getPageIcons(position);
                RecyclerView recyclerView = (RecyclerView) holder.itemView;
                // A new grid adapter is built on every bind, with the outer adapter creating
                // holders and the shared pool supplying recycled ones.
                CellAdapter adapter = new CellAdapter(ZoneIconsAdapter.this, ZoneIconsAdapter.this.recycledViewPool, pageIcons);
                recyclerView.setAdapter(adapter);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every page uses type 3, the outer onCreateViewHolder branch that builds the
            // four-column grid.
            return 3;
        }
    }

    /**
     * Read by the click handlers of both icon paths when a click happens.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;
    }
}
