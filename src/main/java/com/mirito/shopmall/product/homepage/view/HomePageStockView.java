/*
 * Drives a replenishment drawer: the constructor finds the drawer's close button and RecyclerView,
 * attaches a vlayout DelegateAdapter, and loads panel groups from the server when a token exists.
 * Each group becomes one section in a 4-column grid: a full-width title, followed by one cell per
 * tool or, for the recent-search group, one full-width flow of history keywords. A tool tap is
 * logged to analytics and then routed to an activity, a web page or the outside listener. Opening
 * and closing the drawer mark the analytics page start and end, and opening either reloads the
 * panels or inserts a recent-search section that was held back.
 */
package com.mirito.shopmall.product.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.uri.ZenderixUri;
import com.vellalix.RouterRules;
import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.model.VoiceSearchSource;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseDataList;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.FlowLayout;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.storage.SharedPreferencesTools;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.homepage.ApiUrls;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.model.PanelGroup;
import com.mirito.shopmall.product.homepage.model.PanelTool;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @description 我要补货
 */

public class HomePageStockView {

    private DrawerLayout drawerLayout;
    private Fragment fragment;
    private Context context;
    private RecyclerView recyclerView;
    private DelegateAdapter adapter;
    private OnStockItemClickListener itemClickListener;

    /**
     * Titles and the search flow take all 4 columns in createGridHelper, and tool cells take 1.
     * The same values are shared by all sections.
     */
    private static final int TYPE_TITLE = 0;// 标题类型
    private static final int TYPE_TOOL = 1;// 工具类型
    private static final int TYPE_SEARCH = 3;// 搜索关键字类型

    /**
     * One list object is shared by every search section and refilled in place when the drawer
     * opens. This field starts empty and is filled only after searchPanelIndex has been set, so on
     * the first load a recent-search group is always held back.
     */
    private List<String> searchHistory = new ArrayList<>();
    /**
     * The recent-search group from the last load, held until the drawer opens with a non-empty
     * history; it is cleared once its section has been inserted.
     */
    private PanelGroup pendingSearchGroup;
    /**
     * -1 means no held-back search slot, and each drawer opening then reloads every panel.
     * Otherwise it is the section index where the held-back group belongs.
     */
    private int searchPanelIndex = -1;

    private ImageView closeButton;

