/*
 * One hot brand entry for the home page, carried through a Parcel: ids, display text, an image, an
 * online state code and a promotions flag. HomePageInfo rebuilds lists of these through CREATOR.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页热销品牌
 */
public class HotBrand implements Parcelable {

    /*
     * 上下线状态
     */
    public enum State {
        /**
         * 下线
         */
        OFFLINE(0),
        /**
         * 上线
         */
        ONLINE(1);

        /**
         * The code held in the int state field: 0 is offline, 1 is online. HotCategory.State uses
         * a different numbering where offline is 2, so the two are not interchangeable.
         */
        public int state;

        State(int state) {
            this.state = state;
        }

    }

    /**
     * 品类Id
     */
    public String categoryGroupId;


    /**
     * 品牌Id
     */
    public String brandId;

    /**
     * 显示标题
     */
    public String displayTitle;

    /**
     * 显示内容
     */
    public String displayContent;

    /***
     * 上下线状态
     */
    public int state;

    /***
     * 图片地址
     */
    public String imgUrl;

    /***
     * 是否存在促销商品
     */
    public boolean existPromotions;

    @Override
    public String toString() {
        return "HotBrand{" +
                "categoryGroupId='" + categoryGroupId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", displayTitle='" + displayTitle + '\'' +
                ", displayContent='" + displayContent + '\'' +
                ", state=" + state +
                ", imgUrl='" + imgUrl + '\'' +
                ", existPromotions=" + existPromotions +
                '}';
    }

    public HotBrand() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryGroupId);
        dest.writeString(this.brandId);
        dest.writeString(this.displayTitle);
        dest.writeString(this.displayContent);
        // state is written as a raw int, so a code outside State survives the round trip
        // unchanged.
        dest.writeInt(this.state);
        dest.writeString(this.imgUrl);
        // The flag goes as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.existPromotions ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the write order above. A mismatch would shift every field read
     * after it.
     */
    protected HotBrand(Parcel in) {
        this.categoryGroupId = in.readString();
        this.brandId = in.readString();
        this.displayTitle = in.readString();
        this.displayContent = in.readString();
        this.state = in.readInt();
        this.imgUrl = in.readString();
        this.existPromotions = in.readByte() != 0;
    }

    public static final Creator<HotBrand> CREATOR = new Creator<HotBrand>() {
        @Override
        public HotBrand createFromParcel(Parcel source) {
            return new HotBrand(source);
        }

        @Override
        public HotBrand[] newArray(int size) {
            return new HotBrand[size];
        }
    };
}
