/*
 * Result of one SDK call as HttpUtil fills it: the server's return code and message, plus the
 * decoded payload. On any failure the payload is an empty JSONObject and the code is ERROR.
 */
package com.ixriza.java.sdk.common;

public class Response<T> {
    private String rtnCode;
    private String rntMsg;

    private T rspData;

    public String getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public String getRntMsg() {
        return rntMsg;
    }

    public void setRntMsg(String rntMsg) {
        this.rntMsg = rntMsg;
    }

    public T getRspData() {
        return rspData;
    }

    public void setRspData(T rspData) {
        this.rspData = rspData;
    }
}
