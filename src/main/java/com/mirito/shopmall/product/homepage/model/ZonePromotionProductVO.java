/*
 * A single promotional product: original and promotion prices, store and product states, tags,
 * spec, image, unit, name, SKU id and production date. There are two string forms: toString covers
 * every field, while same() leaves out productTags. writeToParcel and the Parcel constructor
 * process twelve fields in declaration order, mixing doubles, ints, strings, an untyped list and a
 * long. The two sequences of calls must stay in step.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellalix.common.rsbean.ProductTagItemVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品
 */

public class ZonePromotionProductVO implements Parcelable {

    /**
     * Both prices are doubles and travel via writeDouble, so they keep binary floating-point
     * values. For example, a price computed as 0.1 + 0.2 prints as 0.30000000000000004 in the
     * string forms.
     */
    public double originalPrice;
    public int storeState;
    public String promotionWatermark;
    public List<ProductTagItemVO> productTags;
    public String productSpecName;
    public String imgUrl;
    public int productState;
    public double promotionPrice;
    public String priceUnit;
    public String productName;
    public String productSkuId;
    public long productionDate;

    /**
     * Builds the same text as toString except for productTags. Two products that differ only in
     * their tags therefore give equal strings here.
     */
    public String same() {
        return "ZonePromotionProductVO{" +
                "originalPrice=" + originalPrice +
                ", storeState=" + storeState +
                ", promotionWatermark='" + promotionWatermark + '\'' +
                ", productSpecName='" + productSpecName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", productState=" + productState +
                ", promotionPrice=" + promotionPrice +
                ", priceUnit='" + priceUnit + '\'' +
                ", productName='" + productName + '\'' +
                ", productSkuId='" + productSkuId + '\'' +
                ", productionDate=" + productionDate +
                '}';
    }

    @Override
    public String toString() {
        return "ZonePromotionProductVO{" +
                "originalPrice=" + originalPrice +
                ", storeState=" + storeState +
                ", promotionWatermark='" + promotionWatermark + '\'' +
                ", productTags=" + productTags +
                ", productSpecName='" + productSpecName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", productState=" + productState +
                ", promotionPrice=" + promotionPrice +
                ", priceUnit='" + priceUnit + '\'' +
                ", productName='" + productName + '\'' +
                ", productSkuId='" + productSkuId + '\'' +
                ", productionDate=" + productionDate +
                '}';
    }

    public ZonePromotionProductVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.originalPrice);
        dest.writeInt(this.storeState);
        dest.writeString(this.promotionWatermark);
        // productTags is the only list and goes through the untyped writeList. The constructor
        // rebuilds it with readList and ProductTagItemVO's loader at this same fourth position.
        dest.writeList(this.productTags);
        dest.writeString(this.productSpecName);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.productState);
        dest.writeDouble(this.promotionPrice);
        dest.writeString(this.priceUnit);
        dest.writeString(this.productName);
        dest.writeString(this.productSkuId);
        // productionDate is written last as a long, and the constructor reads it last with
        // readLong. Any new field must be placed at the same spot in both methods.
        dest.writeLong(this.productionDate);
    }

    protected ZonePromotionProductVO(Parcel in) {
        // The reads follow writeToParcel exactly: double, int, string, list, two strings, int,
        // double, three strings, long.
        this.originalPrice = in.readDouble();
        this.storeState = in.readInt();
        this.promotionWatermark = in.readString();
        // The tag list is created before readList fills it, so productTags is never null after
        // unparceling.
        this.productTags = new ArrayList<ProductTagItemVO>();
        in.readList(this.productTags, ProductTagItemVO.class.getClassLoader());
        this.productSpecName = in.readString();
        this.imgUrl = in.readString();
        this.productState = in.readInt();
        this.promotionPrice = in.readDouble();
        this.priceUnit = in.readString();
        this.productName = in.readString();
        this.productSkuId = in.readString();
        this.productionDate = in.readLong();
    }

    public static final Creator<ZonePromotionProductVO> CREATOR = new Creator<ZonePromotionProductVO>() {
        @Override
        public ZonePromotionProductVO[] newArray(int size) {
            return new ZonePromotionProductVO[size];
        }

        @Override
        public ZonePromotionProductVO createFromParcel(Parcel source) {
            return new ZonePromotionProductVO(source);
        }
    };
}
