/*
 * Payment module client built on the SdkConfig that init stores; every method reads it, so init
 * must run before any call. Callbacks are checked by rebuilding an MD5 signature with the app key.
 * Encrypted text is opened with the configured key and IV, and recharge results are sent through
 * HttpUtil.
 */
package com.ixriza.java.sdk.pay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixriza.java.sdk.DESUtil;
import com.ixriza.java.sdk.common.AssertUtil;
import com.ixriza.java.sdk.common.HttpUtil;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.enums.ModuleEnum;
import com.ixriza.java.sdk.pay.entity.Pay;
import org.apache.xerces.impl.dv.util.HexBin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PayApiImpl implements PayApi {

    private SdkConfig sdkConfig;

    @Override
    public void init(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override
    public boolean verifySign(String text) {
        AssertUtil.hasText(text, "text is empty");
        // Parsing into a TreeMap sorts the top-level keys, and re-parsing data into its own
        // TreeMap sorts the nested keys too, so the re-serialized JSON has a stable key order to
        // hash.
        Map<String, Object> orderMap = JSON.parseObject(text, new TypeReference<TreeMap<String, Object>>() {});
        Map<String, Object> dataMap = JSON.parseObject(JSON.toJSONString(orderMap.get("data")), new TypeReference<TreeMap<String, Object>>() {});
        orderMap.put("data", dataMap);
        // The sign entry is removed before hashing because the signature covers every other field;
        // a missing sign becomes the text "null", which cannot equal a hex digest.
        String sign = String.valueOf(orderMap.get("sign"));
        orderMap.remove("sign");
        String newSign = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The digest input is the sorted JSON followed directly by the app key, hashed as
            // UTF-8 bytes and hex-encoded in lower case.
            byte[] digest = md.digest((JSON.toJSONString(orderMap) + sdkConfig.getAppKey()).getBytes("utf-8"));
            newSign = HexBin.encode(digest).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MessageDigest.isEqual compares the whole byte arrays rather than stopping at the first
        // difference.
        return MessageDigest.isEqual(sign.getBytes(StandardCharsets.UTF_8), newSign.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String decrypt(String text) {
        // The assert only runs when assertions are enabled; AssertUtil below checks the same
        // condition every time.
        assert  text != null && !text.isEmpty() : "text is empty";
        AssertUtil.hasText(text, "text is empty");
        // The key and IV come from the config's extra map under aes_key and aes_iv, and both must
        // be non-blank.
        String aesKey = (String) sdkConfig.getExtraMap().get("aes_key");
        String aesIV = (String) sdkConfig.getExtraMap().get("aes_iv");
        AssertUtil.hasText(aesKey, "aes_key is empty");
        AssertUtil.hasText(aesIV, "aes_iv is empty");
        return DESUtil.decrypt(aesKey, aesIV, text);
    }

    @Override
    public Response<Map> rechargeReport(Pay pay) {
        // Every Pay field is copied as is, nulls included, with no checks before the request.
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("orderId", pay.getOrderId());
        reqData.put("gameOrderId", pay.getGameOrderId());
        reqData.put("deliveryStatus", pay.getDeliveryStatus());
        reqData.put("errcode", pay.getErrcode());
        reqData.put("errmsg", pay.getErrmsg());
        reqData.put("goodsId", pay.getGoodsId());
        reqData.put("goodsAmount", pay.getGoodsAmount());
        reqData.put("userId", pay.getUserId());
        reqData.put("zoneId", pay.getZoneId());
        reqData.put("serverId", pay.getServerId());
        reqData.put("gameUid", pay.getGameUid());
        reqData.put("roleId", pay.getRoleId());
        reqData.put("extend", pay.getExtend());

        String url = sdkConfig.getHost() + PayApiEnum.rechargeReport.getUrl();
        return HttpUtil.request(PayApiEnum.rechargeReport.getName(),url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(), null, ModuleEnum.PAY.getValue(), Map.class);
    }
}
