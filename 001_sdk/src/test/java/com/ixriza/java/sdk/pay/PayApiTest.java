package com.ixriza.java.sdk.pay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixriza.java.sdk.DESUtil;
import com.ixriza.java.sdk.Sdk;
import org.apache.xerces.impl.dv.util.HexBin;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

class PayApiTest {

    private static final String APP_KEY = "pay-app-key";

    private static PayApi initPay(String host) {
        Sdk.init("app1", APP_KEY, 3000);
        return Sdk.initPay(host, "aesKey12", "aesIv123");
    }

    @Test
    void verifySignChecksTheNoticeAgainstTheAppKey() throws Exception {
        String signed = "{\"data\":{\"amount\":\"6\",\"goodsId\":\"g1\"},\"orderId\":\"o1\"}" + APP_KEY;
        String sign = HexBin.encode(MessageDigest.getInstance("MD5")
                .digest(signed.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        PayApi payApi = initPay("http://localhost");

        assertTrue(payApi.verifySign("{\"orderId\":\"o1\",\"sign\":\"" + sign
                + "\",\"data\":{\"goodsId\":\"g1\",\"amount\":\"6\"}}"));
        assertFalse(payApi.verifySign("{\"orderId\":\"o1\",\"sign\":\"" + sign
                + "\",\"data\":{\"goodsId\":\"g1\",\"amount\":\"60\"}}"));
    }

    @Test
    void decryptUsesTheAesKeyAndIvGivenToInitPay() {
        PayApi payApi = initPay("http://localhost");

        assertEquals("{\"orderId\":\"o1\"}", payApi.decrypt(DESUtil.encrypt("aesKey12", "aesIv123", "{\"orderId\":\"o1\"}")));
    }
}
