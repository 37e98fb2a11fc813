/*
 * Push module client: pushMessage turns a Message into a request map and posts it through HttpUtil
 * using the SdkConfig stored by init, which must run first.
 */
package com.ixriza.java.sdk.push;

import com.ixriza.java.sdk.common.AssertUtil;
import com.ixriza.java.sdk.common.HttpUtil;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.common.StringUtil;
import com.ixriza.java.sdk.enums.ModuleEnum;
import com.ixriza.java.sdk.push.entity.Message;
import com.ixriza.java.sdk.push.entity.PushResult;

import java.util.HashMap;
import java.util.Map;

public class PushApiImpl implements PushApi {

    private SdkConfig sdkConfig;

    @Override
    public void init(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override
    public Response<PushResult> pushMessage(Message message) {
        // Content and platforms are the only required fields; blank optional fields are left out
        // of the request.
        AssertUtil.hasText(message.getContent(), "content is empty");
        AssertUtil.hasText(message.getPlatforms(), "platforms is empty");
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("content", message.getContent());
        reqData.put("platforms", message.getPlatforms());
        if (StringUtil.isNotBlank(message.getEvent())) {
            reqData.put("event", message.getEvent());
        }
        // custom, pushlevel and ifrecord are always sent: the defaults "{}", 20 and 0 go in first
        // and are replaced only by a non-blank value from the message.
        reqData.put("custom", "{}");
        if (StringUtil.isNotBlank(message.getCustom())) {
            reqData.put("custom", message.getCustom());
        }
        if (StringUtil.isNotBlank(message.getType())) {
            reqData.put("type", message.getType());
        }
        // The default is an Integer while a value from Message is a String, so the JSON type of
        // pushlevel depends on which one is sent; ifrecord below works the same way.
        reqData.put("pushlevel", 20);
        if (StringUtil.isNotBlank(message.getPushLevel())) {
            reqData.put("pushlevel", message.getPushLevel());
        }
        reqData.put("ifrecord", 0);
        if (StringUtil.isNotBlank(message.getIfRecord())) {
            reqData.put("ifrecord", message.getIfRecord());
        }
        if (StringUtil.isNotBlank(message.getSound())) {
            reqData.put("sound", message.getSound());
        }
        // Request keys are spelled as written here, such as userids in lower case, not derived
        // from the getter names.
        if (StringUtil.isNotBlank(message.getUserIds())) {
            reqData.put("userids", message.getUserIds());
        }
        if (StringUtil.isNotBlank(message.getConditions())) {
            reqData.put("conditions", message.getConditions());
        }
        if (StringUtil.isNotBlank(message.getAppIds())) {
            reqData.put("appIds", message.getAppIds());
        }

        String url = sdkConfig.getHost() + PushApiEnum.pushMessage.getUrl();
        return HttpUtil.request(PushApiEnum.pushMessage.getName() ,url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(), null, ModuleEnum.PUSH.getValue(), PushResult.class);
    }
}
