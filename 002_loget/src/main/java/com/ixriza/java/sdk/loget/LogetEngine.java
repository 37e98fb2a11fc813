/*
 * Appends JSON log lines to date-named files in one of two directories, chosen for each record by
 * its table field. Both directories and the list of tables routed to the async one come from a
 * remotely refreshed config. The listener set up in the constructor writes those volatile fields
 * from refresher threads while write reads them.
 */
package com.ixriza.java.sdk.loget;

import com.alibaba.fastjson.JSONObject;
import com.ixriza.java.sdk.loget.config.SyncConfigFactory;
import com.ixriza.java.sdk.loget.config.SyncListener;
import com.ixriza.java.sdk.loget.util.DateUtil;
import com.ixriza.java.sdk.loget.util.FileWriteUtil;
import com.ixriza.java.sdk.loget.util.IdGeneratorUtil;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogetEngine {
    private static final String URL = "http://gateway.example/api/com.example.da.sdk.config.loget/1.0.0/get";
    private static final ZoneOffset UTC_ZONE_OFFSET = ZoneOffset.UTC;
    private String filePre;
    private volatile String asyncPath;
    private volatile String syncPath;
    private volatile List<String> asyncTables;


    public LogetEngine(String projectCode) {
        this(projectCode, null);
    }

    public LogetEngine(String projectCode, String filePre) {
        // A non-empty prefix gets a trailing hyphen, so file names read prefix-date.log; otherwise
        // they are just date.log.
        this.filePre = (filePre == null || filePre.isEmpty()) ? "" : filePre + "-";
        SyncConfigFactory.createSyncConfig(URL, projectCode, new SyncListener() {
            @Override
            public void onChange(JSONObject newConfig) {
                String asyncTable = newConfig.getString("async_table");
                // Names are split on commas with no trimming, so a table matches only its exact
                // text.
                asyncTables = Arrays.asList(asyncTable.split(","));
                String asyncPathStr = newConfig.getString("async_dir");
                FileWriteUtil.mkdir(asyncPathStr);
                asyncPath = asyncPathStr;
                String syncPathStr = newConfig.getString("sync_dir");
                FileWriteUtil.mkdir(syncPathStr);
                syncPath = syncPathStr;
            }

            @Override
            public void onFail() {
                // Fallbacks only fill fields that were never set, which keeps the last good config
                // after a failed refresh.
                if (asyncTables == null) {
                    asyncTables = new ArrayList<>();
                }
                if (asyncPath == null) {
                    asyncPath = "/data/" + projectCode + "_data_log/async_log/";
                    FileWriteUtil.mkdir(asyncPath);
                }
                if (syncPath == null) {
                    syncPath = "/data/" + projectCode + "_data_log/sync_log/";
                    FileWriteUtil.mkdir(syncPath);
                }
            }
        });
    }


    public void write(String log) {
        long uuid = IdGeneratorUtil.getId();
        JSONObject json = JSONObject.parseObject(log);
        json.put("uuid", uuid);
        // createtime, then updatetime, is read as seconds and scaled to milliseconds, so 12
        // becomes 12000. Without either, the current time in milliseconds is used as is.
        Long timestamp = json.getLong("createtime");
        if (timestamp == null) {
            timestamp = json.getLong("updatetime");
        }
        if (timestamp == null) {
            timestamp = System.currentTimeMillis();
        } else {
            timestamp = timestamp * 1000;
        }
        String table = json.getString("table");
        // Tables listed in async_table go to asyncPath, and all others go to syncPath.
        String path = asyncTables.contains(table) ? asyncPath : syncPath;
        String wholePath = path + filePre + DateUtil.formatDate(timestamp, UTC_ZONE_OFFSET) + ".log";
        FileWriteUtil.write(json.toString() + "\n", wholePath);
    }
}
