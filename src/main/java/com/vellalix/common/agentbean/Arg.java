/*
 * Collects analytics event parameters as an ordered string map, filled through the Builder and
 * then frozen into an Arg.
 */
package com.vellalix.common.agentbean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计事件的参数：键值都以字符串保存。
 */
public class Arg {

    private final Map<String, String> args;

    private Arg(Map<String, String> args) {
        this.args = args;
    }

    public Map<String, String> getArgs() {
        return args;
    }

    public static class Builder {
        private final Map<String, String> args = new LinkedHashMap<>();

        public Builder() {
        }

        /**
         * 值转成字符串保存；null 保存为 null
         */
        public Builder put(String key, Object value) {
            args.put(key, value == null ? null : String.valueOf(value));
            return this;
        }

        public Arg build() {
            // Copying the map means later puts on the same Builder don't change an Arg that was
            // already built; LinkedHashMap keeps keys in insertion order.
            return new Arg(new LinkedHashMap<>(args));
        }
    }
}
