/*
 * Turns taps on the child home page's sections (banners, icons, promotions, hot categories and
 * brands, product columns, group tabs) into tracking calls and router navigations. Most handlers
 * build a request object, serialize it to UTF-8 JSON and format it into a route string.
 * Add-to-cart also plays a fly-to-cart animation from the tapped button. Scroll helpers keep the
 * sticky group tab in step with the list, using the 44dp header offset both for jumping to a group
 * and for deciding which group is current. A newbie guide can highlight the first fully visible
 * seckill or image row.
 */
package com.mirito.shopmall.product.homepage.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.ExtendType;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.uri.ZenderixUri;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.model.GroupName;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rqbean.RQEventDetail;
import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.ProductColumn;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.RSEventDetail;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.google.gson.reflect.TypeToken;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.homepage.HomePageTools;
import com.mirito.shopmall.product.homepage.HomePagerPresenter;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.adapter.TabLayoutAdapter;
import com.mirito.shopmall.product.homepage.fragment.ChildHomePageFragment;
import com.mirito.shopmall.product.homepage.interfaces.OnChildHomePageListener;
import com.mirito.shopmall.product.homepage.model.HotBrand;
import com.mirito.shopmall.product.homepage.model.HotCategory;
import com.mirito.shopmall.product.homepage.model.SeckillPromotionVO;
import com.mirito.shopmall.product.homepage.model.TodayDiscountVO;
import com.mirito.shopmall.product.homepage.model.TodayPromotionVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the owning fragment, its context and the home list, plus two click helpers that are
 * created on first use and then reused. The login type and the add-to-cart switch are read once in
 * the constructor, so later changes to stored settings are not seen by this instance.
 */
public class OnChildHomePageListenerImpl implements OnChildHomePageListener {
    private BaseFragment fragment;
    private Context context;
    private RecyclerView recyclerView;
    private HomeAppIconListener appIconListener;
    private HomeBannerListener<ChildHomePageFragment> bannerListener;
    private int loginType; //登录身份
    /**
     * Stays true when no app setting has been stored; only a stored setting can turn the add
     * button into a plain product-detail tap.
     */
    private boolean addShopCartEnabled = true;
    /**
     * The 44dp header height in pixels, taken at construction. For example, at density 3 it is
     * 132px. The sticky-header test compares item tops against this value.
     */
    private float headerOffset = DisplayUtil.dp2px(44);

    public OnChildHomePageListenerImpl(BaseFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        // The context comes from the fragment at construction time, so the fragment must already
        // be attached here or every later navigation gets a null context.
        context = this.fragment.getContext();
        this.recyclerView = recyclerView;
        loginType = SPStorage.getLoginType(context);
        BatchSettingVO batchSettingVO = SPStorage.getAppSetting(getContext());
        if (batchSettingVO != null) {
            addShopCartEnabled = batchSettingVO.enableHomeProductAddShopCart;
        }

    }


    /**
     * Banners whose type is the 专区 area open that area through the fragment, but only when the
     * fragment is a ChildHomePageFragment and the target column is found locally. In any other
     * case that area banner does nothing. All other banner types go to the banner listener with a
     * fresh presenter on each tap.
     */
    @Override
    public void onBannerSelected(BannerVO item) {
        // The banner listener is created on the first tap and reused for later ones.
        if (bannerListener == null) {
            bannerListener = new HomeBannerListener(context, null);
        }
        HomePageTools.trackBannerClick(item);
        if (item.bannerType == ApiConstants.BannerType.专区.type) {
            if (fragment instanceof ChildHomePageFragment) {
                PurchaseColumnListVO purchaseColumnListVO = PurchaseColumnListVO.getItem(item.targetId);
                if (purchaseColumnListVO != null) {
                    // Wraps the found column as an area-type icon item so the fragment's area
                    // handler can treat it like an icon tap.
                    AppIconSettingItem appIconSettingItem = new AppIconSettingItem();
                    appIconSettingItem.iconType = ApiConstants.AppIconSettingType.专区.type;
                    appIconSettingItem.title = purchaseColumnListVO.columnName;
                    appIconSettingItem.iconValue = purchaseColumnListVO.columnId;
                    ((ChildHomePageFragment) fragment).onSpecialAreaClick(appIconSettingItem);
                }
            }
        } else {
            bannerListener.dispatchBannerClick(item, new HomePagerPresenter(context), null);
        }
    }

