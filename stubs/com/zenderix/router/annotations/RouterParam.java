/**
 * Stand-in for the in-house component router's @RouterParam: the URI query key a service
 * method parameter is filled from ("context" = the router client's Context or Fragment).
 */
package com.zenderix.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RouterParam {
    String value();
}
