/*
 * Lays out a list of promotions for a DelegateAdapter section, giving each promotion two rows: an
 * even position with a title header and a countdown, then an odd position with either a banner
 * image or a horizontal nested RecyclerView of product cells. The row count comes from the
 * supplied layout helper. The nested CellAdapter gets its holders from a shared recycled pool or
 * from this adapter's onCreateViewHolder, so all view types are built in one place. setListener
 * reads the login type and audit state, which product cells use to swap a price for a hint text.
 * Header countdowns start when a header is attached to the window and stop when it is detached,
 * using the promotion that binding stored as the view tag.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.InnerRecycledViewPool;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.TimeCountDownTextView;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.recyclerview.VerticalDividerItemDecoration;
import com.alvovo.tools.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mirito.shopmall.product.homepage.R;
import com.mirito.shopmall.product.homepage.listener.OnZoneHomePageListenerImpl;
import com.mirito.shopmall.product.homepage.model.ZoneCategoryGroupVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionProductVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionVO;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 门店商品推广分组适配器
 */
public class StoreZonePromotionAdapter extends DelegateAdapter.Adapter {
    /**
     * HEAD is used for every even position, and COVER or RECYCLERVIEW_NOT_ICON is chosen per
     * promotion by resolveViewType. CELL and FOOT are only requested by CellAdapter.
     */
    private static final int VIEWTYPE_COVER = 0;
    private static final int VIEWTYPE_HEAD = 14;
    private static final int VIEWTYPE_CELL = 15;
    private static final int VIEWTYPE_FOOT = 17;
    private static final int VIEWTYPE_RECYCLERVIEW_NOT_ICON = 18;

    /**
     * Each element covers two adapter positions: the element at index i fills positions 2i and
     * 2i+1.
     */
    private List<ZonePromotionVO> promotions;
    private BaseLayoutHelper layoutHelper;
    private OnZoneHomePageListenerImpl listener;
    private ZoneCategoryGroupVO categoryGroup;
    /**
     * Handed to every CellAdapter, so nested lists can reuse holders across rows.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Parses the promotion start and end times in bindCountdown.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Set by setListener. They stay 0 until a listener with a context is supplied.
     */
    private int loginType;
    private int auditState;
    /**
     * Loaded only when shouldShowPriceHint is true. Otherwise they stay null, and buildHintText
     * turns null into an empty text.
     */
    private String unloginPriceHint;
    private String auditRejectPriceHint;

