/*
 * One promotion type in the today's-discount block, carried through a Parcel: an id, a name, a
 * numeric type, an icon, and start and end values. TodayDiscountVO rebuilds lists of these through
 * CREATOR.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 今日优惠-促销类型列表项
 */
public class TodayPromotionVO implements Parcelable {
    /**
     * 促销Id
     */
    public String promotionId;
    /**
     * 促销名称
     */
    public String promotionName;
    /**
     * 促销类型
     */
    public int promotionType;
    /**
     * 促销Icon
     */
    public String imgUrl;
    /**
     * 距离促销开始时间的时间戳
     * 距离促销结束时间的时间戳
     */
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "TodayPromotionVO{" +
                "promotionId='" + promotionId + '\'' +
                ", promotionName='" + promotionName + '\'' +
                ", promotionType=" + promotionType +
                ", imgUrl='" + imgUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: two strings, the int type, the icon string, then the two
        // longs. The constructor reads in the same order.
        dest.writeString(this.promotionId);
        dest.writeString(this.promotionName);
        dest.writeInt(this.promotionType);
        dest.writeString(this.imgUrl);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    public TodayPromotionVO() {
    }

    protected TodayPromotionVO(Parcel in) {
        this.promotionId = in.readString();
        this.promotionName = in.readString();
        this.promotionType = in.readInt();
        this.imgUrl = in.readString();
        // startTime and endTime are read back exactly as written, with no conversion. Strings
        // written as null come back null.
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    public static final Creator<TodayPromotionVO> CREATOR = new Creator<TodayPromotionVO>() {
        @Override
        public TodayPromotionVO createFromParcel(Parcel source) {
            return new TodayPromotionVO(source);
        }

        @Override
        public TodayPromotionVO[] newArray(int size) {
            return new TodayPromotionVO[size];
        }
    };
}
