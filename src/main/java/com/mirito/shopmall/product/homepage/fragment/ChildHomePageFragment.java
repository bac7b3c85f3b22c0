/*
 * Shows a home page feed in a RecyclerView laid out by vlayout's VirtualLayoutManager, where a
 * DelegateAdapter combines sub-adapters supplied by the presenter. Loading is lazy: reload runs
 * only once the view is prepared and the fragment is visible, and mHasLoaded keeps it from running
 * twice. The presenter answers reload through onHomePageInfo, which replaces every sub-adapter and
 * then asks for product columns. Those arrive in onProductColumns and are appended, and the tab
 * adapter's position is recorded so scrolling can drive tab selection. Hide and show events send
 * page start and end analytics and exposure events, and view type 10 positions are mapped to
 * product exposures.
 */
package com.mirito.shopmall.product.homepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.vellalix.common.ScrollUtils;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.temporary.mvpbase.BaseMvpFragment;
import com.vellalix.common.tools.exposure.Exposure;
import com.vellalix.common.tools.exposure.YJPExposure;
import com.vellalix.common.tools.exposure.YJPExposurePage;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.adapter.HomePageColumnProductAdapter;
import com.mirito.shopmall.product.homepage.adapter.TabLayoutAdapter;
import com.mirito.shopmall.product.homepage.interfaces.OnScrollTopListener;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.mvp.contract.ChildHomePageContract;
import com.mirito.shopmall.product.homepage.mvp.presenter.ChildHomePagePresenterImpl;
import com.teldalia.analytics.YJPAgent;

import java.util.List;

/**
 * 子首页
 */