    public StoreZonePromotionAdapter(RecyclerView.RecycledViewPool viewPool, BaseLayoutHelper layoutHelper, ZoneCategoryGroupVO categoryGroup, List<ZonePromotionVO> promotions) {
        this.viewPool = viewPool;
        this.layoutHelper = layoutHelper;
        this.categoryGroup = categoryGroup;
        this.promotions = promotions;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEWTYPE_HEAD) {
            view = inflater.inflate(R.layout.homepage_item_zone_promotion_not_icon_title, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == VIEWTYPE_COVER) {
            view = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // 设置图片高度与页边距
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                // Height keeps a 168:67 ratio after removing 12dp on each side. With a width of
                // 1080px and density 3: (1080 − 72) × 67 / 168 = 1008 × 67 / 168 = 402px.
                int height = (int) ((displayMetrics.widthPixels - displayMetrics.density * 12f * 2f) * 67f / 168f);
                margin.height = height;
                margin.leftMargin = margin.rightMargin = (int) DisplayUtil.dp2px(12f);
            }
            holder = new BaseViewHolder(view);
        } else if (viewType == VIEWTYPE_RECYCLERVIEW_NOT_ICON) {
            // The nested list scrolls horizontally with 12-unit transparent gaps and a fixed size.
            // Nested scrolling is turned off so vertical flings stay with the outer list.
            view = inflater.inflate(R.layout.store_item_recycler, parent, false);
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // 设置RecyclerView的背景
                view.setBackgroundResource(R.drawable.homepage_shape_bg_con_4);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext())
                        .sizeResId(R.dimen.space_12)
                        .color(Color.TRANSPARENT)
                        .build());
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setItemViewCacheSize(600);
            }
            holder = new BaseViewHolder(view);
        } else if (viewType == VIEWTYPE_CELL) { // 推广商品
            view = inflater.inflate(R.layout.homepage_item_zone_promotion_product, parent, false);
            holder = new CellViewHolder(view);
        } else if (viewType == VIEWTYPE_FOOT) { // 推广商品“查看更多”
            view = inflater.inflate(R.layout.homepage_item_zone_promotion_product_more, parent, false);
            holder = new BaseViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Even positions are headers. Odd positions take their type from the promotion at position
        // / 2. For example, positions 4 and 5 both bind promotion 2.
        int viewType = getItemViewType(position);
        final ZonePromotionVO promotion = promotions.get(position / 2);
        // A null promotion leaves the holder with whatever it showed before.
        if (promotion != null) {
            if (viewType == VIEWTYPE_HEAD) {
                if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // 设置标题高度与页边距
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    // Only the first header wraps its content. Every later header gets a fixed
                    // 73dp height.
                    margin.height = position == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) DisplayUtil.dp2px(73f);
                    margin.leftMargin = margin.rightMargin = (int) DisplayUtil.dp2px(12f);
                }
                // Stored so that onViewAttachedToWindow can start this promotion's countdown.
                holder.itemView.setTag(promotion);
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.nameView.setText(promotion.title);
                itemHolder.salesTagView.setVisibility(StringUtil.isEmpty(promotion.discountSlogan) ? View.GONE : View.VISIBLE);
                itemHolder.salesTagView.setText(promotion.discountSlogan);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Header and cover clicks pass no product and 0. Product cells pass 1
                            // and the "more" footer passes 2.
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, null, 0);
                        }
                    }
                });
            } else if (viewType == VIEWTYPE_COVER) {
                // Applied again on bind because a recycled holder may have had its layout params
                // changed.
                if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    // 设置图片高度与页边距
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                    int height = (int) ((displayMetrics.widthPixels - displayMetrics.density * 12f * 2f) * 67f / 168f);
                    margin.height = height;
                    margin.leftMargin = margin.rightMargin = (int) DisplayUtil.dp2px(12f);
                }
                ImageLoader.getInstance().displayBannerImage(promotion.imgUrl, (ImageView) holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, null, 0);
                        }
                    }
                });
            } else if (viewType == VIEWTYPE_RECYCLERVIEW_NOT_ICON) {
                if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    margin.leftMargin = margin.rightMargin = (int) DisplayUtil.dp2px(12f);
                }
                RecyclerView recyclerView = (RecyclerView) holder.itemView;
                // The 12dp left padding insets the first cell. The right side gets no padding.
                recyclerView.setPadding((int) DisplayUtil.dp2px(12f), 0, 0, 0);
                // A recycled nested list keeps its adapter: only the promotion is swapped and the
                // list refreshed, rather than a new adapter being built.
                if (recyclerView.getAdapter() instanceof CellAdapter) {
                    CellAdapter adapter = (CellAdapter) recyclerView.getAdapter();
                    adapter.setPromotion(promotion);
                    adapter.notifyDataSetChanged();
                } else {
                    // Passing this lets the nested adapter create CELL and FOOT holders through
                    // this class.
                    recyclerView.setAdapter(new CellAdapter(this, viewPool, promotion));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the layout helper, not from promotions. Every position below it
        // must map through position / 2 to an existing promotion, or get and getItemViewType will
        // fail.
        return layoutHelper.getItemCount();
    }

    /**
     * 偶数位为标题，奇数位为图片或推广商品列表
     */
    @Override
    public int getItemViewType(int position) {
        // For example, position 3 maps to resolveViewType(promotions.get(1)).
        return position % 2 == 0 ? VIEWTYPE_HEAD : resolveViewType(promotions.get(position / 2));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The countdown is worked out again on each attach from the current time, so a header
        // scrolled back into view shows fresh values.
        if (holder instanceof ItemViewHolder && holder.itemView.getTag() instanceof ZonePromotionVO) {
            ((ItemViewHolder) holder).bindCountdown((ZonePromotionVO) holder.itemView.getTag());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Stopping on detach keeps off-screen countdowns from ticking or firing their end
        // listeners.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).clearCountdown();
        }
    }


    /**
     * A non-static inner class, so it reads the outer adapter's listener, categoryGroup, login
     * type, audit state and hint texts at bind time.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter parentAdapter;
        private ZonePromotionVO promotion;
        private InnerRecycledViewPool recycledPool;

        private CellAdapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool recycledPool, ZonePromotionVO promotion) {
            parentAdapter = adapter;
            this.promotion = promotion;

            // A plain pool is wrapped so getRecycledView can be used the same way in both cases.
            if (recycledPool instanceof InnerRecycledViewPool) {
                this.recycledPool = (InnerRecycledViewPool) recycledPool;
            } else {
                this.recycledPool = new InnerRecycledViewPool(recycledPool);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Tries the shared pool first and only inflates through the outer adapter when nothing
            // is cached for this type.
            RecyclerView.ViewHolder holder = recycledPool.getRecycledView(viewType);
            if (holder == null) {
                holder = parentAdapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CellViewHolder) {
                CellViewHolder viewHolder = (CellViewHolder) holder;
                // The position is below the product count here, because getItemViewType returns
                // CELL only in that range.
                final ZonePromotionProductVO productVO = promotion.promotionProducts.get(position);
                // Must run before bind, because bind decides between price and hint from these
                // values.
                viewHolder.setPriceState(loginType, auditState, unloginPriceHint, auditRejectPriceHint);
                viewHolder.bind(productVO);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, productVO, 1);
                        }
                    }
                });
            } else {
                // Any holder other than a CellViewHolder is the footer, and a click on it reports
                // mode 2 with no product.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, null, 2);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With 6 products this returns 7, and position 6 becomes the footer. With 5 products
            // it returns 5 and there is no footer.
            int count = promotion.promotionProducts.size();
            // 商品数不少于6个时追加“查看更多”
            return count >= 6 ? count + 1 : count;
        }

        @Override
        public int getItemViewType(int position) {
            return position < promotion.promotionProducts.size() ? VIEWTYPE_CELL : VIEWTYPE_FOOT;
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as the outer bind does.
         */
        private void setPromotion(ZonePromotionVO promotion) {
            this.promotion = promotion;
        }

    }

    static class CellViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView priceView;
        TextView originalPriceView;
        private int loginTypeValue, auditStateValue;
        private String unloginHint, auditRejectHint;

        public CellViewHolder(View view) {
            super(view);
            pictureView = (ImageView) view.findViewById(R.id.iv_picture);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            originalPriceView = (TextView) view.findViewById(R.id.tv_original_price);
            // Strikes through the original price and keeps anti-aliasing on.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        public void bind(ZonePromotionProductVO productVO) {
            ImageLoader.getInstance().displayImage(productVO.imgUrl, pictureView);

            // A hint replaces the price only when the price is 0 or below. A 游客 login with a price
            // of 9.9 still shows the price.
            if ((loginTypeValue == ApiConstants.LoginType.游客.loginType && productVO.promotionPrice <= 0)) {
                priceView.setText(buildHintText(unloginHint));
                originalPriceView.setVisibility(View.GONE);
            } else if ((auditStateValue != ApiConstants.UserAuditState.启用.state && productVO.promotionPrice <= 0)) {
                priceView.setText(buildHintText(auditRejectHint));
                originalPriceView.setVisibility(View.GONE);
            } else {
                priceView.setText(buildPriceText(productVO));

                String originalPrice = StringUtil.getCurrencySymbol() + Tools.formatDouble(productVO.originalPrice);
                originalPriceView.setText(originalPrice);
                // The struck-through price shows only when it is higher than the promotion price.
                // An equal price hides it.
                originalPriceView.setVisibility(productVO.originalPrice > productVO.promotionPrice ?
                        View.VISIBLE : View.GONE);
            }

        }

        private SpannableString buildHintText(String hint) {
            if (hint == null) {
                hint = "";
            }
            SpannableString ss = new SpannableString(hint);
            // Scales the whole hint to 0.6875 of the text size. An empty hint gives a zero-length
            // span.
            ss.setSpan(new RelativeSizeSpan(0.6875f), 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        private SpannableString buildPriceText(ZonePromotionProductVO productVO) {
            String price = Tools.formatDouble(productVO.promotionPrice);
            int priceLength = price.length();
            // For example, "12.50" with unit "kg" becomes "12.50元/kg": the whole 9 characters are
            // bold, and characters 5 to 9 are scaled to 0.667.
            price += "元/" + productVO.priceUnit;
            int length = price.length();
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.667f), priceLength, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        /**
         * Copies the outer adapter's state into the holder, because a static holder cannot read it
         * directly.
         */
        public void setPriceState(int loginType, int auditState, String unloginHint, String auditRejectHint) {
            this.loginTypeValue = loginType;
            this.auditStateValue = auditState;
            this.unloginHint = unloginHint;
            this.auditRejectHint = auditRejectHint;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public TextView nameView;
        public TextView timeHeaderView;
        public CountdownView countdownView;
        public TextView salesTagView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.iv_picture);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            timeHeaderView = (TextView) itemView.findViewById(R.id.tv_time_header);
            countdownView = (CountdownView) itemView.findViewById(R.id.countdownView);
            salesTagView = (TextView) itemView.findViewById(R.id.tv_sales_tag);
        }

        /**
         * Sets promotion.promotionState as a side effect, so the promotion's state follows
         * whatever was last shown in a header.
         */
        public void bindCountdown(final ZonePromotionVO promotion) {
            if (promotion != null) {
                final long curTime = System.currentTimeMillis();
                final long startTime = promotion.getStartTimeL(dateFormat);
                final long endTime = promotion.getEndTimeL(dateFormat);

                if (curTime < startTime) {
                    promotion.promotionState = TimeCountDownTextView.ActiveTimeState.未开始.state;

                    if (promotion.showCountdownTime) {
                        timeHeaderView.setText("距开始");
                    } else {
                        // Without countdown display, the header shows the interval text and the
                        // countdown view is hidden. The timer still starts, so its end listener
                        // still moves the state forward.
                        timeHeaderView.setText(promotion.getTimeinterval(startTime, endTime));
                    }
                    countdownView.setVisibility(promotion.showCountdownTime ? View.VISIBLE : View.GONE);
                    // Before the start, the view gets the time left until startTime. Its end
                    // listener then sorts the promotion again, which counts down to endTime.
                    countdownView.start(startTime - curTime);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView countdownView) {
                            bindCountdown(promotion);
                        }
                    });

                } else if (endTime > curTime) {
                    promotion.promotionState = TimeCountDownTextView.ActiveTimeState.进行中.state;

                    if (promotion.showCountdownTime) {
                        timeHeaderView.setText("距结束");
                    } else {
                        timeHeaderView.setText(promotion.getTimeinterval(startTime, endTime));
                    }
                    countdownView.setVisibility(promotion.showCountdownTime ? View.VISIBLE : View.GONE);
                    // When this countdown ends the view only hides itself. The header text is not
                    // changed to the ended state until the next bind.
                    countdownView.start(endTime - curTime);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView countdownView) {
                            countdownView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // No timer is started once the promotion has ended, so this state is final for
                    // this bind.
                    promotion.promotionState = TimeCountDownTextView.ActiveTimeState.已结束.state;
                    timeHeaderView.setText("已结束");
                    countdownView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Called on detach. A later attach starts a new countdown through bindCountdown.
         */
        public void clearCountdown() {
            if (countdownView != null) {
                countdownView.stop();
            }
        }
    }

    /**
     * Login type and audit state are read only when the listener has a context. Call this before
     * the rows bind so the cells use the current state.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;
        if (listener != null && listener.getContext() != null) {
            this.loginType = SPStorage.getLoginType(listener.getContext());
            this.auditState = SPStorage.getUserState();

            // Hints are loaded only when a cell could show one.
            if (shouldShowPriceHint()) {
                loadPriceHints();
            }
        }
    }

    /**
     * True for a 游客 login or for any audit state other than 启用, matching the two hint branches in
     * CellViewHolder.bind.
     */
    private boolean shouldShowPriceHint() {
        return loginType == ApiConstants.LoginType.游客.loginType ||
                auditState != ApiConstants.UserAuditState.启用.state;
    }

    private void loadPriceHints() {
        // The stored settings values are cast to String. A missing map, key or empty value falls
        // back to the built-in texts below.
        Map<String, Object> settings = SPStorage.getValueSettings(listener.getContext());
        if (settings != null) {
            unloginPriceHint = (String) settings.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            auditRejectPriceHint = (String) settings.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }
        if (StringUtil.isEmpty(unloginPriceHint)) {
            unloginPriceHint = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isEmpty(auditRejectPriceHint)) {
            auditRejectPriceHint = "审核通过后可查看价格";
        }
    }

    private int resolveViewType(ZonePromotionVO promotion) {
        // A promotion with no products can only show its banner.
        if (promotion == null || promotion.promotionProducts == null || promotion.promotionProducts.isEmpty()) {
            return VIEWTYPE_COVER;
        } else if (!StringUtil.isEmpty(promotion.imgUrl) &&
                (promotion.displayType == 0 ||
                        promotion.promotionProducts.size() <= 2)) {
            return VIEWTYPE_COVER;
        } else {
            return VIEWTYPE_RECYCLERVIEW_NOT_ICON;
        }
    }

}
