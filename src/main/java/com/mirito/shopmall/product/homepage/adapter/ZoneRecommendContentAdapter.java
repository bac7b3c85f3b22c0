/*
 * Shows the ZoneHomePageInfo products for a vlayout DelegateAdapter in one of two forms chosen by
 * the constructor's viewType. With 19, each row is a nested two-column RecyclerView whose
 * CellAdapter holds up to two products: recommendNewProducts on row 0 and preferredProducts on the
 * other rows. With 10, each row is one product cell from recommendNewProducts, or from
 * preferredProducts when that list is empty. Both forms bind through CellViewHolder, whose price
 * text depends on the login type, user state and descriptions that setListener loads; until
 * setListener runs, those fields keep their defaults. Clicks reach the listener as
 * onProductSelected or onProductAction.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.ZoneHomePageInfo;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 领域首页内容Grid
 */
public class ZoneRecommendContentAdapter extends DelegateAdapter.Adapter{

    /**
     * Not copied; the product lists and counts are read again on every bind and click.
     */
    private ZoneHomePageInfo pageInfo;
    /**
     * Each CellAdapter wraps this pool so that nested grids reuse cell holders.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private BaseLayoutHelper layoutHelper;
    /**
     * Fixed for the adapter's life and returned for every position.
     */
    private int viewType;
    private OnZoneHomePageListenerImpl listener;
    private int loginType;
    private int userState;
    private String unloggedPriceDesc;
    private String rejectedPriceDesc;

