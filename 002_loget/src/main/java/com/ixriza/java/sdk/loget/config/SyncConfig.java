/*
 * Fetches a project's config over HTTP every ten seconds and pushes it to registered listeners
 * whenever it differs from the last accepted one. A fetch that throws sends onFail to every
 * listener instead. The accepted config and the listener list are shared between the scheduler
 * threads and callers of addListener.
 */
package com.ixriza.java.sdk.loget.config;

import com.alibaba.fastjson.JSONObject;
import com.ixriza.java.sdk.loget.util.HttpUtil;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

class SyncConfig {

    private volatile JSONObject config = null;
    /**
     * Copy-on-write, so addListener can add a listener while a refresh is iterating.
     */
    private List<SyncListener> syncListeners = new CopyOnWriteArrayList<>();

    SyncConfig(String url, String projectCode, SyncListener syncListener) {
        this.syncListeners.add(syncListener);
        // The first fetch runs on the caller's thread before the schedule starts, so a config that
        // comes back reaches the first listener before the constructor returns.
        refresh(url, projectCode);
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, createThreadFactory());
        // The task also runs at once, since the initial delay is zero.
        executor.scheduleAtFixedRate(() -> {
            refresh(url, projectCode);
        }, 0, 10, TimeUnit.SECONDS);
    }

    private void refresh(String url, String projectCode) {
        try {
            JSONObject result = HttpUtil.executeGet(url, projectCode);
            if (result != null) {
                JSONObject newConfig = result.getJSONObject("item");
                if (isChange(newConfig)) {
                    syncListeners.forEach(e -> e.onChange(newConfig));
                    // Recorded only once every listener took it, so a failed change is retried.
                    config = newConfig;
                }
            }
        } catch (Exception e) {
            syncListeners.forEach(SyncListener::onFail);
            e.printStackTrace();
        }
    }


    void addListener(SyncListener syncListener) {
        syncListeners.add(syncListener);
        // No config loaded yet: let the listener fall back to its defaults
        if (config != null) {
            syncListener.onChange(config);
        } else {
            syncListener.onFail();
        }
    }

    private boolean isChange(JSONObject newConfig) {
        if (config == null) {
            return true;
        }
        // Only keys present in the new config are compared. Old {a=1, b=2} against new {a=1}
        // counts as unchanged, while new {a=2} is a change.
        for (String key : newConfig.keySet()) {
            Object value = newConfig.get(key);
            if (!Objects.equals(value, config.get(key))) {
                return true;
            }
        }
        return false;
    }


    private ThreadFactory createThreadFactory() {
        ThreadFactory backingThreadFactory = Executors.defaultThreadFactory();
        AtomicLong count = new AtomicLong(0);
        String nameFormat = "sdk-sync-config-%d";
        return r -> {
            Thread thread = backingThreadFactory.newThread(r);
            // Threads are named sdk-sync-config-0, sdk-sync-config-1 and so on.
            thread.setName(format(nameFormat, count.getAndIncrement()));
            // Daemon, so the refresh never keeps the JVM alive.
            thread.setDaemon(true);
            return thread;
        };
    }

    private static String format(String format, Object... args) {
        // Locale.ROOT keeps the number text independent of the default locale.
        return String.format(Locale.ROOT, format, args);
    }
}
