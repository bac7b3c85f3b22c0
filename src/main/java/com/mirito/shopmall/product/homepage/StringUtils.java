package com.mirito.shopmall.product.homepage;

import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.homepage.model.HomePageTitle;

public class StringUtils {

    /**
     * 选择首页标签标题或子标题
     * @param isSub  TRUE:取副标题,false:取主标题
     */
    public static String pickTitle(HomePageTitle title, String defaultTitle, boolean isSub){
        // Falls back to defaultTitle when title is null or when StringUtil.isEmpty is true for the
        // chosen field.
        String titleStr = defaultTitle;
        if(title != null){
            String chosenTitle = isSub ? title.subTitle : title.title;
            if(!StringUtil.isEmpty(chosenTitle)){
                titleStr = chosenTitle;
            }
        }
        return titleStr;
    }
}
