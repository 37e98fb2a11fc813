/*
 * Contract for the push module, which sends one Message and returns the server's PushResult
 * wrapped in Response.
 */
package com.ixriza.java.sdk.push;

import com.ixriza.java.sdk.SdkApi;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.push.entity.Message;
import com.ixriza.java.sdk.push.entity.PushResult;

public interface PushApi extends SdkApi {

    /**
     * Push消息
     * @param message 消息主体
     * @return 接口返回
     */
    Response<PushResult> pushMessage(Message message);
}
