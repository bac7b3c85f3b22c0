/*
 * Promotion column of the zone home page: a total count, the category groups that split it and a
 * flat promotion list. The three are parcelled in that order.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ZonePromotionColumnVO implements Parcelable {

    public int totalCount;
    public List<ZoneCategoryGroupVO> categoryGroups;
    public List<ZonePromotionVO> promotionList;

    /**
     * Only categoryGroups decides this. A column with totalCount above 0 and items in
     * promotionList but no groups reports false.
     */
    public boolean hasPromotion() {
        return categoryGroups != null && !categoryGroups.isEmpty();
    }

    @Override
    public String toString() {
        return "ZonePromotionColumnVO{" +
                "totalCount=" + totalCount +
                ", categoryGroups=" + categoryGroups +
                ", promotionList=" + promotionList +
                '}';
    }

    public static final Creator<ZonePromotionColumnVO> CREATOR = new Creator<ZonePromotionColumnVO>() {
        @Override
        public ZonePromotionColumnVO[] newArray(int size) {
            return new ZonePromotionColumnVO[size];
        }

        @Override
        public ZonePromotionColumnVO createFromParcel(Parcel source) {
            return new ZonePromotionColumnVO(source);
        }
    };

    public ZonePromotionColumnVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is count, groups, promotions. The constructor reads them back in the
        // same sequence, each list through its own class's CREATOR.
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.categoryGroups);
        dest.writeTypedList(this.promotionList);
    }

    protected ZonePromotionColumnVO(Parcel in) {
        this.totalCount = in.readInt();
        this.categoryGroups = in.createTypedArrayList(ZoneCategoryGroupVO.CREATOR);
        this.promotionList = in.createTypedArrayList(ZonePromotionVO.CREATOR);
    }
}
