/*
 * Looks up server-provided key/value settings held in SPStorage and returns them as strings;
 * SettingValues lists the known keys.
 */
package com.vellalix.main.presenter;

import android.content.Context;

import com.vellalix.common.tools.SPStorage;

import java.util.Map;

/**
 * 读取服务端下发的键值配置（SPStorage.getValueSettings）。
 */
public class GetSettingValuePresenter {

    private Context context;

    public GetSettingValuePresenter(Context context) {
        this.context = context;
    }

    /**
     * 配置值，没有该配置时为 null
     */
    public String getValueByKey(String key) {
        Map<String, Object> settings = SPStorage.getValueSettings(context);
        if (settings == null) {
            return null;
        }
        Object value = settings.get(key);
        // Values of any type come back through String.valueOf, so a stored Boolean true returns
        // "true". A missing key or null value returns null.
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * 配置的键
     */
    public enum SettingValues {
        /** "true" 时游客可以切换城市 */
        游客模式是否可切城市("touristCanSwitchCity"),
        消息中心URL("messageCenterUrl"),
        /** 领券中心网页地址（已带查询参数） */
        领劵中心("couponCenterUrl"),
        未登录查看价格描述("unloggedPriceHint"),
        审核拒绝查看价格描述("auditRejectedPriceHint");

        /**
         * The key passed to getValueByKey.
         */
        public final String value;

        SettingValues(String value) {
            this.value = value;
        }
    }
}
