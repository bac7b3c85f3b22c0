/*
 * Describes one home page flash sale and carries it through a Parcel: ids, a name, a state code,
 * start and end values, a server time string and the products on sale. The class is also marked
 * Serializable. HomePageInfo writes it with writeParcelable and reads it back through CREATOR.
 * getCount gives the product count without the caller checking for null.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellalix.common.rsbean.ProductSkuVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首頁限时秒杀
 */
public class SeckillPromotionVO implements Parcelable, Serializable {

    @Override
    public String toString() {
        return "SeckillPromotionVO{" +
                "promotionId='" + promotionId + '\'' +
                ", refTimelimitId='" + refTimelimitId + '\'' +
                ", promotionName='" + promotionName + '\'' +
                ", state=" + state +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", productSkus=" + productSkus +
                '}';
    }

    /**
     * 限时折扣id
     */
    public String promotionId;

    public String refTimelimitId;

    /**
     * 限时折扣名称
     */
    public String promotionName;

    /**
     * 是否过期
     */
    public int state;

    /**
     * 距离限时秒杀开始时间的时间戳
     * 距离限时秒杀结束时间的时间戳
     */
    public long startTime;
    public long endTime;
    public String serviceTime;

    /**
     * 限时折扣商品列表
     */
    public List<ProductSkuVO> productSkus;

    /**
     * 数量
     */
    public int getCount() {
        // A null list counts as 0, so callers need no null check.
        return productSkus != null ? productSkus.size() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promotionId);
        dest.writeString(this.refTimelimitId);
        dest.writeString(this.promotionName);
        dest.writeInt(this.state);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // serviceTime is written between endTime and productSkus and must be read at that same
        // point. toString leaves it out, so it does not appear in logs.
        dest.writeString(this.serviceTime);
        dest.writeList(this.productSkus);
    }

    public SeckillPromotionVO() {
    }

    protected SeckillPromotionVO(Parcel in) {
        this.promotionId = in.readString();
        this.refTimelimitId = in.readString();
        this.promotionName = in.readString();
        this.state = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.serviceTime = in.readString();
        this.productSkus = new ArrayList<ProductSkuVO>();
        // readList fills the new list using ProductSkuVO's class loader. A list written as null
        // comes back empty, so getCount gives 0 in either case.
        in.readList(this.productSkus, ProductSkuVO.class.getClassLoader());
    }

    public static final Creator<SeckillPromotionVO> CREATOR = new Creator<SeckillPromotionVO>() {
        @Override
        public SeckillPromotionVO createFromParcel(Parcel source) {
            return new SeckillPromotionVO(source);
        }

        @Override
        public SeckillPromotionVO[] newArray(int size) {
            return new SeckillPromotionVO[size];
        }
    };
}
