/**
 * Stand-in for the in-house analytics SDK's PageBaseArg: the page a page-view start/end event is
 * about (id and name).
 */
package com.teldalia.analytics;

public class PageBaseArg {
    private final String pageId;
    private final String pageName;

    public PageBaseArg(String pageId, String pageName) {
        this.pageId = pageId;
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        return pageId + " " + pageName;
    }
}
