/*
 * Keeps an in-memory map of namespace configurations, filled at init from local cache files or
 * from HTTP requests and then optionally refreshed by a daemon scheduler. The two-argument init
 * builds the request URL and cache directory, loads each namespace, then schedules periodic remote
 * reloads when sync is on. Each remote reload reads the previous cache file, fetches new JSON,
 * writes it to the cache file, replaces the namespace's map and reports success or failure to the
 * callback handler. Readers get maps straight from the shared concurrent cache.
 */
package com.ixriza.java.sdk.apollo;

import com.alibaba.fastjson.JSON;
import com.ixriza.java.sdk.common.ApolloCallbackHandlerApi;
import com.ixriza.java.sdk.common.FileUtil;
import com.ixriza.java.sdk.common.HttpUtil;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.common.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApolloApiImpl implements ApolloApi {

    private Logger logger = LoggerFactory.getLogger("sdk");

    /**
     * 备份配置的目录
     */
    public static final String dirPath = "/apollo/";

    /**
     * 缓存结构：namespace -> { x:xx, y: { xy: xyz }, s: 100 }
     * file内容: {x:xx, y: {xy: xyz}, s: 100}
     */
    private Map<String, Map<String, Object>> cache = new ConcurrentHashMap<>();

    private String mode;

    private String url;

    private String cachePath;

    private boolean sync;

    private int syncTime;

    private String[] namespaces;

    private SdkConfig sdkConfig;

    private ApolloCallbackHandlerApi callbackHandlerApi;

    /**
     * A single daemon thread runs the sync task, so it does not keep the JVM alive on its own; the
     * pool is created even when sync is off.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setDaemon(true);
            t.setName("apollo_sync_config");
            return t;
        }
    });

    /**
     * In remote mode setCallbackHandlerApi must be called first, since loading reports to the
     * handler; apolloConfig must carry namespaces because both load paths and the sync task loop
     * over them.
     */
    public void init(SdkConfig config, ApolloConfig apolloConfig) {
        init(config);
        namespaces = apolloConfig.getNamespaces();
        sync = apolloConfig.isSync();
        syncTime = apolloConfig.getSyncTime();
        mode = apolloConfig.getMode();
        // Example: host H, template "/configs/%s/%s/", appID g1 and cluster c1 give H +
        // "/configs/g1/c1/", and loadRemoteConfig appends the namespace to it.
        url = config.getHost() + String.format(apolloConfig.getUrl(), apolloConfig.getAppID(), apolloConfig.getCluster());
        //运行时目录 / cacheDir /apollo/
        cachePath = apolloConfig.getCacheDir() + dirPath;
        // Any mode other than "local", including null, takes the remote path.
        if ("local".equals(mode)) {
            localModeInitConfig(namespaces);
        } else {
            remoteInitConfig(namespaces);
        }
        // The first run comes 10 seconds after init, then every syncTime seconds; syncTime must be
        // positive or scheduleAtFixedRate throws IllegalArgumentException. Sync also runs in local
        // mode, so remote content later replaces what was read from files.
        if (sync) {
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    for (String namespace : namespaces) {
                        // An exception escaping run() would cancel every later sync.
                        try {
                            syncConfig(namespace);
                        } catch (Exception e) {
                            logger.error("sync config " + namespace + " error", e);
                        }
                    }
                }
            }, 10, syncTime, TimeUnit.SECONDS);
        }
    }

    @Override
    public void init(SdkConfig config) {
        this.sdkConfig = config;
    }

    @Override
    public void stopSyncTask() {
        if (!scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
    }


    @Override
    public Map<String, Object> getConfig(String namespace) {
        return cache.get(namespace);
    }

    @Override
    public Map<String, Map<String, Object>> getAllConfig() {
        return cache;
    }

    private String loadCacheFile(String cachePath, String namespace) {
        boolean isSuccess = FileUtil.createDir(cachePath);
        if (!isSuccess) {
            logger.error("create cache path file");
            return "";
        }
        String filePath = cachePath + namespace;
        String content = FileUtil.readFile(filePath);
        return content;
    }

    private boolean writeCacheFile(String cachePath, String namespace, String config) {
        // A failed write is only logged; the caller still updates the in-memory cache and reports
        // success.
        boolean result = FileUtil.writeFile(config.getBytes(), cachePath, namespace);
        if (!result) {
            logger.error(namespace + " cache config error in cache path:" + cachePath);
        }
        return result;
    }

    private boolean loadRemoteConfig(String namespace) {
        String apolloUrl = url + namespace;
        String newContent = HttpUtil.executeGet(apolloUrl,sdkConfig.getTimeout());
        //不加锁，不保证原子性
        String oldContent = loadCacheFile(cachePath, namespace);
        Map<String, Object> oldConfigMap = JSON.parseObject(oldContent, Map.class);
        if (oldConfigMap == null) {
            oldConfigMap = new HashMap<String, Object>();
        }
        if (StringUtil.isNotBlank(newContent)) {
            // Parsed before the cache file is written, so content that is not JSON throws and
            // never replaces the file.
            Map<String, Object> newConfigMap = JSON.parseObject(newContent, Map.class);
            if (newConfigMap == null) {
                newConfigMap = new HashMap<String, Object>();
            }
            if (StringUtil.isNotBlank(cachePath)) {
                writeCacheFile(cachePath, namespace, newContent);
            }
            cache.put(namespace, newConfigMap);
            callbackHandlerApi.syncSuccess(namespace, newConfigMap, oldConfigMap);
            return true;
        } else {
            // On a blank response the cached map and the file stay as they were; the handler gets
            // the old file's map and the raw response.
            callbackHandlerApi.syncFail(namespace, oldConfigMap, newContent);
            logger.error("remote request apolloUrl:" + apolloUrl + ", error" +
                    ",result:" + newContent);
            return false;
        }
    }

    /**
     * Runs on the init caller's thread; an exception from one namespace, such as unparseable JSON,
     * stops the loop and propagates out of init.
     */
    private void remoteInitConfig(String[] namespaces) {
        for (String namespace : namespaces) {
            loadRemoteConfig(namespace);
        }
    }

    private void syncConfig(String namespace) {
        logger.info("start sync config {}", namespace);
        loadRemoteConfig(namespace);
        logger.info("finish sync config {}", namespace);
    }

    private void localModeInitConfig(String[] namespaces) {
        for (String namespace : namespaces) {
            String content = loadCacheFile(cachePath, namespace);
            Map<String, Object> configMap = JSON.parseObject(content, Map.class);
            // A missing or empty cache file leaves the namespace out, as a failed remote load does.
            if (configMap != null) {
                cache.put(namespace, configMap);
            }
        }
    }

    public void setCallbackHandlerApi(ApolloCallbackHandlerApi callbackHandlerApi) {
        this.callbackHandlerApi = callbackHandlerApi;
    }
}
