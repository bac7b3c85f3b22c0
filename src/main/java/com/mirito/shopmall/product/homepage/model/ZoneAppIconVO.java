/*
 * App icon entry of a zone home page: a title, an image URL and first- and second-level category
 * ids. All four are strings and are parcelled in declaration order.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * APPICON的VO
 */

public class ZoneAppIconVO implements Parcelable {

    public String firstCategoryId;
    public String title;
    public String secondCategoryId;
    public String imgUrl;

    @Override
    public String toString() {
        return "ZoneAppIconVO{" +
                "firstCategoryId='" + firstCategoryId + '\'' +
                ", title='" + title + '\'' +
                ", secondCategoryId='" + secondCategoryId + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }

    public ZoneAppIconVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the four strings back in exactly this order. Because all four are
        // strings, swapping two would silently exchange their values rather than fail.
        dest.writeString(this.firstCategoryId);
        dest.writeString(this.title);
        dest.writeString(this.secondCategoryId);
        dest.writeString(this.imgUrl);
    }

    protected ZoneAppIconVO(Parcel in) {
        this.firstCategoryId = in.readString();
        this.title = in.readString();
        this.secondCategoryId = in.readString();
        this.imgUrl = in.readString();
    }

    public static final Creator<ZoneAppIconVO> CREATOR = new Creator<ZoneAppIconVO>() {
        @Override
        public ZoneAppIconVO[] newArray(int size) {
            return new ZoneAppIconVO[size];
        }

        @Override
        public ZoneAppIconVO createFromParcel(Parcel source) {
            return new ZoneAppIconVO(source);
        }
    };
}
