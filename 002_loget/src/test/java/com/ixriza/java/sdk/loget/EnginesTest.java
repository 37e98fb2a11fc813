/*
 * Checks the LogetEngine and BinlogEngine writers. Each fetches its JSON config by name from the
 * local server, whose data folder is the temp folder. Each writes lines into files named by the
 * hour of the record's time. The tests cover routing by table, the exact binlog line format,
 * fallback folders when no config exists, and picking up a changed config while running.
 */
package com.ixriza.java.sdk.loget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixriza.stubs.PlatformStandIn;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The engines fetch their config from http://gateway.example, which stubs/hosts maps to this
 * machine, where the stand-in listens on port 80 with its data in the temp folder.
 */
class EnginesTest {

    private static final long TS = 1700000000000L; // 2023-11-14 22:13:20 UTC

    /**
     * Static because the BeforeAll server receives this folder as its data folder before any test
     * runs.
     */
    @TempDir
    static Path dir;

    private static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = PlatformStandIn.start(80, "key", dir.toString(), "YOUR_CLIENT_SECRET");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static void write(String path, String content) throws Exception {
        Files.createDirectories(dir.resolve(path).getParent());
        Files.write(dir.resolve(path), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * A LinkedHashMap keeps id before name, which the exact binlog string comparison relies on.
     */
    private static Map<String, Object> row(int id, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("name", name);
        return row;
    }

    @Test
    void logetWritesAsyncTablesToAsyncDirAndTheRestToSyncDir() throws Exception {
        // Tables in the comma-separated async_table list go to async_dir; all other tables go to
        // sync_dir.
        write("loget/loget_test.json", "{\"async_table\":\"t_pay,t_login\",\"async_dir\":\"" + dir
                + "/async/\",\"sync_dir\":\"" + dir + "/sync/\"}");
        LogetEngine engine = new LogetEngine("loget_test", "game");

        engine.write("{\"table\":\"t_pay\",\"createtime\":1700000000,\"amount\":6}");
        // updatetime is 3600 seconds after the createtime above, so this line lands in the next
        // hour's file, 23 instead of 22; both times are in seconds.
        engine.write("{\"table\":\"t_chat\",\"updatetime\":1700003600}");

        // File names join the second constructor argument, game, with the day and hour. Each line
        // also gets a uuid above zero.
        JSONObject pay = JSON.parseObject(read(dir + "/async/game-20231114-22.log"));
        assertEquals(6, pay.get("amount"));
        assertTrue(pay.getLong("uuid") > 0);
        JSONObject chat = JSON.parseObject(read(dir + "/sync/game-20231114-23.log"));
        assertEquals("t_chat", chat.get("table"));
        assertTrue(chat.getLong("uuid") > 0);
    }

    @Test
    void binlogWritesOneJsonLinePerRow() throws Exception {
        // default_db fills in the database for calls that name only a table.
        write("binlog/binlog_test.json", "{\"default_db\":\"game_db\",\"log_dir\":\"" + dir + "/binlog/\"}");
        BinlogEngine engine = new BinlogEngine("binlog_test");

        // Two rows give two lines, each with unique_values taken from the row in unique_keys
        // order. For example, keys [id, name] on row(1, a) give [1, a].
        engine.insert("t_user", TS, Arrays.asList("id", "name"), Arrays.asList(row(1, "a"), row(2, "b")));
        // A single key string becomes a one-element unique_keys list, and the quote inside the
        // name is escaped in data.
        engine.update("t_user", TS, "id", row(1, "say \"hi\""));
        engine.delete("log_db", "t_user", TS, Collections.singletonList("id"), row(2, "b"));
        // A DDL line carries the escaped statement as sql and has no unique_keys, unique_values or
        // data.
        engine.ddl("t_user", TS, "ALTER TABLE t_user ADD COLUMN vip INT COMMENT \"vip level\"");

        // Inside data, the writer puts a space after each comma, unlike the rest of the line. ts
        // is the millisecond value as given. The file name has no prefix, only the day and hour.
        String base = "{\"database\":\"game_db\",\"table\":\"t_user\",\"unique_keys\":";
        assertEquals(base + "[\"id\",\"name\"],\"type\":\"ADD\",\"ts\":1700000000000,\"unique_values\":[1,\"a\"],\"data\":{\"id\":1, \"name\":\"a\"}}\n"
                + base + "[\"id\",\"name\"],\"type\":\"ADD\",\"ts\":1700000000000,\"unique_values\":[2,\"b\"],\"data\":{\"id\":2, \"name\":\"b\"}}\n"
                + base + "[\"id\"],\"type\":\"MOD\",\"ts\":1700000000000,\"unique_values\":[1],\"data\":{\"id\":1, \"name\":\"say \\\"hi\\\"\"}}\n"
                + "{\"database\":\"log_db\",\"table\":\"t_user\",\"unique_keys\":[\"id\"],\"type\":\"DEL\",\"ts\":1700000000000,\"unique_values\":[2],\"data\":{\"id\":2, \"name\":\"b\"}}\n"
                + "{\"database\":\"game_db\",\"table\":\"t_user\",\"sql\":\"ALTER TABLE t_user ADD COLUMN vip INT COMMENT \\\"vip level\\\"\",\"type\":\"DDL\",\"ts\":1700000000000}\n",
                read(dir + "/binlog/20231114-22.log"));
    }

    @Test
    void withoutAConfigTheEnginesFallBackToDataFolders() throws Exception {
        // With no config, paths are rooted at /data. This test may have to create /data, and
        // removes it again only if it did.
        File data = new File("/data");
        boolean dataExisted = data.exists();
        File logDir = new File(data, "fallback_test_data_log");
        try {
            new LogetEngine("fallback_test").write("{\"table\":\"t_login\",\"createtime\":1700000000}");
            new BinlogEngine("fallback_test").insert("t_user", TS, "id", row(1, "a"));

            // Loget falls back to /data/<name>_data_log/sync_log and binlog to sdk_log beside it,
            // with database <name>_gamedata. The one-argument LogetEngine names its files with no
            // prefix.
            assertEquals("t_login", JSON.parseObject(read(logDir + "/sync_log/20231114-22.log")).get("table"));
            assertEquals("fallback_test_gamedata", JSON.parseObject(read(logDir + "/sdk_log/20231114-22.log")).get("database"));
        } finally {
            try (Stream<Path> files = Files.walk(logDir.toPath())) {
                // Reverse order visits the deepest paths first, so each folder is already empty
                // when its own delete runs.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
            if (!dataExisted) {
                // File.delete removes a folder only when it is empty, so /data stays if anything
                // else is in it.
                data.delete();
            }
        }
    }

    @Test
    void aChangedConfigIsFetchedAgainWithinTenSeconds() throws Exception {
        write("binlog/refresh_test.json", "{\"default_db\":\"game_db\",\"log_dir\":\"" + dir + "/before/\"}");
        BinlogEngine engine = new BinlogEngine("refresh_test");
        // The config changes only after this wait, so the new log_dir can reach the engine only
        // through a later refresh.
        Thread.sleep(1000); // past the fetches made at construction
        write("binlog/refresh_test.json", "{\"default_db\":\"game_db\",\"log_dir\":\"" + dir + "/after/\"}");

        File after = new File(dir + "/after/20231114-22.log");
        // Keeps writing every 500 ms for up to 15 seconds and stops as soon as a file appears
        // under the new log_dir.
        for (long end = System.currentTimeMillis() + 15000; !after.exists() && System.currentTimeMillis() < end; ) {
            engine.ddl("t_user", TS, "TRUNCATE TABLE t_user");
            Thread.sleep(500);
        }

        // Both folders received lines: earlier writes used the old config, and later ones used the
        // refreshed config.
        assertTrue(new File(dir + "/before/20231114-22.log").exists());
        assertTrue(after.exists());
    }
}
