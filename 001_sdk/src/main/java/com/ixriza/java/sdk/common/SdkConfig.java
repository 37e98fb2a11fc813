/*
 * Mutable holder of the app's credentials, request timeout, host and extra settings; no setter
 * checks its input.
 */
package com.ixriza.java.sdk.common;

import java.util.Map;

public class SdkConfig {

    private String appId;

    private String appKey;

    /**
     * 超时时间，单位：毫秒
     */
    private int timeout;

    private String host;

    private Map<String, Object> extraMap;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * Keeps the given map itself, so later changes by the caller show through getExtraMap.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }
}
