/*
 * GM client that checks the arguments, builds a request map and hands it to HttpUtil with the GM
 * module. init must run before activationCode; otherwise sdkConfig is null when the URL is built.
 */
package com.ixriza.java.sdk.gm;

import com.ixriza.java.sdk.common.AssertUtil;
import com.ixriza.java.sdk.common.HttpUtil;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.common.StringUtil;
import com.ixriza.java.sdk.enums.ModuleEnum;

import java.util.HashMap;
import java.util.Map;

public class GmApiImpl implements GmApi {

	private SdkConfig sdkConfig=null;

	@Override
	public void init(SdkConfig sdkConfig) {
		this.sdkConfig=sdkConfig;
	}

	@Override
	public Response<Map> activationCode(String gameUid, String serverId, String activationCode, int registerTime) {
		AssertUtil.hasText(gameUid, "gameUid is empty");
		AssertUtil.hasText(activationCode, "activationCode is empty");
		AssertUtil.hasText(registerTime, "registerTime is empty");
		//组装参数
		Map<String, Object> reqData = new HashMap<>();
		reqData.put("playerId", gameUid);
		reqData.put("code", activationCode);
		reqData.put("registerTime", registerTime);
		// serverId goes into the payload only when non-empty; it is also passed separately so
		// HttpUtil can add the top-level serverid.
		if(StringUtil.isNotBlank(serverId)){
			reqData.put("serverId", serverId);
		}
		// The endpoint is the configured host followed by the operation's path, e.g. a host ending
		// in ".com" plus "/x" gives ".com/x".
		String url = sdkConfig.getHost()+GmApiEnum.activationCode.getUrl();
		// In GM mode the timestamp is in seconds, and a non-SUCCESS code returns an empty payload
		// instead of a parsed Map.
		return HttpUtil.request(GmApiEnum.activationCode.getName(),url,reqData,sdkConfig.getAppId(),sdkConfig.getAppKey(),sdkConfig.getTimeout(),serverId, ModuleEnum.GM.getValue(),Map.class) ;
	}

}
