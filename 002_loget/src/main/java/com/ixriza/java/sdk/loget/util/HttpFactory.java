/*
 * Wraps an Apache HttpClient that sends GET requests with query parameters and returns the body of
 * a 200 response as a UTF-8 string. All instances share one static pooled connection manager,
 * while each instance keeps its own timeouts in a context built by the constructor. executeGet
 * builds the URI and runs the request in a child of that context. It then consumes and closes the
 * response so its connection goes back to the pool.
 */
package com.ixriza.java.sdk.loget.util;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.LaxRedirectStrategy;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

// http工厂
class HttpFactory {

    private static final String CHARSET_UTF = "UTF-8";
    private static final int SUCCESS_CODE = 200;
    /**
     * Holds the request config; per-request contexts are children of it, so after construction it
     * is only read.
     */
    private HttpContext context;
    private CloseableHttpClient httpClient;
    // 连接池配置
    private static PoolingHttpClientConnectionManager connectionManager =
            new PoolingHttpClientConnectionManager();

    static {
        // Static, so every HttpFactory and its client draw from these 20 connections, at most 10
        // to any one host and port.
        connectionManager.setDefaultMaxPerRoute(10);
        connectionManager.setMaxTotal(20);
    }

    // 初始化连接超时时间参数
    HttpFactory(int connectTimeout, int readTimeout,
                int connectionRequestTimeout) {
        // 配置超时时间，单位为毫秒
        final RequestConfig requestConfig =
                RequestConfig.custom()
                        // 连接一个 url 的连接等待时间
                        .setConnectTimeout(connectTimeout)
                        // 连接上一个 url 后，获取 response 的返回等待时间
                        .setSocketTimeout(readTimeout)
                        // 从 connect Manager 获取 Connection 超时时间
                        .setConnectionRequestTimeout(connectionRequestTimeout)
                        .build();
        // 创建 context 并设置请求配置
        context = HttpClientContext.create();
        context.setAttribute(HttpClientContext.REQUEST_CONFIG, requestConfig);
        // 构建 httpClient：重定向策略、重试策略、共享连接池
        final HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        httpClientBuilder.setRedirectStrategy(new LaxRedirectStrategy());
        // A failed request is retried up to 2 more times, even if it was already sent.
        httpClientBuilder.setRetryHandler(new DefaultHttpRequestRetryHandler(2, true));
        httpClientBuilder.setConnectionManager(connectionManager);
        httpClient = httpClientBuilder.build();
    }

    // get 请求
    String executeGet(String url, Map<String, String> paramMap) {

        CloseableHttpResponse response = null;
        try {
            // 添加请求参数
            URIBuilder uriBuilder = new URIBuilder(url);
            // URIBuilder URL-encodes each value; a null map throws here and ends up wrapped in a
            // RuntimeException.
            paramMap.forEach(uriBuilder::addParameter);
            final HttpGet httpGet = new HttpGet(uriBuilder.build());
            // 发送请求
            // A child context per request: the timeouts are read from the shared one, the request's
            // own state stays in the child, so concurrent requests do not share it.
            response = httpClient.execute(httpGet, new BasicHttpContext(context));
            // 返回值非 200 直接返回 null，其他交给业务处理
            if (response.getStatusLine().getStatusCode() != SUCCESS_CODE) {
                // The finally block still runs, so the body of a non-200 response is drained and
                // the connection released.
                return null;
            }
            final HttpEntity httpEntity = response.getEntity();
            return EntityUtils.toString(httpEntity, CHARSET_UTF);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            try {
                if (response != null) {
                    try {
                        // Consuming the entity lets the pooled connection be reused; close runs
                        // even if consuming fails, and close errors are swallowed so they cannot
                        // replace the result or exception.
                        EntityUtils.consume(response.getEntity());
                    } finally {
                        response.close();
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

}
