/*
 * Turns a tap on a home-page banner into navigation, based on the banner's type.
 * dispatchBannerClick switches on that type. Some branches navigate directly through a router
 * path, formatted with a JSON-encoded parameter object. Others ask the router for an Intent and
 * launch it from a callback, and the link branch builds a web Intent locally. launchIntent
 * attaches the tapped column as the "item" extra and starts the activity from the fragment if
 * there is one, else from the context. The returned flag is true only for the coupon branch and
 * the link branch, because the callback results are discarded.
 */
package com.mirito.shopmall.product.homepage.listener;

import android.content.Context;
import android.content.Intent;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.rsbean.ShopVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;
import com.mirito.shopmall.product.homepage.HomePagerPresenter;

/**
 * 首页banner点击
 *
 */

public class HomeBannerListener<E extends BaseFragment> {

    /**
     * Used to build every router client and as the fallback launcher when no fragment is set;
     * launch paths check it for null before use.
     */
    protected Context context;
    /**
     * Preferred launcher: when non-null, activities start through the fragment rather than the
     * context.
     */
    private E fragment;

    public HomeBannerListener(Context context, E fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * banner must be non-null because its fields are read immediately; mHomePagePresenter and
     * column may be null. Types that fall to the default branch leave intent null and handled
     * false, so the method returns false.
     */
    public boolean dispatchBannerClick(final BannerVO banner, HomePagerPresenter mHomePagePresenter, final PurchaseColumnListVO column) {
        boolean handled = false;
        Intent intent = null;
        switch (ApiConstants.BannerType.getType(banner.bannerType)) {
            case 产品:
                openProductDetail(banner, column);
                break;
            case 类目:
                // 类目：中转路由，转到专区搜索列表页
                openCategoryProducts(banner, column);
                break;
            case 链接:
                intent = buildWebIntent(banner);
                break;
            case 专区:
                openSpecialArea(banner, column);
                break;
            case 活动:
                openPromotion(banner, column);
                break;
            case 店铺首页:
                // The template is filled in order with false and the JSON of a ShopVO built from
                // targetParam, not targetId, with a null second field.
                String toShopStr = String.format(RouterRules.CI_START_STORE_DETAIL_ACTIVITY, false, ShopCartStringUtil.getUTF8Json(new ShopVO(banner.targetParam, null)));
                ZenderixRouter.getClient(context).build(toShopStr).navigate();
                break;
            case 领优惠券:
                // handled becomes true even when the presenter is null and no coupon is requested,
                // so the caller treats the tap as consumed either way.
                if (mHomePagePresenter != null) {
                    mHomePagePresenter.receiveCoupon(banner.targetId);
                }
                handled = true;
                break;
            case 产品关键字:
                //点击首页按钮，跳转到搜索结果页面
                SearchProductsDatas datas = new SearchProductsDatas.Builder()
                        .mSearchKey(banner.targetParam)
                        .build();
                // The search key comes from targetParam; no category or special-area id is set on
                // this path.
                String toSearchProductStr = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY, ShopCartStringUtil.getUTF8Json(datas));
                ZenderixRouter.getClient(context).build(toSearchProductStr).navigate();
                break;
            case 实名认证:
                // When a fragment is set, the router client is built from the fragment's own
                // context instead of the stored one.
                if (fragment != null) {
                    ZenderixRouter.getClient(fragment.getContext()).build(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY).navigate();
                } else if (context != null) {
                    ZenderixRouter.getClient(context).build(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY).navigate();
                }
                break;
            default:
                break;
        }
        // For every case except a link, intent is still null here, so this only passes handled
        // through.
        return launchIntent(intent, column, handled);
    }

    /**
     * handled is passed through unchanged when intent is null. For example, the coupon branch
     * passes true and gets true back, while the callbacks pass false and ignore the result.
     */
    private boolean launchIntent(Intent intent, final PurchaseColumnListVO column, boolean handled) {
        if (intent != null) {
            // Puts the tapped column into the Intent under "item", so the launched screen receives
            // it; column may be null here.
            intent.putExtra("item", column);
            if (fragment != null) {
                fragment.startActivity(intent);
            } else if (context != null) {
                context.startActivity(intent);
            }
            // Set after the launch attempt, so it is true even if both fragment and context are
            // null and nothing started.
            handled = true;
        }
        return handled;
    }