    /**
     * The views must be looked up before the listeners are wired, and setupRecyclerView must run
     * before loadPanels because the load callback fills the adapter.
     */
    public HomePageStockView(Fragment fragment, DrawerLayout drawerLayout) {
        this.fragment = fragment;
        this.context = drawerLayout.getContext();
        this.drawerLayout = drawerLayout;

        closeButton = (ImageView) drawerLayout.findViewById(R.id.iv_close);
        recyclerView = (RecyclerView) drawerLayout.findViewById(R.id.recycler);

        setupRecyclerView();
        setupListeners();
        loadPanels();
    }

    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(drawerLayout.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The true flag keeps each section's own view types in the outer adapter, and the span
        // lookup in createGridHelper depends on that.
        adapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                YJPAgent.onPageStart(new PageBaseArg(getPageId(), getPageName()));

                // Once a slot is known, no reload happens: the stored history is reread into the
                // shared list instead.
                if (searchPanelIndex == -1) {
                    loadPanels();
                } else {
                    searchHistory.clear();
                    searchHistory.addAll(SPStorage.getSearchHistory(drawerLayout.getContext()));

                    // If the history is still empty, the group stays held back for the next
                    // opening. Setting pendingSearchGroup to null after insertion stops a second
                    // copy from being added on later openings.
                    if (pendingSearchGroup != null && !searchHistory.isEmpty()) {
                        // Example: server groups [tools A, recent search, tools B] record index 1,
                        // because A was the only section when the search group was seen, so the
                        // search section lands between A and B.
                        adapter.addAdapter(searchPanelIndex,
                                createSearchSection(pendingSearchGroup.panelTitle, searchHistory));
                        pendingSearchGroup = null;
                    }
                    // This also rebinds search sections that already exist, so they show the
                    // refreshed shared list.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                YJPAgent.onPageEnd(new PageBaseArg(getPageId(), getPageName()));
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
    }

    /**
     * Each tool click is logged first and then matched by toolType. Scan and more-tools are handed
     * to the listener and return early, leaving the drawer open. Every other type, matched or not,
     * ends by closing the drawer.
     */
    private void handleToolClick(PanelGroup panelGroup, final PanelTool panelTool) {
        trackToolClick(panelGroup, panelTool);

        // 扫码与更多工具交给监听处理，不关闭抽屉
        if (panelTool.toolType == PanelTool.ToolType.扫码搜索.type) {
            if (itemClickListener != null) {
                itemClickListener.onScanClick();
            }
            return;
        } else if (panelTool.toolType == PanelTool.ToolType.更多工具.type) {
            if (itemClickListener != null) {
                itemClickListener.onMoreTools();
            }
            return;
        } else if (panelTool.toolType == PanelTool.ToolType.语音搜索.type) {
            // The route template is filled with the "其他" voice-search source.
            String route = String.format(RouterRules.CI_START_VOICE_SEARCH_ACTIVITY,
                    VoiceSearchSource.其他.source);
            ZenderixRouter.getClient(context).build(route).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.常购清单.type) {
            ZenderixRouter.getClient(context).build(RouterRules.CI_StartAlwaysBuyProductsActivity).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.商品收藏.type) {
            ZenderixRouter.getClient(context).build(RouterRules.CI_StartCollectActivity).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.我的足迹.type) {
            ZenderixRouter.getClient(context).build(RouterRules.CI_StartTrackActivity).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.店铺收藏.type) {
            // The shop-list route is filled with false and an empty string.
            String route = String.format(RouterRules.CI_START_SHOP_LIST_GROUP_ACTIVITY, false, "");
            ZenderixRouter.getClient(context).build(route).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.我的订单.type) {
            String route = String.format(RouterRules.CI_START_ORDER_LIST_ACTIVITY,
                    ApiConstants.OrderListTabState.全部.state, "我的");
            ZenderixRouter.getClient(context).build(route).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.退货售后.type) {
            ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_START_SALES_RETURN_MAIN_ACTIVITY, "")).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.投诉建议.type) {
            ZenderixRouter.getClient(context).build(RouterRules.CI_StartUserComplaintsByActivity).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.价格举报.type) {
            ZenderixRouter.getClient(context).build(RouterRules.CI_StartPriceReportService).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.易酒批答题.type) {
            // Web tools go through openToolPage with the analytics page id and name for the page
            // they open.
            openToolPage(panelTool, Page.answerPageId, Page.answerPageName);
        } else if (panelTool.toolType == PanelTool.ToolType.邀请好友.type) {
            openToolPage(panelTool, Page.inviteFriendPageId, Page.inviteFriendPageName);
        } else if (panelTool.toolType == PanelTool.ToolType.进货指南.type) {
            // A null page id means no page id or name is attached to the web model for this tool.
            openToolPage(panelTool, null, "进货指南");
        } else if (panelTool.toolType == PanelTool.ToolType.招商项目.type) {
            openToolPage(panelTool, Page.merchantsPageId, Page.merchantsPageName);
        } else if (panelTool.toolType == PanelTool.ToolType.店铺资料.type) {
        } else if (panelTool.toolType == PanelTool.ToolType.收货地址.type) {
            // These two routes are built from the fragment rather than from the context used by
            // the other tools.
            ZenderixRouter.getClient(fragment).build(RouterRules.CI_StartPersonAddressListActivity).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.修改密码.type) {
            ZenderixRouter.getClient(fragment).build(new ZenderixUri(RouterRules.CI_START_MODIFY_PASSWORD_ACTIVITY_BY_FRAGMENT)).navigate();
        } else if (panelTool.toolType == PanelTool.ToolType.领券中心.type) {
            openToolPage(panelTool, Page.couponCenterPageId, Page.couponCenterPageName);
        } else if (panelTool.toolType == PanelTool.ToolType.快捷进货.type) {
            ZenderixRouter.getClient(context).build(RouterRules.CI_StartMyshelfActivity).navigate();
        }

        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Writes the string "false" under the given key in shared preferences. In this class it is
     * called only for the answer-page flag.
     */
    private void markFlagRead(String key) {
        Map<String, String> kvs = new HashMap<String, String>();
        SharedPreferencesTools spt = SharedPreferencesTools.getInstance(context);

        kvs.put(key, String.valueOf(false));
        spt.put(kvs);
    }

    /**
     * An empty skipUrl only shows a toast (for example "暂未配置进货指南"), and the caller still closes
     * the drawer. Otherwise it opens the redirect web activity with the URL, the tool name as
     * title and this class name as source.
     */
    private void openToolPage(PanelTool panelTool, String pageId, String pageName) {
        if (TextUtils.isEmpty(panelTool.skipUrl)) {
            ToastUtils.show(context, "暂未配置" + pageName);
        } else {
            Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
            WebModel webModel = new WebModel();
            webModel.setUrl(panelTool.skipUrl);
            webModel.setSource(getClass().getName());
            webModel.setTitle(panelTool.toolName);
            // Page id and name are attached only when both are non-empty, so the null id passed
            // for 进货指南 leaves both unset.
            if (!StringUtil.isEmpty(pageId) && !StringUtil.isEmpty(pageName)) {
                webModel.setPageId(pageId);
                webModel.setPageName(pageName);
            }
            // Calling equals on the constant keeps a null pageId from throwing.
            if (Page.answerPageId.equals(pageId)) {
                markFlagRead("answers_flag");
            }
            intent.putExtra("web_data", webModel);
            context.startActivity(intent);
        }
    }

