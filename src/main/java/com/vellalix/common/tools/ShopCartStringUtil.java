/*
 * Turns any object into Gson JSON and URL-encodes it as UTF-8, so it can sit in a router URI
 * parameter.
 */
package com.vellalix.common.tools;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 路由参数用的 JSON
 */
public class ShopCartStringUtil {

    private static final Gson GSON = new Gson();

    /**
     * 对象的 JSON，按 UTF-8 做 URL 编码，可直接放进路由 URI 的参数值
     */
    public static String getUTF8Json(Object object) {
        String json = GSON.toJson(object);
        try {
            // URLEncoder uses form encoding, so a space becomes "+", and the receiver must decode
            // the value to get the JSON back.
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8; the checked exception is rethrown unchecked so
            // the method needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