    /**
     * The promotion id is the banner's targetId and the special area is skipSpecialAreaId; the
     * router answers with an Intent that launchIntent then starts.
     */
    private void openCombineDetail(BannerVO banner, final PurchaseColumnListVO column) {
        CombineDetailDatas datas = new CombineDetailDatas.Builder()
                .mPromotionId(banner.targetId)
                .mSpecialAreaId(banner.skipSpecialAreaId)
                .build();
        String combine = String.format(RouterRules.CI_GET_COMBINE_PRODUCT_DETAIL_INTENT, ShopCartStringUtil.getUTF8Json(datas));
        ZenderixRouter.getClient(context).build(combine).navigate(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                // A null result is skipped here, and a null Intent inside it is skipped by
                // launchIntent.
                if (result != null) {
                    launchIntent(result.getData(), column, false);
                }
            }
        });
    }

    /**
     * targetId is used as the SKU id; openPromotion also reuses this path for two promotion types.
     */
    private void openProductDetail(BannerVO banner, final PurchaseColumnListVO column) {
        //产品跳转链接
        ProductDetail detail = new ProductDetail.Builder()
                .mSkuId(banner.targetId)
                .build();
        String detailStr = String.format(RouterRules.CI_GET_PRODUCT_DETAIL_INTENT, ShopCartStringUtil.getUTF8Json(detail));
        ZenderixRouter.getClient(context).build(detailStr).navigate(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                if (result != null) {
                    launchIntent(result.getData(), column, false);
                }
            }
        });
    }

    /**
     * Combines the category id from targetId with skipSpecialAreaId, so results are scoped to that
     * area.
     */
    private void openCategoryProducts(BannerVO banner, final PurchaseColumnListVO column) {
        //类目跳转连接
        SearchProductsDatas datas = new SearchProductsDatas.Builder()
                .mCategoryId(banner.targetId)
                .specialAreaId(banner.skipSpecialAreaId)
                .build();
        String detailStr = String.format(RouterRules.CI_GET_SEARCH_PRODUCTS_INTENT, ShopCartStringUtil.getUTF8Json(datas));

        ZenderixRouter.getClient(context).build(detailStr).navigate(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                if (result != null) {
                    launchIntent(result.getData(), column, false);
                }
            }
        });
    }

    private void openPromotion(BannerVO banner, final PurchaseColumnListVO column) {
        // Promotions are routed by comparing the int promotionType. For example, a value equal to
        // 组合产品.type goes to the combine detail; 利润产品 and 赚钱精选 go to product detail; all others go
        // to openPromotionDetail.
        if (banner.promotionType == ApiConstants.PromotionType.组合产品.type) {
            //组合
            openCombineDetail(banner, column);
        } else if (banner.promotionType == ApiConstants.PromotionType.利润产品.type
                || banner.promotionType == ApiConstants.PromotionType.赚钱精选.type) {
            //利润产品点击，详情路由处理
            openProductDetail(banner, column);
        } else {
            //活动跳转链接
            openPromotionDetail(banner, column);
        }
    }

    private void openPromotionDetail(BannerVO banner, final PurchaseColumnListVO column) {
        if (banner.promotionType == ApiConstants.PromotionType.订单满赠.type
                || banner.promotionType == ApiConstants.PromotionType.订单满减.type) {
            // The template takes promotionType first and targetId second; this navigation is
            // direct, so no "item" extra is attached.
            String url = String.format(RouterRules.CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST, banner.promotionType, banner.targetId);
            ZenderixRouter.getClient(context).build(url).navigate();
        } else {
            PromotionDetailDatas datas = new PromotionDetailDatas.Builder()
                    .mEventId(banner.targetId)
                    .mPromotionType(banner.promotionType)
                    .mSpecialAreaId(banner.skipSpecialAreaId)
                    .mItem(PurchaseColumnListVO.getItem(banner.skipSpecialAreaId))
                    .build();

            // The special-area id is sent twice: as a raw id and as the PurchaseColumnListVO
            // looked up from it.
            String detail = String.format(RouterRules.CI_GET_PROMOTION_DETAIL_INTENT, ShopCartStringUtil.getUTF8Json(datas));

            ZenderixRouter.getClient(context).build(detail).navigate(new RouterCallback<Intent>() {
                @Override
                public void callback(Result<Intent> result) {
                    if (result != null) {
                        launchIntent(result.getData(), column, false);
                    }
                }
            });
        }
    }

    private Intent buildWebIntent(BannerVO banner) {
        // Always non-null, which is why a link banner is always reported as handled.
        Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
        WebModel model = new WebModel();
        model.setUrl(banner.skipUrl);
        model.setTitle(banner.title);
        model.setId(banner.targetId);
        // getClass() gives the runtime class, so a subclass of this listener records its own name
        // as the source.
        model.setSource(this.getClass().getName());
        intent.putExtra(
                "web_data",
                model);
        return intent;
    }

    /**
     * 点击专区的事件
     */
    protected void openSpecialArea(BannerVO banner, final PurchaseColumnListVO column) {
        // The special area is looked up by targetId; if the lookup returns null, nothing happens
        // and the tap is not reported as handled.
        PurchaseColumnListVO item = PurchaseColumnListVO.getItem(banner.targetId);
        if (item != null) {
            // The template is filled with the item's JSON, then null, then 0, in that order.
            String url = String.format(RouterRules.CI_MAIN_GET_SPECIAL_AREA_MAIN_INTENT, ShopCartStringUtil.getUTF8Json(item), null, 0);
            ZenderixRouter.getClient(context).build(url).navigate(new RouterCallback<Intent>() {
                @Override
                public void callback(Result<Intent> result) {
                    if (result != null) {
                        // Repeats launchIntent's launch steps inline, with the same "item" extra
                        // and the same fragment-then-context order.
                        Intent intent = result.getData();
                        if (intent != null) {
                            intent.putExtra("item", column);
                            if (fragment != null) {
                                fragment.startActivity(intent);
                            } else if (context != null) {
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }
}
