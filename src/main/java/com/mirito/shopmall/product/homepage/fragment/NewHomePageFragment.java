/*
 * Builds the home screen: a toolbar whose controls depend on the stored login type, a tab strip
 * with a matching icon grid, and a container where one fragment per tab is shown. Tabs start as a
 * single home tab backed by ChildHomePageFragment. When that child reports icon settings through
 * onRefreshTopIcons, more entries and fragments are placed into mTabEntities and mFragments, two
 * lists that are kept index-aligned. setTabData rebuilds the grid, SlidingTabLayout and a
 * ViewPager of blank pages from those lists and creates a new FragmentChangeManager. Exposure
 * start and end events are reported for the fragment at the current tab on resume, pause and page
 * change.
 */
package com.mirito.shopmall.product.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.interfaces.AppBarStateChangeListener;
import com.vellalix.common.model.VoiceSearchSource;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.temporary.mvpbase.BaseMvpFragment;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.IntentToMain;
import com.vellalix.common.tools.PermissionUtils;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.exposure.YJPExposurePage;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.main.presenter.GetSettingValuePresenter.SettingValues;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.homepage.FragmentChangeManager;
import com.mirito.shopmall.product.homepage.HomePageTools;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.interfaces.OnScrollTopListener;
import com.mirito.shopmall.product.homepage.listener.ViewPagerChangeListener;
import com.mirito.shopmall.product.homepage.model.TabEntity;
import com.mirito.shopmall.product.homepage.mvp.contract.NewHomePageContract;
import com.mirito.shopmall.product.homepage.mvp.presenter.NewHomePagePresenterImpl;
import com.mirito.shopmall.product.homepage.view.HomePageStockView;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的首页
 * 业务逻辑处理类
 */

public class NewHomePageFragment extends BaseMvpFragment<NewHomePageContract.View, NewHomePagePresenterImpl> implements ChildHomePageFragment.OnRefreshParentFragmentTopIconListener, NewHomePageContract.View, HomePageStockView.OnStockItemClickListener {


    /**
     * Locked closed for tourists; logged-in users open the stock drawer from the END edge.
     */
    private DrawerLayout drawerLayout;
    /**
     * Created only in the logged-in branch of initViews, so it stays null in tourist mode.
     */
    private HomePageStockView mStockView;
    /**
     * Entry i describes tab i and pairs with mFragments entry i; index 0 is always the home tab.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    private AppBarLayout appbar;
    private Toolbar toolbar;
    private RecyclerView recycler_tab;
    private SlidingTabLayout tablayout;
    private ViewPager tablayout_viewpager;
    private LinearLayout layout_city;
    private TextView tv_city;
    private ImageView iv_city_refresh;

    private TextView tv_search;
    private ImageView iv_voice;
    private FrameLayout btn_scan;
    private LinearLayout btn_stock;
    private FrameLayout btn_news;
    private TextView tv_notice_number;
    /**
     * Fragment for each tab, in the same order as mTabEntities.
     */
    private ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Replaced by every setTabData call and still null until the first one runs.
     */
    private FragmentChangeManager mManager;
    /**
     * Makes loadPopup run once per fragment instance, even though onRefreshTopIcons can be called
     * many times.
     */
    private boolean popupRequested;
    /**
     * Read once in initViews; every later tourist check compares against this cached value.
     */
    private int mLoginType;

    /**
     * Intent extra key read from the city-switch result in onActivityResult.
     */
    public final static String PARAMS_TOURISTS_SWITCH_CITY_NAME = "params_tourists_switch_city_name";//游客切换城市名称
    /**
     * Passed inside the router URL and matched again in onActivityResult.
     */
    private final static int REQUEST_CODE_TOURISTS_SWITCH_CITY = 4097;

    @Override
    protected int initLayoutId() {
        return R.layout.homepage_fragment_new_home_page;
    }

