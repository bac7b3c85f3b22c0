/*
 * Carries one home page module's column type, title and subtitle through a Parcel. TitleType lists
 * the known column types with their numeric codes, and HomePageInfo.getTitle finds a title by
 * comparing columnType with the number it is given.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页标题
 */
public class HomePageTitle implements Parcelable {
    /**
     * 获取标题类型
     */
    public enum TitleType {

        /**
         * 今日优惠
         */
        今日优惠(1),
        /**
         * 限时秒杀
         */
        限时秒杀(2),
        /**
         * 热销品类的
         */
        热销品类(3),
        /**
         * 大牌专区
         */
        大牌专区(4),
        /**
         * 品牌墙
         */
        品牌墙(5),
        /**
         * 推荐优选
         */
        推荐优选(6),
        /**
         * 新品推荐
         */
        新品推荐(7),
        /**
         * 特价促销
         */
        特价促销(8),
        /**
         * 统采品牌墙
         */
        统采品牌墙(9),
        /**
         * 统采特价促销
         */
        统采特价促销(10);

        /**
         * This is the code sent as columnType, running 1 to 10 in declaration order. It is not the
         * enum's ordinal, which starts at 0.
         */
        public int type;

        TitleType(int type) {
            this.type = type;
        }

    }

    /**
     * 栏目类型
     */
    public int columnType;

    /**
     * 栏目标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subTitle;

    @Override
    public String toString() {
        return "HomePageTitle{" +
                "columnType=" + columnType +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here matches what the Parcel constructor reads: columnType, then title, then
        // subTitle. Null strings come back as null.
        dest.writeInt(this.columnType);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
    }

    public HomePageTitle() {
    }

    protected HomePageTitle(Parcel in) {
        this.columnType = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
    }

    /**
     * Rebuilds titles when HomePageInfo calls createTypedArrayList for titleList.
     */
    public static final Creator<HomePageTitle> CREATOR = new Creator<HomePageTitle>() {
        @Override
        public HomePageTitle createFromParcel(Parcel source) {
            return new HomePageTitle(source);
        }

        @Override
        public HomePageTitle[] newArray(int size) {
            return new HomePageTitle[size];
        }
    };
}
