/*
 * Contract for GM calls; activationCode redeems a player's activation code on the server, and init
 * is inherited from SdkApi.
 */
package com.ixriza.java.sdk.gm;

import com.ixriza.java.sdk.SdkApi;
import com.ixriza.java.sdk.common.Response;

import java.util.Map;

public interface GmApi extends SdkApi {
	
	/**
	 * 激活码
	 * @param gameUid         玩家ID
	 * @param serverId        服务器ID
	 * @param activationCode  激活码
	 * @param registerTime    注册时间
	 */
	Response<Map> activationCode(String gameUid, String serverId, String activationCode, int registerTime);
}
