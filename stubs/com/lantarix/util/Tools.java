/**
 * Stand-in for the in-house utility library's price tools (com.lantarix.util.Tools): amount
 * formatting and the styled price text of a product (DisplayPrice).
 */
package com.lantarix.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class Tools {
    private static final String CURRENCY_SYMBOL = "\u00a5";

    private Tools() {
    }

    /** An amount with two decimals, rounded half up: 12.5 gives "12.50". */
    public static String formatDouble(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A product's price as the server sends it: the amount and the unit it is sold by. */
    public static class ProductPrice implements java.io.Serializable {
        public double price;
        public String priceUnit;
    }

    /** The price text of a product, ready for a TextView, or "gone" when no price can be shown. */
    public static class DisplayPrice {
        /** "¥12.50/箱": bold, with the symbol and the unit at two thirds size when asked for. */
        public SpannableString priceSpannable1;
        private boolean gone;

        public boolean isGone() {
            return gone;
        }

        public static DisplayPrice parse(Object productPrice, int mode) {
            return parse(productPrice, mode, false);
        }

        /**
         * @param productPrice a {@link ProductPrice} or a Number (the amount)
         * @param mode         1 = amount followed by "/unit" when the unit is known; otherwise the amount only
         * @param smallSymbol  true = symbol and unit drawn at two thirds of the amount's size
         */
        public static DisplayPrice parse(Object productPrice, int mode, boolean smallSymbol) {
            double amount = 0;
            String unit = null;
            if (productPrice instanceof ProductPrice) {
                amount = ((ProductPrice) productPrice).price;
                unit = ((ProductPrice) productPrice).priceUnit;
            } else if (productPrice instanceof Number) {
                amount = ((Number) productPrice).doubleValue();
            }
            DisplayPrice displayPrice = new DisplayPrice();
            displayPrice.gone = !(amount > 0);
            if (displayPrice.gone) {
                displayPrice.priceSpannable1 = new SpannableString("");
                return displayPrice;
            }
            String number = formatDouble(amount);
            String suffix = mode == 1 && unit != null && !unit.isEmpty() ? "/" + unit : "";
            String text = CURRENCY_SYMBOL + number + suffix;
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (smallSymbol) {
                int numberEnd = CURRENCY_SYMBOL.length() + number.length();
                spannable.setSpan(new RelativeSizeSpan(0.667f), 0, CURRENCY_SYMBOL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (numberEnd < text.length()) {
                    spannable.setSpan(new RelativeSizeSpan(0.667f), numberEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            displayPrice.priceSpannable1 = spannable;
            return displayPrice;
        }
    }
}
