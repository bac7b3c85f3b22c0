/*
 * Shows a promotion list in a RecyclerView built from vlayout sub-adapters, loading data only once
 * the fragment is both visible and has a view. The presenter answers reload() with
 * onUnifyPurchase, which installs every sub-adapter and the list of promotion groups. Scrolling to
 * the last item, or calling onTabLayout, asks the presenter for one group's items, and
 * onUnifyPurchasePromotionColumn swaps that group's adapter in and recomputes start positions. The
 * recycled-view pool, mGroups and the column adapter's position are shared by these steps, and
 * initViews must run before initEvents because the listeners need the recycler.
 */
package com.mirito.shopmall.product.homepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.vellalix.common.ScrollUtils;
import com.vellalix.common.temporary.mvpbase.BaseMvpFragment;
import com.vellalix.common.tools.DisplayUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchasePromotionAdapter;
import com.mirito.shopmall.product.homepage.adapter.UnifyPurchasePromotionColumnAdapter;
import com.mirito.shopmall.product.homepage.interfaces.OnScrollTopListener;
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;
import com.mirito.shopmall.product.homepage.mvp.contract.UnifyPurchaseContract;
import com.mirito.shopmall.product.homepage.mvp.presenter.UnifyPurchasePresenterImpl;
import com.teldalia.analytics.YJPAgent;

import java.util.List;

/**
 * 统一采购
 */
