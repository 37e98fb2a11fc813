/*
 * Tests PayApi. Signature checks and notice decryption need no server. rechargeReport posts to a
 * server that its own test starts and stops. initPay resets Sdk to APP_KEY each time, since the
 * signature depends on that key.
 */
package com.ixriza.java.sdk.pay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixriza.java.sdk.DESUtil;
import com.ixriza.java.sdk.Sdk;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.pay.entity.Pay;
import com.ixriza.stubs.PlatformStandIn;
import com.sun.net.httpserver.HttpServer;
import org.apache.xerces.impl.dv.util.HexBin;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

class PayApiTest {

    private static final String APP_KEY = "pay-app-key";

    private static PayApi initPay(String host) {
        Sdk.init("app1", APP_KEY, 3000);
        return Sdk.initPay(host, "aesKey12", "aesIv123");
    }

    @Test
    void verifySignChecksTheNoticeAgainstTheAppKey() throws Exception {
        // The signed text is the notice without its sign field, with keys sorted at every level
        // (data before orderId, amount before goodsId), followed by the app key. Its MD5 in
        // lowercase hex is the sign.
        String signed = "{\"data\":{\"amount\":\"6\",\"goodsId\":\"g1\"},\"orderId\":\"o1\"}" + APP_KEY;
        String sign = HexBin.encode(MessageDigest.getInstance("MD5")
                .digest(signed.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        // No server listens at this host; verifySign and decrypt run without any request.
        PayApi payApi = initPay("http://localhost");

        // This notice lists its keys in a different order yet still verifies, so verifySign must
        // reorder them before hashing.
        assertTrue(payApi.verifySign("{\"orderId\":\"o1\",\"sign\":\"" + sign
                + "\",\"data\":{\"goodsId\":\"g1\",\"amount\":\"6\"}}"));
        // The same sign with amount 60 instead of 6 must fail.
        assertFalse(payApi.verifySign("{\"orderId\":\"o1\",\"sign\":\"" + sign
                + "\",\"data\":{\"goodsId\":\"g1\",\"amount\":\"60\"}}"));
    }

    @Test
    void decryptUsesTheAesKeyAndIvGivenToInitPay() {
        PayApi payApi = initPay("http://localhost");

        // Text encrypted with the key and IV given to initPay must decrypt back unchanged.
        assertEquals("{\"orderId\":\"o1\"}", payApi.decrypt(DESUtil.encrypt("aesKey12", "aesIv123", "{\"orderId\":\"o1\"}")));
    }

    @Test
    void rechargeReportPostsAnEncryptedSignedBody() throws Exception {
        HttpServer server = PlatformStandIn.start(0, APP_KEY, "target", "secret");
        try {
            Pay pay = new Pay();
            pay.setOrderId("o1");
            pay.setGameOrderId("go1");
            pay.setDeliveryStatus("1");
            pay.setGoodsAmount("6.00");
            pay.setServerId("s1");

            Response<Map> response = initPay("http://localhost:" + server.getAddress().getPort()).rechargeReport(pay);

            assertEquals("SUCCESS", response.getRtnCode());
            assertEquals("o1", response.getRspData().get("orderId"));
            assertEquals("6.00", response.getRspData().get("goodsAmount"));
            // Five fields were set, and the reply data has exactly five entries.
            assertEquals(5, response.getRspData().size());
        } finally {
            server.stop(0);
        }
    }
}
