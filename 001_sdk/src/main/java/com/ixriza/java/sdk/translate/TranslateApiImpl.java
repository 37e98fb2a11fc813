/*
 * Translate module client: both calls check that st, tl and sl are non-blank, put them in a
 * request map and send it through HttpUtil with the SdkConfig stored by init, which must run
 * first. The two methods differ only in the TranslateApiEnum entry that supplies the path and the
 * request name.
 */
package com.ixriza.java.sdk.translate;

import com.ixriza.java.sdk.common.AssertUtil;
import com.ixriza.java.sdk.common.HttpUtil;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.enums.ModuleEnum;
import com.ixriza.java.sdk.translate.entity.TranslateResult;

import java.util.HashMap;
import java.util.Map;

public class TranslateApiImpl implements TranslateApi {

    private SdkConfig sdkConfig;

    @Override
    public void init(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override
    public Response<TranslateResult> translate(String st, String tl, String sl) {
        AssertUtil.hasText(st, "st is empty");
        AssertUtil.hasText(tl, "tl is empty");
        AssertUtil.hasText(sl, "sl is empty");
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("st", st);
        reqData.put("tl", tl);
        reqData.put("sl", sl);

        // The app id is appended straight after the enum path, so the URL is host, path and app id
        // joined with no separator added; the app id is also passed again as its own argument.
        String url = sdkConfig.getHost() + TranslateApiEnum.translate.getUrl() + sdkConfig.getAppId();
        return HttpUtil.request(TranslateApiEnum.translate.getName(),url, reqData, sdkConfig.getAppId(),
                sdkConfig.getAppKey(), sdkConfig.getTimeout(), null, ModuleEnum.TRANSLATE.getValue(), TranslateResult.class);
    }

    @Override
    public Response<TranslateResult> feeTranslate(String st, String tl, String sl) {
        AssertUtil.hasText(st, "st is empty");
        AssertUtil.hasText(tl, "tl is empty");
        AssertUtil.hasText(sl, "sl is empty");
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("st", st);
        reqData.put("tl", tl);
        reqData.put("sl", sl);
        // Same URL pattern as translate, only with the feeTranslate path.
        String url = sdkConfig.getHost() + TranslateApiEnum.feeTranslate.getUrl() + sdkConfig.getAppId();
        return HttpUtil.request(TranslateApiEnum.feeTranslate.getName(), url, reqData, sdkConfig.getAppId(),
                sdkConfig.getAppKey(), sdkConfig.getTimeout(), null, ModuleEnum.TRANSLATE.getValue(), TranslateResult.class);
    }
}
