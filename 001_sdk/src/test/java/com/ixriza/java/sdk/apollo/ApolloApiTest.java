/*
 * Drives ApolloApi, which loads per-namespace JSON configs in one of two modes. Local mode reads
 * the cache files only. Remote mode fetches from the server, rewrites the cache and reports each
 * namespace to an ApolloCallbackHandlerApi; with sync on, it repeats on a timer until
 * stopSyncTask. Each test gets a fresh temp folder, server and Sdk.init. The handler records every
 * callback as a line of text that the assertions compare.
 */
package com.ixriza.java.sdk.apollo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.ixriza.java.sdk.Sdk;
import com.ixriza.java.sdk.common.ApolloCallbackHandlerApi;
import com.ixriza.stubs.PlatformStandIn;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The temp folder is both the cache dir (apollo/<namespace>) and the stand-in's data folder
 * (configs/app1/default/<namespace>).
 */
class ApolloApiTest {

    @TempDir
    Path dir;

    private HttpServer server;

    /**
     * Callbacks can run on the sync timer's thread while the test thread reads the list, hence a
     * copy-on-write list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Released only when a sync delivers maxLevel 80, the last value the periodic test writes, so
     * await returns as soon as that change lands.
     */
    private final CountDownLatch synced = new CountDownLatch(1);

    private final ApolloCallbackHandlerApi handler = new ApolloCallbackHandlerApi() {
        @Override
        public void syncSuccess(String namespace, Map<String, Object> newConfig, Map<String, Object> oldConfig) {
            events.add("success " + namespace + " " + JSON.toJSONString(newConfig) + " " + JSON.toJSONString(oldConfig));
            // Parsed JSON numbers compare equal to Integer.valueOf(80). The call simply gives
            // false when maxLevel is missing, rather than failing on null.
            if (Integer.valueOf(80).equals(newConfig.get("maxLevel"))) {
                synced.countDown();
            }
        }

        @Override
        public void syncFail(String namespace, Map<String, Object> oldConfig, String content) {
            events.add("fail " + namespace + " " + JSON.toJSONString(oldConfig));
        }
    };

    @BeforeEach
    void start() throws Exception {
        server = PlatformStandIn.start(0, "key", dir.toString(), "secret");
        Sdk.init("app1", "key", 3000);
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private ApolloApi init(String mode, boolean sync, String... namespaces) {
        ApolloConfig config = new ApolloConfig();
        config.setAppID("app1");
        config.setCluster("default");
        config.setMode(mode);
        config.setSync(sync);
        config.setSyncTime(1);
        config.setCacheDir(dir.toString());
        config.setNamespaces(namespaces);
        // With appID app1 and cluster default, remote reads hit configs/app1/default/<namespace>
        // in the temp folder.
        config.setUrl("/configs/%s/%s/");
        return Sdk.initApollo("http://localhost:" + server.getAddress().getPort(), config, handler);
    }

    private void write(String path, String content) throws Exception {
        // Creates the parent folders first, since Files.write does not.
        Files.createDirectories(dir.resolve(path).getParent());
        Files.write(dir.resolve(path), content.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(dir.resolve(path)), StandardCharsets.UTF_8);
    }

    /**
     * The server copy holds 70, but the result is 60 from apollo/game. A namespace with no cache
     * file is left out, so getAllConfig has two entries and no callback fires.
     */
    @Test
    void localModeReadsTheCacheFilesOnly() throws Exception {
        write("apollo/game", "{\"maxLevel\":60,\"name\":\"测试\"}");
        write("apollo/shop", "{\"open\":true}");
        write("configs/app1/default/game", "{\"maxLevel\":70}");

        ApolloApi apolloApi = init("local", false, "game", "shop", "missing");

        assertEquals(60, apolloApi.getConfig("game").get("maxLevel"));
        assertEquals("测试", apolloApi.getConfig("game").get("name"));
        assertEquals(Collections.singletonMap("open", true), apolloApi.getAllConfig().get("shop"));
        assertEquals(2, apolloApi.getAllConfig().size());
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    void remoteModeLoadsCachesAndReportsEachNamespace() throws Exception {
        write("apollo/game", "{\"maxLevel\":60}");
        write("configs/app1/default/game", "{\"maxLevel\":70}");

        ApolloApi apolloApi = init("remote", false, "game", "missing");

        // Each namespace reports once. game succeeds with the fetched 70 as new and the cached 60
        // as old; missing fails with an empty old config.
        assertEquals(Arrays.asList("success game {\"maxLevel\":70} {\"maxLevel\":60}", "fail missing {}"), events);
        // The fetched text replaces the cache file exactly as served.
        assertEquals("{\"maxLevel\":70}", read("apollo/game"));
        assertEquals(70, apolloApi.getConfig("game").get("maxLevel"));
        // A namespace that failed is not kept, leaving only game.
        assertEquals(1, apolloApi.getAllConfig().size());
        assertSame(apolloApi, Sdk.getModelApi("apollo"));
    }

    @Test
    void periodicSyncPicksUpChangesUntilStopped() throws Exception {
        write("configs/app1/default/game", "{\"maxLevel\":70}");
        ApolloApi apolloApi = init("remote", true, "game");
        write("configs/app1/default/game", "<html>not json</html>");
        Thread.sleep(10500); // past the first sync, which gets a page that is not JSON
        write("configs/app1/default/game", "{\"maxLevel\":80}");

        // Waits up to 15 seconds for the sync that carries 80.
        assertTrue(synced.await(15, TimeUnit.SECONDS));
        apolloApi.stopSyncTask();
        // Counts the events at stop; if any sync ran during the following 2.5-second sleep, the
        // count would grow.
        int runs = events.size();
        Thread.sleep(2500);

        assertEquals(80, apolloApi.getConfig("game").get("maxLevel"));
        // The old side is 70, not the non-JSON text, so the bad sync left the loaded config in
        // place.
        assertTrue(events.contains("success game {\"maxLevel\":80} {\"maxLevel\":70}"));
        assertEquals(runs, events.size());
    }
}
