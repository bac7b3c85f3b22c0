/*
 * A serializable carrier for the web page's URL, title, source and analytics ids.
 * BaseRedirectWebViewActivity loads the URL only when it is non-empty and sends page events only
 * when pageId is non-empty. Every field may be null.
 */
package com.vellalix.common.model;

import java.io.Serializable;

/**
 * 网页页面的参数，以 "web_data" 传给 BaseRedirectWebViewActivity。
 */
public class WebModel implements Serializable {
    /**
     * A fixed version id keeps serialized extras readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;
    /** 打开网页的类名 */
    private String source;
    private String pageId;
    private String pageName;
    private String id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
