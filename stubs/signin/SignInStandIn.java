/*
 * Stand-in for the app's sign-in service (a service not rebuilt here): stores in the app's settings
 * (SPStorage) what a signed-in session leaves there, so the home page opens as it would after a
 * sign-in: as the member below by default, or as a tourist in the tourist city. It checks no
 * password and stores nothing the app would refuse (a tourist gets no user, no token and no
 * audit state). The API prefix is not touched: whoever starts the app sets it.
 */
package signin;

import android.content.Context;

import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.businessmodel.TouristsInfo;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.main.presenter.GetSettingValuePresenter.SettingValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SignInStandIn {

    /** The member's user id and city (the stand-in server's city 101, 武汉). */
    public static final String USER_ID = "U1001";
    public static final String CITY_ID = "101";
    public static final String CITY_NAME = "武汉";
    /** The tourist's city (the same city). */
    public static final String TOURIST_CITY_ID = "101";
    public static final String TOURIST_CITY_NAME = "武汉";
    public static final String SEARCH_LABEL = "搜索商品、品牌、店铺";
    public static final String ADDRESS_ID = "A1001";

    public static void signIn(Context context, boolean tourist) {
        // The web pages the settings link to are served by the API server (stand-in server: web/<page>).
        String apiUrl = SPStorage.getApiUrl(context);
        String web = apiUrl.endsWith("/") ? apiUrl + "web/" : apiUrl + "/web/";
        if (tourist) {
            SPStorage.setLoginType(context, ApiConstants.LoginType.游客.loginType);
            SPStorage.setUserDetail(context, null);
            SPStorage.setUserState(context, 0);
            TouristsInfo touristsInfo = new TouristsInfo();
            touristsInfo.city = TOURIST_CITY_NAME;
            touristsInfo.cityId = TOURIST_CITY_ID;
            SPStorage.setTouristsInfo(context, touristsInfo);
            SPStorage.setSearchHistory(context, new ArrayList<String>());
            SPStorage.setDefaultAddressId(context, "");
        } else {
            SPStorage.setLoginType(context, ApiConstants.LoginType.用户.loginType);
            UserDetailVO user = new UserDetailVO();
            user.userId = USER_ID;
            user.token = "session-" + USER_ID;
            user.cityId = CITY_ID;
            user.areaManagerMobileNo = "13900000001";
            user.saleUserMobileNo = "13900000002";
            SPStorage.setUserDetail(context, user);
            SPStorage.setUserState(context, ApiConstants.UserAuditState.启用.state);
            SPStorage.setTouristsInfo(context, null);
            SPStorage.setSearchHistory(context, Arrays.asList("白酒", "纯生啤酒", "矿泉水"));
            SPStorage.setDefaultAddressId(context, ADDRESS_ID);
        }

        BatchSettingVO setting = new BatchSettingVO();
        setting.productSearchLabel = SEARCH_LABEL;
        setting.enableHomeProductAddShopCart = true;
        setting.openAward = !tourist;
        SPStorage.setAppSetting(context, setting);

        Map<String, Object> values = new HashMap<>();
        values.put(SettingValues.游客模式是否可切城市.value, "true");
        values.put(SettingValues.消息中心URL.value, web + "message-center");
        values.put(SettingValues.领劵中心.value, web + "coupon-center?source=app");
        values.put(SettingValues.未登录查看价格描述.value, "登录后可查看价格");
        values.put(SettingValues.审核拒绝查看价格描述.value, "审核通过后可查看价格");
        SPStorage.setValueSettings(context, values);
    }
}
