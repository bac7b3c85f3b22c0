/*
 * Holds one sku as the server sends it and derives from it what the product views show.
 * updatePriceData rebuilds price, reducePrice and productPrice from sellingPrice and discountInfo.
 * updateShow derives the stock text, the limit text and the allowed quantity range from storeCount
 * and the limit tag, whose number parseLimitTag reads from the tag text. The tag helpers split
 * productTags into limit, bonus-type and plain tags, and DiscountInfo formats a promotion's
 * countdown. Both update methods write public fields, which go stale when their inputs change
 * until the method runs again.
 */
package com.vellalix.common.rsbean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.lantarix.util.Tools;
import com.vellalix.common.tools.ApiConstants;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品（sku）。
 * <p>
 * 单位：价格按计价单位 priceunit（如 瓶）计；一个销售单位 saleUnit（如 箱）含 saleSpecQuantity 个计价单位；
 * 库存 storeCount、起购 minBuyNum、限购标签的数量以及 mCurrentNumber、minNumber、maxNumber 都按销售单位计。
 * <p>
 * 价格对游客和未审核通过的用户隐藏：此时服务端给出的 sellingPrice、price 以及 productPrice.price 不大于 0。
 */
public class ProductSkuVO implements Serializable {

    /**
     * Matches the first run of ASCII digits in a limit tag's text. It is compiled once and shared,
     * since Pattern is immutable.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public String productSkuId;
    public String productName;
    public String imgUrl;
    public List<String> imgsUrl;
    /** 规格，如 "500ml*6瓶" */
    public String specName;
    /** 供货公司 id */
    public String companyId;
    /** 店铺 id，经销商商品加入购物车时为 companyId */
    public String shopId;
    /** 商品类型，ApiConstants.ProductType */
    public int productType;
    /** 销售模式，ApiConstants.ProductSaleMode */
    public int saleMode;

    /** 原价（每计价单位） */
    public double sellingPrice;
    /** 实际价格（每计价单位），不大于 0 表示价格隐藏 */
    public double price;
    /** 显示的价格：金额（同 price）与计价单位，交给 Tools.DisplayPrice.parse */
    public Tools.ProductPrice productPrice;
    /** 每计价单位优惠的金额 */
    public double reducePrice;
    /** 参加的促销，没有时为 null */
    public DiscountInfo discountInfo;

    /** 计价单位，如 瓶 */
    public String priceunit;
    /** 销售单位，如 箱 */
    public String saleUnit;
    /** 每销售单位的计价单位数 */
    public int saleSpecQuantity;
    /** 数量按计价单位显示（每次增减 saleSpecQuantity 个） */
    public boolean unpackSale;

    /** 库存状态，ApiConstants.StockState */
    public int stockState;
    /** 库存（销售单位） */
    public int storeCount;
    /** 库存显示的单位，为空时用 saleUnit */
    public String storeUnit;

    /** 起购数量（销售单位） */
    public int minBuyNum;
    public List<ProductTagItemVO> productTags;
    /** 是否已订阅到货通知 */
    public boolean alreadyArrivalNotice;

    /** 选择的数量（销售单位） */
    public int mCurrentNumber;

    // 以下由 updateShow 计算
    public boolean showKuncun;
    public String kuncunText;
    public String buyLimitText;
    public boolean showAddShopCart;
    /**
     * This is an inclusive quantity range in sale units. A maxNumber below minNumber hides add to
     * cart.
     */
    public int minNumber;
    public int maxNumber;

