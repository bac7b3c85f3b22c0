/*
 * Home page data for the user's zone: app icons, banners, new-recommendation and preferred product
 * lists, promotion brands, one promotion column and section titles. The count helpers turn a null
 * product list into 0, and getTitle finds the title for a column type. writeToParcel and the
 * Parcel constructor handle the seven fields in one fixed order, and the two sides must stay
 * aligned. They mix typed lists for this package's classes with untyped lists for BannerVO and
 * ProductSkuVO.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.ProductSkuVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 所在分区首页信息
 */
public class ZoneHomePageInfo implements Parcelable {

    public List<ZoneAppIconVO> appIcons;
    public List<BannerVO> banners;
    public List<ProductSkuVO> recommendNewProducts;
    public List<ProductSkuVO> preferredProducts;
    public List<ZonePromotionBrandVO> promotionBrands;
    public ZonePromotionColumnVO promotionColumn;

    public List<HomePageTitle> titleList;


    /**
     * Null-safe size: a missing recommendation list gives 0 instead of throwing. getPreferredCount
     * below applies the same rule to preferredProducts.
     */
    public int getRecommendCount() {
        return recommendNewProducts != null ? recommendNewProducts.size() : 0;
    }

    public int getPreferredCount() {
        return preferredProducts != null ? preferredProducts.size() : 0;
    }

    /**
     * Uses the same first-match scan as UnifyPurchaseInfo and skips null entries. It returns null
     * for a null or empty list, or when no title has this columnType.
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
        return "ZoneHomePageInfo{" +
                "appIcons=" + appIcons +
                ", banners=" + banners +
                ", recommendNewProducts=" + recommendNewProducts +
                ", preferredProducts=" + preferredProducts +
                ", promotionBrands=" + promotionBrands +
                ", promotionColumn=" + promotionColumn +
                ", titleList=" + titleList +
                '}';
    }

    public ZoneHomePageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.appIcons);
        // banners and both product lists use the untyped writeList. The constructor therefore
        // reads each one with readList into a new ArrayList, using that element class's loader.
        dest.writeList(this.banners);
        dest.writeList(this.recommendNewProducts);
        dest.writeList(this.preferredProducts);
        dest.writeTypedList(this.promotionBrands);
        dest.writeParcelable(this.promotionColumn, flags);
        dest.writeTypedList(this.titleList);
    }

    protected ZoneHomePageInfo(Parcel in) {
        this.appIcons = in.createTypedArrayList(ZoneAppIconVO.CREATOR);
        // Each untyped list is allocated before readList fills it, so banners,
        // recommendNewProducts and preferredProducts are never null after unparceling.
        this.banners = new ArrayList<BannerVO>();
        in.readList(this.banners, BannerVO.class.getClassLoader());
        this.recommendNewProducts = new ArrayList<ProductSkuVO>();
        in.readList(this.recommendNewProducts, ProductSkuVO.class.getClassLoader());
        this.preferredProducts = new ArrayList<ProductSkuVO>();
        in.readList(this.preferredProducts, ProductSkuVO.class.getClassLoader());
        this.promotionBrands = in.createTypedArrayList(ZonePromotionBrandVO.CREATOR);
        // promotionColumn is restored through ZonePromotionColumnVO's loader. This slot must stay
        // sixth, matching the writeParcelable call in writeToParcel.
        this.promotionColumn = in.readParcelable(ZonePromotionColumnVO.class.getClassLoader());
        this.titleList = in.createTypedArrayList(HomePageTitle.CREATOR);
    }

    public static final Creator<ZoneHomePageInfo> CREATOR = new Creator<ZoneHomePageInfo>() {
        @Override
        public ZoneHomePageInfo[] newArray(int size) {
            return new ZoneHomePageInfo[size];
        }

        @Override
        public ZoneHomePageInfo createFromParcel(Parcel source) {
            return new ZoneHomePageInfo(source);
        }
    };
}