    public ZoneRecommendContentAdapter(RecyclerView.RecycledViewPool recycledViewPool, BaseLayoutHelper layoutHelper, int viewType, ZoneHomePageInfo pageInfo) {
        this.recycledViewPool = recycledViewPool;
        this.layoutHelper = layoutHelper;
        this.viewType = viewType;
        this.pageInfo = pageInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // The grid background and the two-column layout are applied only if the inflated root is a
        // RecyclerView. Any view type other than 19 or 10 yields null.
        if (viewType == 19){
            View view = inflater.inflate(R.layout.item_recycler, parent, false);
            if (view instanceof RecyclerView){
                view.setBackgroundResource(R.drawable.homepage_shape_bg_con_4);
                ((RecyclerView)view).setLayoutManager(new GridLayoutManager(view.getContext(), 2));
            }
            holder = new BaseViewHolder(view);
        } else if (viewType == 10){
            View view = inflater.inflate(R.layout.homepage_item_zone_recommend_product, parent, false);
            holder = new CellViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grid rows get a new CellAdapter on every bind. The row position doubles as clickMode, so
        // row 0 reports onProductSelected and later rows report onProductAction.
        if (holder.itemView instanceof RecyclerView){
            RecyclerView recyclerView = (RecyclerView) holder.itemView;
            recyclerView.setAdapter(new CellAdapter(this, recycledViewPool, position, getCellProducts(position)));
        } else if (holder instanceof CellViewHolder){
            CellViewHolder cellHolder = (CellViewHolder) holder;
            // Indexes the display list directly, so the layout helper's item count must not exceed
            // that list's size.
            ProductSkuVO product = getDisplayProducts().get(position);
            // Holders are recycled and keep whatever the last bind set, so the price settings are
            // copied in on each bind.
            cellHolder.setPriceConfig(loginType, userState, unloggedPriceDesc, rejectedPriceDesc);
            cellHolder.bind(product);
            cellHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        // Decided at click time from the current counts, matching the choice
                        // getDisplayProducts makes.
                        if (pageInfo.getRecommendCount() > 0){
                            listener.onProductSelected(product);
                        } else if (pageInfo.getPreferredCount() > 0){
                            listener.onProductAction(product);
                        }
                    }
                }
            });
        }
    }

    /**
     * Recommended products win whenever there is at least one; otherwise the preferred list is
     * returned, even if empty.
     */
    private List<ProductSkuVO> getDisplayProducts(){
        if (pageInfo.getRecommendCount() > 0){
            return pageInfo.recommendNewProducts;
        }
        return pageInfo.preferredProducts;
    }

    /**
     * For view type 19, row 0 takes recommended products and any other row takes preferred ones.
     * Each is capped at two through subList, a view backed by the original list. Example: five
     * recommended products give the first two, and one gives that one. For view type 10, the first
     * non-empty list is returned whole; failing that, a new empty list is returned.
     */
    private List<ProductSkuVO> getCellProducts(int position){
        if (viewType == 19){
            if (position == 0){
                if (pageInfo.getRecommendCount() > 2){
                    return pageInfo.recommendNewProducts.subList(0, 2);
                }
                return pageInfo.recommendNewProducts;
            } else {
                if (pageInfo.getPreferredCount() > 2){
                    return pageInfo.preferredProducts.subList(0, 2);
                }
                return pageInfo.preferredProducts;
            }
        } else if (viewType == 10){
            if (pageInfo.getRecommendCount() > 0){
                return pageInfo.recommendNewProducts;
            } else if (pageInfo.getPreferredCount() > 0){
                return pageInfo.preferredProducts;
            }
        }
        return new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Must agree with the sizes of the lists that onBindViewHolder indexes.
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * An inner class, so bound cells read the outer listener and price fields.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private InnerRecycledViewPool viewPool;
        private RecyclerView.Adapter outerAdapter;
        private int clickMode; //0=新品推荐，其他=推荐优选
        private List<ProductSkuVO> products;

        public CellAdapter(RecyclerView.Adapter outerAdapter, RecyclerView.RecycledViewPool recycledViewPool, int clickMode, List<ProductSkuVO> products) {
            this.outerAdapter = outerAdapter;
            // A pool that is already an InnerRecycledViewPool is used as is; any other pool is
            // wrapped.
            if (recycledViewPool instanceof InnerRecycledViewPool){
                viewPool = (InnerRecycledViewPool) recycledViewPool;
            } else {
                this.viewPool = new InnerRecycledViewPool(recycledViewPool);
            }
            this.clickMode = clickMode;
            this.products = products;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A pooled cell is reused first; the outer adapter inflates one only when the pool has
            // none, and for view type 10 that is a CellViewHolder.
            RecyclerView.ViewHolder holder = viewPool.getRecycledView(viewType);
            if (holder == null){
                holder = outerAdapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CellViewHolder) {
                CellViewHolder cellHolder = (CellViewHolder) holder;
                ProductSkuVO product = products.get(position);
                cellHolder.setPriceConfig(loginType, userState, unloggedPriceDesc, rejectedPriceDesc);
                cellHolder.bind(product);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            if (clickMode == 0){
                                listener.onProductSelected(product);
                            } else {
                                listener.onProductAction(product);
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
            // Every cell reports 10, so the outer adapter's onCreateViewHolder builds a
            // CellViewHolder.
            return 10;
        }
    }

    /**
     * Static, so it holds its own copy of the price settings, which setPriceConfig fills before
     * each bind.
     */
    static class CellViewHolder extends RecyclerView.ViewHolder{
        ImageView pictureView;
        TextView priceView;

        private int loginType;
        private int userState;
        private String unloggedPriceDesc;
        private String rejectedPriceDesc;

        public CellViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }

        /**
         * Picks the price text in order. A guest (游客) login with a price of zero or less shows
         * unloggedPriceDesc. Failing that, a user state other than 启用 with such a price shows
         * rejectedPriceDesc. Otherwise productPrice is parsed by Tools.DisplayPrice and shown, or
         * the text is cleared when the result is gone. A guest whose state is not 启用 therefore
         * sees the unlogged text.
         */
        public void bind(ProductSkuVO product){
            ImageLoader.getInstance().displayImage(product.imgUrl, pictureView);
            if (loginType == ApiConstants.LoginType.游客.loginType && product.price <= 0.0) {
                priceView.setText(buildSmallPrice(unloggedPriceDesc));
            } else if (userState != ApiConstants.UserAuditState.启用.state && product.price <= 0.0) {
                priceView.setText(buildSmallPrice(rejectedPriceDesc));
            } else {
                Tools.DisplayPrice displayPrice = Tools.DisplayPrice.parse(product.productPrice, 1, true);
                if (!displayPrice.isGone()) {
                    priceView.setText(displayPrice.priceSpannable1);
                } else {
                    priceView.setText("");
                }
            }
        }

        /**
         * A null description becomes empty. The span scales all of the text to 0.6875 of the
         * view's size, so 16sp text draws at 11sp.
         */
        private SpannableString buildSmallPrice(String desc){
            if (desc == null){
                desc = "";
            }
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new RelativeSizeSpan(0.6875F), 0, desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        public void setPriceConfig(int loginType, int userState, String unloggedPriceDesc, String rejectedPriceDesc) {
            this.loginType = loginType;
            this.userState = userState;
            this.unloggedPriceDesc = unloggedPriceDesc;
            this.rejectedPriceDesc = rejectedPriceDesc;
        }
    }

    /**
     * The login type and user state are read only when the listener and its context are non-null;
     * otherwise the earlier values stay. Descriptions are loaded only when prices are hidden.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;

        if (listener != null && listener.getContext() != null) {
            loginType = SPStorage.getLoginType(listener.getContext());
            userState = SPStorage.getUserState();

            if (isPriceHidden()) {
                loadPriceDescriptions();
            }
        }
    }

    private boolean isPriceHidden() {
        // The same conditions bind uses to replace prices, minus the price check.
        return (loginType == ApiConstants.LoginType.游客.loginType || userState != ApiConstants.UserAuditState.启用.state);
    }

    private void loadPriceDescriptions() {
        // Values are cast to String. Each description falls back to a built-in default when the
        // map is null or holds an empty value.
        Map map = SPStorage.getValueSettings(listener.getContext());
        if (map != null) {
            unloggedPriceDesc = (String) map.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            rejectedPriceDesc = (String) map.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }
        if (StringUtil.isEmpty(unloggedPriceDesc)) {
            unloggedPriceDesc = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isEmpty(rejectedPriceDesc)) {
            rejectedPriceDesc = "审核通过后可查看价格";
        }
    }
}
