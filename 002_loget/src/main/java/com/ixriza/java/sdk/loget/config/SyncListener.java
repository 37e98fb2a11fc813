/*
 * Callbacks a SyncConfig fires when a fetched config changes or a fetch fails.
 */
package com.ixriza.java.sdk.loget.config;

import com.alibaba.fastjson.JSONObject;

public interface SyncListener {

    void onChange(JSONObject newConfig);
    void onFail();

}