public class UnifyPurchaseFragment extends
        BaseMvpFragment<UnifyPurchaseContract.View, UnifyPurchasePresenterImpl>
        implements SwipeRefreshLayout.OnRefreshListener, OnScrollTopListener,
        UnifyPurchaseContract.View {
    private SwipeRefreshLayout swipeToLoadLayout;
    private RecyclerView recycler;

    private DelegateAdapter mAdapter;
    private OnUnifyPurchaseListenerImpl mImpl;

    /**
     * Set only by findColumnAdapter; stays null while no column adapter is present, and keeps its
     * old value if a later result has none.
     */
    private UnifyPurchasePromotionColumnAdapter mTabLayoutAdapter;

    /**
     * Flat list position of the column adapter's first item, used to find its view holder when
     * selecting a tab.
     */
    private int mTabLayoutPosition;

    /**
     * Null until the first onUnifyPurchase, so load-more does nothing before then. Its order must
     * match the trailing sub-adapters, one per group.
     */
    private List<UnifyPurchasePromotionGroupVO> mGroups;
    private RecyclerView.RecycledViewPool mPool;

    /**
     * Lazy-load flags: visible, already loaded, and view prepared; all three are read by lazyLoad.
     */
    protected boolean mIsVisible;
    protected boolean mHasLoaded;
    protected boolean mHasPrepare;

    public UnifyPurchaseFragment() {
    }

    public static UnifyPurchaseFragment newInstance() {
        Bundle bundle = new Bundle();
        UnifyPurchaseFragment fragment = new UnifyPurchaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.homepage_fragment_zone_special_area;
    }

    @Override
    protected void initViews() {
        super.init(getView(), setPageName());
        swipeToLoadLayout = (SwipeRefreshLayout) findView(R.id.swipeToLoadLayout);
        recycler = (RecyclerView) findView(R.id.swipe_target);

        // Halves the platform's maximum fling speed for this list.
        int maxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity() / 2;
        ScrollUtils.setMaxFlingVelocity(recycler, maxVelocity);
        // Create an VirtualLayoutManager
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        // Background views that vlayout layout helpers request are plain ImageViews stretched with
        // FIT_XY.
        layoutManager
                .setLayoutViewFactory(new LayoutViewFactory() {
                    @Override
                    public View generateLayoutView(
                            @NonNull Context context) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return imageView;
                    }
                });
        recycler.setLayoutManager(layoutManager);

        // 设置回收复用池大小
        mPool = new RecyclerView.RecycledViewPool();
        // Per-view-type pool limits; the same pool is handed to the presenter on every request.
        mPool.setMaxRecycledViews(0, 5);
        mPool.setMaxRecycledViews(1, 1);
        mPool.setMaxRecycledViews(4, 1);
        mPool.setMaxRecycledViews(5, 4);
        mPool.setMaxRecycledViews(9, 12);
        mPool.setMaxRecycledViews(12, 3);
        mPool.setMaxRecycledViews(7, 1);

        recycler.setRecycledViewPool(mPool);

        // With consistent item types on, sub-adapters' view types are used as they are, so the
        // pool limits above apply to those raw types.
        mAdapter = new DelegateAdapter(layoutManager, true);

        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initEvents() {
        // The presenter reports through this listener, which also holds the recycler.
        mImpl = new OnUnifyPurchaseListenerImpl(this, recycler);
        mPresenter.setListener(mImpl);

        swipeToLoadLayout.setOnRefreshListener(this);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, before the load-more check below.
                if (mImpl != null) {
                    // mTabLayoutAdapter stays null until findColumnAdapter finds a column
                    // adapter.
                    mImpl.refreshColumnItem(recyclerView, dy, mAdapter, mTabLayoutAdapter, mTabLayoutPosition);
                }
                requestPromotionGroup(recyclerView);
            }
        });
    }

    private void requestPromotionGroup(RecyclerView recycler) {
        // A showing progress dialog means a request is still running, so no second group is
        // requested meanwhile.
        if (mGroups != null && !progersssDialog.isShowing() && mAdapter != null) {
            // Fires only when the last item is visible: with 20 items, last visible position 19
            // gives 19 + 1 == 20. VirtualLayoutManager extends LinearLayoutManager, so the cast
            // holds.
            if (((LinearLayoutManager) recycler.getLayoutManager()).findLastVisibleItemPosition() + 1 == mAdapter.getItemCount()) {
                UnifyPurchasePromotionGroupVO group = getPromotionGroup();
                if (group != null) {
                    this.onTabLayout(group, false);
                }
            }
        }
    }

    /**
     * 获取第一个未加载的团购分组
     */
    private UnifyPurchasePromotionGroupVO getPromotionGroup() {
        // Scans in list order and returns the first group that can be requested but has not been;
        // null once none is left, which stops load-more.
        for (UnifyPurchasePromotionGroupVO group : mGroups) {
            if (!group.reuqested && group.canRequest) {
                return group;
            }
        }
        return null;
    }

    /**
     * 请求数据
     */
    public void onTabLayout(UnifyPurchasePromotionGroupVO group, boolean scroll) {
        // An already loaded group is only scrolled to, its start offset by 44 dp so that it sits
        // below the tab bar.
        if (group.reuqested) {
            VirtualLayoutManager layoutManager = ((VirtualLayoutManager) recycler.getLayoutManager());
            int tabHeight = (int) DisplayUtil.dp2px(44.0F);
            layoutManager.scrollToPositionWithOffset(group.startIndex, tabHeight);
            return;
        }
        // The dialog also blocks requestPromotionGroup until the presenter answers.
        setProgersssDialogVisible(true);
        mPresenter.requestPromotionColumn(group, mPool, scroll);
    }

    @Override
    public void onScrollTop() {
        if (recycler != null) {
            // 滑动到最顶部
            ((VirtualLayoutManager) recycler.getLayoutManager())
                    .scrollToPositionWithOffset(0, 0);
        }
    }

    public void reload() {
        // Clearing the pool first drops views held over from the adapters about to be replaced.
        mPool.clear();
        mPresenter.requestUnifyPurchase(mPool, false);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    private void setPageEmptyView(List<DelegateAdapter.Adapter> result) {
        // A null or empty result shows an empty view whose refresh button shows the dialog and
        // reloads.
        if (result == null || result.isEmpty()) {
            setNoDataViewShow(NO_DATA_TYPE_EMPTY, "暂无数据", R.drawable.ic2_emptylist, "刷新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProgersssDialogVisible(true);
                    reload();
                }
            });
        } else {
            setNoDataViewVisible(false);
        }
    }

    @Override
    public void onUnifyPurchase(List<UnifyPurchasePromotionGroupVO> groups, List<DelegateAdapter.Adapter> result) {
        mGroups = groups;
        // Ends both the pull-to-refresh spinner and the progress dialog before swapping adapters.
        swipeToLoadLayout.setRefreshing(false);
        setProgersssDialogVisible(false);
        mAdapter.setAdapters(result);
        mAdapter.notifyDataSetChanged();

        setPageEmptyView(result);
        // Must follow setAdapters, since it walks the new adapter list.
        findColumnAdapter();
    }

    /**
     * 查找UnifyPurchasePromotionColumnAdapter及其在列表中的起始位置。
     */
    private void findColumnAdapter() {
        // n sums the item counts of adapters before i: with adapters of 1 and 3 items before the
        // column adapter, its position is 4.
        for (int i = 0, n = 0; i < mAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter adapter = mAdapter.findAdapterByIndex(i);
            if (adapter instanceof UnifyPurchasePromotionColumnAdapter) {
                mTabLayoutAdapter = (UnifyPurchasePromotionColumnAdapter) adapter;
                mTabLayoutPosition = n;
                break;
            }
            n += adapter.getItemCount();
        }
    }

    @Override
    public void onUnifyPurchasePromotionColumn(UnifyPurchasePromotionGroupVO group, UnifyPurchasePromotionAdapter adapter, boolean scroll) {
        setProgersssDialogVisible(false);
        if (adapter != null) {
            int groupIndex = mGroups.indexOf(group);// 第几组
            // Group adapters sit at the end in group order: 10 adapters, 4 groups, group index 1
            // gives 10 - (4 - 1) = 7.
            int position = mAdapter.getAdaptersCount() - (mGroups.size() - groupIndex);
            // Replaces the adapter at that index with the loaded one, keeping the rest of the list
            // in place.
            mAdapter.removeAdapter(position);
            mAdapter.addAdapter(position, adapter);
            mAdapter.notifyDataSetChanged();

            // 刷新需要加载的活动组，比如排在第一位置，那么之后的位置都需要修改。
            refreshPromotionGroup(groupIndex, position, scroll);
        }
    }

    /**
     * 刷新需要加载的活动组，比如排在第一位置，那么之后的位置都需要修改。
     */
    private void refreshPromotionGroup(int groupIndex, int startIndex, boolean scroll) {
        // The loaded adapter's item count can differ from the one it replaced, so every promotion
        // adapter's start position is recomputed in one pass.
        for (int i = 0, n = 0; i < mAdapter.getAdaptersCount(); i++) {
            DelegateAdapter.Adapter adapter = mAdapter.findAdapterByIndex(i);
            if (adapter instanceof UnifyPurchasePromotionAdapter) {
                UnifyPurchasePromotionAdapter delegate = (UnifyPurchasePromotionAdapter) adapter;
                delegate.updateGroupIndex(n);// 更新团购组的开始位置
            }
            // 如果滑动到对应的活动出现
            if (startIndex == i && scroll) {
                // Here n is the start of the adapter just replaced, so the scroll targets that
                // group's first item.
                this.scrollToPromotionGroupPosition(n, groupIndex);
            }
            n += adapter.getItemCount();
        }
    }

    private void scrollToPromotionGroupPosition(final int position, final int tabIndex) {
        // The 100 ms delay lets the list lay out the data change before the scroll runs.
        recycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int tabHeight = (int) DisplayUtil.dp2px(44.0F);
                ((VirtualLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(position, tabHeight);
                // Only a bound column view holder is returned, so the tab is selected only when
                // that row is laid out.
                RecyclerView.ViewHolder viewHolder = recycler.findViewHolderForAdapterPosition(mTabLayoutPosition);
                if (viewHolder instanceof UnifyPurchasePromotionColumnAdapter.ItemViewHolder) {
                    UnifyPurchasePromotionColumnAdapter.ItemViewHolder tabViewHolder = (UnifyPurchasePromotionColumnAdapter.ItemViewHolder) viewHolder;
                    tabViewHolder.selectTab(tabIndex);
                }
            }
        }, 100);
    }

    @Override
    public void onError(int errorCode) {
        // Stops both loading indicators, then shows the error view for the code.
        swipeToLoadLayout.setRefreshing(false);
        setProgersssDialogVisible(false);
        setNoDataViewShow(errorCode);
    }

    @Override
    public void onShowToast(String content) {
        ToastUtils.show(getContext(), content);
    }

    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.product.homepage";
    }

    @Override
    protected boolean isNeedPageAgent() {
        return false;
    }

    @Override
    protected String setPageName() {
        return "赚钱精选";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the fragment was already shown before its view existed, loading starts now, without
        // the progress dialog.
        if (mIsVisible) {
            reload();
            mHasLoaded = true;
        }
        mHasPrepare = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Page-end analytics is sent only after data was loaded; page-start is sent on every show.
        if (hidden) {
            if (mHasLoaded) {
                YJPAgent.onPageEnd(getPageEndArg());
            }
        } else {
            YJPAgent.onPageStart(getPageStartArg());
        }
        // Visibility is updated before lazyLoad so that a first show triggers loading.
        mIsVisible = !hidden;
        lazyLoad();
    }

    private void lazyLoad() {
        // Loads once per view: needs visibility, a prepared view and no earlier load.
        if (mIsVisible && !mHasLoaded && mHasPrepare) {
            setProgersssDialogVisible(true);
            reload();
            mHasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a recreated view load again when shown.
        mHasLoaded = false;
        mHasPrepare = false;
    }
}
