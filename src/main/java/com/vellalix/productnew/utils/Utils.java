/*
 * Sends a list of SKUs either to the cart endpoint or to the order-submit page, depending on the
 * request's whereToType. addShopCartOrBuyNow checks the input and then dispatches. addShopCart
 * turns each non-null SKU into a CartItem, posts them, and keeps the clicked view disabled until
 * the callback's after runs. buyNow puts the SKU JSON and the request's promotion fields into a
 * router URI and reports whether navigation succeeded. Both paths report back through
 * request.listener when it is set.
 */
package com.vellalix.productnew.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.vellalix.RouterRules;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.zenderix.router.ExtendType;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的加入购物车与马上进货。
 */
public class Utils {

    /**
     * 购物车（WhereTogoType.购物车）：把商品和数量提交到购物车接口，成功后提示并回调 listener.success(true)，
     * 失败时提示服务端的说明。
     * 下单（WhereTogoType.订单提交）：经路由打开下单页，带上商品、商品类型与促销，回调 listener.success(是否打开)。
     *
     * @param clickedView 触发的按钮，请求期间不可点击；可为 null
     */
    public static void addShopCartOrBuyNow(Context context, AddShopCartOrBuyNow request, View clickedView) {
        // A null context or request, or a null or empty SKU list, returns silently, and the
        // listener is never called.
        if (context == null || request == null || request.skuVOs == null || request.skuVOs.isEmpty()) {
            return;
        }
        // Only the order-submit type goes to buyNow; every other value, including unknown ones,
        // adds to the cart.
        if (request.whereToType == ApiConstants.WhereTogoType.订单提交.type) {
            buyNow(context, request);
        } else {
            addShopCart(context, request, clickedView);
        }
    }

    private static void addShopCart(final Context context, final AddShopCartOrBuyNow request, final View clickedView) {
        // Null entries are skipped, so the posted list can be shorter than skuVOs, and it is still
        // posted even if every entry was null.
        List<CartItem> items = new ArrayList<>();
        for (ProductSkuVO sku : request.skuVOs) {
            if (sku != null) {
                items.add(new CartItem(sku));
            }
        }
        // While the view is disabled, a second tap cannot post a duplicate request.
        if (clickedView != null) {
            clickedView.setEnabled(false);
        }
        ApiUtils.post(context, ApiUrls.加入购物车.getUrl(context), new RequestParams(context, items), new BaseModelCallback<RSBase>() {
            @Override
            public void success(RSBase result) {
                Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
                if (request.listener != null) {
                    request.listener.success(true);
                }
            }

            @Override
            public void failed(int code, Exception e, RSBase result) {
                // A missing result or an empty server message falls back to the fixed text. A
                // failure never calls the listener, so callers hear only about success on this
                // path.
                String message = result != null && !TextUtils.isEmpty(result.message) ? result.message : "加入购物车失败，请稍后重试";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void after() {
                // This is the only place the view is re-enabled, so without it the button would
                // stay disabled after the first request.
                if (clickedView != null) {
                    clickedView.setEnabled(true);
                }
            }
        });
    }

    private static void buyNow(final Context context, final AddShopCartOrBuyNow request) {
        // The format takes four arguments in this order: SKU JSON, product type, promotion id and
        // promotion type. A null promotion id becomes an empty string so that String.format does
        // not write "null" into the URI.
        String uri = String.format(RouterRules.CI_START_ORDER_SUBMIT_ACTIVITY,
                ShopCartStringUtil.getUTF8Json(request.skuVOs),
                request.productType,
                request.promotionId != null ? request.promotionId : "",
                request.promotionType);
        // The TypeToken captures List<ProductSkuVO>, a generic type that erasure would otherwise
        // lose, and the ExtendType attaches it to the skuVOs parameter.
        ZenderixRouter.getClient(context)
                .build(uri, new ExtendType("skuVOs", new TypeToken<List<ProductSkuVO>>() {
                }.getType()))
                .navigate(new RouterCallback<Object>() {
                    @Override
                    public void callback(Result<Object> result) {
                        // Only result code 0 counts as opened. A null result or any other code
                        // shows the toast and passes false to the listener.
                        boolean opened = result != null && result.getCode() == 0;
                        if (!opened) {
                            Toast.makeText(context, "暂时无法打开下单页", Toast.LENGTH_SHORT).show();
                        }
                        if (request.listener != null) {
                            request.listener.success(opened);
                        }
                    }
                });
    }

    /**
     * 购物车接口的一项：sku、数量（销售单位）、店铺与促销
     */
    static class CartItem {
        /**
         * These field names become the keys of each posted item; the service test's captured
         * request starts with productSkuId and count, so renaming a field changes what is sent.
         */
        String productSkuId;
        int count;
        String shopId;
        String promotionId;
        int promotionType;

        CartItem(ProductSkuVO sku) {
            // Promotion id and type come from the SKU's own getters, not from the request's fields
            // as in buyNow.
            productSkuId = sku.productSkuId;
            count = sku.getAddShopCarNumber();
            shopId = sku.shopId;
            promotionId = sku.getPromotionId();
            promotionType = sku.getPromotionType();
        }
    }
}
