/*
 * Reply data of pushMessage; SdkTest expects msgId to start with msg-.
 */
package com.ixriza.java.sdk.push.entity;

public class PushResult {

    /**
     * 推送服务为该消息分配的ID
     */
    private String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
