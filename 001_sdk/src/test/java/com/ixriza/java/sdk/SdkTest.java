/*
 * Exercises the Sdk entry point against a local HTTP server from PlatformStandIn. Each initXxx
 * call builds and registers a module API for a host. Each call returns a Response whose rtnCode is
 * SUCCESS, a server code, or ERROR. One server serves every test. Sdk.init runs before each test
 * because Sdk keeps the app ID and key as shared state, and one test changes them.
 */
package com.ixriza.java.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.gm.GmApi;
import com.ixriza.java.sdk.push.PushApi;
import com.ixriza.java.sdk.push.entity.Message;
import com.ixriza.java.sdk.push.entity.PushResult;
import com.ixriza.java.sdk.translate.TranslateApi;
import com.ixriza.java.sdk.translate.entity.TranslateResult;
import com.ixriza.java.sdk.uc.UcApi;
import com.ixriza.stubs.PlatformStandIn;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class SdkTest {

    private static HttpServer server;
    private static String host;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; host is then built from the port actually
        // bound.
        server = PlatformStandIn.start(0, "app-key", "target", "secret");
        host = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @BeforeEach
    void init() {
        Sdk.init("app1", "app-key", 3000);
    }

    /**
     * Each initXxx returns the instance that getModelApi later finds under the module's lowercase
     * name. A name that was never registered gives null.
     */
    @Test
    void initXxxRegistersEachModuleUnderItsName() {
        UcApi ucApi = Sdk.initUC(host);
        GmApi gmApi = Sdk.initGM(host);

        assertSame(ucApi, Sdk.getModelApi("uc"));
        assertSame(gmApi, Sdk.getModelApi("gm"));
        assertSame(Sdk.initIM(host), Sdk.getModelApi("im"));
        assertSame(Sdk.initPush(host), Sdk.getModelApi("push"));
        assertSame(Sdk.initTranslate(host), Sdk.getModelApi("translate"));
        // initPay also takes the key and IV later used to decrypt pay data; both are 8 characters,
        // the length DES reads.
        assertSame(Sdk.initPay(host, "aesKey12", "aesIv123"), Sdk.getModelApi("pay"));
        assertNull(Sdk.getModelApi("unknown"));
    }

    @Test
    void pushMessageSendsDefaultsAndGetsTheMessageId() {
        Message message = new Message();
        message.setContent("登录奖励");
        message.setPlatforms("3");
        PushApi pushApi = Sdk.initPush(host);

        Response<PushResult> response = pushApi.pushMessage(message);

        assertEquals("SUCCESS", response.getRtnCode());
        assertTrue(response.getRspData().getMsgId().startsWith("msg-"));
        // lastReqData returns the body the server last received on this path, so the test can
        // check what was sent, not only the reply.
        Map<String, Object> sent = JSON.parseObject(PlatformStandIn.lastReqData("/api/push/message"));
        // Message sets only content and platforms, so pushlevel 20, ifrecord 0 and custom {} are
        // defaults filled in by the SDK.
        assertEquals(20, sent.get("pushlevel"));
        assertEquals(0, sent.get("ifrecord"));
        assertEquals("{}", sent.get("custom"));
        assertEquals("登录奖励", sent.get("content"));
    }

    @Test
    void verifyUserAndActivationCodeSendTheirBodies() {
        Map<String, Object> uc = new HashMap<>();
        uc.put("userid", "acc1");
        uc.put("authid", "token1");
        // The expected reply data is the request body itself: verifyUser sends the account as
        // userid and the token as authid.
        assertEquals(uc, Sdk.initUC(host).verifyUser("acc1", "token1").getRspData());

        Map<String, Object> gm = new HashMap<>();
        gm.put("playerId", "u1");
        gm.put("code", "CODE1");
        gm.put("registerTime", 1700000000);
        gm.put("serverId", "s1");
        // registerTime goes out as the number 1700000000 and comes back as an Integer, not a
        // string.
        assertEquals(gm, Sdk.initGM(host).activationCode("u1", "s1", "CODE1", 1700000000).getRspData());
    }

    @Test
    void translateAndFeeTranslateAnswerTheTarget() {
        TranslateApi translateApi = Sdk.initTranslate(host);
        // Both endpoints must answer in the same shape. The second argument becomes the single key
        // of tt, mapped to the text, and the third comes back as sl.
        for (Response<TranslateResult> response : new Response[]{
                translateApi.translate("你好", "en", "zh"), translateApi.feeTranslate("你好", "en", "zh")}) {
            assertEquals("SUCCESS", response.getRtnCode());
            assertEquals("zh", response.getRspData().getSl());
            assertEquals(Collections.singletonMap("en", "你好"), response.getRspData().getTt());
        }
    }

    @Test
    void aWrongKeyOrAnUnreachableHostIsNotSuccess() {
        // A bad path gives ERROR, and an unreachable port gives ERROR too. A wrong app key reaches
        // the server and yields its own code, neither SUCCESS nor ERROR. ERROR therefore marks
        // failures the server did not answer with a code of its own.
        Response<Map> wrongPath = Sdk.initUC(host + "/nowhere").verifyUser("acc1", "token1");
        assertEquals("ERROR", wrongPath.getRtnCode());

        // Changes the shared key for the rest of this test only; the BeforeEach init restores
        // app-key for the next test.
        Sdk.init("app1", "wrong-key", 3000);
        Response<Map> wrongKey = Sdk.initUC(host).verifyUser("acc1", "token1");
        assertNotEquals("SUCCESS", wrongKey.getRtnCode());
        assertNotEquals("ERROR", wrongKey.getRtnCode());

        // Port 1 on localhost normally has no listener, so the connection fails.
        Response<Map> unreachable = Sdk.initUC("http://localhost:1").verifyUser("acc1", "token1");
        assertEquals("ERROR", unreachable.getRtnCode());
    }
}
