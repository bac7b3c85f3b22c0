/*
 * One shortcut tool in a panel, carried through a Parcel: its icon, name, jump target and page
 * title, plus a numeric tool type. PanelGroup nests a typed list of these, rebuilt through
 * CREATOR. The write and read methods keep the same field order.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快捷工具组
 */
public class PanelTool implements Parcelable {

    /**
     * 面板工具类型
     */
    public enum ToolType {
        /**
         * 常购清单
         */
        常购清单(0),
        /**
         * 商品收藏
         */
        商品收藏(1),
        /**
         * 店铺收藏
         */
        店铺收藏(2),
        /**
         * 我的足迹
         */
        我的足迹(3),
        /**
         * 价格举报
         */
        价格举报(4),
        /**
         * 答题
         */
        易酒批答题(5),
        /**
         * 邀请好友
         */
        邀请好友(6),
        /**
         * 进货指南
         */
        进货指南(7),
        /**
         * 招商项目
         */
        招商项目(8),
        /**
         * 店铺资料
         */
        店铺资料(9),
        /**
         * 收货地址
         */
        收货地址(10),
        /**
         * 修改密码
         */
        修改密码(11),
        /**
         * 领券中心
         */
        领券中心(12),
        /**
         * 投诉建议
         */
        投诉建议(13),
        /**
         * 快捷进货
         */
        快捷进货(14),
        /**
         * 我的订单
         */
        我的订单(15),
        /**
         * 退货售后
         */
        退货售后(16),
        /**
         * 扫码搜索
         */
        扫码搜索(17),
        /**
         * 语音搜索
         */
        语音搜索(18),
        /**
         * 更多工具
         */
        更多工具(99);

        /**
         * The code stored in toolType. Values 0 to 18 follow declaration order, but 更多工具 uses 99,
         * so the codes are not contiguous and that constant's code does not equal its ordinal().
         */
        public int type;

        ToolType(int type) {
            this.type = type;
        }

    }

    /**
     * 跳转界面标题
     */
    public String skipPageTitle;

    /**
     * 图标地址
     */
    public String iconUrl;

    /**
     * 工具名称
     */
    public String toolName;

    /**
     * 跳转连接
     */
    public String skipUrl;

    /**
     * 工具类型
     */
    public int toolType;

    @Override
    public String toString() {
        return "PanelTool{" +
                "skipPageTitle='" + skipPageTitle + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", toolName='" + toolName + '\'' +
                ", skipUrl='" + skipUrl + '\'' +
                ", toolType=" + toolType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings, then the int type. The constructor below must read the same sequence, or
        // toolType and the strings would come from the wrong slots.
        dest.writeString(this.skipPageTitle);
        dest.writeString(this.iconUrl);
        dest.writeString(this.toolName);
        dest.writeString(this.skipUrl);
        dest.writeInt(this.toolType);
    }

    public PanelTool() {
    }

    /**
     * Strings written as null come back as null. toolType holds any int exactly as written,
     * including codes outside ToolType.
     */
    protected PanelTool(Parcel in) {
        this.skipPageTitle = in.readString();
        this.iconUrl = in.readString();
        this.toolName = in.readString();
        this.skipUrl = in.readString();
        this.toolType = in.readInt();
    }

    public static final Creator<PanelTool> CREATOR = new Creator<PanelTool>() {
        @Override
        public PanelTool createFromParcel(Parcel source) {
            return new PanelTool(source);
        }

        @Override
        public PanelTool[] newArray(int size) {
            return new PanelTool[size];
        }
    };
}
