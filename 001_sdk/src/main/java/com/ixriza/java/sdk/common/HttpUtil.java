/*
 * Signs and sends JSON POST requests to the SDK server, then turns its reply into a Response; a
 * plain GET helper sits alongside. request asks createRequestParam for a sorted parameter map
 * holding the URL-encoded payload and an MD5 sign. It serialises that map, DES-encrypts it for the
 * PAY module, posts it, and reads the reply's rtncode, rtnmsg and rspdata fields. Each call builds
 * and closes its own HTTP client, so calls share nothing but the logger. request and executeGet
 * never throw: failures come back as an ERROR response or an empty string.
 */
package com.ixriza.java.sdk.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixriza.java.sdk.DESUtil;
import com.ixriza.java.sdk.enums.ModuleEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtil {

    /**
     * All debug and error output of this class goes to the logger named "sdk".
     */
    private static Logger logger = LoggerFactory.getLogger("sdk");

    //禁止实例化,只能静态使用
    private HttpUtil(){}

    /**
     * 组装请求参数并生成签名
     * @param reqData           请求参数
     * @param appId             应用appId
     * @param appKey            应用appKey
     * @param serverId          服务器ID
     * @param module            模块
     * @return java.util.Map<java.lang.String, java.lang.Object>
     *
     */
    private static Map<String, Object> createRequestParam(Map<String, Object> reqData,String appId,String appKey,String serverId,String module){
        // TreeMap keeps keys in alphabetical order, so JSON.toJSONString below always emits them
        // in the same order and the server can rebuild the same string to check the sign.
        Map<String, Object> paramMap = new TreeMap<>();
        paramMap.put("securemode", "MD5");
        paramMap.put("version", "1.0");
        paramMap.put("appid", appId);
        // IM gets a millisecond timestamp and every other module gets seconds; for example,
        // 1234567 ms is sent as "1234567" for IM and as "1234" otherwise.
        if(ModuleEnum.IM.getValue().equals(module)){
            //Unix时间戳，单位毫秒
            paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }else{
            //Unix时间戳，单位秒
            paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));
        }

        // clientversion is only added for GM ("1.0.0") and PAY ("1.0").
        if(ModuleEnum.GM.getValue().equals(module)){
            paramMap.put("clientversion", "1.0.0");
        }else if(ModuleEnum.PAY.getValue().equals(module)){
            paramMap.put("clientversion", "1.0");
        }else{
            paramMap.put("version", "1.0");
        }

        //随机生成6位数字,防重机制
        paramMap.put("nonce", String.valueOf((int)((Math.random()*9+1)*100000)));
        // serverid is left out when null or empty, so it is also absent from the signed string.
        if(serverId!=null && !serverId.isEmpty()){
            paramMap.put("serverid", serverId);
        }
        try {
            // reqdata is the URL-encoded JSON of the caller's map, and it is stored before signing
            // so the sign covers the encoded form; if encoding fails the key is missing and the
            // request still goes out.
            paramMap.put("reqdata", URLEncoder.encode(JSON.toJSONString(reqData),"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //生成签名
        String sign = MD5(JSON.toJSONString(paramMap)+appKey);
        paramMap.put("sign",sign);
        return paramMap;
    }

    /**
     * 请求
     * @param name              日志显示名称
     * @param url               请求URL
     * @param reqData           请求参数
     * @param appId             应用appId
     * @param appKey            应用appKey
     * @param timeout           超时时间
     * @param serverId          服务器ID
     * @param module            模块
     * @param clazz             返回数据类型
     * @return com.ixriza.java.sdk.common.Response
     *
     */
    public static<T> Response request(String name,String url, Map<String, Object> reqData,String appId,String appKey,int timeout,String serverId,String module,Class<T> clazz) {
        // timeout is in milliseconds and limits both connecting and waiting on the socket.
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(timeout).setConnectTimeout(timeout).build();
        CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
        Response httpResponse=null;
        HttpPost post =  new HttpPost(url);
        Map<String, Object> request = createRequestParam(reqData,appId,appKey,serverId,module);
        String jsonData= JSON.toJSONString(request);
        logger.debug("request param {}", jsonData);
        // Encryption happens after the debug log, so the log holds plaintext JSON while the PAY
        // server receives the DES output.
        if(ModuleEnum.PAY.getValue().equals(module)){
            jsonData = DESUtil.encrypt("DES_KEY_PLACEHOLDER", "DES_IV_PLACEHOLDER", jsonData);
        }
        try {
            StringEntity myEntity = new StringEntity(jsonData, "UTF-8");
            post.setHeader("Connection", "close");
            post.addHeader("Content-Type", "application/json;charset=utf-8");
            post.setEntity(myEntity);
            HttpResponse response = httpClient.execute(post);
            logger.debug("status  {}", response.getStatusLine().getStatusCode());
            // Only status 200 is parsed; any other status yields rtnCode ERROR, an empty message
            // and an empty JSONObject payload.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity, "utf-8");
                logger.debug("response  {}", result);
                //获取返回字段
                JSONObject jsonObject= JSON.parseObject(result);
                httpResponse = new Response();
                String rtnCode = jsonObject.getString("rtncode");
                httpResponse.setRtnCode(rtnCode);
                httpResponse.setRntMsg(jsonObject.getString("rtnmsg"));
                //获取返回数据
                String rspData=URLDecoder.decode(jsonObject.getString("rspdata"),"utf-8");
                //如果GM权限接口，调用失败返回空包
                if(ModuleEnum.GM.getValue().equals(module) && !"SUCCESS".equals(rtnCode)){
                    httpResponse.setRspData(new JSONObject(0));
                }else{
                    T t = JSON.parseObject(rspData,clazz);
                    httpResponse.setRspData(t);
                }
            }else{
                httpResponse = new Response();
                httpResponse.setRtnCode(ErrorCodes.ERROR);
                httpResponse.setRntMsg("");
                httpResponse.setRspData(new JSONObject(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(" url:{} request param {}",name,jsonData);
            httpResponse = new Response();
            httpResponse.setRtnCode(ErrorCodes.ERROR);
            httpResponse.setRntMsg("");
            httpResponse.setRspData(new JSONObject(0));
        } finally {
            // abort and closeQuietly release the connection and the per-call client whether or not
            // the call succeeded.
            post.abort();
            HttpClientUtils.closeQuietly(httpClient);
        }
        return httpResponse;
    }

    /**
     * get请求
     * @return java.lang.String
     *
     */
    public static String executeGet(String url,int timeout) {
        // Returns the UTF-8 body of a GET to url, or an empty string when the status is not 200 or
        // the call throws.
        logger.debug("request url {}", url);
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(timeout).setConnectTimeout(timeout).build();
        CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
        HttpGet httpGet=  new HttpGet(url);
        httpGet.setHeader("Connection", "close");
        httpGet.setHeader("Content-Type","application/json");
        String result="";
        try {
            HttpResponse response = httpClient.execute(httpGet);
            logger.debug("status  {}", response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = response.getEntity();
                result= EntityUtils.toString(httpEntity,"utf-8");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            httpGet.abort();
            HttpClientUtils.closeQuietly(httpClient);
        }
        logger.debug("response  {}", result);
        return result;
    }



    /**
     * 生成签名
     */
    private static String MD5(String content) {
        // Stays null if the digest or the UTF-8 encoding cannot be obtained, and that null then
        // becomes the sign.
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(content.getBytes("utf8"));
            byte[] md5Result = md.digest();
            result = parseByte2HexStr(md5Result);
            result = result.toLowerCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Turns each byte into two uppercase hex digits: 0x0A gives "a", padded to "0A", and -1 gives
     * "FF" because the 0xff mask stops sign extension. MD5 lowercases the result.
     */
    private static String parseByte2HexStr(byte buf[]) {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xff);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }
}
