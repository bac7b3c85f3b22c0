/**
 * Stand-in for the in-house utility library's StringUtil: empty test and price text pieces
 * (currency symbol, amount formatting).
 */
package com.alvovo.tools.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class StringUtil {
    private static final String CURRENCY_SYMBOL = "\u00a5";

    private StringUtil() {
    }

    /** true for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The symbol put before a price, "¥". */
    public static String getCurrencySymbol() {
        return CURRENCY_SYMBOL;
    }

    /** The prefix put before a price; the same as getCurrencySymbol(). */
    public static String getPricePrefix() {
        return CURRENCY_SYMBOL;
    }

    /** An amount with two decimals, rounded half up: 120 gives "120.00", 12.5 gives "12.50". */
    public static String formatDouble(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
