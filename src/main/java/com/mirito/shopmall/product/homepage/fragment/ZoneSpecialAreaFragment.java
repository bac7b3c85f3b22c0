/*
 * Shows one special-area page as a single vlayout RecyclerView whose sections are DelegateAdapter
 * children built by the presenter. Loading is lazy: the page is requested only once the view
 * exists and the fragment is shown, and pull-to-refresh or the empty-view button repeat that
 * request. The home-page callback installs the section adapters and the list of category groups,
 * then finds the floating column adapter. Reaching the list end, or picking a tab, asks the
 * presenter for the next unrequested category group. Its result replaces that group's placeholder
 * adapter, and the flat item offsets of every promotion adapter are then recomputed.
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
import com.mirito.shopmall.product.homepage.adapter.ZonePromotionAdapter;
import com.mirito.shopmall.product.homepage.adapter.ZonePromotionColumnAdapter;
import com.mirito.shopmall.product.homepage.interfaces.OnScrollTopListener;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.mvp.contract.ZoneSpecialAreaContract;
import com.mirito.shopmall.product.homepage.mvp.presenter.ZoneSpecialAreaPresenterImpl;
import com.teldalia.analytics.YJPAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专区页面
 */
public class ZoneSpecialAreaFragment extends BaseMvpFragment<ZoneSpecialAreaContract.View, ZoneSpecialAreaPresenterImpl> implements SwipeRefreshLayout.OnRefreshListener, OnScrollTopListener, ZoneSpecialAreaContract.View {

    private RecyclerView mRecycler;

    /**
     * Read from the arguments in initIntentExtras and passed to every presenter request and to the
     * listener; it stays null when no arguments were set.
     */
    private String mSpecialAreaId;

    private DelegateAdapter mAdapter;

    /**
     * Shared holder pool, handed to the presenter with each request and emptied before each full
     * reload.
     */
    private RecyclerView.RecycledViewPool mPool;

    private SwipeRefreshLayout swipeToLoadLayout;

    private OnZoneHomePageListenerImpl mListener;

    private static final String PARAMS_SPECIAL_AREA_ID = "params_special_area_id";

    private static final String PARAMS_SPECIAL_AREA_NAME = "params_special_area_name";

    //保存所有分类组的集合
    private List<ZoneCategoryGroupVO> mCategoryGroupVOList;

    /**
     * Set by findColumnAdapter to the first ZonePromotionColumnAdapter among the sections; it
     * keeps its old value when a new page has none.
     */
    private ZonePromotionColumnAdapter mColumnAdapter;

    //悬浮层的位置
    private int mColumnPosition;

    /**
     * Lazy-load flags: mIsVisible follows onHiddenChanged, mHasPrepare is true between
     * onViewCreated and onDestroyView, and mHasLoaded records that the first reload for the
     * current view has been issued.
     */
    protected boolean mIsVisible;

    protected boolean mHasLoaded;

    protected boolean mHasPrepare;


