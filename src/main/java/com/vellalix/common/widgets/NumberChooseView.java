/*
 * A minus button, a number and a plus button. Clicks move the number by step within [min, max],
 * and a click that would leave the range calls aboveMaxCount or belowMinCount instead of changing
 * it. Every change goes through setNumber, which clamps the value, redraws it and dims the buttons
 * through showNumber, and notifies the listener only for click changes. The layout resource must
 * provide the three TextView ids looked up in the constructor.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirito.shopmall.product.homepage.R;

/**
 * 数量选择：减号、数量、加号。每次增减 step，数量在 [最小值, 最大值] 内；
 * 超出范围的点击不改数量，而是回调 aboveMaxCount / belowMinCount。
 */
public class NumberChooseView extends LinearLayout {

    private final TextView minusView;
    private final TextView numberView;
    private final TextView plusView;

    private int number;
    private int min;
    /**
     * The default range is 0 to Integer.MAX_VALUE with step 1.
     */
    private int max = Integer.MAX_VALUE;
    private int step = 1;
    private OnNumberChangeListener listener;

    public NumberChooseView(Context context) {
        this(context, null);
    }

    public NumberChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_number_choose_view, this, true);
        minusView = (TextView) findViewById(R.id.widget_number_minus);
        numberView = (TextView) findViewById(R.id.widget_number_value);
        plusView = (TextView) findViewById(R.id.widget_number_plus);
        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrease();
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });
        // Shows the initial 0 and the button alphas before any range is set.
        showNumber();
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 数量范围；当前数量随之限制在范围内（不回调）
     */
    protected void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Re-clamps the current number to the new range without calling the listener.
        setNumber(number, false);
    }

    /**
     * 每次点击增减的数量
     */
    protected void setStep(int step) {
        // Steps below 1 become 1, so a click always changes the number by at least one.
        this.step = Math.max(1, step);
    }

    /**
     * 设置数量（限制在范围内；最大值小于最小值时取最大值）；notify 为 true 时回调 onNumberChange
     */
    protected void setNumber(int number, boolean notify) {
        // Clamps first to min, then to max, then to at least 0. Example: min 5, max 3, input 4
        // gives max(4,5)=5, then min(5,3)=3, then 3. A negative min still cannot make the number
        // negative.
        int value = Math.max(number, min);
        value = Math.min(value, max);
        this.number = Math.max(value, 0);
        showNumber();
        if (notify && listener != null) {
            listener.onNumberChange(this.number);
        }
    }

    private void increase() {
        // The long cast keeps number + step from wrapping around when max is near
        // Integer.MAX_VALUE.
        if ((long) number + step > max) {
            if (listener != null) {
                listener.aboveMaxCount(max);
            }
        } else {
            setNumber(number + step, true);
        }
    }

    private void decrease() {
        // The long cast keeps number - step from wrapping around when min is near
        // Integer.MIN_VALUE.
        if ((long) number - step < min) {
            if (listener != null) {
                listener.belowMinCount(min);
            }
        } else {
            setNumber(number - step, true);
        }
    }

    private void showNumber() {
        numberView.setText(String.valueOf(number));
        // 到达边界时按钮变淡，仍可点击以提示范围
        minusView.setAlpha((long) number - step < min ? 0.4f : 1f);
        // Each button is dimmed to 0.4 when one more step in its direction would leave the range;
        // this uses the same tests as increase and decrease.
        plusView.setAlpha((long) number + step > max ? 0.4f : 1f);
    }

    public interface OnNumberChangeListener {
        /**
         * 点击加减后的数量
         */
        void onNumberChange(int number);

        /**
         * 想超过最大值
         */
        void aboveMaxCount(int max);

        /**
         * 想低于最小值
         */
        void belowMinCount(int min);
    }
}
