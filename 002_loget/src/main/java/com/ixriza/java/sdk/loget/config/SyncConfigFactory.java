/*
 * Keeps one SyncConfig per URL and project code, so engines that share both also share one
 * refresher, and later registrations join it as listeners.
 */
package com.ixriza.java.sdk.loget.config;

import java.util.HashMap;
import java.util.Map;

public class SyncConfigFactory {

    private static final Object LOCK = new Object();

    private static Map<String, SyncConfig> syncTaskMap = new HashMap<>(4);


    private SyncConfigFactory() {

    }

    public static void createSyncConfig(String url, String projectCode, SyncListener syncListener) {
        String key = url + projectCode;
        // Guards the plain HashMap. The first fetch runs inside the lock, so concurrent
        // registrations wait for it.
        synchronized (LOCK) {
            if (!syncTaskMap.containsKey(key)) {
                SyncConfig syncConfig = new SyncConfig(url, projectCode, syncListener);
                syncTaskMap.put(key, syncConfig);
            } else {
                syncTaskMap.get(key).addListener(syncListener);
            }
        }

    }
}
