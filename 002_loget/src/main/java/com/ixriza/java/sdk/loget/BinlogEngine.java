/*
 * Turns row changes and DDL statements into one-line JSON records and appends them to date-named
 * .log files. Every public overload funnels into one of the two write methods or into ddl. Those
 * build each line from small string helpers and hand it to writeFile. The default database and the
 * log directory come from a remote config, which a background refresher pushes in through the
 * listener registered in the constructor, so both fields are shared between the refresher threads
 * and callers.
 */
package com.ixriza.java.sdk.loget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixriza.java.sdk.loget.config.SyncConfigFactory;
import com.ixriza.java.sdk.loget.config.SyncListener;
import com.ixriza.java.sdk.loget.util.DateUtil;
import com.ixriza.java.sdk.loget.util.FileWriteUtil;

import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BinlogEngine {
    private static final String URL = "http://gateway.example/api/com.example.da.sdk.config.binlog/1.0.0/get";
    private static final ZoneOffset UTC_ZONE_OFFSET = ZoneOffset.UTC;
    /**
     * Volatile because the config listener writes these from the refresh threads while callers
     * read them.
     */
    private volatile String defaultDb;
    private volatile String logDir;


    public BinlogEngine(String projectCode) {
        // When the fetch returns a result or throws, the listener has run by the time the
        // constructor returns: the first engine for a project fetches inside this call, and later
        // ones are answered from the stored config or the fallback.
        SyncConfigFactory.createSyncConfig(URL, projectCode, new SyncListener() {
            @Override
            public void onChange(JSONObject newConfig) {
                defaultDb = newConfig.getString("default_db");
                String logDirStr = newConfig.getString("log_dir");
                // The directory is created before logDir is published, so no write is aimed at a
                // path mkdir has not yet made.
                FileWriteUtil.mkdir(logDirStr);
                logDir = logDirStr;
            }

            @Override
            public void onFail() {
                // Only unset fields get defaults, so after a failed refresh the values from the
                // last good config stay in use.
                if (defaultDb == null) {
                    defaultDb = projectCode + "_gamedata";
                }
                if (logDir == null) {
                    logDir = "/data/" + projectCode + "_data_log/sdk_log/";
                    FileWriteUtil.mkdir(logDir);
                }
            }
        });
    }

    public void insert(String db, String table, long ts, List<String> uniqueKeys, List<Map<String, Object>> dataList) {
        write(ActionType.ADD, db, table, ts, uniqueKeys, dataList);
    }

    public void update(String db, String table, long ts, List<String> uniqueKeys, List<Map<String, Object>> dataList) {
        write(ActionType.MOD, db, table, ts, uniqueKeys, dataList);
    }

    public void delete(String db, String table, long ts, List<String> uniqueKeys, List<Map<String, Object>> dataList) {
        write(ActionType.DEL, db, table, ts, uniqueKeys, dataList);
    }

    /**
     * Overloads without db read defaultDb at call time, so they follow the latest config.
     */
    public void insert(String table, long ts, List<String> uniqueKeys, List<Map<String, Object>> dataList) {
        insert(defaultDb, table, ts, uniqueKeys, dataList);
    }

    public void update(String table, long ts, List<String> uniqueKeys, List<Map<String, Object>> dataList) {
        update(defaultDb, table, ts, uniqueKeys, dataList);
    }

    public void delete(String table, long ts, List<String> uniqueKeys, List<Map<String, Object>> dataList) {
        delete(defaultDb, table, ts, uniqueKeys, dataList);
    }

    /**
     * A single key is wrapped as a one-element key list; the Map overloads below do the same.
     */
    public void insert(String table, long ts, String uniqueKey, List<Map<String, Object>> dataList) {
        insert(table, ts, Collections.singletonList(uniqueKey), dataList);
    }

    public void update(String table, long ts, String uniqueKey, List<Map<String, Object>> dataList) {
        update(table, ts, Collections.singletonList(uniqueKey), dataList);
    }

    public void delete(String table, long ts, String uniqueKey, List<Map<String, Object>> dataList) {
        delete(table, ts, Collections.singletonList(uniqueKey), dataList);
    }

    public void insert(String db, String table, long ts, List<String> uniqueKeys, Map<String, Object> data) {
        write(ActionType.ADD, db, table, ts, uniqueKeys, data);
    }

    public void update(String db, String table, long ts, List<String> uniqueKeys, Map<String, Object> data) {
        write(ActionType.MOD, db, table, ts, uniqueKeys, data);
    }

    public void delete(String db, String table, long ts, List<String> uniqueKeys, Map<String, Object> data) {
        write(ActionType.DEL, db, table, ts, uniqueKeys, data);
    }

    public void insert(String table, long ts, List<String> uniqueKeys, Map<String, Object> data) {
        insert(defaultDb, table, ts, uniqueKeys, data);
    }

    public void update(String table, long ts, List<String> uniqueKeys, Map<String, Object> data) {
        update(defaultDb, table, ts, uniqueKeys, data);
    }

    public void delete(String table, long ts, List<String> uniqueKeys, Map<String, Object> data) {
        delete(defaultDb, table, ts, uniqueKeys, data);
    }

    public void insert(String table, long ts, String uniqueKey, Map<String, Object> data) {
        insert(table, ts, Collections.singletonList(uniqueKey), data);
    }

    public void update(String table, long ts, String uniqueKey, Map<String, Object> data) {
        update(table, ts, Collections.singletonList(uniqueKey), data);
    }

    public void delete(String table, long ts, String uniqueKey, Map<String, Object> data) {
        delete(table, ts, Collections.singletonList(uniqueKey), data);
    }

    /**
     * DDL lines carry the SQL text in place of unique_keys, unique_values and data.
     */
    public void ddl(String db, String table, long ts, String sql) {
        String jsonStr = "{" + convertDdlJson(db, table, sql, ts) + "}\n";
        writeFile(ts, jsonStr);
    }

    public void ddl(String table, long ts, String sql) {
        ddl(defaultDb, table, ts, sql);
    }

    /**
     * The line is the base fields, then unique_values, then data, joined by commas inside one
     * object and ended by a newline.
     */
    private void write(ActionType type, String db, String table, long timestamp, List<String> uniqueKeys, Map<String, Object> data) {
        String jsonStr = "{" +
                convertBaseJson(type, db, table, uniqueKeys, timestamp) + "," +
                convertUniqueValuesJson(uniqueKeys, data) + "," +
                convertDataJson(data) + "}\n";
        writeFile(timestamp, jsonStr);
    }

    private void write(ActionType type, String db, String table, long timestamp, List<String> uniqueKeys, List<Map<String, Object>> dataList) {
        StringBuilder jsonStr = new StringBuilder();
        // Base fields are the same for every row, so they are built once, while each map still
        // gets its own unique_values and data. All rows go out in one writeFile call, so the whole
        // batch lands in the file chosen by the single timestamp. An empty list writes an empty
        // string.
        String baseJson = convertBaseJson(type, db, table, uniqueKeys, timestamp);
        for (Map<String, Object> data : dataList) {
            String dataJson = convertDataJson(data);
            jsonStr.append("{")
                    .append(baseJson).append(",").append(convertUniqueValuesJson(uniqueKeys, data)).append(",")
                    .append(dataJson)
                    .append("}\n");
        }
        writeFile(timestamp, jsonStr.toString());
    }

    private void writeFile(long timestamp, String jsonStr) {
        // logDir is joined without a separator, so it must end with one, as the fallback paths do.
        String wholePath = logDir + DateUtil.formatDate(timestamp, UTC_ZONE_OFFSET) + ".log";
        FileWriteUtil.write(jsonStr, wholePath);
    }

    private static String convertDdlJson(String db, String table, String sql, long timestamp) {
        return "\"database\":\"" + db + "\"," +
                "\"table\":\"" + table + "\"," +
                "\"sql\":" + convertValue(sql) + "," +
                "\"type\":\"" + ActionType.DDL + "\"," +
                "\"ts\":" + timestamp;
    }

    private static String convertBaseJson(ActionType type, String db, String table, List<String> uniqueKeys, long timestamp) {
        return "\"database\":\"" + db + "\"," +
                "\"table\":\"" + table + "\"," +
                "\"unique_keys\":[" + uniqueKeys.stream().map(e -> "\"" + e + "\"").collect(Collectors.joining(",")) + "]," +
                "\"type\":\"" + type + "\"," +
                "\"ts\":" + timestamp;
    }

    private static String convertUniqueValuesJson(List<String> uniqueKeys, Map<String, Object> data) {
        // Values follow uniqueKeys order, and a key absent from the map prints null. For keys [id]
        // and data with id=7 and name="x", this gives "unique_values":[7].
        return "\"unique_values\":" +
                "[" + uniqueKeys.stream().map(e -> convertValue(data.get(e))).collect(Collectors.joining(",")) + "]";
    }

    private static String convertDataJson(Map<String, Object> data) {
        // For data with id=7 and name="x", this gives "data":{"id":7, "name":"x"}, with keys in
        // the map's iteration order and pairs split by a comma and a space.
        return "\"data\":{" + data.entrySet().stream().map(e -> "\"" + e.getKey() + "\":" + convertValue(e.getValue())).collect(Collectors.joining(", ")) + "}";
    }

    private static String convertValue(Object value) {
        if (value instanceof String) {
            // Quoted and escaped, so quotes, backslashes and newlines keep the line valid JSON.
            return JSON.toJSONString(value);
        }
        // Non-strings are written as their String.valueOf text, so numbers and booleans stay bare
        // and null becomes null.
        return String.valueOf(value);
    }
}
