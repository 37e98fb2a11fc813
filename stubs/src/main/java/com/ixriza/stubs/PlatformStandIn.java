/*
 * One HttpServer context on "/" sends every GET to get, which routes the config API's paths to
 * engineConfig and /configs/ paths to a file read, and every other method to post. post decrypts
 * pay bodies, checks an MD5 sign made over the fields in key order plus the app key, stores
 * reqdata in LAST_REQ_DATA under its path and builds its reply through answer. Any exception
 * becomes a 500 carrying its text, and the exchange is closed after every request. LAST_REQ_DATA
 * and MSG_ID are static, so every server started in one JVM shares them, and nothing here clears
 * them.
 */
package com.ixriza.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the platform's services (IM, push, user centre, translate, pay, GM), its config
 * centre and the engines' config API, for tests and tries on this machine; it is not the platform.
 * It checks each request's sign with the app key it is given and answers from what it was sent: the
 * translate paths with the text as sent, push with a message id of its own, every other path with
 * the reqdata it received. GET /configs/... answers the file at the same path under the data
 * folder. GET on the config API's paths checks the sign with the client secret it is given and
 * answers the item in dataDir/&lt;loget|binlog&gt;/&lt;project_code&gt;.json. A hosts file,
 * stubs/hosts, maps the API's host to this machine for a JVM started with
 * -Djdk.net.hosts.file=stubs/hosts.
 *
 * Start: PlatformStandIn port appKey dataDir clientSecret
 */
public class PlatformStandIn {

    private static final String PAY_PATH = "/api/pay/rechargeReport";
    private static final String PUSH_PATH = "/api/push/message";
    private static final List<String> PATHS = Arrays.asList("/api/user/update", "/api/user/block",
            "/api/user/infoSync", "/api/msg/del", "/api/msg/send", "/api/group/update", "/api/group/disband",
            "/api/group/quit", "/api/group/join", "/api/group/transfer", "/api/group/kickout",
            "/api/uc/verifyUser", "/api/gm/activationCode", PAY_PATH, PUSH_PATH);
    private static final Pattern CONFIG_API_PATH =
            Pattern.compile("/api/com\\.example\\.da\\.sdk\\.config\\.(loget|binlog)/1\\.0\\.0/get");
    private static final List<String> TRANSLATE_PATHS = Arrays.asList("/api/translate/", "/api/feeTranslate/");
    // the key and IV that the SDK's HttpUtil encrypts pay bodies with
    private static final String PAY_DES_KEY = "DES_KEY_PLACEHOLDER";
    private static final String PAY_DES_IV = "DES_IV_PLACEHOLDER";

    private static final AtomicLong MSG_ID = new AtomicLong();
    private static final Map<String, String> LAST_REQ_DATA = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
    }

    /**
     * The decoded reqdata of the last signed request on a path, for a caller who wants to see what
     * the service received where its answer does not echo it.
     */
    public static String lastReqData(String path) {
        return LAST_REQ_DATA.get(path);
    }

    public static HttpServer start(int port, String appKey, String dataDir, String clientSecret) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("GET".equals(exchange.getRequestMethod())) {
                    get(exchange, dataDir, clientSecret);
                } else {
                    post(exchange, appKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, e.toString());
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void get(HttpExchange exchange, String dataDir, String clientSecret) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Matcher configApi = CONFIG_API_PATH.matcher(path);
        File file = new File(dataDir, path);
        if (configApi.matches()) {
            engineConfig(exchange, new File(dataDir, configApi.group(1)), clientSecret);
        } else if (path.startsWith("/configs/") && file.isFile()) {
            send(exchange, 200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "no such config");
        }
    }

    private static void engineConfig(HttpExchange exchange, File engineDir, String clientSecret) throws Exception {
        Map<String, String> params = new TreeMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "utf-8"), URLDecoder.decode(keyValue[1], "utf-8"));
        }
        String sign = params.remove("sign");
        String signed = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&")) + clientSecret;
        File file = new File(engineDir, params.get("project_code") + ".json");
        JSONObject answer = new JSONObject();
        if (!md5Hex(signed).toUpperCase().equals(sign)) {
            answer.put("code", "1");
            answer.put("msg", "sign mismatch");
        } else if (!file.isFile()) {
            answer.put("code", "2");
            answer.put("msg", "no config for " + params.get("project_code"));
        } else {
            answer.put("code", "0");
            answer.put("data", Collections.singletonMap("item",
                    JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))));
        }
        send(exchange, 200, answer.toJSONString());
    }

    private static void post(HttpExchange exchange, String appKey) throws Exception {
        String path = exchange.getRequestURI().getPath();
        boolean translate = TRANSLATE_PATHS.stream().anyMatch(path::startsWith);
        if (!translate && !PATHS.contains(path)) {
            send(exchange, 404, "no such path");
            return;
        }
        String body = read(exchange.getRequestBody());
        if (PAY_PATH.equals(path)) {
            body = desDecrypt(body);
        }
        TreeMap<String, Object> params = new TreeMap<>(JSON.parseObject(body));
        Object sign = params.remove("sign");
        if (!md5Hex(JSON.toJSONString(params) + appKey).equals(sign)) {
            answer(exchange, "SIGN_ERROR", "sign mismatch", "{}");
            return;
        }
        String reqData = URLDecoder.decode(String.valueOf(params.get("reqdata")), "utf-8");
        LAST_REQ_DATA.put(path, reqData);
        String rspData = reqData;
        if (translate) {
            JSONObject request = JSON.parseObject(reqData);
            JSONObject result = new JSONObject();
            result.put("sl", request.get("sl"));
            result.put("tt", Collections.singletonMap(request.getString("tl"), request.get("st")));
            result.put("channel", "stand-in");
            rspData = result.toJSONString();
        } else if (PUSH_PATH.equals(path)) {
            rspData = JSON.toJSONString(Collections.singletonMap("msgId", "msg-" + MSG_ID.incrementAndGet()));
        }
        answer(exchange, "SUCCESS", "ok", rspData);
    }

    private static void answer(HttpExchange exchange, String rtnCode, String rtnMsg, String rspData) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("rtncode", rtnCode);
        answer.put("rtnmsg", rtnMsg);
        answer.put("rspdata", URLEncoder.encode(rspData, "utf-8"));
        send(exchange, 200, answer.toJSONString());
    }

    private static String desDecrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(PAY_DES_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(Arrays.copyOf(PAY_DES_IV.getBytes(StandardCharsets.UTF_8), 8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String md5Hex(String text) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
