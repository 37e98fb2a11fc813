/*
 * Fetches a JSON config object from an HTTP API by building signed query parameters and sending
 * them through one lazily created HttpFactory. It unwraps the data field of a successful reply;
 * any other outcome is thrown as a RuntimeException.
 */
package com.ixriza.java.sdk.loget.util;

import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;

// http工具类
public class HttpUtil {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String SIGN_TYPE_MD5 = "MD5";
    private static final String SUCCESS_CODE = "0";

    private HttpUtil() {
    }

    // 延迟加载初始化，只有使用的时候才去初始化
    private static class HttpUtilHandle {
        /**
         * Created on first use of the holder, with 2000 ms connect, 6000 ms read and 1000 ms
         * pool-wait timeouts.
         */
        private static HttpFactory httpFactory = new HttpFactory(2000, 6000, 1000);
    }

    public static JSONObject executeGet(final String url, final String projectCode) {
        // 请求参数
        final Map<String, String> paramMap = new HashMap<String, String>(8);
        paramMap.put("project_code", projectCode);
        paramMap.put("client_id", CLIENT_ID);
        paramMap.put("ts", String.valueOf(Instant.now().getEpochSecond()));
        paramMap.put("sign_type", SIGN_TYPE_MD5);
        // Computed before sign is added, so the digest covers only the other four parameters.
        paramMap.put("sign", getSign(paramMap));
        // 发送请求
        final String resp = HttpUtilHandle.httpFactory.executeGet(url, paramMap);
        // 结果处理
        if (null != resp) {
            JSONObject json = JSONObject.parseObject(resp);
            // 0 表示成功
            final String code = json.getString("code");
            if (SUCCESS_CODE.equals(code)) {
                return json.getJSONObject("data");
            } else {
                // A code other than "0", or none at all, throws with the reply's msg as message.
                throw new RuntimeException(json.getString("msg"));
            }
        } else {
            throw new RuntimeException("not get config by api");
        }
    }

    private static String getSign(final Map<String, String> paramMap) {
        // Keys sort as client_id, project_code, sign_type, ts, giving
        // client_id=..&project_code=..&sign_type=MD5&ts=.. with the secret appended, then hashed
        // to upper-case MD5 hex.
        final String signStr =
                paramMap.keySet().stream()
                        .sorted()
                        .map(k -> k + "=" + paramMap.get(k))
                        .collect(Collectors.joining("&"))
                        .concat(CLIENT_SECRET);
        return DigestUtils.md5Hex(signStr).toUpperCase();
    }

}
