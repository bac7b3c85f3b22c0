/*
 * Serializable holder for the sign-in settings, here only the page address.
 */
package com.vellalix.common.rsbean;

import java.io.Serializable;

/**
 * 签到配置。
 */
public class SignInDetail implements Serializable {
    /** 签到页地址 */
    public String signInUrl;

    public SignInDetail() {
    }
}
