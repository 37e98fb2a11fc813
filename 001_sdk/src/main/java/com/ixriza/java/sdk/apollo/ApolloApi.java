/*
 * Configuration client: reads one or all namespace maps and stops background sync.
 */
package com.ixriza.java.sdk.apollo;

import com.ixriza.java.sdk.SdkApi;

import java.util.Map;

public interface ApolloApi extends SdkApi {

    void stopSyncTask();

    Map<String,Object> getConfig(String namespace);

    Map<String,Map<String,Object>> getAllConfig();
}
