/*
 * Holds the home page's today's-discount block, the discounted products and a list of promotion
 * types, and carries it through a Parcel nested inside HomePageInfo. Both count methods treat a
 * null list as empty.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellalix.common.rsbean.ProductSkuVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日优惠
 */
public class TodayDiscountVO implements Parcelable {

    /**
     * 促销商品信息
     */
    public List<ProductSkuVO> productSkuList;

    /**
     * 促销类型列表
     */
    public List<TodayPromotionVO> topPromotions;

    /**
     * 数量
     */
    public int getCount() {
        return productSkuList != null ? productSkuList.size() : 0;
    }

    /**
     * 促销数量
     */
    public int getPromotionCount() {
        return topPromotions != null ? topPromotions.size() : 0;
    }

    @Override
    public String toString() {
        return "TodayDiscountVO{" +
                "productSkuList=" + productSkuList +
                ", topPromotions=" + topPromotions +
                '}';
    }

    public TodayDiscountVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Products go by untyped writeList and always come back as a list, empty if written as
        // null. Promotions go by writeTypedList and stay null if written as null, which
        // getPromotionCount handles by returning 0.
        dest.writeList(this.productSkuList);
        dest.writeTypedList(this.topPromotions);
    }

    protected TodayDiscountVO(Parcel in) {
        this.productSkuList = new ArrayList<ProductSkuVO>();
        in.readList(this.productSkuList, ProductSkuVO.class.getClassLoader());
        this.topPromotions = in.createTypedArrayList(TodayPromotionVO.CREATOR);
    }

    public static final Creator<TodayDiscountVO> CREATOR = new Creator<TodayDiscountVO>() {
        @Override
        public TodayDiscountVO createFromParcel(Parcel source) {
            return new TodayDiscountVO(source);
        }

        @Override
        public TodayDiscountVO[] newArray(int size) {
            return new TodayDiscountVO[size];
        }
    };

}