    @Override
    protected void initViews() {
        drawerLayout = findView(R.id.drawerLayout);
        appbar = findView(R.id.appbar);
        toolbar = findView(R.id.toolbar);
        layout_city = findView(R.id.layout_location_city);
        tv_city = findView(R.id.tv_location_city);
        iv_city_refresh = findView(R.id.iv_location_refresh);
        tv_search = findView(R.id.tv_search);
        iv_voice = findView(R.id.iv_voice);
        btn_scan = findView(R.id.btn_scan);
        btn_stock = findView(R.id.btn_stock);
        btn_news = findView(R.id.btn_news);
        tv_notice_number = findView(R.id.tv_notice_number);

        recycler_tab = findView(R.id.recycler_tab);
        tablayout = findView(R.id.tablayout);
        tablayout_viewpager = findView(R.id.tablayout_viewpager);

        // The login type decides which toolbar controls are shown and whether the drawer can open.
        mLoginType = SPStorage.getLoginType(getContext());
        if (mLoginType == ApiConstants.LoginType.游客.loginType) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            layout_city.setVisibility(View.VISIBLE);
            btn_scan.setVisibility(View.GONE);
            btn_stock.setVisibility(View.GONE);
            btn_news.setVisibility(View.GONE);
            tv_notice_number.setVisibility(View.GONE);

            TouristsInfo touristInfo = SPStorage.getTouristsInfo(getContext());
            // The tourist's city comes from stored tourist info.
            tv_city.setText(touristInfo.city);

            // The setting is parsed with Boolean.valueOf, so only "true" in any letter case
            // enables it; "1" or "yes" give false, and a missing or empty value keeps the default
            // false.
            String touristSwitchCityEnabled = new GetSettingValuePresenter(getContext()).getValueByKey(SettingValues.游客模式是否可切城市.value);
            boolean cityEnabled = false;
            if (!StringUtil.isEmpty(touristSwitchCityEnabled)) {
                cityEnabled = Boolean.valueOf(touristSwitchCityEnabled);
            }
            iv_city_refresh.setVisibility(cityEnabled ? View.VISIBLE : View.GONE);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            layout_city.setVisibility(View.GONE);
            btn_scan.setVisibility(View.VISIBLE);
            btn_stock.setVisibility(View.VISIBLE);
            btn_news.setVisibility(View.VISIBLE);
            // The stock drawer view reports item clicks back through onScanClick and onMoreTools.
            mStockView = new HomePageStockView(this, drawerLayout);
            mStockView.setOnStockItemClickListener(this);
        }