    /**
     * 实例化专区首页
     *
     * @param specialAreaId   专区ID
     * @param specialAreaName 专区名称
     * @return 专区首页
     */
    public static ZoneSpecialAreaFragment newInstance(String specialAreaId, String specialAreaName) {
        // The id is read back as mSpecialAreaId, and both id and name feed the page-tracking maps
        // built from these arguments.
        ZoneSpecialAreaFragment fragment = new ZoneSpecialAreaFragment();
        Bundle args = new Bundle();
        args.putString(PARAMS_SPECIAL_AREA_ID, specialAreaId);
        args.putString(PARAMS_SPECIAL_AREA_NAME, specialAreaName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.homepage_fragment_zone_special_area;
    }


    @Override
    protected void initIntentExtras(Bundle args) {
        if (args != null) {
            mSpecialAreaId = args.getString(PARAMS_SPECIAL_AREA_ID);
        }
    }

    @Override
    protected void initViews() {
        super.init(getView(), setPageName());
        swipeToLoadLayout = (SwipeRefreshLayout) findView(R.id.swipeToLoadLayout);
        mRecycler = (RecyclerView) findView(R.id.swipe_target);

        // Halves the system's scaled maximum fling speed for this list.
        int maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity() / 2;
        ScrollUtils.setMaxFlingVelocity(mRecycler, maxFlingVelocity);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        // Gives vlayout an ImageView stretched with FIT_XY whenever a layout helper needs a
        // background view.
        layoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(@NonNull Context context) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }

        });
        mRecycler.setLayoutManager(layoutManager);

        // Caps how many recycled holders are kept per view type; the pool is attached before the
        // adapter so all sections draw from it.
        mPool = new RecyclerView.RecycledViewPool();
        mPool.setMaxRecycledViews(0, 5);
        mPool.setMaxRecycledViews(1, 1);
        mPool.setMaxRecycledViews(2, 8);
        mPool.setMaxRecycledViews(3, 1);
        mPool.setMaxRecycledViews(3, 2);
        mPool.setMaxRecycledViews(6, 1);
        mPool.setMaxRecycledViews(7, 4);
        mPool.setMaxRecycledViews(15, 12);

        mPool.setMaxRecycledViews(18, 3);
        mPool.setMaxRecycledViews(19, 1);

        mPool.setMaxRecycledViews(12, 1);

        mRecycler.setRecycledViewPool(mPool);
        // With true, vlayout uses the child adapters' own view types, which is what lets the
        // per-type caps above apply across sections.
        mAdapter = new DelegateAdapter(layoutManager, true);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // Uses mRecycler and mSpecialAreaId, so it relies on initViews and initIntentExtras having
        // set them.
        mListener = new OnZoneHomePageListenerImpl(this, mRecycler, mSpecialAreaId);
        mPresenter.setListener(mListener);
        swipeToLoadLayout.setOnRefreshListener(this);
        // On each scroll step the listener may move the floating column item, and then the next
        // category group is requested if the list end is on screen.
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //悬浮栏的位置是否变化
                if (mListener != null) {
                    mListener.refreshColumnItem(recyclerView, dy, mAdapter, mColumnAdapter, mColumnPosition);
                }
                requestPromotionGroup(recyclerView);
            }
        });
    }

    /**
     * //请求可以分类的商品
     */
    private void requestPromotionGroup(final RecyclerView recyclerView) {
        // Nothing to request until onZoneHomePage has delivered the groups.
        if (mCategoryGroupVOList == null) {
            return;
        }

        // While the progress dialog shows, a group or page request is under way, so scrolling does
        // not start another.
        if (!progersssDialog.isShowing()) {
            if (mAdapter == null) {
                return;
            }
            //最后可以区域的位置号
            int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
            if (lastItemPosition == mAdapter.getItemCount()) {
                ZoneCategoryGroupVO vo = getCategoryGroup();
                if (vo != null) {
                    onTabLayout(vo, false);
                }
            }
        }
    }

    //获取分类分组
    private ZoneCategoryGroupVO getCategoryGroup() {
        // Returns the first group in list order that is not yet requested and has canRequest set,
        // so groups load one by one from the top; null once none qualify.
        for (ZoneCategoryGroupVO categoryGroup : mCategoryGroupVOList) {
            if (!categoryGroup.reuqested && categoryGroup.canRequest) {
                return categoryGroup;
            }
        }
        return null;
    }

    /**
     * A loaded group is scrolled to its startIndex, placed 44dp (converted to pixels) below the
     * top; otherwise the dialog is shown and the presenter loads it, with needScroll passed on to
     * onZonePromotionColumn.
     */
    public void onTabLayout(ZoneCategoryGroupVO categoryGroupVO, boolean needScroll) {
        if (categoryGroupVO.reuqested) {
            //跳转
            ((VirtualLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(categoryGroupVO.startIndex, (int) DisplayUtil.dp2px(44));
        } else {
            setProgersssDialogVisible(true);
            //请求数据
            mPresenter.requestZonePromotionColumn(mSpecialAreaId, categoryGroupVO, mPool, needScroll);
        }
    }


    @Override
    public void onScrollTop() {
        if (mRecycler != null) {
            ((VirtualLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Clearing the pool drops holders from the old sections before the presenter rebuilds the
     * page; no dialog is shown here, so callers that want one show it first.
     */
    public void reload() {
        //释放之前的数据
        mPool.clear();
        mPresenter.requestZoneHomePage(mSpecialAreaId, mPool, false);
    }

    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * 设置页面空白
     *
     * @param result 页面组件
     */
    private void setPageEmptyView(List<DelegateAdapter.Adapter> result) {
        //请求成功,需要判断是否有组件
        if (result == null || result.isEmpty()) {
            // The empty view's refresh button shows the progress dialog and reloads the page.
            setNoDataViewShow(NO_DATA_TYPE_EMPTY, "暂无数据", R.drawable.ic2_emptylist, "刷新", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setProgersssDialogVisible(true);
                    reload();
                }
            });
        } else {
            setNoDataViewVisible(false);
        }
    }

    @Override
    public void onZoneHomePage(List<ZoneCategoryGroupVO> categoryGroupVOList, List<DelegateAdapter.Adapter> result) {
        // The group list must be set before the adapters. findColumnAdapter then walks the new
        // adapters.
        mCategoryGroupVOList = categoryGroupVOList;
        // Dismisses both the pull-to-refresh spinner and the progress dialog, whichever started
        // the load.
        swipeToLoadLayout.setRefreshing(false);
        setProgersssDialogVisible(false);
        //重新刷新页面
        mAdapter.setAdapters(result);
        mAdapter.notifyDataSetChanged();
        setPageEmptyView(result);
        findColumnAdapter();
    }

    /**
     * 获取悬浮层
     */
    private void findColumnAdapter() {
        // Adds up the item counts of the adapters ahead of the column adapter to get its flat
        // position; sections of 1 and 3 items before it give mColumnPosition 4.
        int skipPosition = 0;
        int size = mAdapter.getAdaptersCount();
        for (int i = 0; i < size; i++) {
            DelegateAdapter.Adapter adapter = mAdapter.findAdapterByIndex(i);
            if (adapter instanceof ZonePromotionColumnAdapter) {
                mColumnAdapter = (ZonePromotionColumnAdapter) adapter;
                mColumnPosition = skipPosition;
                break;
            }
            skipPosition += adapter.getItemCount();
        }
    }


    @Override
    public void onZonePromotionColumn(ZoneCategoryGroupVO categoryGroupVO, ZonePromotionAdapter promotionAdapter, boolean needScroll) {
        // With a null adapter only the dialog is hidden; the adapters and group list stay
        // unchanged.
        setProgersssDialogVisible(false);
        if (promotionAdapter != null) {
            // The group placeholders are taken to be the last adapters, in group order; 10
            // adapters, 3 groups and index 1 give position 10 - (3 - 1) = 8, the second of the
            // last three.
            int index = mCategoryGroupVOList.indexOf(categoryGroupVO);
            int position = mAdapter.getAdaptersCount() - (mCategoryGroupVOList.size() - index);
            // Removing and inserting at the same index keeps the adapter count, so the other
            // groups' placeholder slots stay where the arithmetic above expects them.
            mAdapter.removeAdapter(position);
            mAdapter.addAdapter(position, promotionAdapter);
            mAdapter.notifyDataSetChanged();
            //需要刷新分类组对应的position
            refreshCategoryGroup(index, position, needScroll);
        }
    }

    /**
     * 刷新分类组对应的position
     *
     * @param index      当前滚动到分类组的标签
     * @param position   分类组对应的组件下标
     * @param needScroll 是否需要滚动
     */
    private void refreshCategoryGroup(int index, int position, final boolean needScroll) {
        //偏移的位置
        int skipPosition = 0;
        // Keeps a running item offset across all sections, so each promotion adapter learns its
        // new flat start after the insertion changed item counts.
        final int size = mAdapter.getAdaptersCount();
        for (int i = 0; i < size; i++) {
            DelegateAdapter.Adapter adapter = mAdapter.findAdapterByIndex(i);
            if (adapter instanceof ZonePromotionAdapter) {
                ZonePromotionAdapter promotionAdapter = (ZonePromotionAdapter) adapter;
                //修改加载后的下标
                promotionAdapter.updateIndexRange(skipPosition);
            }
            // The offset is taken before this adapter's own items are added, so it is the inserted
            // group's first flat position.
            if (position == i && needScroll) {
                //滚动到展示位
                scrollToCategoryGroupPosition(skipPosition, index);
            }
            skipPosition += adapter.getItemCount();
        }
    }

    //滚动到分类组展示的位置
    private void scrollToCategoryGroupPosition(final int position, final int tabIndex) {
        // The posted runnable does the scroll after the dataset change above; then, if the
        // floating column's holder is bound at mColumnPosition, tabIndex is selected on it.
        mRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((VirtualLayoutManager) mRecycler.getLayoutManager()).scrollToPositionWithOffset(position, (int) DisplayUtil.dp2px(44));
                RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(mColumnPosition);
                if (holder instanceof ZonePromotionColumnAdapter.ItemViewHolder) {
                    ((ZonePromotionColumnAdapter.ItemViewHolder) holder).selectTab(tabIndex);
                }
            }
        }, 100);
    }


    @Override
    public void onError(int code) {
        // Same cleanup as on success, then the base class shows the no-data view for the error
        // code.
        swipeToLoadLayout.setRefreshing(false);
        setProgersssDialogVisible(false);
        setNoDataViewShow(code);
    }

    public void onShowToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    /**
     * 项目名称
     *
     * @return 项目名称
     */
    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.product.homepage";
    }

    /**
     * 是否需要页面跟踪
     *
     * @return 是否需要页面跟踪
     */
    @Override
    protected boolean isNeedPageAgent() {
        // This fragment reports page start and end to YJPAgent itself in onHiddenChanged.
        return false;
    }

    /**
     * 页面id
     *
     * @return 页面id
     */
    @Override
    protected String getPageId() {
        return "Area_Index";
    }

    /**
     * 页面描述
     *
     * @return 页面描述
     */
    @Override
    protected String setPageName() {
        return "专区首页";
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads at once if the fragment was shown before its view existed; otherwise lazyLoad does
        // it on the next show.
        if (mIsVisible) {
            reload();
            mHasLoaded = true;
        }
        mHasPrepare = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Page end is reported only after the first load, while page start is reported on every
        // show.
        if (hidden) {
            //隐藏
            if (mHasLoaded) {
                //只有初始化加载完成后，才初始化跟踪结束时间
                YJPAgent.onPageEnd(getPageEndArg());
            }
        } else {
            YJPAgent.onPageStart(getPageStartArg());
        }
        // Visibility is updated before lazyLoad so that the first show of a created view triggers
        // the load.
        mIsVisible = !hidden;
        lazyLoad();
    }

    private void lazyLoad() {
        // The three flags allow one load per view: shown, not yet loaded, and view created.
        if (mIsVisible && !mHasLoaded && mHasPrepare) {
            setProgersssDialogVisible(true);
            reload();
            mHasLoaded = true;
        }
    }

    @Override
    protected <T> T getPageStartBusiness() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Id and name go into a map for page tracking, returned through an unchecked cast to
            // the caller's type; without arguments the base class supplies the value.
            Map<String, Object> business = new HashMap<>();
            business.put("AreaId", bundle.getString(PARAMS_SPECIAL_AREA_ID));
            business.put("AreaName", bundle.getString(PARAMS_SPECIAL_AREA_NAME));
            return (T) business;
        }
        return super.getPageStartBusiness();
    }

    @Override
    protected <T> T getPageEndBusiness() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Same map as the page-start business, so start and end events carry identical id and
            // name.
            Map<String, Object> business = new HashMap<>();
            business.put("AreaId", bundle.getString(PARAMS_SPECIAL_AREA_ID));
            business.put("AreaName", bundle.getString(PARAMS_SPECIAL_AREA_NAME));
            return (T) business;
        }
        return super.getPageEndBusiness();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes a recreated view load again once it is shown.
        mHasLoaded = false;
        mHasPrepare = false;
    }
}
