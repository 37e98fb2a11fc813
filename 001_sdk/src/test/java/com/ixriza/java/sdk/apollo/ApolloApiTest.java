package com.ixriza.java.sdk.apollo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixriza.java.sdk.Sdk;
import com.ixriza.java.sdk.common.ApolloCallbackHandlerApi;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

class ApolloApiTest {

    @TempDir
    Path cacheDir;

    private ApolloConfig config(String mode, String... namespaces) {
        ApolloConfig config = new ApolloConfig();
        config.setAppID("app1");
        config.setCluster("default");
        config.setMode(mode);
        config.setSync(false);
        config.setCacheDir(cacheDir.toString());
        config.setNamespaces(namespaces);
        config.setUrl("/configs/%s/%s/");
        return config;
    }

    private void writeCache(String namespace, String content) throws Exception {
        File dir = cacheDir.resolve("apollo").toFile();
        dir.mkdirs();
        Files.write(new File(dir, namespace).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void localModeReadsTheCacheFilesOnly() throws Exception {
        writeCache("game", "{\"maxLevel\":60,\"name\":\"测试\"}");
        writeCache("shop", "{\"open\":true}");
        Sdk.init("app1", "key", 3000);

        ApolloApi apolloApi = Sdk.initApollo("http://localhost:1", config("local", "game", "shop"),
                new ApolloCallbackHandlerApi() {});

        assertEquals(60, apolloApi.getConfig("game").get("maxLevel"));
        assertEquals("测试", apolloApi.getConfig("game").get("name"));
        assertEquals(Collections.singletonMap("open", true), apolloApi.getAllConfig().get("shop"));
        assertEquals(2, apolloApi.getAllConfig().size());
    }
}
