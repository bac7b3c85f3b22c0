/*
 * Holds the tab index 3 used as the main page's routing parameter.
 */
package com.vellalix.common.tools;

/**
 * 主页面的页签（路由 CI_MAIN_CUR_PAGE_JUMP_OTHER_PAGE 的参数）
 */
public class IntentToMain {
    public static final int 我的 = 3;
}
