/*
 * Category group in a zone promotion column, identified by id and name, plus page-index and
 * request-state fields. equals, hashCode and the parcel use only id and name, while toString also
 * shows the indexes.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * CategoryGroupVO
 */

public class ZoneCategoryGroupVO implements Parcelable {

    public String categoryGroupId;
    public String categoryGroupName;
    /**
     * These four fields never enter the parcel. A copy built from a Parcel has startIndex 0,
     * endIndex 0, canRequest true and reuqested false.
     */
    public int startIndex;
    public int endIndex;
    public boolean canRequest = true;
    public boolean reuqested = false;

    public static final Creator<ZoneCategoryGroupVO> CREATOR = new Creator<ZoneCategoryGroupVO>() {
        @Override
        public ZoneCategoryGroupVO[] newArray(int size) {
            return new ZoneCategoryGroupVO[size];
        }

        @Override
        public ZoneCategoryGroupVO createFromParcel(Parcel source) {
            return new ZoneCategoryGroupVO(source);
        }
    };

    public ZoneCategoryGroupVO() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZoneCategoryGroupVO that = (ZoneCategoryGroupVO) o;
        // Both id and name must be non-null and match, so a group with a null id or null name
        // equals only itself. The index and request fields are ignored.
        return categoryGroupId != null && categoryGroupId.equals(that.categoryGroupId) && categoryGroupName != null && categoryGroupName.equals(that.categoryGroupName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps equal groups in the same
        // hash bucket.
        return Arrays.hashCode(new Object[] { categoryGroupId, categoryGroupName });
    }

    @Override
    public String toString() {
        return "ZoneCategoryGroupVO{" +
                "categoryGroupId='" + categoryGroupId + '\'' +
                ", categoryGroupName='" + categoryGroupName + '\'' +
                ", startIndex='" + startIndex + '\'' +
                ", endIndex='" + endIndex + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the id and then the name in this order.
        dest.writeString(this.categoryGroupId);
        dest.writeString(this.categoryGroupName);
    }

    protected ZoneCategoryGroupVO(Parcel in) {
        this.categoryGroupId = in.readString();
        this.categoryGroupName = in.readString();
    }
}
