/**
 * Stand-in for the in-house component router's ZenderixUri: a route URI
 * zenderix://&lt;bundle name&gt;/&lt;method name&gt;?&lt;param&gt;=&lt;value&gt;&amp;... split into its
 * bundle, method and parameters. Query values of a parsed string are URL-decoded once; values
 * added with setNParam are kept as given (and encoded again by toString()).
 */
package com.zenderix.router.uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ZenderixUri {
    private String scheme;
    private String bundleName;
    private String methodName;
    private final Map<String, String> params = new LinkedHashMap<>();

    public ZenderixUri(String ruleUri) {
        String rest = ruleUri == null ? "" : ruleUri.trim();
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            rest = rest.substring(schemeEnd + 3);
        }
        String query = null;
        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            query = rest.substring(queryStart + 1);
            rest = rest.substring(0, queryStart);
        }
        int pathStart = rest.indexOf('/');
        if (pathStart >= 0) {
            bundleName = rest.substring(0, pathStart);
            methodName = rest.substring(pathStart + 1);
            while (methodName.endsWith("/")) {
                methodName = methodName.substring(0, methodName.length() - 1);
            }
        } else {
            bundleName = rest;
            methodName = "";
        }
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                params.put(decode(key), decode(value));
            }
        }
    }

    public void setNParam(Param... newParams) {
        for (Param param : newParams) {
            params.put(param.name, param.value);
        }
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getMethodName() {
        return methodName;
    }

    /** The decoded parameters, in URI order. */
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append("://");
        }
        sb.append(bundleName).append('/').append(methodName);
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            // not percent-encoded text (e.g. a lone '%'): taken as written
            return text;
        }
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Param {
        private final String name;
        private final String value;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
