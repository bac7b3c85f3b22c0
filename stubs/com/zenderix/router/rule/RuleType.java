/**
 * Stand-in for the in-house component router's RuleType: what a route does. METHOD = call a
 * service method (the only kind this project serves).
 */
package com.zenderix.router.rule;

public enum RuleType {
    METHOD
}
