/*
 * Carries one zone promotion's tag list, product list, times, title and state, and moves them
 * between Android components as a Parcelable. The parcel constructor and writeToParcel handle the
 * same fields in the same order, and CREATOR rebuilds instances from that stream. Start and end
 * times are kept as text; callers turn them into epoch milliseconds with a SimpleDateFormat they
 * supply, then pass those numbers to getTimeinterval for a short label.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.vellalix.common.rsbean.ProductTagItemVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专区促销VO (专区商品列表中仓库一样)
 */

public class ZonePromotionVO implements Parcelable {
    public List<ProductTagItemVO> productTags; // 商品标签
    public boolean enjoyUserLevelDiscount; // 是否享有该用户等级的折扣
    public int displayType = -1; // 展示类型
    public String countdownTime; // 倒计时间
    public String startTime;   // 开始时间
    public boolean showCountdownTime; // 是否展示倒计时
    public List<ZonePromotionProductVO> promotionProducts; // 促销活动商品
    public String title; // 促销活动标题
    public int state;  // 促销活动状态
    public String describeUrl; // 规则说明链接
    public String endTime; // 截止时间
    public int promotionType;  // 促销活动类型
    public String imgUrl; // 活动图片
    public String promotionDesc;  // 促销活动说明
    public String activityId;  // 活动Id
    /* 不参与 Parcel 序列化 */
    public int promotionState; // 活动状态
    /**
     * Parceled last, after activityId, but left out of toString.
     */
    public String discountSlogan;

    public ZonePromotionVO() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it; moving or adding a field on
     * one side only shifts every later value into the wrong field.
     */
    protected ZonePromotionVO(Parcel in) {
        // readList appends into an existing list, so a fresh list is made first; productTags is
        // therefore non-null after unparceling.
        productTags = new ArrayList<>();
        in.readList(productTags, ProductTagItemVO.class.getClassLoader());
        enjoyUserLevelDiscount = in.readByte() != 0;
        displayType = in.readInt();
        countdownTime = in.readString();
        startTime = in.readString();
        showCountdownTime = in.readByte() != 0;
        // Pairs with writeTypedList, so the element CREATOR must match the type that was written.
        promotionProducts = in.createTypedArrayList(ZonePromotionProductVO.CREATOR);
        title = in.readString();
        state = in.readInt();
        describeUrl = in.readString();
        endTime = in.readString();
        promotionType = in.readInt();
        imgUrl = in.readString();
        promotionDesc = in.readString();
        activityId = in.readString();
        // promotionState is never read, so an unparceled copy always holds 0 there.
        discountSlogan = in.readString();
    }

    /**
     * Returns epoch milliseconds, or 0 when sdf or the time is null or the text does not parse,
     * so callers must treat 0 as no time.
     */
    public long getStartTimeL(SimpleDateFormat sdf) {
        long millis = 0;
        if (sdf != null && startTime != null) {
            try {
                millis = sdf.parse(startTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * Follows getStartTimeL's contract for endTime: a parse failure prints the stack trace and the
     * method still returns 0.
     */
    public long getEndTimeL(SimpleDateFormat sdf) {
        long millis = 0;
        if (sdf != null && endTime != null) {
            try {
                millis = sdf.parse(endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * The parameters shadow the startTime and endTime fields, so only the passed millis are
     * formatted, such as the values from getStartTimeL and getEndTimeL; a 0 from a failed parse
     * formats as the epoch day in the local time zone.
     */
    public String getTimeinterval(long startTime, long endTime) {
        // Each end becomes a two-digit month, a dot and a two-digit day, and the two are joined by
        // a hyphen after the 限时: prefix.
        return "限时:" + DateFormat.format("MM.dd", startTime) + "-" + DateFormat.format("MM.dd", endTime);
    }

    @Override
    public String toString() {
        return "ZonePromotionVO{" +
                "productTags=" + productTags +
                ", enjoyUserLevelDiscount=" + enjoyUserLevelDiscount +
                ", displayType=" + displayType +
                ", countdownTime='" + countdownTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", showCountdownTime=" + showCountdownTime +
                ", promotionProducts=" + promotionProducts +
                ", title='" + title + '\'' +
                ", state=" + state +
                ", describeUrl='" + describeUrl + '\'' +
                ", endTime='" + endTime + '\'' +
                ", promotionType=" + promotionType +
                ", imgUrl='" + imgUrl + '\'' +
                ", promotionDesc='" + promotionDesc + '\'' +
                ", activityId='" + activityId + '\'' +
                '}';
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(productTags);
        // Booleans go out as one byte each, 1 for true, and the constructor reads any non-zero
        // byte back as true.
        dest.writeByte((byte) (enjoyUserLevelDiscount ? 1 : 0));
        dest.writeInt(displayType);
        dest.writeString(countdownTime);
        dest.writeString(startTime);
        dest.writeByte((byte) (showCountdownTime ? 1 : 0));
        dest.writeTypedList(promotionProducts);
        dest.writeString(title);
        dest.writeInt(state);
        dest.writeString(describeUrl);
        dest.writeString(endTime);
        dest.writeInt(promotionType);
        dest.writeString(imgUrl);
        dest.writeString(promotionDesc);
        dest.writeString(activityId);
        dest.writeString(discountSlogan);
    }

    /**
     * Required by Parcelable; newArray only allocates an empty array of the given size.
     */
    public static final Creator<ZonePromotionVO> CREATOR = new Creator<ZonePromotionVO>() {
        @Override
        public ZonePromotionVO createFromParcel(Parcel in) {
            return new ZonePromotionVO(in);
        }

        @Override
        public ZonePromotionVO[] newArray(int size) {
            return new ZonePromotionVO[size];
        }
    };
}
