/*
 * Promotion column for unified purchase, holding a total count, a flat promotion list and the
 * promotion groups shown for the store's region. The three are parcelled in the fixed order count,
 * list, groups.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnifyPurchasePromotionColumnVO implements Parcelable {

    public int totalCount;
    public List<ZonePromotionVO> promotionList;

    /**
     * 门店所在区域的二级目录单品展示
     */
    public List<UnifyPurchasePromotionGroupVO> promotionGroupVOList;

    /**
     * Only the group list decides this. A column with totalCount 5 and a filled promotionList but
     * a null or empty group list still reports false.
     */
    public boolean hasPromotion() {
        return promotionGroupVOList != null && !promotionGroupVOList.isEmpty();
    }

    public static final Creator<UnifyPurchasePromotionColumnVO> CREATOR = new Creator<UnifyPurchasePromotionColumnVO>() {
        @Override
        public UnifyPurchasePromotionColumnVO[] newArray(int size) {
            return new UnifyPurchasePromotionColumnVO[size];
        }

        @Override
        public UnifyPurchasePromotionColumnVO createFromParcel(Parcel source) {
            return new UnifyPurchasePromotionColumnVO(source);
        }
    };

    public UnifyPurchasePromotionColumnVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads these three fields back in this same order. A new field has to go
        // in at the same position in both methods.
        dest.writeInt(this.totalCount);
        dest.writeTypedList(this.promotionList);
        dest.writeTypedList(this.promotionGroupVOList);
    }

    protected UnifyPurchasePromotionColumnVO(Parcel in) {
        this.totalCount = in.readInt();
        this.promotionList = in.createTypedArrayList(ZonePromotionVO.CREATOR);
        this.promotionGroupVOList = in.createTypedArrayList(UnifyPurchasePromotionGroupVO.CREATOR);
    }
}
