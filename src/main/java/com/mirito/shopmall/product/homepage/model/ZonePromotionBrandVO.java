/*
 * Promotion brand card: a target id, title, subtitle, image URL, brand type, and the first
 * category and category group it belongs to. It parcels six strings and one int in declaration
 * order. equals is not overridden, so two brands are equal only when they are the same object.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 品牌
 */

public class ZonePromotionBrandVO implements Parcelable {

    public String targetId;
    public String title;
    public String subTitle;
    public String imgUrl;
    public int brandType;
    public String firstCategoryId;
    public String categoryGroupId;

    @Override
    public String toString() {
        return "ZonePromotionBrandVO{" +
                "targetId='" + targetId + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", brandType=" + brandType +
                ", firstCategoryId='" + firstCategoryId + '\'' +
                ", categoryGroupId='" + categoryGroupId + '\'' +
                '}';
    }

    public ZonePromotionBrandVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: four strings, the brandType int, then two strings. The
        // constructor must read the same sequence, because a Parcel carries no field names and a
        // misaligned read shifts every later value.
        dest.writeString(this.targetId);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.brandType);
        dest.writeString(this.firstCategoryId);
        dest.writeString(this.categoryGroupId);
    }

    protected ZonePromotionBrandVO(Parcel in) {
        this.targetId = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.imgUrl = in.readString();
        // brandType is the only int field; reading it at any other position would throw every
        // field after it out of step.
        this.brandType = in.readInt();
        this.firstCategoryId = in.readString();
        this.categoryGroupId = in.readString();
    }

    public static final Creator<ZonePromotionBrandVO> CREATOR = new Creator<ZonePromotionBrandVO>() {
        @Override
        public ZonePromotionBrandVO[] newArray(int size) {
            return new ZonePromotionBrandVO[size];
        }

        @Override
        public ZonePromotionBrandVO createFromParcel(Parcel source) {
            return new ZonePromotionBrandVO(source);
        }
    };
}
