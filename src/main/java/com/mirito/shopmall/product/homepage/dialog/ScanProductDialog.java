/*
 * Shows one product SKU in a bottom-anchored dialog and lets the user add it to the cart or buy it
 * at once. The caller passes the SKU through setSku and then calls updateViews, which fills the
 * picture, stock or promotion line, name, tags, prices and spec. It then shows either a quantity
 * chooser with cart and buy buttons, or a single sold-out or arrival-notice button. Quantity
 * changes flow from BatchNumberView through updateAmount into sku.mCurrentNumber and the totals
 * text, and the cart and buy handlers read that field before logging an analytics event and
 * handing the SKU to AddShopCartOrBuyNow. The sku field is the shared state for every handler, so
 * it must be set before any button is tapped.
 */
package com.mirito.shopmall.product.homepage.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalix.common.agentbean.Arg;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.widgets.BaseDialog;
import com.vellalix.common.widgets.BatchNumberView;
import com.vellalix.common.widgets.FlowLayout;
import com.vellalix.common.widgets.NumberChooseView;
import com.vellalix.common.widgets.ProductListBonusAndCouponTagTextView;
import com.vellalix.common.widgets.ProductNotifyButtonView;
import com.vellalix.productnew.interfaces.OnAddOrBuySuccessListener;
import com.vellalix.productnew.utils.AddShopCartOrBuyNow;
import com.vellalix.productnew.utils.Utils;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.homepage.R;
import com.lantarix.util.Tools;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanProductDialog extends BaseDialog {

    private ImageView productPicture;
    private TextView stockText;
    private TextView productNameText;
    private ImageView closeButton;
    private ProductListBonusAndCouponTagTextView accumulateTagView;
    private TextView buyLimitView;
    private FlowLayout tagLayout;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView specNameView;
    private BatchNumberView numberView;
    private TextView amountCountView;
    private TextView amountPriceView;
    private TextView addShopCartButton;
    private TextView buyButton;
    private TextView noInventoryButton;
    private ProductNotifyButtonView notifyButton;

    /**
     * The only model for the dialog; updateAmount writes its mCurrentNumber and the notify
     * listener writes its alreadyArrivalNotice, so changes persist on the passed object.
     */
    private ProductSkuVO sku;

    public ScanProductDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.homepage_dialog_scan_product;

    }

    @Override
    protected void initViews(Window window) {
        // Outside taps do not close the dialog, so it closes only through the close button or the
        // dismiss calls in addOrBuyNow.
        setCanceledOnTouchOutside(false);

        productPicture = (ImageView) window.findViewById(R.id.iv_picture);
        stockText = (TextView) window.findViewById(R.id.tv_kucun);
        productNameText = (TextView) window.findViewById(R.id.tv_product_name);
        closeButton = (ImageView) window.findViewById(R.id.iv_close);
        accumulateTagView = (ProductListBonusAndCouponTagTextView) window.findViewById(R.id.layout_accumulate);
        buyLimitView = (TextView) window.findViewById(R.id.buyLimit);
        tagLayout = (FlowLayout) window.findViewById(R.id.recycler_product_tag);
        priceView = (TextView) window.findViewById(R.id.tv_price);
        originalPriceView = (TextView) window.findViewById(R.id.tv_original_price);
        specNameView = (TextView) window.findViewById(R.id.tv_spec_name);
        numberView = (BatchNumberView) window.findViewById(R.id.number_add);
        amountCountView = (TextView) window.findViewById(R.id.tv_amount_count);
        amountPriceView = (TextView) window.findViewById(R.id.tv_amount_price);
        addShopCartButton = (TextView) window.findViewById(R.id.btn_add_shop_cart);
        buyButton = (TextView) window.findViewById(R.id.btn_buy);
        noInventoryButton = (TextView) window.findViewById(R.id.btn_no_inventory);
        notifyButton = (ProductNotifyButtonView) window.findViewById(R.id.btn_product_notify);

        // setFlags replaces the paint's whole flag set, leaving only strike-through and
        // anti-aliasing on the original price.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackButtonClick(AgentBtnType.关闭弹窗.type);
                dissMiss();
            }
        });

        addShopCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero count can come from updateAmount's integer division, for example 5 units
                // with a break-up quantity of 6 gives 0, so no request is sent until at least one
                // whole sale unit is chosen.
                if (sku.mCurrentNumber == 0) {
                    ToastUtils.show(context, "\u8bf7\u9009\u62e9\u5546\u54c1\u6570\u91cf\u3002");
                } else {
                    trackButtonClick(AgentBtnType.加入购物车.type);
                    addOrBuyNow(ApiConstants.WhereTogoType.购物车.type, sku);
                }
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sku.mCurrentNumber == 0) {
                    ToastUtils.show(context, "\u8bf7\u9009\u62e9\u5546\u54c1\u6570\u91cf\u3002");
                } else {
                    trackButtonClick(AgentBtnType.马上进货.type);
                    addOrBuyNow(ApiConstants.WhereTogoType.订单提交.type, sku);
                }
            }
        });
    }

    /**
     * Wraps the single SKU in a list for the builder; only the order-submit path also passes
     * product type and promotion data. The success listener closes the dialog after a cart add,
     * while order submission closes it right after the request is started, whatever the result.
     */
    private void addOrBuyNow(int whereToType, ProductSkuVO sku) {
        List<ProductSkuVO> skuList = new ArrayList<>();
        skuList.add(sku);
        AddShopCartOrBuyNow.Builder builder = new AddShopCartOrBuyNow.Builder()
                .mSkuVOs(skuList)
                .whereToType(whereToType);
        if (whereToType == ApiConstants.WhereTogoType.订单提交.type) {
            builder.productType(sku.getProductType()).promotionId(sku.getPromotionId())
                    .promotionType(sku.getPromotionType());
        }
        AddShopCartOrBuyNow request = builder.listener(new OnAddOrBuySuccessListener() {
            @Override
            public void success(boolean b) {
                dissMiss();
            }
        }).build();
        Utils.addShopCartOrBuyNow(context, request, null);
        if (whereToType == ApiConstants.WhereTogoType.订单提交.type) {
            dissMiss();
        }
    }

    @Override
    protected int setDialogStyle() {
        return R.style.popwin_anim_style;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }

    @Override
    protected int setDialogHeight() {
        // Scales the height by 400/667 of the screen, multiplying before dividing to keep integer
        // precision; a 1334-pixel screen gives 800.
        return SCREEN_HEIGHT * 400 / 667;
    }

    /**
     * Returns this so the call can be chained with updateViews.
     */
    public ScanProductDialog setSku(ProductSkuVO sku) {
        this.sku = sku;
        return this;
    }

    /**
     * Does nothing but return this when no SKU is set. It refreshes the SKU through
     * updatePriceData and updateShow before reading any of its fields.
     */
    public ScanProductDialog updateViews() {
        if (sku != null) {
            sku.updatePriceData();
            sku.updateShow();
            ImageLoader.getInstance().displayImage(sku.imgUrl, productPicture);

            // The promotion time line replaces the stock text only when a non-empty
            // attendPromotionId exists and stock is 充足; a null span falls back to the same stock
            // text as the else branch.
            if (sku.discountInfo != null && !StringUtil.isEmpty(sku.discountInfo.attendPromotionId) && sku.stockState == ApiConstants.StockState.充足.state) {
                SpannableString span = sku.discountInfo.getPromotionTimeAndImg(context);
                if (span != null) {
                    stockText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_time_white), null, null, null);
                    stockText.setVisibility(View.VISIBLE);
                    stockText.setText(span);
                } else {
                    // INVISIBLE rather than GONE keeps the line's space in the layout.
                    stockText.setVisibility(sku.showKuncun ? View.VISIBLE : View.INVISIBLE);
                    stockText.setText(sku.kuncunText);
                }
            } else {
                stockText.setVisibility(sku.showKuncun ? View.VISIBLE : View.INVISIBLE);
                stockText.setText(sku.kuncunText);
            }

            productNameText.setText(sku.getProductNameAndTag(context, null));
            accumulateTagView.setTagText(sku.setProductTagVO(sku), false, null);

            buyLimitView.setText(sku.buyLimitText);
            buyLimitView.setVisibility(StringUtil.isEmpty(sku.buyLimitText) ? View.GONE : View.VISIBLE);

            List tags = sku.getProductTagItems();
            // The tags are passed to the layout even when the list is empty; only visibility
            // depends on emptiness.
            tagLayout.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
            tagLayout.setFlowLayoutTags(tags);

            // The second argument 1 selects the display form passed to parse; when the parsed
            // price is gone, the price text is cleared and the original price below is hidden too.
            Tools.DisplayPrice price = Tools.DisplayPrice.parse(sku.productPrice, 1);
            if (!price.isGone()) {
                priceView.setText(price.priceSpannable1);
            } else {
                priceView.setText("");
            }

            final double originalPrice = sku.getOriginalPrice(ApiConstants.PromotionType.所有类型.type);
            // The struck-through price shows only when it is positive, above sku.price and the
            // current price is displayed; with an original price of 12.5 and a price of 10 it
            // shows. The text is set even while hidden.
            originalPriceView.setVisibility((originalPrice > 0 && originalPrice > sku.price && !price.isGone()) ? View.VISIBLE : View.GONE);
            originalPriceView.setText(StringUtil.getCurrencySymbol() + Tools.formatDouble(originalPrice));

            specNameView.setText("\u89c4\u683c\uff1a" + sku.specName);
            numberView.setVisibility(sku.showAddShopCart ? View.VISIBLE : View.GONE);


            // In unpacked sale the chooser counts single pieces in priceunit and steps by
            // saleSpecQuantity; otherwise it counts sale units with a step of 1. With
            // saleSpecQuantity 6 and minNumber 2, updateAmount receives 12 and mCurrentNumber
            // becomes 2. The listener is bound after setCurrentNumber, so the first total is
            // computed explicitly.
            if (sku.showAddShopCart) {
                numberView.setNumberUnit(sku.unpackSale ? sku.priceunit : sku.saleUnit);
                int breakUpQuantity = sku.unpackSale ? sku.saleSpecQuantity : 1;
                numberView.setBreakUpQuantity(breakUpQuantity);
                numberView.setMinNumber(sku.minNumber);
                numberView.setMaxNumber(sku.maxNumber);
                numberView.setCurrentNumber(sku.minNumber, false);
                bindNumberListener();

                updateAmount(breakUpQuantity * sku.minNumber);
                updateButtons(BtnType.库存充足.type);
            } else {
                // Without the cart option, dealer-mode SKUs get the 已抢光 button and all others get
                // the arrival-notice button.
                if (sku.saleMode == ApiConstants.ProductSaleMode.经销商.model) {
                    updateButtons(BtnType.已抢光.type);
                } else {
                    updateButtons(BtnType.到货通知.type);
                }
            }
        }
        return this;
    }

    /**
     * The cart and buy buttons become INVISIBLE so they keep their layout space, while the other
     * two buttons become GONE.
     */
    private void updateButtons(int btnType) {
        addShopCartButton.setVisibility(btnType == BtnType.库存充足.type ? View.VISIBLE : View.INVISIBLE);
        buyButton.setVisibility(btnType == BtnType.库存充足.type ? View.VISIBLE : View.INVISIBLE);
        noInventoryButton.setVisibility(btnType == BtnType.已抢光.type ? View.VISIBLE : View.GONE);
        notifyButton.setVisibility(btnType == BtnType.到货通知.type ? View.VISIBLE : View.GONE);

        // The button label is read from sku.alreadyArrivalNotice on each call, and onNotify writes
        // the new state back, so the same SKU shows the right label when the dialog reopens.
        if (btnType == BtnType.到货通知.type) {
            notifyButton.setSkuId(sku.productSkuId);
            notifyButton.setNotify(sku.alreadyArrivalNotice);
            notifyButton.setStateChangeListener(new ProductNotifyButtonView.StateChangeListener() {
                @Override
                public boolean showIcon() {
                    return false;
                }

                @Override
                public int iconRes() {
                    return 0;
                }

                @Override
                public String getText() {
                    return sku.alreadyArrivalNotice ? "\u5df2\u8ba2\u9605\u5230\u8d27\u901a\u77e5" : "\u5230\u8d27\u901a\u77e5";
                }

                @Override
                public void onNotify(boolean isNotify) {
                    sku.alreadyArrivalNotice = isNotify;
                }
            });
        }
    }

    /**
     * Both totals multiply the unit amount by saleSpecQuantity and mCurrentNumber; a price of 2.5
     * with 6 per spec and 2 chosen gives 30. The reduction part is appended only when above zero.
     */
    private String buildPriceText(ProductSkuVO sku) {
        double totalPrice = sku.price * sku.saleSpecQuantity * sku.mCurrentNumber;
        double totalReduction = sku.reducePrice * sku.saleSpecQuantity * sku.mCurrentNumber;
        String s = StringUtil.getCurrencySymbol() + StringUtil.formatDouble(totalPrice);
        if (totalReduction > 0) {
            s += "(\u4f18\u60e0" + StringUtil.getCurrencySymbol() + StringUtil.formatDouble(totalReduction) + ")";
        }
        return s;
    }


    /**
     * Replaces any earlier listener, so repeated updateViews calls do not stack handlers.
     */
    private void bindNumberListener() {
        numberView.setOnNumberChangeListener(new NumberChooseView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int number) {
                updateAmount(number);
            }

            @Override
            public void aboveMaxCount(int number) {
                showAboveMaxToast(number);
            }

            @Override
            public void belowMinCount(int number) {
                showBelowMinToast(number);
            }
        });
    }


    /**
     * curNumber is in the chooser's units; dividing by the break-up quantity gives whole sale
     * units, which buildPriceText multiplies back. The count line hides at zero, but the price
     * line is still rebuilt.
     */
    private void updateAmount(int curNumber) {
        if (sku != null) {
            sku.mCurrentNumber = curNumber / numberView.getBreakUpQuantity();
            boolean showAmount = curNumber > 0;
            amountCountView.setVisibility(showAmount ? View.VISIBLE : View.GONE);
            String s = "\u5171" + curNumber + numberView.getNumberUnit();
            amountCountView.setText(s);
            String priceText = buildPriceText(sku);
            amountPriceView.setVisibility(StringUtil.isEmpty(priceText) ? View.GONE : View.VISIBLE);
            amountPriceView.setText(priceText);
        }
    }

    /**
     * Picks one of three messages. When the limit tag's value exceeds maxSize, the first text is
     * used, with storeUnit if it is non-empty and differs from the chooser unit. When maxSize is
     * zero or less and a tag exists, the tag detail is shown as is. Otherwise the last text is
     * used with the chooser unit.
     */
    private void showAboveMaxToast(int maxSize) {
        String s;
        ProductTagItemVO tagItem = sku.getLimitTag();
        if (sku.parseLimitTag(tagItem, true) > maxSize) {
            String unit = numberView.getNumberUnit();
            if (!StringUtil.isEmpty(sku.storeUnit) && !sku.storeUnit.equals(numberView.getNumberUnit())) {
                unit = sku.storeUnit;
            }
            s = "\u5e93\u5b58\u6570\u91cf\u4e3a" + maxSize + unit;
        } else if (maxSize <= 0 && tagItem != null) {
            s = tagItem.tagDetail;
        } else {
            s = "\u9650\u8d2d\u6570\u91cf\u4e3a" + maxSize + numberView.getNumberUnit();
        }

        ToastUtils.show(context, s);
    }

    /**
     * A minimum of 1 or less shows no toast.
     */
    private void showBelowMinToast(int minSize) {
        if (minSize > 1) {
            String s = "\u8d77\u8d2d\u6570\u91cf\u4e3a" + minSize + numberView.getNumberUnit();
            ToastUtils.show(context, s);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Internal codes compared only in updateButtons to choose which buttons appear.
     */
    enum BtnType {
        库存充足(1), 已抢光(2), 到货通知(3);

        private int type;

        BtnType(int type) {
            this.type = type;
        }
    }

    /**
     * These codes are sent as the ButtonType value of the analytics event.
     */
    enum AgentBtnType {
        加入购物车(1), 马上进货(2), 关闭弹窗(3);
        int type;

        AgentBtnType(int type) {
            this.type = type;
        }
    }

    /**
     * Sends the SKU id and button code under event id Index_RichScan_Pop, tagged with the page id
     * from getPageId; it reads sku.productSkuId, so a SKU must be set.
     */
    private void trackButtonClick(int buttonType) {
        Map arg = new Arg.Builder()
                .put("SkuId", sku.productSkuId)
                .put("ButtonType", buttonType)
                .build().getArgs();

        EvenBaseArg evenBaseArg = new EvenBaseArg("Index_RichScan_Pop", "\u626b\u7801\u8865\u8d27_\u5f39\u7a97\u5c42", arg);
        evenBaseArg.setPageID(getPageId());
        YJPAgent.onEvent(evenBaseArg);
    }

    /**
     * The fixed page id attached to every event this dialog sends.
     */
    private String getPageId() {
        return "Index_RichScan";
    }


}
