/*
 * Builds one vlayout section for a purchase promotion group: a column-name header at position 0,
 * then two rows for each promotion in the list, a timed title row followed by either a banner
 * image or a horizontal product strip. The outer adapter maps each position to a promotion. For
 * strips it nests a CellAdapter, which borrows the outer adapter's onCreateViewHolder and a shared
 * recycled view pool, so product and "more" cells are created by the same type switch as the
 * section rows. Title rows start their countdown when attached to the window and stop it when
 * detached, using the promotion stored in the view tag. setListener caches login type and audit
 * state, and product cells read those values plus the price tips at each bind to decide between a
 * price and a tip.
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
import com.mirito.shopmall.product.homepage.listener.OnUnifyPurchaseListenerImpl;
import com.mirito.shopmall.product.homepage.model.UnifyPurchasePromotionGroupVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionProductVO;
import com.mirito.shopmall.product.homepage.model.ZonePromotionVO;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rows are placed by the layout helper passed in, and the item count also comes from it, so the
 * helper's count has to equal 1 + 2 × promotions.size(); a larger count makes the position math
 * index past the promotions list.
 */
public class UnifyPurchasePromotionAdapter extends DelegateAdapter.Adapter {
    /**
     * Product count at which a strip gets a trailing "more" cell; also scales the strip's item
     * view cache to 600 entries.
     */
    private static final int PAGE_ROW_NUM = 6;

    /**
     * Parses promotion start and end strings through getStartTimeL and getEndTimeL; one instance
     * is shared by every title holder.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private OnUnifyPurchaseListenerImpl listener;
    private List<ZonePromotionVO> promotions;
    private UnifyPurchasePromotionGroupVO promotionGroup;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private BaseLayoutHelper layoutHelper;
    /**
     * Tips shown in place of prices. They are filled only when setListener finds prices hidden;
     * while still null, buildTipText shows an empty string.
     */
    private String unloginPriceTip;
    private String rejectPriceTip;
    /**
     * Cached from SPStorage in setListener; both stay 0 until a listener with a non-null context
     * is set.
     */
    private int loginType;
    private int userState;

