/*
 * Contract for the payment module: checking a signed callback string, decrypting an encrypted
 * payload and reporting a recharge result, with initialization inherited from SdkApi.
 */
package com.ixriza.java.sdk.pay;

import com.ixriza.java.sdk.SdkApi;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.pay.entity.Pay;

import java.util.Map;

public interface PayApi extends SdkApi {

    /**
     * 验签
     * @param text 待验签字符串
     * @return 验签结果
     */
    boolean verifySign(String text);

    /**
     * 解密
     * @param text 待解密字符串
     * @return 解密字符串
     */
    String decrypt(String text);

    /**
     * 充值上报接口
     * @param pay 上报对象
     * @return 接口返回
     */
    Response<Map> rechargeReport(Pay pay);
}
