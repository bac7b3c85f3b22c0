/*
 * Holds the logged-in user's profile. RQBase reads userId and cityId from it, and the getters
 * return the two contact numbers as stored.
 */
package com.vellalix.common.rsbean;

/**
 * 登录用户的资料，登录后由 SPStorage.setUserDetail 保存。
 */
public class UserDetailVO {
    public String userId;
    /** 登录令牌，空表示未登录 */
    public String token;
    public String cityId;
    /** 区域经理手机号 */
    public String areaManagerMobileNo;
    /** 业务员手机号 */
    public String saleUserMobileNo;

    public String getAreaManagerMobileNo() {
        return areaManagerMobileNo;
    }

    public String getSaleUserMobileNo() {
        return saleUserMobileNo;
    }
}
