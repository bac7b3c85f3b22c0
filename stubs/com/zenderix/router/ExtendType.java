/**
 * Stand-in for the in-house component router's ExtendType: tells the router the full (generic)
 * type to decode the JSON value of one named URI parameter into.
 */
package com.zenderix.router;

import java.lang.reflect.Type;

public class ExtendType {
    private final String name;
    private final Type type;

    public ExtendType(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