        //根据配置的搜索标签决定搜索框的提示文字
        BatchSettingVO batchSettingVO = SPStorage.getAppSetting(getContext());
        // A missing setting object or an empty label falls back to the string resource.
        String content = batchSettingVO != null ? batchSettingVO.productSearchLabel : "";
        content = StringUtil.isEmpty(content) ? getResources().getString(R.string.searchhint_v2) : content;
        tv_search.setText(content);
    }

    @Override
    public void showGuide() {
        // The presenter gets the stock button and the tab icon grid as anchors for the guide.
        mPresenter.showNewbieGuide(this, btn_stock, recycler_tab);
    }

    /**
     * 新消息数目
     * @param number
     */
    public void showTopRigthNoticeNumber(int number) {
        // Tourists never get a badge, since tv_notice_number was hidden for them in initViews.
        if (mLoginType != ApiConstants.LoginType.游客.loginType) {
            String numberText = mPresenter.formatBadgeCount(number);
            // An empty formatted count hides the badge instead of showing an empty bubble.
            tv_notice_number.setVisibility(StringUtil.isEmpty(numberText) ? View.GONE : View.VISIBLE);
            tv_notice_number.setText(numberText);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.layout_location_city) { //游客城市切换
            // The setting is read again at click time instead of reusing the value from initViews,
            // so the click obeys the current stored value.
            String touristSwitchCityEnabled = new GetSettingValuePresenter(getContext()).getValueByKey(SettingValues.游客模式是否可切城市.value);
            boolean cityEnabled = false;
            if (!StringUtil.isEmpty(touristSwitchCityEnabled)) {
                cityEnabled = Boolean.valueOf(touristSwitchCityEnabled);
            }
            if (cityEnabled) {
                // The URL carries the flag true, the key "requestCode" and
                // REQUEST_CODE_TOURISTS_SWITCH_CITY; onActivityResult below checks this same code.
                String cityChange = String.format(RouterRules.CI_START_CITY_CHANGE_ACTIVITY_FOR_RESULT, String.valueOf(true), "requestCode", REQUEST_CODE_TOURISTS_SWITCH_CITY);
                ZenderixRouter.getClient(this).build(cityChange).navigate();
            }
        } else if (viewId == R.id.tv_search) {
            // The literal string "null" is passed as the search argument.
            String startSearch = String.format(RouterRules.CI_START_SEARCH_ACTIVITY, "null");
            ZenderixRouter.getClient(getActivity()).build(startSearch).navigate();
        } else if (viewId == R.id.iv_voice) {
            String startVoiceSearch = String.format(RouterRules.CI_START_VOICE_SEARCH_ACTIVITY, VoiceSearchSource.其他.source);
            ZenderixRouter.getClient(getActivity()).build(startVoiceSearch).navigate();
        } else if (viewId == R.id.btn_scan) {
            onScanClick();
        } else if (viewId == R.id.btn_stock) {
            drawerLayout.openDrawer(Gravity.END);
        } else if (viewId == R.id.btn_news) {
            startMessageCenterActivity();
        }
    }

    /**
     * 当前页回顶部
     */
    public void onScrollTop() {
        // Uses the tab index directly as a list index, which relies on mFragments being aligned
        // with the tabs.
        Fragment curFragment = mFragments.get(tablayout.getCurrentTab());
        if (curFragment instanceof OnScrollTopListener) {
            ((OnScrollTopListener) curFragment).onScrollTop();
        }
    }

    @Override
    public void onScanClick() {
        // Scan can be started from inside the open stock drawer, so the drawer is closed first.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
        // Any exception from the permission request is printed and swallowed.
        requestCodeQRCodePermissions();
    }

    @Override
    public void onMoreTools() {
        // The drawer is closed before navigating to the main page's IntentToMain.我的 page.
        drawerLayout.closeDrawer(Gravity.END);
        String intentToMine = String.format(RouterRules.CI_MAIN_CUR_PAGE_JUMP_OTHER_PAGE, IntentToMain.我的);
        ZenderixRouter.getClient(getActivity()).build(intentToMine).navigate();
    }

    @Override
    protected void initEvents() {
        if (appbar != null) {
            // Expanded uses 4dp/6dp padding and text size 14; collapsed uses 8dp/12dp and 16;
            // intermediate states keep whatever was last set.
            appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.EXPANDED) {
                        tablayout.setPadding(0, (int) DisplayUtil.dp2px(4), 0, (int) DisplayUtil.dp2px(6));
                        tablayout.setTextsize(14);
                    } else if (state == State.COLLAPSED) {
                        tablayout.setPadding(0, (int) DisplayUtil.dp2px(8), 0, (int) DisplayUtil.dp2px(12));
                        tablayout.setTextsize(16);
                    }
                }
            });
        }

        layout_city.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_stock.setOnClickListener(this);
        btn_news.setOnClickListener(this);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Ignores selection before any manager exists or when the index has no fragment.
                if (mManager != null && position < mFragments.size()) {
                    mManager.showFragment(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Builds the first home tab once all listeners are attached.
        reload();
    }

    /**
     * Replaces all tabs with one home tab and a new ChildHomePageFragment, then rebuilds the tabs.
     * Runs once from initEvents and again after a tourist city switch, so the new city is loaded.
     */
    public void reload() {
        // Each old fragment is handed to the current manager for removal before the lists are
        // cleared.
        for (BaseFragment fragment : mFragments) mManager.removeFragment(fragment);
        mFragments.clear();
        mTabEntities.clear();
        // Placeholder home tab; setEntityAndFragment may later replace index 0 with the configured
        // title and image.
        mTabEntities.add(new TabEntity("", "首页", "", ApiConstants.AppIconSettingType.大首页.type));
        mFragments.add(ChildHomePageFragment.newInstance(this));
        setTabData();
    }

    @Override
    public void onRefreshTopIcons(List<AppIconSettingItem> icons) {
        // A null or empty icon list keeps the current entries, but the tabs are still rebuilt.
        if (icons != null && !icons.isEmpty()) {
            setEntityAndFragment(icons);
        }
        setTabData();
        // Only the first icon refresh triggers the popup load.
        if (!popupRequested) {
            mPresenter.loadPopup();
            popupRequested = true;
        }
        // The unread count is refreshed on every icon refresh.
        getNoticeCount();
    }

    public void getNoticeCount() {
        if (mLoginType != ApiConstants.LoginType.游客.loginType) {
            String getNoticeCount = String.format(RouterRules.CI_GET_MESSAGE_COUNT);
            // Only a result with code 0 and non-null data updates the badge; any other result
            // leaves it unchanged.
            ZenderixRouter.getClient(getActivity()).build(getNoticeCount).navigate(new RouterCallback<Integer>() {
                @Override
                public void callback(Result<Integer> result) {
                    if (result != null && result.getData() != null && result.getCode() == 0) {
                        showTopRigthNoticeNumber(result.getData() != null ? result.getData() : 0);
                    }
                }
            });
        }
    }

    @Override
    public void onSpecialAreaClick(AppIconSettingItem item) {
        // A tab matches when its position equals the item's iconType, and then either the type is
        // 新赚钱精选 or iconValue equals the tab key; the first match is clicked without tracking.
        int size = mTabEntities.size();
        for (int i = 0; i < size; i++) {
            TabEntity tabEntity = (TabEntity) mTabEntities.get(i);
            if (item.iconType == tabEntity.position) {
                if (item.iconType == ApiConstants.AppIconSettingType.新赚钱精选.type || (item.iconValue != null && item.iconValue.equals(tabEntity.key))) {
                    tabClick(i, false);
                    break;
                }
            }
        }
    }

    private void setEntityAndFragment(List<AppIconSettingItem> icons) {
        // Starts at 1 because slot 0 belongs to the home tab. For example, with one entry and
        // icons [home, A, B], A is appended at 1 and B at 2; on a later refresh with three
        // entries, new items overwrite slots 1 and 2 instead.
        int fragmentCount = 1;
        for (AppIconSettingItem item : icons) {
            if (item.iconType == ApiConstants.AppIconSettingType.大首页.type) {
                mTabEntities.set(0, new TabEntity("", item.title, item.imgUrl, item.iconType));
            } else {
                TabEntity entity = new TabEntity(item.iconValue, item.title, item.imgUrl, item.iconType);
                // indexOf uses TabEntity equality; an entry already present is skipped and does
                // not advance fragmentCount.
                int existingIndex = mTabEntities.indexOf(entity);
                if (existingIndex < 0) {
                    // The 新赚钱精选 type gets a UnifyPurchaseFragment; every other type gets a zone
                    // fragment built from its value and title.
                    BaseFragment fragment = item.iconType == ApiConstants.AppIconSettingType.新赚钱精选.type ? UnifyPurchaseFragment.newInstance() : ZoneSpecialAreaFragment.newInstance(item.iconValue, item.title);
                    setFragment(fragmentCount, entity, fragment);
                    fragmentCount++;
                }
            }
        }
    }

    private void setFragment(int fragmentCount, TabEntity entity, BaseFragment fragment) {
        // Appends when the slot is past the end, otherwise overwrites the same index in both
        // lists, keeping them aligned.
        if (fragmentCount >= mFragments.size()) {
            mTabEntities.add(entity);
            mFragments.add(fragment);
        } else {
            mTabEntities.set(fragmentCount, entity);
            mFragments.set(fragmentCount, fragment);
        }
    }

    private String[] getTitles() {
        // Titles are taken in tab order for SlidingTabLayout.setViewPager.
        String[] titles = new String[mTabEntities.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mTabEntities.get(i).getTabTitle();
        }
        return titles;
    }

    private void setTabData() {
        // With only the home tab, the grid, tab strip and pager are all hidden.
        recycler_tab.setVisibility(mTabEntities.size() > 1 ? View.VISIBLE : View.GONE);
        tablayout.setVisibility(mTabEntities.size() > 1 ? View.VISIBLE : View.GONE);
        tablayout_viewpager.setVisibility(mTabEntities.size() > 1 ? View.VISIBLE : View.GONE);
        if (mTabEntities.size() > 1) {
            // One grid column per tab, so each icon sits above its tab.
            recycler_tab.setLayoutManager(new GridLayoutManager(getContext(), mTabEntities.size()));
            RecyclerView.Adapter tabAdapter = new RecyclerTabAdapter(mTabEntities.size());
            recycler_tab.setAdapter(tabAdapter);

            // 每个tab平分屏幕宽度
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // For example, widthPixels 1080 and 4 tabs give 270px; with density 3.0 the tab width
            // passed is 90, in dp.
            int tabWidth = metrics.widthPixels / mTabEntities.size();
            tablayout.setTabWidth(tabWidth / metrics.density);
        }

        // The manager is recreated on each call with the container id and the current fragment
        // list.
        mManager = new FragmentChangeManager(this.getChildFragmentManager(), R.id.container, mFragments);
        // viewpager
        PagerAdapter viewpagerAdapter = new ViewPagerAdapter(mTabEntities.size());
        tablayout_viewpager.setAdapter(viewpagerAdapter);
        // Listeners are cleared before the tab layout binds and before the page listener is added,
        // so repeated setTabData calls do not stack duplicates.
        tablayout_viewpager.clearOnPageChangeListeners();
        tablayout.setViewPager(tablayout_viewpager, getTitles());
        ViewPagerChangeListener onPageChangeListener = new ViewPagerChangeListener.Builder().setListener(onPagerChangeListener).build();
        tablayout_viewpager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Fires only while the tab layout still reports a different tab, so getFragment returns that
     * tab's fragment, whose exposure is ended.
     */
    private ViewPagerChangeListener.OnViewPagerChangeListener onPagerChangeListener = new ViewPagerChangeListener.OnViewPagerChangeListener() {
        @Override
        public void onViewPagerPageSelected(int position) {
            if (tablayout != null && tablayout.getCurrentTab() != position) {
                onPageStartPageEnd();
            }
        }
    };


    /**
     * PageAdapter
     */
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Fixed at construction; every rebuild creates a new adapter.
         */
        private int pageCount;

        private ViewPagerAdapter(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are their own keys, so identity comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is an empty TextView; the tab content is shown in R.id.container through
            // FragmentChangeManager.
            TextView view = new TextView(container.getContext());
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * RecyclerView Adapter
     */
    class RecyclerTabAdapter extends RecyclerView.Adapter {
        /**
         * Fixed at construction, like pageCount in ViewPagerAdapter.
         */
        private int tabCount;

        private RecyclerTabAdapter(int tabCount) {
            this.tabCount = tabCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_item_default_image, parent, false);
            return new BaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only ImageView item views get an image and a click handler; anything else stays
            // blank.
            if (holder.itemView instanceof ImageView) {
                TabEntity tabEntity = (TabEntity) mTabEntities.get(position);
                ImageLoader.getInstance().displayImage(tabEntity.iconUrl, (ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Grid clicks go through tabClick with tracking on.
                        tabClick(position, true);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return tabCount;
        }
    }

    // 点击处理
    private void tabClick(int position, boolean hasTrack) {
        // The tab is switched by clicking the title view's parent, so SlidingTabLayout's own click
        // handling runs; if the parent is not a View, nothing happens.
        View tab = tablayout.getTitleView(position);
        ViewParent parent = tab.getParent();
        if (parent instanceof View) {
            if (hasTrack) {
                // Channel-switch tracking is sent only when hasTrack is set, before the click.
                HomePageTools.trackChannelSwitch((TabEntity) mTabEntities.get(position));
            }

            ((View) parent).performClick();
        }
    }

    // 跳转到高品质商品
    private void startHighQualityProductListActivity() {
        // Search data with more type 赚钱精选 is turned into UTF-8 JSON and embedded in the router
        // URL.
        SearchProductsDatas searchProductsDatas = new SearchProductsDatas.Builder().mMoreType(SearchProductsDatas.MoreType.赚钱精选.type).build();
        String keySearch = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY_BY_FRAGMENT, ShopCartStringUtil.getUTF8Json(searchProductsDatas));
        ZenderixRouter.getClient(this).build(keySearch).navigate();
    }

    //跳转到消息中心
    private void startMessageCenterActivity() {
        Intent intent = new Intent(getContext(), BaseRedirectWebViewActivity.class);
        WebModel webModel = new WebModel();
        String messageCenterUrl = new GetSettingValuePresenter(getContext()).getValueByKey(SettingValues.消息中心URL.value);
        if (!StringUtil.isEmpty(messageCenterUrl) && (messageCenterUrl.startsWith("http://") || messageCenterUrl.startsWith("https://"))) {
            webModel.setUrl(messageCenterUrl);
            webModel.setTitle("消息中心");
            // The WebModel travels under the extra key "web_data".
            intent.putExtra("web_data", webModel);
            startActivity(intent);
        } else {
            ToastUtils.show(getContext(), "暂无新消息");
        }

    }


    /**
     * 请求二维码相关权限
     */
    private void requestCodeQRCodePermissions() {
        try {
            // The same false flag is passed again when the permission result is forwarded.
            PermissionUtils.getInstance().requestPermission(getActivity(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置游客城市
     *
     * @param cityName 城市名称
     */
    private void setTouristsCity(String cityName) {
        // An empty name keeps the current city text.
        if (!StringUtil.isEmpty(cityName)) {
            tv_city.setText(cityName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled results or a null intent are ignored here.
        if (requestCode == REQUEST_CODE_TOURISTS_SWITCH_CITY && resultCode == Activity.RESULT_OK && data != null) {
            String cityName = data.getStringExtra(PARAMS_TOURISTS_SWITCH_CITY_NAME);
            setTouristsCity(cityName);
            // Tabs are rebuilt for the new city, then category data is refreshed through the
            // router.
            reload();
            ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_MAIN_REFRESH_CATEGORY_DATA).navigate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PermissionUtils with the same false flag used in the
        // request.
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, getContext(), false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the support action bar is cleared; when shown, this toolbar is set again.
        // The cast requires an AppCompatActivity host.
        if (getActivity() != null && toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(hidden ? null : toolbar);
        }
    }

    protected String getBundleName() {
        return "com.mirito.shopmall.product.homepage";
    }

    @Override
    protected String getPageId() {
        // Tab 0 gives "Index", any other tab "Area_Index", and before views exist the default is
        // "Index".
        return tablayout != null ? tablayout.getCurrentTab() == 0 ? "Index" : "Area_Index" : "Index";
    }

    @Override
    protected String setPageName() {
        // Same rule as getPageId: tab 0 or no views give 大首页, any other tab 专区首页.
        return tablayout != null ? tablayout.getCurrentTab() == 0 ? "大首页" : "专区首页" : "大首页";
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected boolean isNeedPageAgent() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports exposure start for the fragment at the current tab.
        onPageStart();
    }

    private void onPageStart() {
        BaseFragment baseFragment = getFragment();
        if (baseFragment != null) {
            YJPExposurePage.getInstance().onPageStart(baseFragment.getPageStartArg(), baseFragment.getClass());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseFragment baseFragment = getFragment();
        if (baseFragment != null) {
            // Reports exposure end for the same current-tab fragment that onResume started.
            YJPExposurePage.getInstance().onPageEnd(baseFragment.getClass(), getContext());
        }
    }

    private void onPageStartPageEnd() {
        BaseFragment baseFragment = getFragment();
        if (baseFragment != null) {
            YJPExposurePage.getInstance().onPageEnd(baseFragment.getClass(), getContext());
            // After ending the old tab's page, its start argument is stored as the last page.
            YJPExposurePage.getInstance().setLastPage(baseFragment.getPageStartArg());
        }
    }

    private BaseFragment getFragment() {
        BaseFragment baseFragment = null;
        // Returns null when the list is empty or the current tab index is out of range.
        if (mFragments != null && !mFragments.isEmpty()) {
            int position = tablayout.getCurrentTab();
            if (position >= 0 && position < mFragments.size()) {
                baseFragment = mFragments.get(position);
            }
        }
        return baseFragment;
    }
}
