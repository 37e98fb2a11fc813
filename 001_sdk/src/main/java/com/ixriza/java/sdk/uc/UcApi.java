/*
 * Extends SdkApi with verifyUser, which checks a userid and authid pair.
 */
package com.ixriza.java.sdk.uc;

import com.ixriza.java.sdk.SdkApi;
import com.ixriza.java.sdk.common.Response;

import java.util.Map;

public interface UcApi extends SdkApi {


    /**
     * uc 校验
     */
    Response<Map> verifyUser(String userid, String authid);

}
