/*
 * A TextView with the standard constructors that declares ActiveTimeState, a three-value event
 * time state whose state field holds 0, 1 or 2 in declaration order.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 活动倒计时文字。
 */
public class TimeCountDownTextView extends TextView {

    public TimeCountDownTextView(Context context) {
        super(context);
    }

    public TimeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 活动时间状态
     */
    public enum ActiveTimeState {
        未开始(0),
        进行中(1),
        已结束(2);

        /**
         * The numeric code of each state, matching its declaration order.
         */
        public final int state;

        ActiveTimeState(int state) {
            this.state = state;
        }
    }
}
