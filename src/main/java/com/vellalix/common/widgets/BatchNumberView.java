/*
 * Keeps its limits in whole cases and converts them into break-up units before passing them to
 * NumberChooseView's setRange, setStep and setNumber. Each limit setter re-applies the whole
 * range, so the order of setBreakUpQuantity, setMinNumber and setMaxNumber does not change the
 * final range. Set the current number after them, because it is converted with the multiplier in
 * effect at that moment.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按整件选择数量：最小、最大与当前数量按件（销售单位）设置，显示与回调的数量按拆零单位，
 * 即件数乘以 breakUpQuantity（每件的拆零数），每次增减一件。
 * 例：breakUpQuantity 6、最少 2 件时显示 12，点加号变为 18，回调 onNumberChange(18)。
 */
public class BatchNumberView extends NumberChooseView {

    private String numberUnit;
    private int breakUpQuantity = 1;
    private int minNumber;
    /**
     * Integer.MAX_VALUE means no upper limit; toUnits clamps the product so it does not overflow.
     */
    private int maxNumber = Integer.MAX_VALUE;

    public BatchNumberView(Context context) {
        super(context);
    }

    public BatchNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示数量的单位
     */
    public void setNumberUnit(String numberUnit) {
        this.numberUnit = numberUnit;
    }

    public String getNumberUnit() {
        return numberUnit;
    }

    /**
     * 每件的拆零数（至少 1）
     */
    public void setBreakUpQuantity(int breakUpQuantity) {
        // 0 or a negative value becomes 1, so the step is never zero.
        this.breakUpQuantity = Math.max(1, breakUpQuantity);
        setStep(this.breakUpQuantity);
        applyRange();
    }

    public int getBreakUpQuantity() {
        return breakUpQuantity;
    }

    /**
     * 最少件数
     */
    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
        applyRange();
    }

    /**
     * 最多件数
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        applyRange();
    }

    /**
     * 当前件数；notify 为 true 时回调 onNumberChange（按拆零单位）
     */
    public void setCurrentNumber(int number, boolean notify) {
        setNumber(toUnits(number), notify);
    }

    private void applyRange() {
        setRange(toUnits(minNumber), toUnits(maxNumber));
    }

    private int toUnits(int count) {
        // Multiplies in long and clamps to the int range. Example: 2 cases × 6 gives 12, and
        // Integer.MAX_VALUE × 6 gives Integer.MAX_VALUE instead of wrapping to a negative number.
        return (int) Math.max(Integer.MIN_VALUE, Math.min((long) count * breakUpQuantity, Integer.MAX_VALUE));
    }
}