    @Override
    public void onAppIconSelected(AppIconSettingItem item) {
        // The icon listener is created on first use. The login type passed with each click is the
        // one read in the constructor.
        if (appIconListener == null) {
            appIconListener = new HomeAppIconListener(context, fragment);
        }
        appIconListener.onAppIconClick(item, loginType);
        HomePageTools.trackNavButtonClick(item);

    }

    /**
     * With no skip URL configured, a toast is shown instead of opening a page. Otherwise a web
     * view opens on that URL, with the model passed under the "web_data" key.
     */
    @Override
    public void onBannerAction(BannerVO item) {
        if (TextUtils.isEmpty(item.skipUrl)) {
            ToastUtils.show(context, "暂未配置示例商城新人权益");
        } else {
            Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
            WebModel webModel = new WebModel();
            webModel.setUrl(item.skipUrl);
            webModel.setSource(getClass().getName());
            webModel.setTitle("示例商城新人权益");
            webModel.setPageId("PeoplePrivilege");
            webModel.setPageName("新人权益");
            intent.putExtra("web_data", webModel);
            context.startActivity(intent);
        }

    }

    @Override
    public void onSeckillProductSelected(SeckillPromotionVO activity, ProductSkuVO skuVO) {
        ZenderixRouter.getClient(fragment).build(String.format(RouterRules.CI_START_DAILYSECKILL_ACTIVITY, activity.promotionId, "requestCode", 4097)).navigate();
    }

    @Override
    public void onTodayDiscountProductSelected(TodayDiscountVO activity, ProductSkuVO skuVO) {
        // The router returns an Intent through the callback, and it is started only when both the
        // result and its data are non-null.
        ZenderixRouter.getClient(context)
                .build(RouterRules.CI_PROMOTION_GET_TODAY_DISCOUNT_INTENT)
                .navigate(new RouterCallback<Intent>() {
                    @Override
                    public void callback(Result<Intent> result) {
                        if (result != null && result.getData() != null) {
                            context.startActivity(result.getData());
                        }
                    }
                });
    }

    /**
     * Categories that have promotions open the brand area for their group, with an empty brand id
     * and false as the last flag. Without promotions, or when the category is null, a product
     * search runs on the group id, which is null for a null category.
     */
    @Override
    public void onHotCategorySelected(HotCategory hotCategory) {
        HomePageTools.trackHotCategoryClick(hotCategory);
        boolean needOpenBrandArea = hotCategory != null && hotCategory.existPromotions;
        if (needOpenBrandArea) {
            String router = String.format(RouterRules.CI_PROMOTION_START_BRAND_AREA_ACTIVITY,
                    hotCategory.categoryGroupId, "", false);
            ZenderixRouter.getClient(context).build(router).navigate();
        } else {
            openSearchProducts(null, hotCategory != null ? hotCategory.categoryGroupId : null, null);
        }
    }

    @Override
    public void onHotBrandSelected(HotBrand hotBrand) {
        HomePageTools.trackHotBrandClick(hotBrand);
        // Unlike the category case, a null brand counts as needing the brand area. The route is
        // then built with null group and brand ids, and the flag is true.
        boolean needOpenBrandArea = hotBrand == null || hotBrand.existPromotions;
        if (needOpenBrandArea) {
            String router = String.format(RouterRules.CI_PROMOTION_START_BRAND_AREA_ACTIVITY,
                    hotBrand != null ? hotBrand.categoryGroupId : null,
                    hotBrand != null ? hotBrand.brandId : null, true);
            ZenderixRouter.getClient(context).build(router).navigate();
        } else {
            openSearchProducts(null, hotBrand.categoryGroupId, hotBrand.brandId);
        }
    }

    /**
     * Combined-product promotions open the combine detail page; every other promotion type goes
     * through openPromotionDetail.
     */
    @Override
    public void onTodayPromotionSelected(TodayPromotionVO activity) {
        if (activity.promotionType != ApiConstants.PromotionType.组合产品.type) {
            openPromotionDetail(activity.promotionId, activity.promotionType);
        } else {
            openCombineDetail(activity.promotionId);
        }
    }

