/*
 * Shows the home page's promotion products in one of two ways, chosen by the view type given to
 * the constructor. Type 3 shows two-column rows for seckill and today's discount, and type 15
 * shows single product cells. For type 3, each item is a nested RecyclerView on a 2-span grid
 * whose CellAdapter holds up to two products for its row. It takes cell views from the shared pool
 * or, when none is free, from this adapter's onCreateViewHolder with type 15. Both paths bind
 * cells through CellViewHolder, which first receives the login type, audit state and price texts
 * that setListener reads from storage. Clicks go to the listener together with the seckill or
 * discount item that owns the product.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnChildHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.SeckillPromotionVO;
import com.mirito.shopmall.product.homepage.model.TodayDiscountVO;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.List;
import java.util.Map;

public class PromotionContentAdapter extends DelegateAdapter.Adapter {
    /**
     * Handed to each CellAdapter so type-15 cells can be reused across the nested grids.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private BaseLayoutHelper layoutHelper;
    /**
     * Fixed for this adapter and reported for every position: 3 gives nested two-column rows, 15
     * gives single cells.
     */
    private int viewType;
    /**
     * Either promotion may be null. getProducts and the type-15 click handler use seckill first
     * and fall back to today's discount.
     */
    private SeckillPromotionVO seckillPromotion;
    private TodayDiscountVO todayDiscount;
    private OnChildHomePageListenerImpl listener;

    public PromotionContentAdapter(RecyclerView.RecycledViewPool viewPool, BaseLayoutHelper layoutHelper, int viewType, SeckillPromotionVO seckillPromotion, TodayDiscountVO todayDiscount) {
        this.viewPool = viewPool;
        this.layoutHelper = layoutHelper;
        this.viewType = viewType;
        this.seckillPromotion = seckillPromotion;
        this.todayDiscount = todayDiscount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 3) {    // 两列商品网格，内部使用 CellAdapter

            View view = inflater.inflate(R.layout.item_recycler, parent, false);
            // The background and the 2-span grid are set only when the inflated root is a
            // RecyclerView; otherwise the view is kept as it is.
            if (view instanceof RecyclerView) {
                view.setBackgroundResource(R.drawable.homepage_shape_bg_con_4);
                ((RecyclerView) view).setLayoutManager(new GridLayoutManager(view.getContext(), 2));
            }
            viewHolder = new BaseViewHolder(view);

        } else if (viewType == 15) {    // 单个促销商品
            View view = inflater.inflate(R.layout.homepage_item_promotion_product, parent, false);
            viewHolder = new CellViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof RecyclerView) {
            ((RecyclerView) holder.itemView).setAdapter(new CellAdapter(this, viewPool, position, getRowProducts(position)));
        } else if (holder instanceof CellViewHolder) {
            CellViewHolder viewHolder = (CellViewHolder) holder;
            // For type 15, position indexes the seckill list when a seckill promotion is set,
            // otherwise today's discount list.
            final ProductSkuVO product = getProducts().get(position);
            // Price state is pushed into the holder before bind, because bind reads it to choose
            // between a price and a login or audit message.
            viewHolder.setPriceState(loginType, userState, priceDescNotLogin, priceDescAuditRejected);
            viewHolder.bind(product);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (seckillPromotion != null) {
                            listener.onSeckillProductSelected(seckillPromotion, product);
                        } else if (todayDiscount != null) {
                            listener.onTodayDiscountProductSelected(todayDiscount, product);
                        }
                    }
                }
            });
        }
    }

    private List<ProductSkuVO> getProducts() {
        // Seckill wins when both promotions are set.
        return seckillPromotion != null ? seckillPromotion.productSkus : todayDiscount.productSkuList;
    }

    /**
     * Type 3 row 0 takes the seckill list and any other row takes today's discount, each cut to
     * its first two products. For example, 5 products give subList(0, 2), which is a view of the
     * original list, while 2 give the whole list. Type 15 takes the whole list of whichever
     * promotion is set, seckill first. Any other type gives null.
     */
    private List<ProductSkuVO> getRowProducts(int position) {
        List<ProductSkuVO> products = null;
        if (viewType == 3) {
            if (position == 0) {
                products = seckillPromotion.getCount() > 2 ? seckillPromotion.productSkus.subList(0, 2) : seckillPromotion.productSkus;
            } else {
                products = todayDiscount.getCount() > 2 ? todayDiscount.productSkuList.subList(0, 2) : todayDiscount.productSkuList;
            }
        } else if (viewType == 15) {
            if (seckillPromotion != null) {
                products = seckillPromotion.productSkus;
            } else if (todayDiscount != null) {
                products = todayDiscount.productSkuList;
            }
        }
        return products;
    }

    @Override
    public int getItemCount() {
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }


    /**
     * Adapter for one nested row. It keeps the outer adapter only to create cell views, and it
     * wraps the shared pool in an InnerRecycledViewPool unless the pool already is one.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter adapter;

        private int rowPosition;
        private List<ProductSkuVO> products;
        private InnerRecycledViewPool pool;

        public CellAdapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool pool, int rowPosition, List<ProductSkuVO> products) {
            this.adapter = adapter;
            if (pool instanceof InnerRecycledViewPool) {
                this.pool = (InnerRecycledViewPool) pool;
            } else {
                this.pool = new InnerRecycledViewPool(pool);
            }
            this.rowPosition = rowPosition;
            this.products = products;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A recycled holder of the requested type is reused before the outer adapter is asked
            // to inflate a new one.
            RecyclerView.ViewHolder holder = pool.getRecycledView(viewType);
            if (holder == null) {
                return adapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CellViewHolder) {
                CellViewHolder viewHolder = (CellViewHolder) holder;
                final ProductSkuVO product = products.get(position);
                viewHolder.setPriceState(loginType, userState, priceDescNotLogin, priceDescAuditRejected);
                viewHolder.bind(product);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Row 0 is the seckill row, and any other row routes to today's
                            // discount.
                            if (rowPosition == 0) {
                                listener.onSeckillProductSelected(seckillPromotion, product);
                            } else {
                                listener.onTodayDiscountProductSelected(todayDiscount, product);
                            }
                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 15;
        }
    }

    /**
     * Shows one product's image, current price and struck-through original price; setPriceState
     * must be called before bind.
     */
    static class CellViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView priceView;
        TextView originalPriceView;
        private int loginType;
        private int userState;
        private String priceDescNotLogin;
        private String priceDescAuditRejected;

        public CellViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_picture);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            // Setting the flags replaces the paint's flags with strike-through plus anti-aliasing,
            // once per holder.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * Three cases are checked in order. A guest with price <= 0 sees the not-logged-in text,
         * and a user whose state is not UserAuditState.启用 with price <= 0 sees the audit text.
         * Anyone else sees the parsed price. For example, a guest with price 0 gets the first text
         * and no original price.
         */
        public void bind(ProductSkuVO product) {
            ImageLoader.getInstance().load(product.imgUrl, imageView);
            if (loginType == ApiConstants.LoginType.游客.loginType && product.price <= 0) {
                priceView.setText(createStrikeSpan(priceDescNotLogin));
                originalPriceView.setVisibility(View.GONE);
            } else if (userState != ApiConstants.UserAuditState.启用.state && product.price <= 0) {
                priceView.setText(createStrikeSpan(priceDescAuditRejected));
                originalPriceView.setVisibility(View.GONE);
            } else {
                // Parses the productPrice text; when the result is gone, the price view is emptied
                // and the original price stays invisible.
                Tools.DisplayPrice displayPrice = Tools.DisplayPrice.parse(product.productPrice, 1, true);
                if (!displayPrice.isGone()) {
                    priceView.setText(displayPrice.priceSpannable1);
                } else {
                    priceView.setText("");
                }
                // updatePriceData runs before getOriginalPrice, so the original price is read from
                // refreshed data.
                product.updatePriceData();
                double originalPrice = product.getOriginalPrice(ApiConstants.PromotionType.所有类型.type);
                // The original price shows only if it is positive, above the current price, and
                // the price itself is shown. For example, 120 against a price of 99 shows it, but
                // 99 against 99 does not. INVISIBLE keeps its space in the layout.
                originalPriceView.setVisibility(originalPrice > 0 && originalPrice > product.price && !displayPrice.isGone() ? View.VISIBLE : View.INVISIBLE);
                originalPriceView.setText(StringUtil.getPricePrefix() + Tools.formatDouble(originalPrice));
            }
        }

        private SpannableString createStrikeSpan(String priceDesc) {
            if (priceDesc == null) priceDesc = "";
            SpannableString ss = new SpannableString(priceDesc);
            // The message is drawn at 0.6875 of the normal text size over its whole length; a null
            // text becomes empty, so the span covers 0 characters.
            ss.setSpan(new RelativeSizeSpan(0.6875f), 0, priceDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        public void setPriceState(int loginType, int userState, String priceDescNotLogin, String priceDescAuditRejected) {
            this.loginType = loginType;
            this.userState = userState;
            this.priceDescNotLogin = priceDescNotLogin;
            this.priceDescAuditRejected = priceDescAuditRejected;
        }
    }


    /**
     * Stores the listener and, only when it and its context are non-null, reads the login type and
     * user state from storage. The price texts are loaded only when prices would be hidden. Call
     * this before binding; otherwise the fields keep their defaults of 0 and null.
     */
    public void setListener(OnChildHomePageListenerImpl listener) {
        this.listener = listener;
        if (listener != null && listener.getContext() != null) {
            loginType = SPStorage.getLoginType(listener.getContext());
            userState = SPStorage.getUserState();
            if (isPriceHidden()) {
                loadPriceDescriptions();
            }
        }
    }


    private int loginType;
    private int userState;
    private String priceDescNotLogin;
    private String priceDescAuditRejected;

    /**
     * True for a guest or for any state other than 启用, the same two conditions bind checks before
     * showing a price.
     */
    private boolean isPriceHidden() {
        return loginType == ApiConstants.LoginType.游客.loginType || userState != ApiConstants.UserAuditState.启用.state;
    }

    private void loadPriceDescriptions() {
        // The stored settings map supplies both texts by their keys; a missing map or an empty
        // entry falls back to the built-in texts below.
        Map priceDescriptions = SPStorage.getValueSettings(listener.getContext());
        if (priceDescriptions != null) {
            priceDescNotLogin = (String) priceDescriptions.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            priceDescAuditRejected = (String) priceDescriptions.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }
        if (StringUtil.isEmpty(priceDescNotLogin)) {
            priceDescNotLogin = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isEmpty(priceDescAuditRejected)) {
            priceDescAuditRejected = "审核通过后可查看价格";
        }
    }
}
