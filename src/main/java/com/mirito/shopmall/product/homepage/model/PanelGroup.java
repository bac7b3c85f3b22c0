/*
 * Groups the shortcut tools of one panel under a title and a numeric panel type. The group travels
 * through a Parcel, with its tools nested as a typed list of PanelTool.
 */
package com.mirito.shopmall.product.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 猜你喜歡组
 */
public class PanelGroup implements Parcelable {

    /**
     * 面板类型
     */
    public enum PanelType {
        /**
         * 补货工具
         */
        补货工具(0),
        /**
         * 常用商品
         */
        常用商品(1),
        /**
         * 常购品牌
         */
        常购品牌(2),
        /**
         * 常购类目
         */
        常购类目(3),
        /**
         * 常用工具
         */
        常用工具(4),
        /**
         * 最近搜索
         */
        最近搜索(5);

        /**
         * The code for the int panelType field, 0 to 5 in declaration order.
         */
        public int type;

        PanelType(int type) {
            this.type = type;
        }

    }


    /**
     * 猜你喜欢快捷菜单列表
     */
    public List<PanelTool> panelTools;

    /**
     * 面板标题
     */
    public String panelTitle;

    /**
     * 面板类型
     */
    public int panelType;

    @Override
    public String toString() {
        return "PanelGroup{" +
                "panelTools=" + panelTools +
                ", panelTitle='" + panelTitle + '\'' +
                ", panelType=" + panelType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Tools are written with writeTypedList and read back by createTypedArrayList with
        // PanelTool.CREATOR. A null panelTools stays null, while an empty one comes back empty.
        // The constructor then reads the title and the type in this same order.
        dest.writeTypedList(this.panelTools);
        dest.writeString(this.panelTitle);
        dest.writeInt(this.panelType);
    }

    public PanelGroup() {
    }

    protected PanelGroup(Parcel in) {
        this.panelTools = in.createTypedArrayList(PanelTool.CREATOR);
        this.panelTitle = in.readString();
        this.panelType = in.readInt();
    }

    public static final Creator<PanelGroup> CREATOR = new Creator<PanelGroup>() {
        @Override
        public PanelGroup createFromParcel(Parcel source) {
            return new PanelGroup(source);
        }

        @Override
        public PanelGroup[] newArray(int size) {
            return new PanelGroup[size];
        }
    };
}