    @Override
    public void onGroupNameSelected(GroupName groupName) {
        // Does nothing unless the list, the group and a VirtualLayoutManager are all present. The
        // group's start row is placed 44dp below the top, the same value as headerOffset, so the
        // sticky-tab logic treats that group as current.
        if (recyclerView != null && groupName != null && recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            HomePageTools.trackProductCategoryClick(groupName);
            ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(groupName.startPosition, (int) DisplayUtil.dp2px(44));
        }
    }

    /**
     * Reports true for both dragging and settling, meaning any state other than idle. It reads the
     * field list, not the one passed to updateTabSelection.
     */
    public boolean isScrolling() {
        return recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Columns set to jump to an area open the area category page with no preloaded column, which
     * then looks it up by the column's id. All other columns open the SKU's detail page.
     */
    @Override
    public void onColumnProductSelected(ProductColumn column, ProductSkuVO skuVO) {
        HomePageTools.trackProductView(column, skuVO);
        if (column.skipMethod == ProductColumn.SkipMethod.跳转专区.method) {
            openSpecialAreaCategory(null, column);
        } else {
            openProductDetail(skuVO);
        }
    }

    /**
     * With add-to-cart disabled in settings, a tap behaves exactly like selecting the product.
     * Otherwise the SKU is added to the cart and then animated.
     */
    @Override
    public void onColumnProductViewClick(ProductColumn column, ProductSkuVO skuVO, View addBtn) {
        if(!addShopCartEnabled){
            onColumnProductSelected(column, skuVO);
            return;
        }
        HomePageTools.trackProductBuy(column, skuVO);
        // Changes the caller's SKU object in place: it is marked as a normal product, and for the
        // dealer sale mode its shop id is replaced with the company id before serializing.
        skuVO.productType = ApiConstants.ProductType.普通商品.type;
        if (skuVO.saleMode == ApiConstants.ProductSaleMode.经销商.model) {
            skuVO.setShopId(skuVO.companyId);
        }
        List<ProductSkuVO> list = new ArrayList<>();
        list.add(skuVO);
        // The cart route takes a one-item list as UTF-8 JSON. The ExtendType pairs the "skuVOs"
        // key with the generic List<ProductSkuVO> type. The success toast appears whenever the
        // router calls back, without looking at the result.
        ZenderixRouter.getClient(context).build(String.format(
                RouterRules.CI_ADD_SHOP_CART,
                ShopCartStringUtil.getUTF8Json(list)),
                new ExtendType("skuVOs", new TypeToken<List<ProductSkuVO>>() {
                }.getType())).navigate(new RouterCallback() {
            @Override
            public void callback(Result result) {
                ToastUtils.show(getContext(), "加入购物车成功");
            }
        });
        // The animation runs only when both the button and the list exist. It starts at the
        // button's center in window coordinates and uses the list's top edge as the curve's
        // control Y. For example, a button at x=900 with width 60 gives startPositionX 930.
        if (addBtn != null && recyclerView != null) {
            int[] addBtnLocation = new int[2];
            int[] listViewLocation = new int[2];
            addBtn.getLocationInWindow(addBtnLocation);
            recyclerView.getLocationInWindow(listViewLocation);
            ZenderixUri zenderixUri = new ZenderixUri(RouterRules.CI_MAIN_ADD_SHOPCART_ANIMATOR);
            zenderixUri.setNParam(
                    new ZenderixUri.Param("startPositionX", String.valueOf(addBtnLocation[0] + addBtn.getWidth() / 2)),
                    new ZenderixUri.Param("startPositionY", String.valueOf(addBtnLocation[1] + addBtn.getHeight() / 2)),
                    new ZenderixUri.Param("controllPointY", String.valueOf(listViewLocation[1])),
                    new ZenderixUri.Param("productImgUrl", skuVO.imgUrl),
                    new ZenderixUri.Param("productNumber", String.valueOf(skuVO.getAddShopCarNumber())));
            //执行加入购物车动画
            ZenderixRouter.getClient(context).build(zenderixUri).navigate();
        }
    }

    /**
     * With no area id, the search uses the column's category and area fields. With an area id,
     * openSpecialArea tries the area page first.
     */
    @Override
    public void onProductColumnMoreSelected(ProductColumn column) {
        if (StringUtil.isEmpty(column.specialAreaId)) {
            openSearchProducts(column, null, null);
        } else {
            openSpecialArea(column);
        }
    }

    /**
     * The request object is serialized only for the generic promotion route. The two full-order
     * types named 订单满减 and 订单满赠 use a route built from the raw type and id instead.
     */
    private void openPromotionDetail(String promotionId, int promotionType) {
        PromotionDetailDatas promotionDetailDatas = new PromotionDetailDatas.Builder()
                .mEventId(promotionId)
                .mPromotionType(promotionType)
                .build();
        if (promotionType == ApiConstants.PromotionType.订单满减.type || promotionType == ApiConstants.PromotionType.订单满赠.type) {
            //满赠和满减
            String promotionDetailRouter = String.format(RouterRules.CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST,
                    promotionType, promotionId);
            ZenderixRouter.getClient(context).build(promotionDetailRouter).navigate();
        } else {
            //促销的产品列表
            String promotionDetailRouter = String.format(RouterRules.CI_START_PROMOTION_DETAIL_ACTIVITY,
                    ShopCartStringUtil.getUTF8Json(promotionDetailDatas));
            ZenderixRouter.getClient(context).build(promotionDetailRouter).navigate();
        }
    }

    private void openCombineDetail(String promotionId) {
        CombineDetailDatas combineDetailDatas = new CombineDetailDatas.Builder()
                .mPromotionId(promotionId)
                .build();
        String combineDetailRouter = String.format(RouterRules.CI_START_COMBINE_PRODUCT_DETAIL_ACTIVITY,
                ShopCartStringUtil.getUTF8Json(combineDetailDatas));
        ZenderixRouter.getClient(context).build(combineDetailRouter).navigate();
    }

    /**
     * The area page opens only if the column's area id matches a locally known column. Otherwise
     * it falls back to a search filtered by the column.
     */
    private void openSpecialArea(final ProductColumn column) {
        PurchaseColumnListVO purchaseColumnListVO = PurchaseColumnListVO.getItem(column.specialAreaId, false);
        if (purchaseColumnListVO != null) {
            openSpecialAreaCategory(purchaseColumnListVO, column);
            return;
        }
        openSearchProducts(column, null, null);
    }

    /**
     * When called with null, the column is looked up again by area id, so the serialized column
     * may still be null if nothing is found.
     */
    private void openSpecialAreaCategory(PurchaseColumnListVO purchaseColumnListVO, ProductColumn column) {
        if (purchaseColumnListVO == null) {
            purchaseColumnListVO = PurchaseColumnListVO.getItem(column.specialAreaId, false);
        }
        // The route carries three values in order: the shared stock list as JSON, the chosen
        // column as JSON, and the column's skip category id. The ExtendType pairs its key with the
        // ArrayList<PurchaseColumnListVO> type for the router.
        String url = String.format(RouterRules.CI_SPECIAL_AREA_CATEGORY_ACTIVITY, ShopCartStringUtil.getUTF8Json(ApiConstants.stockDataList), ShopCartStringUtil.getUTF8Json(purchaseColumnListVO), column.skipCategoryId);
        ZenderixRouter.getClient(context).build(url, new ExtendType("params_special_area_category_purchase_columnvos", new TypeToken<ArrayList<PurchaseColumnListVO>>() {
        }.getType())).navigate();
    }

    /**
     * Each filter stays null when its source is absent. For a null column, only the group and
     * brand ids can narrow the search.
     */
    private void openSearchProducts(ProductColumn column, String firstGroupId, String brandId) {
        SearchProductsDatas datas = new SearchProductsDatas.Builder()
                .mFirstCategoryId(column != null ? column.skipCategoryId : null)
                .specialAreaId(column != null ? column.specialAreaId : null)
                .categoryGroupId(firstGroupId)
                .mBrandId(brandId)
                .build();
        String url = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY, ShopCartStringUtil.getUTF8Json(datas));
        ZenderixRouter.getClient(context).build(url).navigate();
    }

