/*
 * Holds everything one home page shows and carries it through an Android Parcel: icons, banners,
 * the flash sale, today's discounts, hot categories and brands, a register banner and module
 * titles. getBanners splits banners into three lists by position. getTitle finds a module title by
 * its column type. writeToParcel and the Parcel constructor walk the fields in the same fixed
 * order, because the Parcel stores no field names.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellalix.common.rsbean.AppIconSettingItem;
import com.vellalix.common.rsbean.BannerVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomePageInfo implements Parcelable {

    /**
     * 首頁应用库正式图标集合
     */
    public List<AppIconSettingItem> appIcons;


    /**
     * 首页Banner集合
     */
    public List<BannerVO> banners;
    /**
     * 首頁限时秒杀
     */
    public SeckillPromotionVO seckillPromotion;

    /**
     * 今日优惠
     */
    public TodayDiscountVO todayDiscount;

    /**
     * 首页热销品类集合
     */
    public List<HotCategory> hotCategories;

    /**
     * 首页热门品牌集合
     */
    public List<HotBrand> hotBrands;

    /**
     * 首页应用库正式图标集合,顶部图标
     */
    public List<AppIconSettingItem> topIcons;

    /**
     * 注册上传banner单条
     */
    public BannerVO registerBanner;

    /**
     * 首页标题
     */
    public List<HomePageTitle> titleList;


    /**
     * 获取不同广告位的集合
     *
     * @return banners
     */
    public Map<String, List<BannerVO>> getBanners() {
        // A new map is built on each call. If banners is null or empty, the map has no keys.
        // Otherwise it always has the keys TOP, NATIONAL and CENTER, even when a list is empty.
        Map<String, List<BannerVO>> bannerVOMap = new HashMap<>(3);
        if (banners != null && !banners.isEmpty()) {
            List<BannerVO> topList = new ArrayList<>();
            List<BannerVO> nationalList = new ArrayList<>();
            List<BannerVO> centerList = new ArrayList<>();
            // Banners keep their order, and a banner matching none of the three positions is
            // dropped. For example, positions TOP, CENTER, TOP give TOP two banners, NATIONAL none
            // and CENTER one.
            for (BannerVO banner : banners) {
                if (banner.bannerPosition == BannerVO.BannerPosition.TOP.position) {
                    topList.add(banner);
                } else if (banner.bannerPosition == BannerVO.BannerPosition.NATIONAL.position) {
                    nationalList.add(banner);
                } else if (banner.bannerPosition == BannerVO.BannerPosition.CENTER.position) {
                    centerList.add(banner);
                }
            }
            // Keys are the enum names from name(), not the numeric positions, so callers look
            // lists up with BannerPosition.X.name().
            bannerVOMap.put(BannerVO.BannerPosition.TOP.name(), topList);
            bannerVOMap.put(BannerVO.BannerPosition.NATIONAL.name(), nationalList);
            bannerVOMap.put(BannerVO.BannerPosition.CENTER.name(), centerList);
        }
        return bannerVOMap;
    }

    /**
     * 获取各模块的标题
     *
     * @param columnType {@link HomePageTitle.TitleType}
     * @return 匹配的标题, 没有则为 null
     */
    public HomePageTitle getTitle(int columnType) {
        if (titleList != null && !titleList.isEmpty()) {
            // Returns the first non-null title whose columnType matches, so a later duplicate is
            // never reached. Pass a TitleType type value, e.g. 2 for 限时秒杀.
            for (HomePageTitle homePageTitle : titleList) {
                if (homePageTitle != null && homePageTitle.columnType == columnType) {
                    return homePageTitle;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "HomePageInfo{" +
                "appIcons=" + appIcons +
                ", banners=" + banners +
                ", seckillPromotion=" + seckillPromotion +
                ", todayDiscount=" + todayDiscount +
                ", hotCategories=" + hotCategories +
                ", hotBrands=" + hotBrands +
                ", topIcons=" + topIcons +
                ", registerBanner=" + registerBanner +
                ", titleList=" + titleList +
                '}';
    }

    public HomePageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The constructor reads in the same order, so any added,
        // removed or moved field must change in both.
        dest.writeList(this.appIcons);
        dest.writeList(this.banners);
        dest.writeParcelable(this.seckillPromotion, flags);
        dest.writeParcelable(this.todayDiscount, flags);
        dest.writeTypedList(this.hotCategories);
        dest.writeTypedList(this.hotBrands);
        dest.writeList(this.topIcons);
        // registerBanner goes through Java serialization, not Parcelable, and is read back with
        // readSerializable and a cast to BannerVO.
        dest.writeSerializable(this.registerBanner);
        dest.writeTypedList(this.titleList);
    }

    protected HomePageInfo(Parcel in) {
        // readList needs an existing list to fill, hence the new ArrayList. A list written as null
        // comes back empty, not null.
        this.appIcons = new ArrayList<AppIconSettingItem>();
        in.readList(this.appIcons, AppIconSettingItem.class.getClassLoader());
        this.banners = new ArrayList<BannerVO>();
        in.readList(this.banners, BannerVO.class.getClassLoader());
        this.seckillPromotion = in.readParcelable(SeckillPromotionVO.class.getClassLoader());
        this.todayDiscount = in.readParcelable(TodayDiscountVO.class.getClassLoader());
        // createTypedArrayList builds its own list through the element type's CREATOR. It yields
        // null for a list written as null.
        this.hotCategories = in.createTypedArrayList(HotCategory.CREATOR);
        this.hotBrands = in.createTypedArrayList(HotBrand.CREATOR);
        this.topIcons = new ArrayList<AppIconSettingItem>();
        in.readList(this.topIcons, AppIconSettingItem.class.getClassLoader());
        this.registerBanner = (BannerVO) in.readSerializable();
        this.titleList = in.createTypedArrayList(HomePageTitle.CREATOR);
    }

    public static final Creator<HomePageInfo> CREATOR = new Creator<HomePageInfo>() {
        @Override
        public HomePageInfo createFromParcel(Parcel source) {
            return new HomePageInfo(source);
        }

        @Override
        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };
}