    /**
     * The promotions list is stored, not copied, and is read again on every getItemViewType and
     * bind call.
     */
    public UnifyPurchasePromotionAdapter(RecyclerView.RecycledViewPool recycledViewPool, BaseLayoutHelper layoutHelper,
                                         UnifyPurchasePromotionGroupVO promotionGroup, List<ZonePromotionVO> promotions) {
        this.recycledViewPool = recycledViewPool;
        this.layoutHelper = layoutHelper;
        this.promotionGroup = promotionGroup;
        this.promotions = promotions;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Creates holders both for the section rows and, through CellAdapter, for the product and
     * "more" cells inside strips; an unrecognised view type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_COLUMN_NAME) {// 顶部标题
            View view = inflater.inflate(R.layout.homepage_item_home_page_product_column_name, parent, false);
            viewHolder = new ItemColumnNameViewHolder(view);
        } else if (viewType == TYPE_EXTEND_TITLE) {
            View view = inflater.inflate(R.layout.homepage_item_zone_promotion_not_icon_title, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == TYPE_BANNER) {
            View view = inflater.inflate(R.layout.homepage_item_rounded_image, parent, false);
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                int windowWidth = displayMetrics.widthPixels;
                float density = displayMetrics.density;
                final int leftMargin = 12;//左右距离界面边距12（dp）
                // Banner width is the system screen width minus 12 dp on each side. On a 1080 px
                // screen at density 3 this is 1080 − 72 = 1008 px, and the height below is 1008 ×
                // 67 / 168 = 402 px, keeping a 168:67 ratio.
                float scaledWidth = windowWidth - (density * leftMargin * 2);

                lp.height = (int) (scaledWidth * 67.0f / 168.0f);
                lp.leftMargin = lp.rightMargin = (int) DisplayUtil.dp2px(leftMargin);
            }
            viewHolder = new BaseViewHolder(view);
        } else if (viewType == TYPE_CELL_RECYCLER) {
            View view = inflater.inflate(R.layout.item_recycler, parent, false);
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // The strip gets a background, scrolls horizontally, and separates cells with a
                // transparent divider of space_12.
                view.setBackgroundResource(R.drawable.homepage_shape_bg_con_4);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(recyclerView.getContext())
                        .sizeResId(R.dimen.space_12).color(Color.TRANSPARENT).build());
                // Nested scrolling is turned off so the strip does not dispatch nested scroll
                // events to its parent; the large cache keeps off-screen cells bound instead of
                // returning them to the shared pool.
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setItemViewCacheSize(PAGE_ROW_NUM * 100);
            }
            viewHolder = new BaseViewHolder(view);
        } else if (viewType == TYPE_CELL) {
            // Product and "more" cells are only requested by CellAdapter, which forwards here when
            // its pool has no spare holder of that type.
            View view = inflater.inflate(R.layout.homepage_item_zone_promotion_product, parent, false);
            viewHolder = new CellViewHolder(view);
        } else if (viewType == TYPE_CELL_MORE) {
            View view = inflater.inflate(R.layout.homepage_item_zone_promotion_product_more, parent, false);
            viewHolder = new BaseViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the position so each cast below matches the holder
        // class made in onCreateViewHolder.
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_COLUMN_NAME) {
            ItemColumnNameViewHolder nameViewHolder = (ItemColumnNameViewHolder) holder;
            nameViewHolder.titleText.setTextColor(ContextCompat.getColor(nameViewHolder.titleText.getContext(), R.color.text_gray5));
            nameViewHolder.titleText.setText(promotionGroup.promotionGroupName);
        } else {
            // Removes the header offset before indexing promotions, the same mapping
            // getItemViewType uses. A null entry binds nothing and leaves the holder showing
            // whatever it held before.
            position--;
            final ZonePromotionVO promotion = promotions.get(position / 2);
            if (null != promotion) {
                if (viewType == TYPE_EXTEND_TITLE) {
                    if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                        // Only the first title row wraps its content; every later title row is
                        // fixed at 73 dp.
                        lp.height = position == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) DisplayUtil.dp2px(73);
                        lp.leftMargin = lp.rightMargin = (int) DisplayUtil.dp2px(12);
                    }
                    // The tag carries the promotion to onViewAttachedToWindow, which starts the
                    // countdown; this bind step does not start it.
                    holder.itemView.setTag(promotion);
                    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    itemViewHolder.nameText.setText(promotion.title);
                    itemViewHolder.salesTagText.setVisibility(StringUtil.isEmpty(promotion.discountSlogan) ? View.GONE : View.VISIBLE);
                    itemViewHolder.salesTagText.setText(promotion.discountSlogan);
                    // A title click reports the promotion with no product and type 0, the same as
                    // a banner click.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPurchaseGroupProductSelected(promotionGroup, promotion, null, 0);
                            }
                        }
                    });
                } else if (viewType == TYPE_BANNER) {
                    // Same 168:67 sizing and 12 dp margins as in onCreateViewHolder, applied again
                    // on each bind.
                    if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                        final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                        int windowWidth = displayMetrics.widthPixels;
                        float density = displayMetrics.density;
                        final int leftMargin = 12;//左右距离界面边距12（dp）
                        float scaledWidth = windowWidth - (density * leftMargin * 2);

                        lp.height = (int) (scaledWidth * 67.0f / 168.0f);
                        lp.leftMargin = lp.rightMargin = (int) DisplayUtil.dp2px(leftMargin);
                    }
                    ImageLoader.getInstance().displayBannerImage(promotion.imgUrl, (ImageView) holder.itemView);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPurchaseGroupProductSelected(promotionGroup, promotion, null, 0);
                            }
                        }
                    });
                } else if (viewType == TYPE_CELL_RECYCLER) {
                    if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                        lp.leftMargin = lp.rightMargin = (int) DisplayUtil.dp2px(12);
                    }
                    RecyclerView recyclerView = (RecyclerView) holder.itemView;
                    // The 12 dp left padding insets the first cell inside the strip's background.
                    recyclerView.setPadding((int) DisplayUtil.dp2px(12), 0, 0, 0);
                    // A reused strip keeps its CellAdapter and only swaps the promotion and
                    // refreshes. A new strip gets a CellAdapter that shares this adapter's holder
                    // factory and recycled view pool.
                    if (recyclerView.getAdapter() instanceof CellAdapter) {
                        CellAdapter cellAdapter = (CellAdapter) recyclerView.getAdapter();
                        cellAdapter.setPromotion(promotion);
                        cellAdapter.notifyDataSetChanged();
                    } else {
                        CellAdapter cellAdapter = new CellAdapter(UnifyPurchasePromotionAdapter.this, recycledViewPool, promotion);
                        recyclerView.setAdapter(cellAdapter);
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is owned by the layout helper rather than derived from promotions.
        return layoutHelper.getItemCount();
    }

    /**
     * View type codes shared by section rows and strip cells. They must be distinct because
     * onCreateViewHolder serves both adapters.
     */
    private static final int TYPE_COLUMN_NAME = 13;
    private static final int TYPE_EXTEND_TITLE = 8;// 没有配置ICON的扩展活动壳
    private static final int TYPE_BANNER = 0;// 单张图片
    private static final int TYPE_CELL = 9;
    private static final int TYPE_CELL_RECYCLER = 12;
    private static final int TYPE_CELL_MORE = 11;

    /**
     * Position 0 is the header. After subtracting it, even offsets are title rows and odd offsets
     * are content rows for promotion offset / 2. For example, position 3 becomes 2, the title of
     * promotion 1, and position 4 becomes 3, the content row of promotion 1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == 0) {
            viewType = TYPE_COLUMN_NAME;
        } else {
            position--;
            if (position % 2 == 0) {
                viewType = TYPE_EXTEND_TITLE;
            } else {
                ZonePromotionVO zonePromotionVO = promotions.get(position / 2);
                viewType = getPromotionViewType(zonePromotionVO);
            }
        }
        return viewType;
    }

    /**
     * Starts or restarts the countdown each time a title row comes on screen. The time left is
     * computed from the current clock, so time spent detached is accounted for.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            if (holder.itemView.getTag() instanceof ZonePromotionVO) {
                ((ItemViewHolder) holder).bindPromotion((ZonePromotionVO) holder.itemView.getTag());
            }
        }
    }

    /**
     * Stops the countdown of title rows leaving the screen; the next attach starts it again from
     * the tag.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).releaseCountdown();
        }
    }

    /**
     * Records the outer positions this group occupies, but only once the group's data has been
     * requested. A start of 10 with 7 items gives an end index of 16.
     */
    public void updateGroupIndex(int startIndex) {
        if (promotionGroup.reuqested) {
            promotionGroup.startIndex = startIndex;
            promotionGroup.endIndex = promotionGroup.startIndex + getItemCount() - 1;
        }
    }

    /**
     * Strips are chosen only when promotionProducts is non-null and non-empty, so CellAdapter can
     * read that list without null checks.
     */
    private int getPromotionViewType(ZonePromotionVO zonePromotionVO) {
        int viewType = TYPE_BANNER;
        if (zonePromotionVO != null && zonePromotionVO.promotionProducts != null && !zonePromotionVO.promotionProducts.isEmpty()) {
            // With no promotion or no products the row is always a banner. With products, a horizontal list is
            // used when there is no image, or when displayType is non-zero and there are more than
            // 2 products. Otherwise it is a banner, which is bound by casting the item view to
            // ImageView.
            if (StringUtil.isEmpty(zonePromotionVO.imgUrl) || (zonePromotionVO.displayType != 0 && zonePromotionVO.promotionProducts.size() > 2)) {
                viewType = TYPE_CELL_RECYCLER;
            } else {
                viewType = TYPE_BANNER;
            }
        }
        return viewType;
    }

    /**
     * Cells read the cached fields when they are bound, so strips bound before this call keep the
     * old values until they are bound again. Tips are loaded only when prices are hidden for this
     * user.
     */
    public void setListener(OnUnifyPurchaseListenerImpl listener) {
        this.listener = listener;
        if (listener != null && listener.getContext() != null) {
            loginType = SPStorage.getLoginType(listener.getContext());
            userState = SPStorage.getUserState();
            if (isPriceHidden()) loadPriceTips();
        }
    }

    /**
     * Prices are hidden for the 游客 login type, or for any audit state other than 启用.
     */
    private boolean isPriceHidden() {
        return loginType == ApiConstants.LoginType.游客.loginType || userState != ApiConstants.UserAuditState.启用.state;
    }

    /**
     * Each tip is read from the stored settings map and cast to String. A missing map, missing key
     * or empty value falls back to the built-in text.
     */
    private void loadPriceTips() {
        Map valueSettings = SPStorage.getValueSettings(listener.getContext());
        if (valueSettings != null) {
            unloginPriceTip = (String) valueSettings.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            rejectPriceTip = (String) valueSettings.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }
        if (StringUtil.isEmpty(unloginPriceTip))
            unloginPriceTip = "登录后可查看价格，立即登录";
        if (StringUtil.isEmpty(rejectPriceTip))
            rejectPriceTip = "审核通过后可查看价格";
    }

    /**
     * Holder for promotion title rows; its countdown is driven by bindPromotion from the attach
     * hook, not from onBindViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView picture;
        public TextView nameText;
        public TextView timeHeaderText;
        public CountdownView countdownView;
        public TextView salesTagText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            picture = (RoundedImageView) itemView.findViewById(R.id.iv_picture);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeHeaderText = (TextView) itemView.findViewById(R.id.tv_time_header);
            countdownView = (CountdownView) itemView.findViewById(R.id.countdownView);
            salesTagText = (TextView) itemView.findViewById(R.id.tv_sales_tag);
        }

        /**
         * Classifies the promotion against the current clock, writes the resulting state back onto
         * the model, and sets the header and countdown. A start exactly equal to now falls to the
         * in-progress branch when the end is still ahead; an end at or before now counts as ended.
         */
        public void bindPromotion(final ZonePromotionVO promotionVO) {
            if (null != promotionVO) {
                long currentTimeStamp = System.currentTimeMillis();
                final long startTime = promotionVO.getStartTimeL(dateFormat);
                final long endTime = promotionVO.getEndTimeL(dateFormat);
                // Not started yet. The timer is started even when showCountdownTime keeps it
                // hidden; a start 90 seconds away passes 90000.
                if (currentTimeStamp < startTime) {
                    promotionVO.promotionState = TimeCountDownTextView.ActiveTimeState.未开始.state;
                    if (promotionVO.showCountdownTime) {
                        timeHeaderText.setText("距开始");
                    } else {
                        timeHeaderText.setText(promotionVO.getTimeinterval(startTime, endTime));
                    }
                    countdownView.setVisibility(promotionVO.showCountdownTime ? View.VISIBLE : View.GONE);
                    // The value passed is milliseconds until start. When that runs out, the end
                    // listener sorts the promotion again from the clock, which counts down to the
                    // end.
                    countdownView.start(startTime - currentTimeStamp);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            bindPromotion(promotionVO);
                        }
                    });
                } else if (endTime > currentTimeStamp) {
                    promotionVO.promotionState = TimeCountDownTextView.ActiveTimeState.进行中.state;
                    if (promotionVO.showCountdownTime) {
                        timeHeaderText.setText("距结束");
                    } else {
                        timeHeaderText.setText(promotionVO.getTimeinterval(startTime, endTime));
                    }
                    countdownView.setVisibility(promotionVO.showCountdownTime ? View.VISIBLE : View.GONE);
                    // Counts down to the end. When it finishes it only hides the timer, so the
                    // header keeps its text until the next bind or attach.
                    countdownView.start(endTime - currentTimeStamp);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            cv.setVisibility(View.GONE);
                        }
                    });
                } else {
                    promotionVO.promotionState = TimeCountDownTextView.ActiveTimeState.已结束.state;
                    timeHeaderText.setText("已结束");
                    countdownView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Stops an off-screen timer; the null check covers a layout that has no countdownView.
         */
        public void releaseCountdown() {
            if (countdownView != null) {
                countdownView.stop();
            }
        }
    }

    /**
     * Holder for the section header, which only sets the group name and its text color.
     */
    static class ItemColumnNameViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public ItemColumnNameViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Holder for one product cell in a strip. setAuthInfo fills its auth fields just before each
     * bindProduct, because holders are handed out from a pool.
     */
    static class CellViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView priceText;
        TextView originalPriceText;
        private String unloginTip;
        private String rejectTip;
        private int loginType;
        private int userState;

        public CellViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_picture);
            priceText = itemView.findViewById(R.id.tv_price);
            originalPriceText = itemView.findViewById(R.id.tv_original_price);
            // Replaces the paint flags with anti-aliasing plus strike-through, so the original
            // price is drawn crossed out.
            originalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * A tip replaces the price only when the promotion price is not positive and the user is a
         * 游客 or not 启用; a positive price is shown either way. The guest check is made before the
         * audit check.
         */
        public void bindProduct(ZonePromotionProductVO zonePromotionProductVO) {
            ImageLoader.getInstance().displayImage(zonePromotionProductVO.imgUrl, productImage);
            if (loginType == ApiConstants.LoginType.游客.loginType && zonePromotionProductVO.promotionPrice <= 0) {
                priceText.setText(buildTipText(unloginTip));
                originalPriceText.setVisibility(View.GONE);
            } else if (userState != ApiConstants.UserAuditState.启用.state && zonePromotionProductVO.promotionPrice <= 0) {
                priceText.setText(buildTipText(rejectTip));
                originalPriceText.setVisibility(View.GONE);
            } else {
                priceText.setText(buildPriceText(zonePromotionProductVO));
                // The struck-through original price shows only when it is higher than the
                // promotion price, for example 12.5 against 9.9; an equal or lower original price
                // is hidden.
                String originalPrice = StringUtil.getCurrencySymbol() + Tools.formatDouble(zonePromotionProductVO.originalPrice);
                originalPriceText.setText(originalPrice);
                originalPriceText.setVisibility(zonePromotionProductVO.originalPrice > zonePromotionProductVO.promotionPrice ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Shrinks the whole tip to 0.6875 of the view's text size, so 16 sp text is drawn at 11
         * sp; null text becomes an empty span.
         */
        private SpannableString buildTipText(String text) {
            if (text == null) text = "";
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new RelativeSizeSpan(0.6875f), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Bolds the whole string and shrinks the unit suffix to about two thirds. If formatDouble
         * gives "9.90" and the unit is "kg", the text is "9.90元/kg", priceStrLen is 4, and the
         * small span covers positions 4 to 8.
         */
        private SpannableString buildPriceText(ZonePromotionProductVO zonePromotionProductVO) {
            String priceString = Tools.formatDouble(zonePromotionProductVO.promotionPrice);
            int priceStrLen = priceString.length();
            priceString += "元/" + zonePromotionProductVO.priceUnit;

            int len = priceString.length();
            SpannableString spannableString = new SpannableString(priceString);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.667f), priceStrLen, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        public void setAuthInfo(int loginType, int userState, String unloginTip, String rejectTip) {
            this.loginType = loginType;
            this.userState = userState;
            this.unloginTip = unloginTip;
            this.rejectTip = rejectTip;
        }
    }

    /**
     * Adapter for one horizontal strip: one cell per product, plus a trailing "more" cell once
     * PAGE_ROW_NUM is reached. At bind time it reads loginType, userState, the price tips,
     * listener and promotionGroup from the enclosing adapter.
     */
    class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter wrappedAdapter;
        private ZonePromotionVO promotion;
        private InnerRecycledViewPool pool;

        /**
         * A pool that is not already an InnerRecycledViewPool is wrapped in one, so holders are
         * fetched from the given pool either way.
         */
        private CellAdapter(RecyclerView.Adapter outerAdapter, RecyclerView.RecycledViewPool recycledViewPool, ZonePromotionVO promotion) {
            this.wrappedAdapter = outerAdapter;
            this.promotion = promotion;
            if (recycledViewPool instanceof InnerRecycledViewPool) {
                this.pool = (InnerRecycledViewPool) recycledViewPool;
            } else {
                this.pool = new InnerRecycledViewPool(recycledViewPool);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses a pooled holder of this type first. Only when none is left does it ask the
            // outer adapter, whose onCreateViewHolder inflates the cell.
            RecyclerView.ViewHolder holder = pool.getRecycledView(viewType);
            if (holder == null) {
                holder = this.wrappedAdapter.createViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Product cells report their product with type 1; the "more" cell reports no product
            // with type 2.
            if (holder instanceof CellViewHolder) {
                CellViewHolder cellViewHolder = (CellViewHolder) holder;
                final ZonePromotionProductVO product = this.promotion.promotionProducts.get(position);
                // Auth data is pushed into the holder on every bind, because a pooled holder may
                // have last been bound in another strip.
                cellViewHolder.setAuthInfo(loginType, userState, unloginPriceTip, rejectPriceTip);
                cellViewHolder.bindProduct(product);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPurchaseGroupProductSelected(promotionGroup, promotion, product, 1);
                        }
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPurchaseGroupProductSelected(promotionGroup, promotion, null, 2);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // With 5 products the strip has 5 cells. With 6 it has 7, the last being the "more"
            // cell at position 6.
            int itemCount = this.promotion.promotionProducts.size();
            if (itemCount >= PAGE_ROW_NUM) {
                ++itemCount;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            int itemViewType;
            // Any position past the product list is the "more" cell; getItemCount adds at most one
            // such position.
            if (position < this.promotion.promotionProducts.size()) {
                itemViewType = TYPE_CELL;
            } else {
                itemViewType = TYPE_CELL_MORE;
            }
            return itemViewType;
        }

        /**
         * Called by the outer bind when a strip is reused; that caller then calls
         * notifyDataSetChanged.
         */
        private void setPromotion(ZonePromotionVO promotion) {
            this.promotion = promotion;
        }
    }
}
