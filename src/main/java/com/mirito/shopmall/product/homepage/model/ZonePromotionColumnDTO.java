/*
 * Query parameters for a zone's single-product promotion column: a zone id and a category group
 * id. Both are set together at construction and parcelled as two strings.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所在分区单品查询的DTO
 */

public class ZonePromotionColumnDTO implements Parcelable {

    public String zoneId;
    public String categoryGroupId;

    /**
     * Stores both ids exactly as given; neither is checked for null or emptiness.
     */
    public ZonePromotionColumnDTO(String zoneId, String categoryGroupId) {
        this.zoneId = zoneId;
        this.categoryGroupId = categoryGroupId;
    }

    @Override
    public String toString() {
        return "ZonePromotionColumnDTO{" +
                "zoneId='" + zoneId + '\'' +
                ", categoryGroupId='" + categoryGroupId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // zoneId is written first and categoryGroupId second, and the Parcel constructor reads
        // them in that order.
        dest.writeString(this.zoneId);
        dest.writeString(this.categoryGroupId);
    }

    protected ZonePromotionColumnDTO(Parcel in) {
        this.zoneId = in.readString();
        this.categoryGroupId = in.readString();
    }

    public static final Creator<ZonePromotionColumnDTO> CREATOR = new Creator<ZonePromotionColumnDTO>() {
        @Override
        public ZonePromotionColumnDTO[] newArray(int size) {
            return new ZonePromotionColumnDTO[size];
        }

        @Override
        public ZonePromotionColumnDTO createFromParcel(Parcel source) {
            return new ZonePromotionColumnDTO(source);
        }
    };
}
