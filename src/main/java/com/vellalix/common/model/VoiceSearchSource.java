/*
 * Holds the int code sent as the voice search route's source parameter.
 */
package com.vellalix.common.model;

/**
 * 语音搜索的入口来源，作为路由参数传给语音搜索页。
 */
public enum VoiceSearchSource {
    其他(0);

    public final int source;

    VoiceSearchSource(int source) {
        this.source = source;
    }
}
