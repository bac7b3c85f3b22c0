/**
 * Stand-in for the in-house analytics SDK's EvenBaseArg: one click event (id, name, key/value
 * arguments, and the page it happened on).
 */
package com.teldalia.analytics;

import java.util.Map;

public class EvenBaseArg {
    private final String eventId;
    private final String eventName;
    private final Map<String, ?> args;
    private String pageId;

    public EvenBaseArg(String eventId, String eventName, Map<String, ?> args) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.args = args;
    }

    public void setPageID(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        return pageId + " " + eventId + " " + eventName + " " + args;
    }
}