@YJPExposure(isNeedPageEvent = true)
public class ChildHomePageFragment extends BaseMvpFragment<ChildHomePageContract.View, ChildHomePagePresenterImpl>
        implements SwipeRefreshLayout.OnRefreshListener, OnScrollTopListener, ChildHomePageContract.View {
    /**
     * 刷新的layout,展示
     */
    private SwipeRefreshLayout swipeToLoadLayout;
    /**
     * 用于填充布局的Recycler
     */
    private RecyclerView recycler;
    /**
     * 顶部icon刷新监听
     */
    private OnRefreshParentFragmentTopIconListener listener;

    /**
     * 数据适配器
     */
    private DelegateAdapter mAdapter;
    /**
     * Tablayout适配器
     */
    private TabLayoutAdapter mTabLayoutAdapter;

    /**
     * 回调监听
     */
    private OnChildHomePageListenerImpl mImpl;
    /**
     * 缓存池
     */
    private InnerRecycledViewPool mPool;
    /**
     * 定位tablayout的View位置
     */
    private int mTabLayoutPosition = -1;

    /**
     * 是否已经暂备好
     */
    protected boolean mHasPrepare;
    /**
     * 是否已经加载过数据
     */
    protected boolean mHasLoaded;
    /**
     * 标记Fragment是否已经显示
     */
    protected boolean mIsVisible;

    /**
     * The listener is set directly on the instance, not stored in the bundle, so the arguments
     * bundle stays empty.
     */
    public static ChildHomePageFragment newInstance(OnRefreshParentFragmentTopIconListener listener) {
        Bundle bundle = new Bundle();
        ChildHomePageFragment fragment = new ChildHomePageFragment();
        fragment.setListener(listener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.homepage_fragment_child_home_page;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

        // Hands the root view and the page name to the base class before any child view is looked
        // up.
        super.init(getView(), setPageName());

        swipeToLoadLayout = findView(R.id.swipeToLoadLayout);
        recycler = findView(R.id.swipe_target);
        final int max = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // Caps fling speed at half the system maximum, so a device limit of 8000 px/s becomes 4000
        // px/s.
        ScrollUtils.setMaxFlingVelocity(recycler, max / 2);
        VirtualLayoutManager manager = new VirtualLayoutManager(getContext());

        //为ImageView设置scaleType
        manager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(@NonNull Context context) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                return iv;
            }
        });
        recycler.setLayoutManager(manager);
        // The same pool is passed to the presenter in reload, so the adapters it builds recycle
        // into these per-type caps.
        mPool = new InnerRecycledViewPool();
        // 按view类型设置缓存池大小
        mPool.setMaxRecycledViews(0, 5);
        mPool.setMaxRecycledViews(1, 2);
        mPool.setMaxRecycledViews(19, 2);
        mPool.setMaxRecycledViews(3, 1);
        mPool.setMaxRecycledViews(5, 12);
        mPool.setMaxRecycledViews(6, 12);
        mPool.setMaxRecycledViews(16, 12);
        mPool.setMaxRecycledViews(10, 6);
        mPool.setMaxRecycledViews(8, 1);
        recycler.setRecycledViewPool(mPool);
        // With the second argument true, view types from different sub-adapters share one type
        // space, which is what lets the pool caps above be keyed by raw type numbers.
        mAdapter = new DelegateAdapter(manager, true);
        recycler.setAdapter(mAdapter);

        // The exposure tracker reports global adapter positions; getProductExposure turns them
        // into product exposures or null.
        YJPExposurePage.getInstance().initPager(recycler, new YJPExposurePage.ProductToExposure() {
            @Override
            public Exposure getExposure(int globalPos) {
                return getProductExposure(globalPos);
            }
        });


    }

    @Override
    protected void initEvents() {
        // Built here rather than in initViews because it needs the recycler already found there;
        // the presenter then reports through it.
        mImpl = new OnChildHomePageListenerImpl(this, recycler);
        mPresenter.setListener(mImpl);
        swipeToLoadLayout.setOnRefreshListener(this);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mImpl != null) {
                    // Runs on every scroll step; mTabLayoutPosition stays -1 until product columns
                    // with a tab layout have been added.
                    mImpl.updateTabSelection(recyclerView, dy, mAdapter, mTabLayoutAdapter, mTabLayoutPosition);
                }
            }
        });
    }


    @Override
    public void onScrollTop() {
        if (recycler != null) {
            VirtualLayoutManager layoutManager = (VirtualLayoutManager) recycler.getLayoutManager();

            // Jumps straight to the first item with no offset and no animation.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    public void onSpecialAreaClick(AppIconSettingItem item) {
        if (listener != null) {
            listener.onSpecialAreaClick(item);
        }
    }

    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.product.homepage";
    }


    public void reload() {
        // Clears the tab position because the adapters are about to be replaced, so scroll-driven
        // tab updates wait for onProductColumns to set it again.
        mTabLayoutPosition = -1;
        mPresenter.requestHomePageInfo(mPool, false);
    }

    @Override
    public void onTopIcons(List<AppIconSettingItem> list) {
        if (listener != null) {
            listener.onRefreshTopIcons(list);
        }
    }

    @Override
    public void onHomePageInfo(List<DelegateAdapter.Adapter> adapterList) {
        // Both loading indicators are cleared first, so the spinner stops even when the result is
        // empty.
        swipeToLoadLayout.setRefreshing(false);
        setProgersssDialogVisible(false);
        // setAdapters replaces the whole list, so adapters from an earlier load, including product
        // columns, are dropped.
        mAdapter.setAdapters(adapterList);
        mAdapter.notifyDataSetChanged();
        if (adapterList == null || adapterList.isEmpty()) {
            // On an empty result the retry button shows the progress dialog and goes through
            // reload, the same path as pull-to-refresh.
            setNoDataViewShow(NO_DATA_TYPE_EMPTY, "暂无数据", R.drawable.ic2_emptylist, "刷新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProgersssDialogVisible(true);
                    reload();
                }
            });


        } else {
            setNoDataViewVisible(false);
            // The current item count tells the presenter where the column section will begin.
            mPresenter.requestProductColumns(mAdapter.getItemCount());
        }
    }

    @Override
    public void onProductColumns(List<DelegateAdapter.Adapter> list) {
        // Column lists of two or fewer adapters are ignored, and index 1 is cast to
        // TabLayoutAdapter.
        if (list != null && list.size() > 2) {
            // Example: with 20 items already present, the first new adapter starts at position 20,
            // so the tab layout sits at 21, assuming list.get(0) holds one item.
            mTabLayoutPosition = mAdapter.getItemCount() + 1;
            mTabLayoutAdapter = (TabLayoutAdapter) list.get(1);
            mAdapter.addAdapters(list);
        }
    }

    @Override
    public void onError(int type) {
        swipeToLoadLayout.setRefreshing(false);
        setProgersssDialogVisible(false);
        setNoDataViewShow(type);
    }

    @Override
    public void onShowToast(String toast) {

    }


    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * 获取position所在view的曝光位置
     */
    private Exposure getProductExposure(int position) {
        // Only view type 10 is tracked. findOffsetPosition gives the index inside the owning
        // sub-adapter, and a negative result means no match.
        if (mAdapter != null && mAdapter.getItemViewType(position) == 10) {
            int pos = mAdapter.findOffsetPosition(position);
            if (pos >= 0) {
                Pair pair = mAdapter.findAdapterByPosition(position);
                // The pair's second element is the sub-adapter at this position; any adapter other
                // than a column product adapter yields no exposure.
                if (pair != null && pair.second instanceof HomePageColumnProductAdapter) {
                    return ((HomePageColumnProductAdapter) pair.second).getExposure(pos);
                }
            }
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the fragment was already marked visible before its view existed, it loads now;
        // otherwise lazyLoad does it on a later show.
        if (mIsVisible) {
            reload();
            mHasLoaded = true;
        }
        mHasPrepare = true;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Page events are skipped until data has loaded, so a hide or show before the first load
        // sends nothing.
        if (mHasLoaded) {
            if (hidden) {
                //隐藏，所以当前界面要END
                YJPAgent.onPageEnd(getPageEndArg());
                YJPExposurePage.getInstance().onPageEnd(this.getClass(), getContext());
            } else {
                //显示，当前界面要START
                YJPAgent.onPageStart(getPageStartArg());
                YJPExposurePage.getInstance().onPageStart(getPageStartArg(), this.getClass());

                // Items already on screen when the page reappears are counted here, since no
                // scroll event would report them.
                YJPExposurePage.getInstance().firstExpsure(recycler, new YJPExposurePage.ProductToExposure() {
                    @Override
                    public Exposure getExposure(int position) {
                        return getProductExposure(position);
                    }
                });
            }
        }

        // Visibility is updated after the analytics branch, and the first show after preparation
        // triggers the load.
        mIsVisible = !hidden;
        lazyLoad();

    }

    /**
     * 重新加载数据的条件：
     * 1.没有请求过数据
     * 2.Fragment是显示状态
     * 3.Fragment已暂备好
     */
    private void lazyLoad() {
        // A load needs all three: visible, not yet loaded, and view prepared. Whichever of
        // onViewCreated or onHiddenChanged meets them last starts it.
        if (mIsVisible && !mHasLoaded && mHasPrepare) {
            reload();
            mHasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags means a recreated view waits for preparation and visibility before
        // loading again.
        mHasLoaded = false;
        mHasPrepare = false;
    }

    @Override
    protected String getPageId() {
        return "Index";
    }


    @Override
    protected String setPageName() {
        return "大首页";
    }

    @Override
    protected boolean isNeedPageAgent() {
        // Returns false for the base class's page agent switch; this class sends page start and
        // end itself when hidden state changes.
        return false;
    }

    public void setListener(OnRefreshParentFragmentTopIconListener listener) {
        this.listener = listener;
    }

    /**
     * 首页顶部icon监听
     */
    public interface OnRefreshParentFragmentTopIconListener {
        /**
         * 刷新icon
         */
        void onRefreshTopIcons(List<AppIconSettingItem> list);

        /**
         * 专区点击
         */
        void onSpecialAreaClick(AppIconSettingItem item);
    }
}
