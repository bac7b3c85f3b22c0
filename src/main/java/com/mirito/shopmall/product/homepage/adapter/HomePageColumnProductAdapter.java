/*
 * Shows one product column on the home page as a grid of product cards followed by look-more
 * cells, all driven by the ProductColumn passed in. getItemViewType maps each position to a
 * product card (10), a look-more cell that fills an odd last grid row (11), or a look-more text
 * row (17), and onCreateViewHolder and onBindViewHolder switch on those types. setListener is
 * needed for clicks to reach anyone. It also reads the login type and user state and, when prices
 * are hidden, the price hint texts that each product card gets on bind. getExposure builds an
 * Exposure record only for product positions.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.base.viewholder.ItemGridViewHolder;
import com.vellalix.common.rsbean.ProductColumn;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.exposure.Exposure;
import com.vellalix.common.widgets.CenterVerticalImageSpan;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;

import java.util.List;
import java.util.Map;

public class HomePageColumnProductAdapter extends DelegateAdapter.Adapter {

    private BaseLayoutHelper layoutHelper;
    /**
     * Fixed at construction from the column's list, so later changes to that list do not move the
     * type boundaries in getItemViewType.
     */
    private int productCount;
    private List<ProductSkuVO> products;
    private OnChildHomePageListenerImpl listener;
    private ProductColumn productColumn;
    /**
     * These four are filled in setListener. Before that they hold 0 and null, and the hints stay
     * null unless isPriceHidden is true.
     */
    private int loginType;
    private int userState;
    private String unloggedPriceHint;
    private String rejectedPriceHint;

    public HomePageColumnProductAdapter(BaseLayoutHelper layoutHelper, ProductColumn productColumn) {
        this.layoutHelper = layoutHelper;
        this.productColumn = productColumn;
        this.products = productColumn.products;
        this.productCount = products.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // Any other type would give a null holder, but getItemViewType produces only 10, 11 and
        // 17.
        if (viewType == 10) {
            View view = inflater.inflate(R.layout.item_grid_product, parent, false);
            holder = new ItemGridViewHolder(view);
        } else if (viewType == 11) {
            View view = inflater.inflate(R.layout.item_homepager_product_look_more, parent, false);
            holder = new BaseViewHolder(view);
        } else if (viewType == 17) {
            View view = inflater.inflate(R.layout.homepage_item_home_page_product_column_look_more, parent, false);
            holder = new BaseViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);

        if (type == 10) {
            // Type 10 occurs only for positions below productCount, so this index is within the
            // product list.
            final ProductSkuVO product = products.get(position);
            final ItemGridViewHolder gridHolder = (ItemGridViewHolder) holder;
            // These values come from setListener, so a card bound before it runs receives 0 and
            // null hints.
            gridHolder.setData(loginType, userState, unloggedPriceHint, rejectedPriceHint);
            gridHolder.show(product);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColumnProductSelected(productColumn, product);
                    }

                }
            });

            // The add-to-cart button also passes the product picture view, and it is handled apart
            // from the whole-card click.
            gridHolder.getAddShopCart().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColumnProductViewClick(productColumn, product, gridHolder.getProductPicture());
                    }
                }
            });
        } else if (type == 11) {
            // Both look-more types send the same column-level callback and differ only in
            // background and text.
            holder.itemView.setBackgroundResource(R.drawable.homepage_shape_bg_con_4);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductColumnMoreSelected(productColumn);
                    }
                }
            });
        } else if (type == 17) {

            holder.itemView.setBackgroundResource(R.drawable.shape_bg_white_con_2);
            if (holder.itemView instanceof TextView) {
                String text = "点击查看更多优惠商品图片";
                SpannableString spannableString = new SpannableString(text);
                Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.homepage_ic_arrow_right_gray);
                // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                // truncating; for example, 27.5px becomes 28.
                int size = (int) (DisplayUtil.dp2px(10) + 0.5);
                drawable.setBounds(0, 0, size, size);
                // The text is 12 characters long, so the span over indexes 10 to 12 draws the 10dp
                // arrow, vertically centred, in place of the last two characters.
                spannableString.setSpan(new CenterVerticalImageSpan(drawable), 10, 12, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView textView = (TextView) holder.itemView;
                textView.setTextColor(0xff999999);
                textView.setTextSize(14f);
                textView.setText(spannableString);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductColumnMoreSelected(productColumn);
                    }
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
        // Example with 5 products: positions 0 to 4 are type 10, position 5 is type 11 to fill the
        // sixth grid slot, and 6 onward are 17. With 4 products, position 4 is already 17. The
        // layout helper's item count decides how many positions exist.
        int type = 17;
        if (position < productCount) {
            type = 10;
        } else if (position == productCount) {
            if ((productCount % 2) == 1) {
                type = 11;
            }
        }
        return type;
    }

    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
        // Without a context nothing is read, so the login type, user state and hints keep their
        // previous values.
        if (listener != null && listener.getContext() != null) {
            loginType = SPStorage.getLoginType(listener.getContext());
            userState = SPStorage.getUserState();
            //只有游客或者审核未通过的用户才获取提示语
            if (isPriceHidden()) {
                loadPriceHints();
            }

        }
    }

    private boolean isPriceHidden() {
        // Prices count as hidden for the 游客 login type, or for any user state other than 启用,
        // whatever the login type.
        return loginType == ApiConstants.LoginType.游客.loginType || (userState != ApiConstants.UserAuditState.启用.state);
    }

    private void loadPriceHints() {
        // A missing settings map or an empty entry falls back to the built-in text for that hint.
        Map settings = SPStorage.getValueSettings(listener.getContext());
        if (settings != null) {
            unloggedPriceHint = (String) settings.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            rejectedPriceHint = (String) settings.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }
        if (StringUtil.isEmpty(unloggedPriceHint)) {
            unloggedPriceHint = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isEmpty(rejectedPriceHint)) {
            rejectedPriceHint = "审核通过后可查看价格";
        }
    }

    public String getColumnName() {
        return productColumn.columnName;
    }

    /**
     * Returns null for positions outside the product list, which covers every look-more position;
     * with 5 products, position 5 yields null.
     */
    public Exposure getExposure(int position) {
        Exposure exposure = null;
        if (position >= 0 && products != null && position < products.size()) {
            // Falls back to an empty name when productColumn is null.
            String columnName = productColumn != null ? productColumn.columnName : "";
            exposure = new Exposure(position, true, columnName, products.get(position));
        }
        return exposure;
    }

}
