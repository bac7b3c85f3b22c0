/*
 * Feeds one zone category group into a vlayout DelegateAdapter as a header row followed by two
 * rows per promotion: a title row with a live countdown, then a body that is either a full-width
 * image or a horizontal strip of product cells. getItemViewType maps each position to a numeric
 * row kind, and onCreateViewHolder and onBindViewHolder switch on the same numbers, so the three
 * must stay in step. The strips use the nested CellAdapter, which builds its cells by calling back
 * into this adapter and shares one recycled view pool across strips. Login and audit state read in
 * setListener decide whether cells show prices or hint text, and every tap goes to the listener
 * with a code for the part that was tapped.
 */
package com.mirito.shopmall.product.homepage.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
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
 * 专区营销活动
 */

public class ZonePromotionAdapter extends DelegateAdapter.Adapter {
    /**
     * One entry per promotion; position p > 0 reads entry (p - 1) / 2, so the layout helper's
     * count must not exceed 1 + 2 × size.
     */
    private List<ZonePromotionVO> promotions;
    /**
     * Its name fills the header row, it is passed back on every click, and updateIndexRange writes
     * its index range.
     */
    private ZoneCategoryGroupVO categoryGroup;
    /**
     * Handed to each nested CellAdapter so that product cells can be shared between strips.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Supplies both the layout and getItemCount; the count is not worked out from promotions.
     */
    private BaseLayoutHelper layoutHelper;
    /**
     * Null until setListener is called; until then every click handler does nothing.
     */
    private OnZoneHomePageListenerImpl listener;
    public ZonePromotionAdapter(RecyclerView.RecycledViewPool recycledViewPool, BaseLayoutHelper layoutHelper, ZoneCategoryGroupVO categoryGroup, List<ZonePromotionVO> promotions) {
        this.recycledViewPool = recycledViewPool;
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
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for any view type not handled below, and that null is returned as is.
        RecyclerView.ViewHolder holder = null;

        // The header row returns at once; the other branches fall through to the shared return.
        if (viewType == 20) {
            View itemView = inflater.inflate(R.layout.homepage_item_home_page_product_column_name, parent, false);
            return new ItemColumnNameViewHolder(itemView);
        } else if (viewType == 14) {
            View itemView = inflater.inflate(R.layout.homepage_item_zone_promotion_not_icon_title, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
            if(itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                // Keeps a 168:67 ratio with the width left after the two 12dp margins, e.g. 1080px
                // wide at density 3: (1080 − 72) × 67 / 168 = 402px.
                layoutParams.height = (int) ((metrics.widthPixels - 12 * metrics.density * 2) * 67f / 168f);
                layoutParams.leftMargin = (int) DisplayUtil.dp2px(12);
                layoutParams.rightMargin = (int) DisplayUtil.dp2px(12);
            }
            holder = new BaseViewHolder(itemView);
        } else if (viewType == 18) {
            View itemView = inflater.inflate(R.layout.item_recycler, parent, false);
            // Only a RecyclerView is set up as a horizontal strip here, but onBindViewHolder later
            // casts the type 18 view without checking.
            if(itemView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) itemView;
                itemView.setBackgroundResource(R.drawable.homepage_shape_bg_con_4);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The divider is fully transparent, so it acts only as a 12dp spacer.
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext()).sizeResId(R.dimen.space_12).color(Color.TRANSPARENT).build());
                // Fixed size means adapter changes do not re-measure the strip, and with nested
                // scrolling off its horizontal scrolls are not passed to the outer list.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                // Lets up to 600 off-screen cells stay bound in this strip rather than go back to
                // the shared pool.
                recyclerView.setItemViewCacheSize(600);
            }
            holder = new BaseViewHolder(itemView);
        } else if (viewType == 15) {
            // Types 15 and 17 never come from this adapter's own getItemViewType; they are built
            // here when CellAdapter calls createViewHolder on the outer adapter.
            View itemView = inflater.inflate(R.layout.homepage_item_zone_promotion_product, parent, false);
            holder = new CellViewHolder(itemView);
        } else if (viewType == 17) {
            View itemView = inflater.inflate(R.layout.homepage_item_zone_promotion_product_more, parent, false);
            holder = new BaseViewHolder(itemView);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 20) {
            ItemColumnNameViewHolder columnNameViewHolder = (ItemColumnNameViewHolder) holder;
            columnNameViewHolder.nameView.setTextColor(ContextCompat.getColor(columnNameViewHolder.nameView.getContext(), R.color.text_gray5));
            columnNameViewHolder.nameView.setText(categoryGroup.categoryGroupName);
        } else {
            // idx counts rows after the header, and idx / 2 picks the promotion, e.g. position 5
            // gives idx 4, promotion 2, an even idx and so a title row.
            final int idx = position - 1;
            final ZonePromotionVO promotion = promotions.get(idx / 2);

            // Nothing is bound for a null entry, so a recycled row keeps whatever it showed last.
            if (promotion ==null){
                return;
            }

            if (viewType == 14) {
                if(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    // Only the first promotion's title (idx 0) wraps its content; every later
                    // title is fixed at 73dp.
                    layoutParams.height = idx == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) DisplayUtil.dp2px(73);
                    layoutParams.leftMargin = (int) DisplayUtil.dp2px(12);
                    layoutParams.rightMargin = (int) DisplayUtil.dp2px(12);
                }
                // The tag is what onViewAttachedToWindow reads to start the countdown; no
                // countdown starts here.
                holder.itemView.setTag(promotion);
                ItemViewHolder viewHolder = (ItemViewHolder)holder;
                viewHolder.nameView.setText(promotion.title);
                // The slogan row is hidden when the slogan is null or empty.
                viewHolder.salesTagView.setVisibility(StringUtil.isEmpty(promotion.discountSlogan) ? View.GONE : View.VISIBLE);
                viewHolder.salesTagView.setText(promotion.discountSlogan);
                // Taps on a title or image row report code 0 with no product.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, null, 0);
                        }
                    }
                });
            } else if (viewType == 0) {
                if(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                    // Same size as set in onCreateViewHolder, so an image row always matches the
                    // width-based ratio.
                    layoutParams.height = (int) ((metrics.widthPixels - 12 * metrics.density * 2) * 67f / 168f);
                    layoutParams.leftMargin = (int) DisplayUtil.dp2px(12);
                    layoutParams.rightMargin = (int) DisplayUtil.dp2px(12);
                }
                ImageLoader.getInstance().loadImage(promotion.imgUrl, (ImageView)holder.itemView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, null, 0);
                        }
                    }
                });
            } else if (viewType == 18) {
                if(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.leftMargin = (int) DisplayUtil.dp2px(12);
                    layoutParams.rightMargin = (int) DisplayUtil.dp2px(12);
                }
                RecyclerView recyclerView = (RecyclerView) holder.itemView;
                // Left padding indents the first cell; the transparent decoration spaces the cells
                // after it.
                recyclerView.setPadding((int)DisplayUtil.dp2px(12), 0,0,0);
                // A reused strip keeps its CellAdapter and only swaps the promotion; the first
                // bind creates one that wraps this adapter.
                if (recyclerView.getAdapter() instanceof CellAdapter) {
                    CellAdapter adapter = (CellAdapter) recyclerView.getAdapter();
                    adapter.setPromotion(promotion);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setAdapter(new CellAdapter(this, recycledViewPool, promotion));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Relies on the layout helper's count having been set to match the promotions list.
        return layoutHelper.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (position == 0) {
            viewType = 20;
        } else {
            int idx = position - 1;
            // Even idx is a title (14), odd idx a body chosen by resolveViewType, e.g. 3
            // promotions fill positions 0 to 6: header, then 1/2, 3/4 and 5/6.
            if (idx % 2 == 0) {
                viewType = 14;
            } else {
                ZonePromotionVO promotion = this.promotions.get(idx / 2);
                viewType = resolveViewType(promotion);
            }
        }
        return viewType;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // RecyclerView binds before it attaches, so the tag set in onBindViewHolder is in place
        // here; with the stop on detach, a countdown runs only while its row is attached.
        if (holder instanceof ItemViewHolder && holder.itemView.getTag() instanceof ZonePromotionVO) {
            ((ItemViewHolder)holder).bind((ZonePromotionVO)holder.itemView.getTag());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder)holder).stopCountdown();
        }
    }

    /**
     * 更新该分组的索引范围
     *
     * @param start 该分组的开始索引
     */
    public void updateIndexRange(int start) {
        // Only groups whose reuqested flag is set get a range, e.g. start 10 with 7 items gives
        // endIndex 16.
        if (categoryGroup.reuqested) {
            categoryGroup.startIndex = start;
            categoryGroup.endIndex = categoryGroup.startIndex + getItemCount() - 1;
        }
    }
    // region 类型解析
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * A null promotion, or null or empty products, always give the image body (0). Otherwise the image is used only when
     * imgUrl is set and either displayType is 0 or there are at most 2 products; every other case
     * gets the horizontal list (18).
     */
    private int resolveViewType(ZonePromotionVO promotion) {
        if (promotion != null && promotion.promotionProducts != null && !promotion.promotionProducts.isEmpty()) {
            // Example with imgUrl set and displayType 1: 2 products give the image (0), 3 products
            // give the strip (18).
            if (!StringUtil.isEmpty(promotion.imgUrl)
                    && (promotion.displayType == 0
                        || promotion.promotionProducts.size() <= 2)) {
                return 0;
            }
            return 18;
        }
        return 0;
    }
    // endregion
    static class ItemColumnNameViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ItemColumnNameViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Not static, so bind can use the adapter's shared dateFormat.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeHeaderView;
        public CountdownView countdownView;
        public TextView salesTagView;
        public RoundedImageView pictureView;

        public ItemViewHolder(View view) {
            super(view);

            pictureView = (RoundedImageView) view.findViewById(R.id.iv_picture);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeHeaderView = (TextView) view.findViewById(R.id.tv_time_header);
            countdownView = (CountdownView) view.findViewById(R.id.countdownView);
            salesTagView = (TextView) view.findViewById(R.id.tv_sales_tag);
        }

        /**
         * Picks one of three states by comparing the current time with the promotion's start and
         * end, and writes that state back onto the promotion object.
         */
        public void bind(final ZonePromotionVO data) {
            if (data != null) {
                long now = System.currentTimeMillis();
                // Both times come from the promotion's getters using the adapter's dateFormat and
                // are compared with System.currentTimeMillis().
                final long start = data.getStartTimeL(dateFormat);
                final long end = data.getEndTimeL(dateFormat);
                // When now equals start the promotion counts as running; when now equals end it
                // counts as ended.
                if (now < start) {
                    data.promotionState = TimeCountDownTextView.ActiveTimeState.未开始.state;
                    if (data.showCountdownTime) {
                        timeHeaderView.setText("距开始");
                    } else {
                        timeHeaderView.setText(data.getTimeinterval(start, end));
                    }
                    // The countdown is started even when hidden, so its end listener still fires
                    // and moves the row to the next state.
                    countdownView.setVisibility(!data.showCountdownTime ? View.GONE : View.VISIBLE);
                    countdownView.start(start - now);
                    // When the wait for the start ends, the promotion is sorted again, so the header
                    // and state turn to running and the view counts down to the end.
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            // 开始倒计时结束后，接着倒计时到活动结束
                            bind(data);
                        }
                    });
                } else if (end > now) {
                    data.promotionState = TimeCountDownTextView.ActiveTimeState.进行中.state;
                    if (data.showCountdownTime) {
                        timeHeaderView.setText("距结束");
                    } else {
                        timeHeaderView.setText(data.getTimeinterval(start, end));
                    }
                    countdownView.setVisibility(!data.showCountdownTime ? View.GONE : View.VISIBLE);
                    countdownView.start(end - now);
                    // At the end only the countdown view is hidden; the header text and
                    // promotionState stay at running until the row is bound again.
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            cv.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // An ended promotion starts no countdown, so no end listener fires for it.
                    data.promotionState = TimeCountDownTextView.ActiveTimeState.已结束.state;
                    timeHeaderView.setText("已结束");
                    countdownView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Called on detach so that countdowns of rows off screen stop ticking.
         */
        public void stopCountdown(){
            if (countdownView != null){
                countdownView.stop();
            }
        }
    }

    /**
     * Static, so it holds its own copy of the login data; the state fields stay 0 and the hints
     * null until setLoginState is called.
     */
    static class CellViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        TextView priceView;
        TextView originalPriceView;
        private int loginTypeState;
        private int userAuditState;
        private String unloginHint;
        private String rejectHint;

        public CellViewHolder(View itemView) {
            super(itemView);

            pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_original_price);
            // setFlags replaces all the paint's flags with exactly these two, giving
            // struck-through anti-aliased text.
            originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * setLoginState must come first, since the branches below read the state it stores.
         */
        public void bind(ZonePromotionProductVO product) {
            ImageLoader.getInstance().displayImage(product.imgUrl, pictureView);
            // Hints replace the price only when promotionPrice is 0 or less, so a positive price
            // shows even to guests; the guest test comes first, so a guest who is also not enabled
            // sees the login hint.
            if (loginTypeState == ApiConstants.LoginType.游客.loginType && product.promotionPrice <= 0) {
                priceView.setText(buildPlaceholderText(unloginHint));
                originalPriceView.setVisibility(View.GONE);
            } else if (userAuditState != ApiConstants.UserAuditState.启用.state && product.promotionPrice <= 0) {
                priceView.setText(buildPlaceholderText(rejectHint));
                originalPriceView.setVisibility(View.GONE);
            } else {
                priceView.setText(buildPriceText(product));

                String originalPrice = StringUtil.getCurrencySymbol() + Tools.formatDouble(product.originalPrice);
                originalPriceView.setText(originalPrice);
                // The original price shows only when it is strictly above the promotion price.
                originalPriceView.setVisibility(product.originalPrice > product.promotionPrice ? View.VISIBLE : View.GONE);
            }
        }

        private SpannableString buildPlaceholderText(String hint) {
            // A null hint becomes empty, so the span covers 0..0 and nothing is shown.
            if (hint == null) hint = "";
            SpannableString ss = new SpannableString(hint);
            // 0.6875 is 11/16, e.g. 16sp text is drawn at 11sp.
            ss.setSpan(new RelativeSizeSpan(0.6875f), 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        private SpannableString buildPriceText(ZonePromotionProductVO product) {
            String p = Tools.formatDouble(product.promotionPrice);
            // sub marks where the unit suffix starts, e.g. a 4-character price makes the suffix
            // span from 4 to the end.
            int sub = p.length();
            // A null priceUnit is added as the text "null" by string concatenation.
            p += "元/" + product.priceUnit;
            int length = p.length();
            SpannableString ss = new SpannableString(p);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The whole text is bold and the unit suffix is drawn at about two thirds of the size.
            ss.setSpan(new RelativeSizeSpan(0.667f), sub, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        public void setLoginState(int loginTypeState, int userAuditState, String unloginHint, String rejectHint){
            this.loginTypeState = loginTypeState;
            this.userAuditState = userAuditState;
            this.unloginHint = unloginHint;
            this.rejectHint = rejectHint;
        }
    }

    /**
     * Inner class: at bind time it reads the outer adapter's listener, categoryGroup and login
     * fields.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ZonePromotionVO promotion;
        private RecyclerView.Adapter wrappedAdapter;
        private InnerRecycledViewPool viewPool;

        private CellAdapter(RecyclerView.Adapter adapter, RecyclerView.RecycledViewPool recycledPool, ZonePromotionVO promotion) {
            // The wrapped adapter is the outer ZonePromotionAdapter, whose onCreateViewHolder
            // builds types 15 and 17.
            wrappedAdapter = adapter;
            this.promotion = promotion;
            // A plain pool is wrapped, so every CellAdapter works through an
            // InnerRecycledViewPool.
            if(recycledPool instanceof InnerRecycledViewPool) {
                viewPool = (InnerRecycledViewPool) recycledPool;
            } else {
                viewPool = new InnerRecycledViewPool(recycledPool);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A recycled holder of the same type from the shared pool is reused first; only when
            // none is left is a new one built.
            RecyclerView.ViewHolder holder = viewPool.getRecycledView(viewType);
            if(holder == null) {
                holder = wrappedAdapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CellViewHolder) {
                final CellViewHolder viewHolder = (CellViewHolder) holder;
                // Type 15 only occurs for positions below the product count, so this get stays in
                // range.
                final ZonePromotionProductVO product = promotion.promotionProducts.get(position);
                // Login state is copied from the outer fields on every bind, so after setListener
                // changes them cells pick it up when bound again.
                viewHolder.setLoginState(loginType, userState, unloginPriceHint, rejectPriceHint);
                viewHolder.bind(product);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A product tap reports code 1 with the product.
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, product, 1);
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The trailing more cell reports code 2 with no product.
                            listener.onZoneCategoryProductSelected(categoryGroup, promotion, null, 2);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Six or more products add a trailing more cell, e.g. 6 products give 7 items and 5
            // give 5.
            int count = promotion.promotionProducts.size();
            if (count >= 6) {
                count += 1;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the last product can only be the extra more cell (17).
            return position < promotion.promotionProducts.size() ? 15 : 17;
        }
        /**
         * Does not refresh by itself; the caller in onBindViewHolder calls notifyDataSetChanged
         * after it.
         */
        private void setPromotion(ZonePromotionVO promotion) {
            this.promotion = promotion;
        }
    }

    // region 登录&审核信息
    private int loginType;
    /**
     * Audit state read in setListener; any value other than enabled hides zero or unset prices.
     */
    private int userState;
    private String rejectPriceHint;
    private String unloginPriceHint;

    /**
     * Besides storing the listener, reads the login type and audit state once; cells use these
     * values from their next bind on.
     */
    public void setListener(OnZoneHomePageListenerImpl listener) {
        this.listener = listener;
        // With no listener or no context, the login fields and hints keep their earlier values.
        if (listener != null && listener.getContext() != null) {
            loginType = SPStorage.getLoginType(listener.getContext());
            userState = SPStorage.getUserState();
            // Hints are loaded only when some price may be hidden.
            if (isPriceHidden()) {
                loadPriceHints();
            }
        }
    }

    /**
     * True for guests or for any audit state other than enabled, the same two tests
     * CellViewHolder.bind uses.
     */
    private boolean isPriceHidden() {
        return loginType == ApiConstants.LoginType.游客.loginType
                || userState != ApiConstants.UserAuditState.启用.state;
    }

    private void loadPriceHints() {
        // Hint texts come from the stored settings map, keyed by setting values from
        // GetSettingValuePresenter.
        Map values = SPStorage.getValueSettings(listener.getContext());
        if (values != null) {
            unloginPriceHint = (String) values.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            rejectPriceHint = (String) values.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }

        // Built-in hints apply when the setting is missing or empty, including when no settings
        // map is stored.
        if (StringUtil.isEmpty(unloginPriceHint)) unloginPriceHint = "登录后可查看价格，立即登录";
        if (StringUtil.isEmpty(rejectPriceHint)) rejectPriceHint = "审核通过后可查看价格";
    }
    // endregion
}
