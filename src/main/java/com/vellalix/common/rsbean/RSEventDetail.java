/*
 * Reply to the event detail request. Besides the shared success, code and message, it carries the
 * event's type, id, name, state, countdown flag, time window and discount flag.
 */
package com.vellalix.common.rsbean;

import com.vellalix.common.rsbean.base.RSBase;

import java.io.Serializable;

/**
 * 限时惠活动详情应答，data 为空表示没有该活动。
 */
public class RSEventDetail extends RSBase {
    public EventDetail data;

    public static class EventDetail implements Serializable {
        /** 活动类型，ApiConstants.PromotionType */
        public int promotionType;
        public String activityId;
        public String name;
        /** 活动状态，TimeCountDownTextView.ActiveTimeState */
        public int state;
        /**
         * Whether the event's countdown is shown.
         */
        public boolean showCountdownTime;
        /** 开始、结束时间，yyyy-MM-dd HH:mm:ss */
        public String beginDate;
        public String endDate;
        /** 是否享受会员等级折扣 */
        public boolean enjoyUserLevelDiscount;

        public EventDetail() {
        }
    }
}
