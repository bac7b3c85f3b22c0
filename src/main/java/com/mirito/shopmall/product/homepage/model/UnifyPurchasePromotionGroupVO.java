/*
 * One promotion group, identified by name and type, plus index and request-state fields that
 * callers set on the instance. equals, hashCode, toString and the parcel all use only name and
 * type.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class UnifyPurchasePromotionGroupVO implements Parcelable {

    public String promotionGroupName;
    public int promotionGroupType;
    /**
     * startIndex, endIndex, canRequest and reuqested are not written to the parcel. An unparceled
     * copy therefore starts with 0, 0, true and false.
     */
    public int startIndex;
    public int endIndex;
    public boolean canRequest = true;
    public boolean reuqested = false;

    public static final Creator<UnifyPurchasePromotionGroupVO> CREATOR = new Creator<UnifyPurchasePromotionGroupVO>() {
        @Override
        public UnifyPurchasePromotionGroupVO[] newArray(int size) {
            return new UnifyPurchasePromotionGroupVO[size];
        }

        @Override
        public UnifyPurchasePromotionGroupVO createFromParcel(Parcel source) {
            return new UnifyPurchasePromotionGroupVO(source);
        }
    };

    public UnifyPurchasePromotionGroupVO() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UnifyPurchasePromotionGroupVO that = (UnifyPurchasePromotionGroupVO) o;
        // A null name makes two groups unequal even when both names are null and the types match;
        // only the this == o check covers that case. Two groups named "A" with type 1 are equal
        // whatever their indexes.
        return promotionGroupName != null && promotionGroupName.equals(that.promotionGroupName)
                && promotionGroupType == that.promotionGroupType;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal groups hash alike, as
        // HashMap and HashSet require.
        return Arrays.hashCode(new Object[] { promotionGroupName, promotionGroupType });
    }

    @Override
    public String toString() {
        return "UnifyPurchasePromotionGroupVO{" +
                "promotionGroupName='" + promotionGroupName + '\'' +
                ", promotionGroupType=" + promotionGroupType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name and then the type are written, and the constructor reads them in that
        // order.
        dest.writeString(this.promotionGroupName);
        dest.writeInt(this.promotionGroupType);
    }

    protected UnifyPurchasePromotionGroupVO(Parcel in) {
        this.promotionGroupName = in.readString();
        this.promotionGroupType = in.readInt();
    }
}
