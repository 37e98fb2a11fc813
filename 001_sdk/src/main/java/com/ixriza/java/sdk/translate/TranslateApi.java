/*
 * Contract for the translate module, with a standard call and a paid call that both take st, tl
 * and sl and return a TranslateResult wrapped in Response.
 */
package com.ixriza.java.sdk.translate;

import com.ixriza.java.sdk.SdkApi;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.translate.entity.TranslateResult;

public interface TranslateApi extends SdkApi {

    /**
     * 翻译
     * @param st  需要翻译的语句
     * @param tl  需要翻译到的目标语言
     * @param sl  源语言
     * @return 接口返回
     */
    Response<TranslateResult> translate(String st, String tl, String sl);

    /**
     * 收费翻译
     * @param st  需要翻译的语句
     * @param tl  需要翻译到的目标语言
     * @param sl  源语言
     * @return 接口返回
     */
    Response<TranslateResult> feeTranslate(String st, String tl, String sl);
}
