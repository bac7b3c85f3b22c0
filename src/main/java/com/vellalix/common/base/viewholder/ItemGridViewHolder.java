/*
 * Binds one product to a grid cell, loading the image, name and price and exposing the add-to-cart
 * button and the picture that starts the cart animation. setData must run before show because the
 * price branch depends on the login type and audit state. Tourists and users whose audit state is
 * not 启用 see a smaller gray hint text; all other users see the red formatted price.
 */
package com.vellalix.common.base.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarix.util.Tools;
import com.mirito.shopmall.product.homepage.R;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.teldalia.webpimgloader.ImageLoader;

/**
 * 网格商品格（R.layout.item_grid_product）：图片、名称、价格与加入购物车按钮。
 * 游客和审核状态不是 启用 的用户看不到价格，改为显示提示语。
 */
public class ItemGridViewHolder extends RecyclerView.ViewHolder {

    private final ImageView productPicture;
    private final TextView nameView;
    private final TextView priceView;
    private final View addShopCart;

    private int loginType;
    private int userState;
    private String unloggedPriceHint;
    private String rejectedPriceHint;

    public ItemGridViewHolder(View itemView) {
        super(itemView);
        productPicture = (ImageView) itemView.findViewById(R.id.widget_grid_picture);
        nameView = (TextView) itemView.findViewById(R.id.widget_grid_name);
        priceView = (TextView) itemView.findViewById(R.id.widget_grid_price);
        addShopCart = itemView.findViewById(R.id.widget_grid_add_shop_cart);
    }

    /**
     * 登录身份、审核状态，以及游客、未审核通过时代替价格的提示语；show 之前调用
     */
    public void setData(int loginType, int userState, String unloggedPriceHint, String rejectedPriceHint) {
        // The fields start at zero and null, so calling show without setData compares zero against
        // the enum values.
        this.loginType = loginType;
        this.userState = userState;
        this.unloggedPriceHint = unloggedPriceHint;
        this.rejectedPriceHint = rejectedPriceHint;
    }

    public void show(ProductSkuVO product) {
        ImageLoader.getInstance().displayImage(product.imgUrl, productPicture);
        nameView.setText(product.getProductNameAndTag(itemView.getContext(), null));

        // The tourist check comes first, so a tourist gets the logged-out hint whatever the audit
        // state is.
        boolean tourist = loginType == ApiConstants.LoginType.游客.loginType;
        if (tourist || userState != ApiConstants.UserAuditState.启用.state) {
            String hint = tourist ? unloggedPriceHint : rejectedPriceHint;
            // A null hint becomes an empty string, so the span range 0 to 0 stays valid.
            String text = hint != null ? hint : "";
            SpannableString span = new SpannableString(text);
            // Scales the hint to 0.8 of the view's text size across its full length.
            span.setSpan(new RelativeSizeSpan(0.8f), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.widget_text_gray));
            priceView.setText(span);
        } else {
            // When the parsed price reports isGone, the price text is cleared instead of leaving
            // the previous product's price in a reused cell.
            Tools.DisplayPrice price = Tools.DisplayPrice.parse(product.productPrice, 1, true);
            priceView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.widget_red));
            priceView.setText(price.isGone() ? "" : price.priceSpannable1);
        }
    }

    /**
     * 加入购物车按钮
     */
    public View getAddShopCart() {
        return addShopCart;
    }

    /**
     * 商品图片，加入购物车动画的起点
     */
    public ImageView getProductPicture() {
        return productPicture;
    }
}
