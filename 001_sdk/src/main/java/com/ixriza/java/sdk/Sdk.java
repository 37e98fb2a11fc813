/*
 * Sdk is a static entry point that builds and registers one client per service module. init stores
 * the app id, key and timeout in static fields. Each initX method then copies those values and a
 * host into a fresh SdkConfig, creates the module's implementation, calls its init, records it in
 * a shared map under a fixed key and returns it. getModelApi later looks a registered client up by
 * that key. init must run first, because the initX methods read the static fields at call time and
 * keep no link to later changes.
 */
package com.ixriza.java.sdk;

import com.ixriza.java.sdk.apollo.ApolloApi;
import com.ixriza.java.sdk.apollo.ApolloApiImpl;
import com.ixriza.java.sdk.apollo.ApolloConfig;
import com.ixriza.java.sdk.common.ApolloCallbackHandlerApi;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.gm.GmApi;
import com.ixriza.java.sdk.gm.GmApiImpl;
import com.ixriza.java.sdk.im.ImApi;
import com.ixriza.java.sdk.im.ImApiImpl;
import com.ixriza.java.sdk.pay.PayApi;
import com.ixriza.java.sdk.pay.PayApiImpl;
import com.ixriza.java.sdk.push.PushApi;
import com.ixriza.java.sdk.push.PushApiImpl;
import com.ixriza.java.sdk.translate.TranslateApi;
import com.ixriza.java.sdk.translate.TranslateApiImpl;
import com.ixriza.java.sdk.uc.UcApi;
import com.ixriza.java.sdk.uc.UcApiImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sdk {

    private static Logger logger = LoggerFactory.getLogger("sdk");

    private static String globalAppId;

    private static String globalAppKey;

    private static int globalTimeout;

    /**
     * Registry of initialized clients keyed by "apollo", "im", "push", "uc", "translate", "pay" or
     * "gm"; a repeated initX call replaces the earlier client under the same key.
     */
    private static final Map<String,SdkApi> sdkApiMap = new ConcurrentHashMap<String,SdkApi>();

    /**
     * Returns null for a key that no initX call has registered; a null model throws
     * NullPointerException because ConcurrentHashMap rejects null keys.
     */
    public static SdkApi getModelApi(String model) {
        return sdkApiMap.get(model);
    }

    /**
     * Only overwrites the static values; clients already built keep the SdkConfig they were given,
     * so a later call affects only clients created afterwards.
     */
    public static void init(String appId,String appKey,int timeout) {
        globalAppId = appId;
        globalAppKey = appKey;
        globalTimeout = timeout;
    }

    /**
     * Unlike the other modules, the callback handler is set before init, because a remote-mode
     * init loads configuration right away and reports each result to that handler.
     */
    public static ApolloApi initApollo(String host,ApolloConfig apolloConfig,ApolloCallbackHandlerApi apolloCallbackHandlerApi) {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(globalAppId);
        sdkConfig.setAppKey(globalAppKey);
        sdkConfig.setTimeout(globalTimeout);
        sdkConfig.setHost(host);
        ApolloApiImpl apolloApi = new ApolloApiImpl();
        apolloApi.setCallbackHandlerApi(apolloCallbackHandlerApi);
        apolloApi.init(sdkConfig,apolloConfig);
        sdkApiMap.put("apollo",apolloApi);
        return apolloApi;
    }

    public static ImApi initIM(String host) {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(globalAppId);
        sdkConfig.setAppKey(globalAppKey);
        sdkConfig.setTimeout(globalTimeout);
        sdkConfig.setHost(host);
        ImApi imApi = new ImApiImpl();
        imApi.init(sdkConfig);
        sdkApiMap.put("im",imApi);
        return imApi;
    }

    public static PushApi initPush(String host) {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(globalAppId);
        sdkConfig.setAppKey(globalAppKey);
        sdkConfig.setTimeout(globalTimeout);
        sdkConfig.setHost(host);

        PushApi pushApi = new PushApiImpl();

        pushApi.init(sdkConfig);

        sdkApiMap.put("push",pushApi);

        return pushApi;
    }

    public static UcApi initUC(String host){
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(globalAppId);
        sdkConfig.setAppKey(globalAppKey);
        sdkConfig.setTimeout(globalTimeout);
        sdkConfig.setHost(host);
        UcApi ucApi = new UcApiImpl();
        ucApi.init(sdkConfig);
        sdkApiMap.put("uc",ucApi);
        return ucApi;
    }

    public static TranslateApi initTranslate(String host) {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(globalAppId);
        sdkConfig.setAppKey(globalAppKey);
        sdkConfig.setTimeout(globalTimeout);
        sdkConfig.setHost(host);
        TranslateApi translateApi = new TranslateApiImpl();
        translateApi.init(sdkConfig);
        sdkApiMap.put("translate",translateApi);
        return translateApi;
    }

    /**
     * Passes the two extra values through SdkConfig's extra map under the keys "aes_key" and
     * "aes_iv"; none of the other initX methods set an extra map.
     */
    public static PayApi initPay(String host,String aesKey,String aesIV) {
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setHost(host);
        sdkConfig.setAppId(globalAppId);
        sdkConfig.setAppKey(globalAppKey);
        sdkConfig.setTimeout(globalTimeout);
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put("aes_key",aesKey);
        extraMap.put("aes_iv",aesIV);
        sdkConfig.setExtraMap(extraMap);
        PayApi payApi = new PayApiImpl();
        payApi.init(sdkConfig);
        sdkApiMap.put("pay",payApi);
        return payApi;
    }


    /**
     * Same steps as the other single-host modules, registered under "gm".
     */
    public static GmApi initGM(String host){
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(globalAppId);
        sdkConfig.setAppKey(globalAppKey);
        sdkConfig.setTimeout(globalTimeout);
        sdkConfig.setHost(host);
        GmApi gmApi = new GmApiImpl();
        gmApi.init(sdkConfig);
        sdkApiMap.put("gm",gmApi);
        return gmApi;
    }
}