    /**
     * Dispatches on the SKU's promotion type. Combined products go to the combine page, and 限时惠
     * SKUs need a server call for activity data. All others open plain product detail with the SKU
     * id and images, plus an empty second route argument.
     */
    private void openProductDetail(final ProductSkuVO skuVO) {
        int saleType = skuVO.getPromotionType();
        if (saleType == ApiConstants.PromotionType.组合产品.type) {
            openCombineDetail(skuVO.getPromotionId());
        } else if (saleType == ApiConstants.PromotionType.限时惠.type) {
            openLimitedTimeDetail(skuVO);
        } else {
            ProductDetail.Builder productBuilder = new ProductDetail.Builder()
                    .mSkuId(skuVO.productSkuId)
                    .mImgUrl(skuVO.imgUrl)
                    .imgsUrl(skuVO.imgsUrl);
            ProductDetail productDetail = productBuilder.build();
            String productDetailRouter = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY,
                    ShopCartStringUtil.getUTF8Json(productDetail), "");
            ZenderixRouter.getClient(context).build(productDetailRouter).navigate();
        }
    }

    /**
     * The request is posted only when the configured URL starts with "http"; otherwise the tap
     * does nothing. On success the response is cast and handed to showDetail. Detail opens only if
     * the response carries data, merging the activity's type, id, name, state, countdown flag,
     * dates and level-discount flag into the SKU's detail.
     */
    private void openLimitedTimeDetail(final ProductSkuVO skuVO) {
        String url = ApiUrls.获取限时惠活动详情.getUrl(context);
        if (url.startsWith("http")) {
            RQEventDetail rqEventDetail = new RQEventDetail(context);
            rqEventDetail.data = skuVO.getPromotionId();
            ApiUtils.post
                    (context, url, rqEventDetail, new YJPModelCallback<RSEventDetail>() {
                        @Override
                        public void success(RSBase base) {
                            showDetail((RSEventDetail) base);
                        }

                        @Override
                        public void showDetail(RSEventDetail rsEventDetail) {
                            if (rsEventDetail.data != null) {
                                ProductDetail.Builder productBuilder = new ProductDetail.Builder()
                                        .mSkuId(skuVO.productSkuId)
                                        .mImgUrl(skuVO.imgUrl)
                                        .imgsUrl(skuVO.imgsUrl)
                                        .mSaleType(rsEventDetail.data.promotionType)
                                        .mSaleId(rsEventDetail.data.activityId)
                                        .mSaleName(rsEventDetail.data.name)
                                        .mSaleState(rsEventDetail.data.state)
                                        .mSaleTimeShow(rsEventDetail.data.showCountdownTime)
                                        .mStartTime(rsEventDetail.data.beginDate)
                                        .mEndTime(rsEventDetail.data.endDate)
                                        .enjoyUserLevelDiscount(rsEventDetail.data.enjoyUserLevelDiscount);
                                ProductDetail productDetail = productBuilder.build();
                                String productDetailRouter = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY,
                                        ShopCartStringUtil.getUTF8Json(productDetail), "");
                                ZenderixRouter.getClient(context).build(productDetailRouter).navigate();
                            }
                        }
                    });
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns early for a missing adapter or tab adapter, a negative sticky position, or a layout
     * manager that is not a VirtualLayoutManager. The tab is changed only while the field list is
     * scrolling. The sticky tab row must currently be laid out, or its holder lookup fails the
     * instanceof check and nothing changes.
     */
    public void updateTabSelection(RecyclerView recyclerView, int dy, DelegateAdapter adapter, TabLayoutAdapter tabLayoutAdapter, int stickyHeaderPosition) {
        if (adapter == null || tabLayoutAdapter == null || stickyHeaderPosition < 0
                || !(recyclerView.getLayoutManager() instanceof VirtualLayoutManager)) {
            return;
        }
        //移动时，寻找第一个显示的item,视为当前停留位置
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
        // Starts from the first visible row and moves forward if a group header one or two rows
        // below has crossed the header line.
        int position = findTargetPosition(adapter, layoutManager.findFirstVisibleItemPosition(), layoutManager, dy);
        if (isScrolling()) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(stickyHeaderPosition);
            if (viewHolder instanceof TabLayoutAdapter.ItemViewHolder) {
                tabLayoutAdapter.selectTabForPosition((TabLayoutAdapter.ItemViewHolder) viewHolder, position);
            }
        }
    }

    /**
     * Checks only the next two rows, and the closer header wins. For example, with first row 10
     * and a qualifying header at 11, the result is 11 when scrolling up (dy > 0) and 10 otherwise.
     * A header at 12 gives 12 or 11.
     */
    private int findTargetPosition(DelegateAdapter adapter, int firstItemPosition, LinearLayoutManager layoutManager, int dy) {
        int newPosition = firstItemPosition;
        if (isStickyHeaderAt(adapter, newPosition + 1, layoutManager,dy)) {
            newPosition = dy <= 0 ? newPosition : newPosition + 1;
        } else if (isStickyHeaderAt(adapter, newPosition + 2, layoutManager,dy)) {
            newPosition = dy <= 0 ? newPosition + 1 : newPosition + 2;
        }
        return newPosition;
    }

    /**
     * Only view type 9 rows that are on screen can qualify. When dy > 0, a header counts once its
     * top is at or above headerOffset. When dy <= 0, it counts while its top is still below it.
     * With a 132px offset, a top of 100 counts only when dy > 0.
     */
    private boolean isStickyHeaderAt(DelegateAdapter adapter, int position, LinearLayoutManager layoutManager,int dy) {
        boolean ret = false;
        // 9: tab 分组标题的 item 类型
        if (adapter.getItemViewType(position) == 9) {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {//向上滚动相比下面
                if (dy > 0) {
                    ret = !(view.getTop() > headerOffset);
                } else {//向下滚动相对向上
                    ret = !(view.getTop() <= headerOffset);
                }
            }
        }
        return ret;
    }

    /**
     * The layout manager is read from the field list, but the adapter and holders are read from
     * the argument list, so both must refer to the same list. The first fully visible row's type
     * picks the guide: 14 alone shows the seckill message, and 4 shows the activity-products
     * message. The 14-then-4 pair shows no guide.
     */
    public void showNewbieGuide(RecyclerView recyclerView) {
        VirtualLayoutManager layoutManager = (VirtualLayoutManager) this.recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        layoutManager.findLastCompletelyVisibleItemPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int firstItemViewType = adapter.getItemViewType(firstPosition);
        int secondItemViewType = adapter.getItemViewType(firstPosition + 1);
        // 14: 秒杀 item 类型, 4: 图片 item 类型
        if (firstItemViewType == 14
                && secondItemViewType == 4) {
            View seckillView = recyclerView.findViewHolderForAdapterPosition(firstPosition).itemView;
            View imgView = recyclerView.findViewHolderForAdapterPosition(firstPosition + 1).itemView;
        } else if (firstItemViewType == 14) {
            showGuide(recyclerView.findViewHolderForAdapterPosition(firstPosition).itemView, "每天限时秒杀准点开始，多个专场\n活动等你开抢哦~");
        } else if (firstItemViewType == 4) {
            showGuide(recyclerView.findViewHolderForAdapterPosition(firstPosition).itemView, "示例商城活动产品都在这里");
        }
    }

    /**
     * Any exception from building or showing the guide is caught and printed, so a failed guide
     * never reaches the caller.
     */
    private void showGuide(View highlightView, String message) {
        try {
            NewbieGuide.with(fragment)
                    .setLabel("HOME_PAGE_SECKILL_OR_TODAY")
                    .addGuidePage(buildGuidePage(highlightView, message))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the view as a rounded rectangle with radius 2 and no padding. The guide layout is
     * placed below it, pushed down an extra 10dp, with the message put into its tv_message text.
     * The mask color #b3000000 is black with alpha 0xb3, about 70% opaque.
     */
    private GuidePage buildGuidePage(View highlightView, final String message) {
        return GuidePage.newInstance()
                .addHighLight(
                        highlightView,
                        HighLight.Shape.ROUND_RECTANGLE,//View的形状
                        2,//圆角大小
                        0,//内边距
                        new RelativeGuide(R.layout.homepage_layout_guide_center, Gravity.BOTTOM) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
                                marginInfo.topMargin += DisplayUtil.dp2px(10);//边距增加10dp
                            }

                            @Override
                            protected void onLayoutInflated(View view, Controller controller) {
                                TextView textView = view.findViewById(R.id.tv_message);
                                textView.setText(message);
                            }
                        }
                )
                .setBackgroundColor(Color.parseColor("#b3000000"));//遮罩颜色
    }
}
