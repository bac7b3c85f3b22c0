/*
 * Persists login settings and user data in one private SharedPreferences file. Ints and strings
 * are stored directly; objects are stored as Gson JSON under fixed keys. Every accessor goes
 * through prefs, which uses the passed Context or falls back to the application Context remembered
 * by init or by the first call that supplied one. getUserState and getDefaultAddressId take no
 * Context, so they depend on that remembered one. Writes use apply, so they reach memory at once
 * and disk in the background.
 */
package com.vellalix.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录后保存的设置与用户信息（SharedPreferences，对象以 JSON 保存）。
 */
public class SPStorage {

    private static final String PREFS_NAME = "vellalix_storage";

    private static final String KEY_API_URL = "api_url";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER_DETAIL = "user_detail";
    private static final String KEY_USER_STATE = "user_state";
    private static final String KEY_TOURISTS_INFO = "tourists_info";
    private static final String KEY_APP_SETTING = "app_setting";
    private static final String KEY_VALUE_SETTINGS = "value_settings";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_DEFAULT_ADDRESS_ID = "default_address_id";
    private static final String KEY_AREA_DATAS = "area_datas";

    private static final Gson GSON = new Gson();

    /**
     * Only the application Context is kept, so this static reference does not hold on to an
     * Activity.
     */
    private static Context appContext;

    /**
     * 保存应用 Context，供不带 Context 的读取方法使用
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        // The first Context seen is remembered even when init was never called, so later
        // Context-free reads work after any earlier call.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            // Reached only when no Context is passed and none has been remembered, for example
            // getUserState called before init and before any other access.
            throw new IllegalStateException("SPStorage.init(Context) has not been called");
        }
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putJson(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Saving null deletes the key, so the matching getter returns its absent value (null, an
        // empty TouristsInfo or an empty list) rather than parsing stored text.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        editor.apply();
    }

    private static <T> T getJson(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        // Gson builds a new object from the stored text on every read, so changes to a returned
        // object persist only when passed back to the setter. Malformed stored JSON makes Gson
        // throw to the caller.
        return GSON.fromJson(json, type);
    }

    /**
     * 接口地址前缀，未设置时为 ""
     */
    public static String getApiUrl(Context context) {
        // Returns "" rather than null when unset; ApiUrls.getUrl treats "" as no prefix.
        return prefs(context).getString(KEY_API_URL, "");
    }

    public static void setApiUrl(Context context, String apiUrl) {
        prefs(context).edit().putString(KEY_API_URL, apiUrl).apply();
    }

    /**
     * 登录身份（ApiConstants.LoginType），未登录时为游客
     */
    public static int getLoginType(Context context) {
        // Until setLoginType runs, this reads as the tourist login type.
        return prefs(context).getInt(KEY_LOGIN_TYPE, ApiConstants.LoginType.游客.loginType);
    }

    public static void setLoginType(Context context, int loginType) {
        prefs(context).edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    /**
     * 登录用户资料，未登录时为 null
     */
    public static UserDetailVO getUserDetail(Context context) {
        return getJson(context, KEY_USER_DETAIL, UserDetailVO.class);
    }

    public static void setUserDetail(Context context, UserDetailVO userDetail) {
        putJson(context, KEY_USER_DETAIL, userDetail);
    }

    /**
     * 用户审核状态（ApiConstants.UserAuditState），未保存时为 0
     */
    public static int getUserState() {
        // Uses the remembered application Context, so init or an earlier call that passed a
        // Context must already have happened.
        return prefs(null).getInt(KEY_USER_STATE, 0);
    }

    public static void setUserState(Context context, int userState) {
        prefs(context).edit().putInt(KEY_USER_STATE, userState).apply();
    }

    /**
     * 游客信息；未保存时返回空的 TouristsInfo（游客模式的页面直接读取其城市）
     */
    public static TouristsInfo getTouristsInfo(Context context) {
        TouristsInfo info = getJson(context, KEY_TOURISTS_INFO, TouristsInfo.class);
        // Never null, so callers can read fields without a check; the empty default is not written
        // back.
        return info != null ? info : new TouristsInfo();
    }

    public static void setTouristsInfo(Context context, TouristsInfo touristsInfo) {
        putJson(context, KEY_TOURISTS_INFO, touristsInfo);
    }

    /**
     * 应用配置，未保存时为 null
     */
    public static BatchSettingVO getAppSetting(Context context) {
        return getJson(context, KEY_APP_SETTING, BatchSettingVO.class);
    }

    public static void setAppSetting(Context context, BatchSettingVO setting) {
        putJson(context, KEY_APP_SETTING, setting);
    }

    /**
     * 键值配置（键为 GetSettingValuePresenter.SettingValues 的 value），未保存时为 null
     */
    public static Map<String, Object> getValueSettings(Context context) {
        // TypeToken keeps the generic type for Gson. Gson reads JSON numbers in a Map<String,
        // Object> as Double, so a stored 1 comes back as 1.0.
        return getJson(context, KEY_VALUE_SETTINGS, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static void setValueSettings(Context context, Map<String, Object> settings) {
        putJson(context, KEY_VALUE_SETTINGS, settings);
    }

    /**
     * 搜索历史，没有时为空列表
     */
    public static List<String> getSearchHistory(Context context) {
        List<String> history = getJson(context, KEY_SEARCH_HISTORY, new TypeToken<List<String>>() {
        }.getType());
        // The empty default list is not saved; pass a modified list to setSearchHistory to persist
        // it.
        return history != null ? history : new ArrayList<String>();
    }

    public static void setSearchHistory(Context context, List<String> history) {
        putJson(context, KEY_SEARCH_HISTORY, history);
    }

    /**
     * 默认收货地址 id，未保存时为 ""
     */
    public static String getDefaultAddressId() {
        return prefs(null).getString(KEY_DEFAULT_ADDRESS_ID, "");
    }

    public static void setDefaultAddressId(Context context, String addressId) {
        // Passing a null id removes the key, so getDefaultAddressId then returns "".
        prefs(context).edit().putString(KEY_DEFAULT_ADDRESS_ID, addressId).apply();
    }

    /**
     * 进货栏目（专区）列表
     */
    public static void setAreaDatas(Context context, List<PurchaseColumnListVO> areaDatas) {
        putJson(context, KEY_AREA_DATAS, areaDatas);
    }

    /**
     * setAreaDatas 保存的进货栏目列表，未保存时为 null
     */
    public static List<PurchaseColumnListVO> getAreaDatas(Context context) {
        // Unlike getSearchHistory, an absent key gives null here, so callers must check.
        return getJson(context, KEY_AREA_DATAS, new TypeToken<List<PurchaseColumnListVO>>() {
        }.getType());
    }
}
