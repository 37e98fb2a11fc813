/*
 * Calls the uc user check service: init stores the SdkConfig that verifyUser later reads, so init
 * must run first. verifyUser checks both ids, puts them in a request map and sends it with
 * HttpUtil.request.
 */
package com.ixriza.java.sdk.uc;

import com.ixriza.java.sdk.common.AssertUtil;
import com.ixriza.java.sdk.common.HttpUtil;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.enums.ModuleEnum;

import java.util.HashMap;
import java.util.Map;

public class UcApiImpl implements UcApi {

    private SdkConfig sdkConfig;


    @Override
    public void init(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override
    public Response<Map> verifyUser(String userid, String authid) {
        // Both ids are checked before any map or URL is built.
        AssertUtil.hasText(userid, "userId is empty");
        AssertUtil.hasText(authid, "authId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("userid", userid);
        reqData.put("authid", authid);
        String url = sdkConfig.getHost() + UcApiEnum.verifyUser.getUrl();
        // The response body is read as a raw Map.
        return HttpUtil.request(UcApiEnum.verifyUser.getName(), url, reqData, sdkConfig.getAppId(), sdkConfig.getAppKey(),
                sdkConfig.getTimeout(), null, ModuleEnum.UC.getValue(), Map.class);
    }
}
