/*
 * Holds the unified-purchase home data (banners, promotion brands, one promotion column and a list
 * of section titles) and carries it across Android Parcels. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order: banners, brands, column, titles. A
 * Parcel is read by position, so any mismatch shifts every later value. getTitle then picks the
 * title for a given column type out of titleList.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellalix.common.rsbean.BannerVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 统采业务的基础数据
 */

public class UnifyPurchaseInfo implements Parcelable {

    public List<BannerVO> banners;
    public List<ZonePromotionBrandVO> promotionBrands;
    public UnifyPurchasePromotionColumnVO promotionColumn;

    public List<HomePageTitle> titleList;

    public static final Creator<UnifyPurchaseInfo> CREATOR = new Creator<UnifyPurchaseInfo>() {
        @Override
        public UnifyPurchaseInfo[] newArray(int size) {
            return new UnifyPurchaseInfo[size];
        }

        @Override
        public UnifyPurchaseInfo createFromParcel(Parcel source) {
            return new UnifyPurchaseInfo(source);
        }
    };

    /**
     * Scans the list and returns the first non-null title whose columnType matches. Null entries
     * are skipped, and null is returned when the list is null, empty or has no match. For example,
     * [null, A(type 2), B(type 2)] with 2 gives A.
     */
    public HomePageTitle getTitle(int columnType) {
        if (titleList == null || titleList.isEmpty()) {
            return null;
        }

        for (HomePageTitle title : titleList) {
            if (title == null) {
                continue;
            }

            if (title.columnType == columnType) {
                return title;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "UnifyPurchaseInfo{" +
                "banners=" + banners +
                ", promotionBrands=" + promotionBrands +
                ", promotionColumn=" + promotionColumn +
                ", titleList=" + titleList +
                '}';
    }

    public UnifyPurchaseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // banners goes through the untyped writeList, so the constructor must read it back with
        // readList and a class loader, not createTypedArrayList.
        dest.writeList(this.banners);
        dest.writeTypedList(this.promotionBrands);
        dest.writeParcelable(this.promotionColumn, flags);
        dest.writeTypedList(this.titleList);
    }

    protected UnifyPurchaseInfo(Parcel in) {
        // The list is allocated before readList fills it, so banners is never null on an
        // unparceled object.
        this.banners = new ArrayList<BannerVO>();
        in.readList(this.banners, BannerVO.class.getClassLoader());
        this.promotionBrands = in.createTypedArrayList(ZonePromotionBrandVO.CREATOR);
        this.promotionColumn = in.readParcelable(UnifyPurchasePromotionColumnVO.class.getClassLoader());
        this.titleList = in.createTypedArrayList(HomePageTitle.CREATOR);
    }
}
