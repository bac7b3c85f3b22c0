/*
 * One hot category group for the home page, carried through a Parcel: an id, a name, a state code,
 * a promotion label, an icon and a promotions flag. HomePageInfo rebuilds lists of it via CREATOR,
 * and the write and read methods must keep the same field order.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotCategory implements Parcelable {

    /*
     * 上下线状态
     */
    public enum State {
        /**
         * 待上线
         */
        STAY_ONLINE(0),
        /**
         * 上线
         */
        ONLINE(1),
        /**
         * 下线
         */
        OFFLINE(2);

        /**
         * The code stored in state: 0 is awaiting online, 1 is online, 2 is offline. Unlike
         * HotBrand.State, offline here is 2, not 0.
         */
        public int state;

        State(int state) {
            this.state = state;
        }

    }

    /**
     * 品类组标识
     */
    public String categoryGroupId;

    /**
     * 品类组名称
     */
    public String categoryGroupName;

    /**
     * 状态
     */
    public int state;

    /**
     * 显示文案
     */
    public String promotionLabel;

    /**
     * 分类组图标
     */
    public String imgUrl;

    /**
     * 是否促销商品分组
     */
    public boolean existPromotions;

    @Override
    public String toString() {
        return "HotCategory{" +
                "categoryGroupId='" + categoryGroupId + '\'' +
                ", categoryGroupName='" + categoryGroupName + '\'' +
                ", state=" + state +
                ", promotionLabel='" + promotionLabel + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", existPromotions=" + existPromotions +
                '}';
    }

    public HotCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryGroupId);
        dest.writeString(this.categoryGroupName);
        dest.writeInt(this.state);
        dest.writeString(this.promotionLabel);
        dest.writeString(this.imgUrl);
        // The boolean is sent as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.existPromotions ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the order writeToParcel writes: two strings, the int state, two more strings, then
     * the flag byte.
     */
    protected HotCategory(Parcel in) {
        this.categoryGroupId = in.readString();
        this.categoryGroupName = in.readString();
        this.state = in.readInt();
        this.promotionLabel = in.readString();
        this.imgUrl = in.readString();
        this.existPromotions = in.readByte() != 0;
    }

    public static final Creator<HotCategory> CREATOR = new Creator<HotCategory>() {
        @Override
        public HotCategory createFromParcel(Parcel source) {
            return new HotCategory(source);
        }

        @Override
        public HotCategory[] newArray(int size) {
            return new HotCategory[size];
        }
    };
}
