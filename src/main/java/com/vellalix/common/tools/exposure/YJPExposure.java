/*
 * Runtime-retained type annotation that YJPExposurePage.onPageStart reads by reflection. A class
 * without it, or with the default false, records no exposures.
 */
package com.vellalix.common.tools.exposure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在页面（Fragment）类上：isNeedPageEvent 为 true 时，YJPExposurePage 记录该页面显示期间的商品曝光。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface YJPExposure {
    boolean isNeedPageEvent() default false;
}
