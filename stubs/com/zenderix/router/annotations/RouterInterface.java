/**
 * Stand-in for the in-house component router's @RouterInterface: marks a bundle's service
 * interface (the type a CmptRegisterBase registers).
 */
package com.zenderix.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterInterface {
}