    public ProductSkuVO() {
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * 参加的促销类型，没有促销时为 0
     */
    public int getPromotionType() {
        return discountInfo != null ? discountInfo.promotionType : 0;
    }

    /**
     * 参加的促销 id，没有促销时为 null
     */
    public String getPromotionId() {
        return discountInfo != null ? discountInfo.attendPromotionId : null;
    }

    /**
     * 加入购物车的数量：已选的数量，没选时为起购数量
     */
    public int getAddShopCarNumber() {
        // mCurrentNumber of 0 means nothing has been chosen, so minBuyNum is used, raised to at
        // least 1. With nothing chosen, minBuyNum 0 gives 1 and minBuyNum 5 gives 5.
        return mCurrentNumber > 0 ? mCurrentNumber : Math.max(1, minBuyNum);
    }

    /**
     * 按原价与促销重新计算 price、reducePrice，并让 productPrice 与之一致。原价不大于 0（价格隐藏）时不改 price。
     */
    public void updatePriceData() {
        // Only a positive original price is recomputed. Otherwise price keeps the server value
        // (the hidden price) and reducePrice is left as it was.
        if (sellingPrice > 0) {
            // The promotion price wins only when it is positive and strictly lower. Selling price
            // 10 with promotion 8 gives price 8 and reducePrice 2; promotion 12 or 0 gives price
            // 10 and reducePrice 0.
            boolean usePromotionPrice = discountInfo != null && discountInfo.promotionPrice > 0
                    && discountInfo.promotionPrice < sellingPrice;
            price = usePromotionPrice ? discountInfo.promotionPrice : sellingPrice;
            reducePrice = sellingPrice - price;
        }
        // productPrice is created when missing and always receives price, even a hidden one, so
        // the displayed amount matches price.
        if (productPrice == null) {
            productPrice = new Tools.ProductPrice();
        }
        productPrice.price = price;
        // An empty priceunit leaves whatever unit productPrice already had.
        if (!TextUtils.isEmpty(priceunit)) {
            productPrice.priceUnit = priceunit;
        }
    }

    /**
     * 划线显示的原价：参加了该类型（所有类型 表示任意类型）的促销且原价高于实际价格时为原价，否则为 0
     */
    public double getOriginalPrice(int promotionType) {
        // After updatePriceData, selling price 10 with promotion 8 returns 10 for 所有类型 or for the
        // matching type, and 0 for any other type. Without discountInfo it always returns 0.
        if (discountInfo != null
                && (promotionType == ApiConstants.PromotionType.所有类型.type || promotionType == discountInfo.promotionType)
                && sellingPrice > price) {
            return sellingPrice;
        }
        return 0;
    }

    /**
     * 计算显示用的库存、限购文字，可选数量的范围，以及能否加入购物车
     */
    public void updateShow() {
        // The unit falls back from storeUnit to saleUnit and then to an empty string, so the text
        // never contains "null".
        String unit = TextUtils.isEmpty(storeUnit) ? (saleUnit != null ? saleUnit : "") : storeUnit;
        showKuncun = storeCount > 0;
        // Any state other than 充足 shows the count; for example, storeCount 12 with unit 箱 gives
        // "库存12箱".
        kuncunText = stockState == ApiConstants.StockState.充足.state ? "库存充足" : "库存" + storeCount + unit;

        ProductTagItemVO limitTag = getLimitTag();
        buyLimitText = limitTag != null && limitTag.tagDetail != null ? limitTag.tagDetail : "";

        // Both bounds are in sale units. Stock 50 with tag "每人限购10箱" gives the range 1 to 10.
        // Stock 0 or negative gives a max of 0, which hides add to cart. With no tag, the stock
        // alone caps the range.
        minNumber = Math.max(1, minBuyNum);
        maxNumber = Math.min(Math.max(storeCount, 0), parseLimitTag(limitTag, false));
        showAddShopCart = maxNumber >= minNumber;
    }

    /**
     * 限购标签，没有时为 null
     */
    public ProductTagItemVO getLimitTag() {
        if (productTags != null) {
            for (ProductTagItemVO tag : productTags) {
                // Only the first 限购 tag in list order is returned; any later ones are ignored.
                if (tag != null && tag.tagType == ProductTagItemVO.TagType.限购.type) {
                    return tag;
                }
            }
        }
        return null;
    }

    /**
     * 限购标签文字中的数量（销售单位）；inChooserUnits 为 true 时换算成数量选择器的单位
     * （unpackSale 时为计价单位）。没有标签或文字中没有数字时为 Integer.MAX_VALUE（不限购）
     */
    public int parseLimitTag(ProductTagItemVO tag, boolean inChooserUnits) {
        if (tag == null || tag.tagDetail == null) {
            return Integer.MAX_VALUE;
        }
        // Only the first digit run counts, so "满5箱赠1瓶" yields 5.
        Matcher matcher = NUMBER.matcher(tag.tagDetail);
        if (!matcher.find()) {
            return Integer.MAX_VALUE;
        }
        long limit;
        try {
            // A digit run too long for a long throws, and that is read as no limit instead of
            // failing.
            limit = Long.parseLong(matcher.group());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
        // With unpackSale and 6 price units per sale unit, "限购10箱" becomes 60 for the chooser,
        // which counts price units.
        if (inChooserUnits && unpackSale && saleSpecQuantity > 1) {
            limit *= saleSpecQuantity;
        }
        // Clamps to the int range so a large tag number cannot wrap to a negative value.
        return (int) Math.min(limit, Integer.MAX_VALUE);
    }

    /**
     * 普通标签（除限购、凑单、满赠、优惠券以外），不为 null
     */
    public List<ProductTagItemVO> getProductTagItems() {
        List<ProductTagItemVO> items = new ArrayList<>();
        if (productTags != null) {
            for (ProductTagItemVO tag : productTags) {
                // getType returns null only for type values outside TagType, so every such tag is
                // kept as a plain tag.
                if (tag != null && ProductTagItemVO.TagType.getType(tag.tagType) == null) {
                    items.add(tag);
                }
            }
        }
        return items;
    }

    /**
     * 取出 sku 的凑单、满赠、优惠券标签，交给 ProductListBonusAndCouponTagTextView 显示；不为 null
     */
    public List<ProductTagItemVO> setProductTagVO(ProductSkuVO sku) {
        List<ProductTagItemVO> items = new ArrayList<>();
        // Reads the sku argument, not this object. It keeps every tag of type 凑单, 满赠 or 优惠券, in
        // list order.
        if (sku != null && sku.productTags != null) {
            for (ProductTagItemVO tag : sku.productTags) {
                ProductTagItemVO.TagType type = tag != null ? ProductTagItemVO.TagType.getType(tag.tagType) : null;
                if (type != null && type != ProductTagItemVO.TagType.限购) {
                    items.add(tag);
                }
            }
        }
        return items;
    }

    /**
     * 商品名，前面加上促销名和 extraTags 的标签
     */
    public CharSequence getProductNameAndTag(Context context, List<String> extraTags) {
        // The promotion name comes first, then the non-empty extra tags in their given order.
        List<String> tags = new ArrayList<>();
        if (discountInfo != null && !TextUtils.isEmpty(discountInfo.promotionName)) {
            tags.add(discountInfo.promotionName);
        }
        if (extraTags != null) {
            for (String tag : extraTags) {
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(tag);
                }
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each tag becomes " tag " with background, white-text and 0.8-size spans, followed by one
        // plain space. EXCLUSIVE_EXCLUSIVE keeps later appends out of the span. For example, the
        // result is " 限时惠 " styled, then a space, then the product name.
        for (String tag : tags) {
            int start = builder.length();
            builder.append(' ').append(tag).append(' ');
            int end = builder.length();
            builder.setSpan(new BackgroundColorSpan(Color.parseColor("#E53935")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
        }
        if (productName != null) {
            builder.append(productName);
        }
        return builder;
    }

    /**
     * 商品参加的促销
     */
    public static class DiscountInfo implements Serializable {
        public String attendPromotionId;
        /** 促销类型，ApiConstants.PromotionType */
        public int promotionType;
        public String promotionName;
        /** 促销价（每计价单位） */
        public double promotionPrice;
        /** 开始、结束时间，yyyy-MM-dd HH:mm:ss */
        public String startTime;
        public String endTime;

        public DiscountInfo() {
        }

        /**
         * 促销名标签加上距开始或距结束的时间，如 "限时惠 距结束 2天03小时"；时间无法解析或促销已结束时为 null
         */
        public SpannableString getPromotionTimeAndImg(Context context) {
            // An unparsable start is -1, which is never after now, so the end decides. If both are
            // unparsable, or the end has already passed, the result is null.
            long now = System.currentTimeMillis();
            long start = parseTime(startTime);
            long end = parseTime(endTime);
            String timeText;
            // Before the start, the countdown runs to the start; during the promotion, it runs to
            // the end.
            if (start > now) {
                timeText = "距开始 " + formatDuration(start - now);
            } else if (end > now) {
                timeText = "距结束 " + formatDuration(end - now);
            } else {
                return null;
            }
            // Only the name prefix is bold; without a name, the text is just the time.
            String label = TextUtils.isEmpty(promotionName) ? "" : promotionName + " ";
            SpannableString span = new SpannableString(label + timeText);
            if (label.length() > 0) {
                span.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return span;
        }

        private static long parseTime(String time) {
            if (TextUtils.isEmpty(time)) {
                return -1;
            }
            try {
                // A new formatter is made per call, so no SimpleDateFormat instance is shared
                // between threads. The text is read in the device's default time zone.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
                return -1;
            }
        }

        private static String formatDuration(long millis) {
            // Seconds are dropped, and whole days take precedence. For example, 3075 minutes gives
            // "2天03小时" and 90 minutes gives "01小时30分".
            long minutes = millis / 60000;
            long days = minutes / (24 * 60);
            long hours = minutes / 60 % 24;
            long mins = minutes % 60;
            if (days > 0) {
                return String.format(Locale.CHINA, "%d天%02d小时", days, hours);
            }
            return String.format(Locale.CHINA, "%02d小时%02d分", hours, mins);
        }
    }
}