    /**
     * The keyword is wrapped in a search data object, serialized to JSON and embedded in the
     * search route, and then the drawer is closed.
     */
    private void searchProducts(String key) {
        SearchProductsDatas searchProductsDatas = new SearchProductsDatas.Builder().mSearchKey(key).build();
        String route = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY,
                ShopCartStringUtil.getUTF8Json(searchProductsDatas));
        ZenderixRouter.getClient(context).build(route).navigate();

        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Default icon size of 40dp with an 8dp top margin; 常用商品 groups call the other overload with
     * 24 and 9.
     */
    private DelegateAdapter.Adapter createToolSection(final PanelGroup panelGroup,
                                                      final List<PanelTool> panelTools) {
        return createToolSection(panelGroup, panelTools, 40f, 8f);
    }

    private DelegateAdapter.Adapter createToolSection(final PanelGroup panelGroup, final List<PanelTool> panelTools,
                                                      final float iconSize, final float iconMarginTop) {
        // One extra item for the title. Example: 7 tools give 8 items, shown as a full-width
        // title, then a row of 4 tools and a row of 3.
        final GridLayoutHelper layoutHelper = createGridHelper(panelTools.size() + 1);

        return new DelegateAdapter.Adapter() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return layoutHelper;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                RecyclerView.ViewHolder viewHolder;

                if (viewType == TYPE_TITLE) {
                    View view = inflater.inflate(R.layout.homepage_item_stock_title, parent, false);
                    viewHolder = new BaseViewHolder(view);
                } else {
                    View view = inflater.inflate(R.layout.homepage_item_stock_tool, parent, false);
                    viewHolder = new ToolViewHolder(view);
                }

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int viewType = getItemViewType(position);

                if (viewType == TYPE_TITLE) {
                    ((TextView) holder.itemView).setText(panelGroup.panelTitle);
                } else {
                    ToolViewHolder viewHolder = (ToolViewHolder) holder;

                    // Icon size and margin are written on every bind, not when the holder is
                    // created, so a view always gets the values of the section that binds it.
                    ViewGroup.LayoutParams iconParams = viewHolder.icon.getLayoutParams();
                    if (iconParams != null) {
                        iconParams.height = (int) DisplayUtil.dp2px(iconSize);
                        iconParams.width = (int) DisplayUtil.dp2px(iconSize);
                    }

                    ViewGroup.LayoutParams params = viewHolder.icon.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = (int) DisplayUtil.dp2px(iconMarginTop);
                    }

                    // Position 0 is the title, so tool n sits at position n+1.
                    final PanelTool panelTool = panelTools.get(position - 1);

                    ImageLoader.getInstance().displayImage(panelTool.iconUrl, viewHolder.icon);
                    viewHolder.nameText.setText(panelTool.toolName);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleToolClick(panelGroup, panelTool);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                // The count comes from the layout helper, so it always equals the number given to
                // createGridHelper.
                return layoutHelper.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? TYPE_TITLE : TYPE_TOOL;
            }
        };
    }

    /**
     * Always two items, a title and one flow that holds every keyword. searchKeys is the shared
     * history list, so its current contents are read at bind time.
     */
    private DelegateAdapter.Adapter createSearchSection(final String title, final List<String> searchKeys) {
        final GridLayoutHelper layoutHelper = createGridHelper(2);

        return new DelegateAdapter.Adapter() {
            @Override
            public LayoutHelper onCreateLayoutHelper() {
                return layoutHelper;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                BaseViewHolder viewHolder;

                if (viewType == TYPE_TITLE) {
                    View view = inflater.inflate(R.layout.homepage_item_stock_title, parent, false);
                    viewHolder = new BaseViewHolder(view);
                } else {
                    View view = inflater.inflate(R.layout.homepage_item_stock_search_key, parent, false);
                    viewHolder = new BaseViewHolder(view);
                }

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int viewType = getItemViewType(position);

                if (viewType == TYPE_TITLE) {
                    ((TextView) holder.itemView).setText(title);
                } else {
                    ((FlowLayout) holder.itemView).setFlowLayout(searchKeys, new FlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(String key) {
                            searchProducts(key);
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return layoutHelper.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? TYPE_TITLE : TYPE_SEARCH;
            }
        };
    }

    /**
     * A 4-column grid whose item count is fixed by the caller, with 12dp of padding below each
     * section.
     */
    private GridLayoutHelper createGridHelper(int size) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        // With auto-expand off, an incomplete last row of tools keeps single-column cells instead
        // of stretching to fill the row.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The type is read from the outer adapter using the position it reports, which
                // works because of the true flag set in setupRecyclerView.
                int viewType = recyclerView.getAdapter().getItemViewType(position);
                return viewType == TYPE_TITLE || viewType == TYPE_SEARCH ? 4 : 1;
            }
        });
        gridLayoutHelper.setPaddingBottom((int) DisplayUtil.dp2px(12));
        gridLayoutHelper.setItemCount(size);
        return gridLayoutHelper;
    }

    private void loadPanels() {
        // Without a login token nothing is requested, and the adapter keeps whatever sections it
        // had.
        if (StringUtil.isEmpty(Util_V1_V2.getToken(context))) {
            return;
        }

        RQBase rqBase = new RQBase(context);
        String url = ApiUrls.HOME_PAGE_REPLENISH_PANEL.getUrl(context);

        ApiUtils.post(context, url, rqBase,
                new BaseModelCallback<RSBaseDataList<PanelGroup>>() {
                    @Override
                    public void success(RSBase response) {
                        // The response is cast to a panel-group list without a check.
                        onDataLoaded((RSBaseDataList<PanelGroup>) response);
                    }

                    public void onDataLoaded(RSBaseDataList<PanelGroup> result) {
                        if (result != null && result.data != null) {
                            List<DelegateAdapter.Adapter> sections = new LinkedList<>();

                            // Sections follow the server's group order, and a recent-search group
                            // takes a position only when its section is built right away.
                            for (PanelGroup panelGroup : result.data) {
                                if (panelGroup.panelType == PanelGroup.PanelType.最近搜索.type) {
                                    if (searchHistory.isEmpty()) {
                                        pendingSearchGroup = panelGroup;
                                        // The slot is the number of sections built so far, so a
                                        // later insert puts the search section back in its server
                                        // position.
                                        searchPanelIndex = sections.size();
                                    } else {
                                        sections.add(createSearchSection(panelGroup.panelTitle, searchHistory));
                                    }
                                } else if (panelGroup.panelType == PanelGroup.PanelType.常用商品.type) {
                                    sections.add(createToolSection(panelGroup, panelGroup.panelTools, 24f, 9f));
                                } else {
                                    sections.add(createToolSection(panelGroup, panelGroup.panelTools));
                                }
                            }

                            // Every earlier section is replaced, so a reload does not stack
                            // sections on top of old ones.
                            adapter.setAdapters(sections);
                        }
                    }
                });
    }

    public void setOnStockItemClickListener(OnStockItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnStockItemClickListener {
        void onScanClick();

        void onMoreTools();
    }

    /**
     * Sends a "ReplenishmentSkip" event tagged with this drawer's page id, carrying the group's
     * title and type and the tool's type and name.
     */
    private void trackToolClick(PanelGroup panelGroup, PanelTool panelTool) {
        Map<String, String> map = new Arg.Builder()
                .put("PanelTitle", panelGroup.panelTitle)
                .put("PanelType", panelGroup.panelType)
                .put("ToolType", panelTool.toolType)
                .put("ToolName", panelTool.toolName)
                .build().getArgs();

        EvenBaseArg evenBaseArg = new EvenBaseArg("ReplenishmentSkip", "补货按钮点击", map);
        evenBaseArg.setPageID(getPageId());

        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * These fixed id and name values are used both for the drawer's page start and end and for the
     * tool-click event.
     */
    private String getPageId() {
        return "ReplenishmentProgram";
    }

    private String getPageName() {
        return "补货工作台";
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;

        public ToolViewHolder(View itemView) {
            super(itemView);

            // The tool item layout must contain an image with id iv_picture and a text view with
            // id tv_name.
            icon = (ImageView) itemView.findViewById(R.id.iv_picture);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Analytics page ids and names paired for the web tools; only some of the pairs are referenced
     * in this class.
     */
    class Page {

        private Page() {
        }

        public static final String messagePageId = "Message";
        public static final String messagePageName = "消息中心";

        public static final String merchantsPageId = "Merchants";
        public static final String merchantsPageName = "招商项目";

        public static final String memberClubPageId = "MemberClub";
        public static final String memberClubPageName = "会员俱乐部";

        public static final String couponCenterPageId = "CouponCenter";
        public static final String couponCenterPageName = "领券中心";

        public static final String inviteFriendPageId = "InviteFriend";
        public static final String inviteFriendPageName = "邀请好友";

        public static final String signinPageId = "My_Signin";
        public static final String signinPageName = "签到";

        public static final String answerPageId = "JiupiAnswer";
        public static final String answerPageName = "易酒批答题";

        public static final String helpPageId = "Help";
        public static final String helpPageName = "帮助中心";
    }
}
