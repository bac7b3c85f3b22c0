/**
 * Stand-in for the in-house component router's @RouterType: the kind of rule a service method
 * answers (this project has only method rules).
 */
package com.zenderix.router.annotations;

import com.zenderix.router.rule.RuleType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouterType {
    RuleType value();
}
