/*
 * Wraps the IM module's HTTP endpoints. Each method checks its required string arguments with
 * AssertUtil.hasText, copies the fields into a new HashMap, and sends it with HttpUtil.request.
 * The URL is built from the SdkConfig host plus the endpoint path in ImApiEnum. The config saved
 * by init supplies host, app id, app key and timeout to every call, so init must run first; until
 * then sdkConfig is null and building the URL throws NullPointerException. The serverId goes to
 * HttpUtil as its own argument, never into reqData, together with the IM module value, and every
 * response body is typed as a raw Map.
 */
package com.ixriza.java.sdk.im;

import com.ixriza.java.sdk.common.AssertUtil;
import com.ixriza.java.sdk.common.HttpUtil;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.common.SdkConfig;
import com.ixriza.java.sdk.enums.ModuleEnum;
import com.ixriza.java.sdk.im.entity.Group;
import com.ixriza.java.sdk.im.entity.Msg;
import com.ixriza.java.sdk.im.entity.Transfer;
import com.ixriza.java.sdk.im.entity.User;

import java.util.HashMap;
import java.util.Map;

public class ImApiImpl implements ImApi {

    /**
     * Set only by init and read by every request method; a later init call replaces it, and
     * requests made afterwards use the newest config.
     */
    private SdkConfig sdkConfig;

    @Override
    public void init(SdkConfig config) {
        // Stores the given reference as it is; a null config is accepted here and only fails at
        // the first request, when getHost() is called on it.
        this.sdkConfig = config;
    }

    @Override
    public Response<Map> updateUser(User user) {
        // All seven required checks run before the map is built, so a missing field stops the call
        // before any HTTP request. A null user fails earlier still, with NullPointerException on
        // getGameUid().
        AssertUtil.hasText(user.getGameUid(), "gameUid is empty");
        AssertUtil.hasText(user.getUserId(), "userId is empty");
        AssertUtil.hasText(user.getName(), "name is empty");
        AssertUtil.hasText(user.getAvatar(), "avatar is empty");
        AssertUtil.hasText(user.getLanguage(), "language is empty");
        AssertUtil.hasText(user.getLevel(), "level is empty");
        AssertUtil.hasText(user.getServerId(), "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameUid", user.getGameUid());
        reqData.put("userId", user.getUserId());
        reqData.put("name", user.getName());
        reqData.put("avatar", user.getAvatar());
        reqData.put("language", user.getLanguage());
        reqData.put("level", user.getLevel());
        // Optional fields are never left out. A null value becomes "", so the body always carries
        // the same thirteen keys; a user with no VIP level is sent with vipLevel "".
        reqData.put("vipLevel", user.getVipLevel() != null ? user.getVipLevel() : "");
        reqData.put("chatFrameId", user.getChatFrameId() != null ? user.getChatFrameId() : "");
        reqData.put("avatarFrameId", user.getAvatarFrameId() != null ? user.getAvatarFrameId() : "");
        reqData.put("deviceId", user.getDeviceId() != null ? user.getDeviceId() : "");
        reqData.put("displayExtra", user.getDisplayExtra() != null ? user.getDisplayExtra() : "");
        // groupInfo is the one optional field whose default is the string "[]" rather than "".
        reqData.put("groupInfo", user.getGroupInfo() != null ? user.getGroupInfo() : "[]");
        reqData.put("extra", user.getExtra() != null ? user.getExtra() : "");

        // Plain string concatenation with no separator added, so the host and the ImApiEnum path
        // are joined exactly as they are stored.
        String url = sdkConfig.getHost() + ImApiEnum.updateUser.getUrl();
        // The endpoint name from ImApiEnum is passed along with the URL. The serverId comes from
        // the user object, while credentials and timeout come from sdkConfig.
        return HttpUtil.request(ImApiEnum.updateUser.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                user.getServerId(), ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> blockUser(String gameUid, String blockedGameUid, String serverId) {
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(blockedGameUid, "blockedGameUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameUid", gameUid);
        reqData.put("blockedGameUid", blockedGameUid);
        // Status 1 marks a block. unblockUser sends the same two keys with status 0, so the two
        // calls differ only in this flag and in the endpoint used.
        reqData.put("status", 1);

        String url = sdkConfig.getHost() + ImApiEnum.blockUser.getUrl();
        return HttpUtil.request(ImApiEnum.blockUser.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> unblockUser(String gameUid, String blockedGameUid, String serverId) {
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(blockedGameUid, "blockedGameUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameUid", gameUid);
        reqData.put("blockedGameUid", blockedGameUid);
        // Status 0 is the only difference from blockUser's payload besides the endpoint.
        reqData.put("status", 0);

        String url = sdkConfig.getHost() + ImApiEnum.unblockUser.getUrl();
        return HttpUtil.request(ImApiEnum.unblockUser.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> infoSyncUser(String gameUid, String blacklist, String serverId) {
        // blacklist is not checked. Because HashMap accepts null values, a null blacklist is still
        // stored under its key rather than replaced by "".
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameUid", gameUid);
        reqData.put("blacklist", blacklist);

        String url = sdkConfig.getHost() + ImApiEnum.infoSyncUser.getUrl();
        return HttpUtil.request(ImApiEnum.infoSyncUser.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> delMsg(String gameUid, String serverId) {
        // The body carries only gameUid; serverId reaches HttpUtil as a separate argument like in
        // every other method.
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameUid", gameUid);

        String url = sdkConfig.getHost() + ImApiEnum.delMsg.getUrl();
        return HttpUtil.request(ImApiEnum.delMsg.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> sendMsg(Msg msg) {
        // Six fields are required. contentName and extra are optional and default to "", so both
        // keys are always present in the body.
        AssertUtil.hasText(msg.getSenderGameUid(), "senderGameUid is empty");
        AssertUtil.hasText(msg.getReceiverId(), "receiverId is empty");
        AssertUtil.hasText(msg.getContent(), "content is empty");
        AssertUtil.hasText(msg.getChatType(), "chatType is empty");
        AssertUtil.hasText(msg.getContentType(), "contentType is empty");
        AssertUtil.hasText(msg.getServerId(), "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("senderGameUid", msg.getSenderGameUid());
        reqData.put("receiverId", msg.getReceiverId());
        reqData.put("content", msg.getContent());
        reqData.put("chatType", msg.getChatType());
        reqData.put("contentType", msg.getContentType());
        reqData.put("contentName", msg.getContentName() != null ? msg.getContentName() : "");
        reqData.put("extra", msg.getExtra() != null ? msg.getExtra() : "");

        String url = sdkConfig.getHost() + ImApiEnum.sendMsg.getUrl();
        return HttpUtil.request(ImApiEnum.sendMsg.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                msg.getServerId(), ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> updateGroup(Group group) {
        // gameGid, bizType, name, icon and serverId are required; gameUid and role may be null and
        // are then sent as "".
        AssertUtil.hasText(group.getGameGid(), "gameGid is empty");
        AssertUtil.hasText(group.getBizType(), "bizType is empty");
        AssertUtil.hasText(group.getName(), "name is empty");
        AssertUtil.hasText(group.getIcon(), "icon is empty");
        AssertUtil.hasText(group.getServerId(), "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameGid", group.getGameGid());
        reqData.put("bizType", group.getBizType());
        reqData.put("name", group.getName());
        reqData.put("icon", group.getIcon());
        reqData.put("gameUid", group.getGameUid() != null ? group.getGameUid() : "");
        reqData.put("role", group.getRole() != null ? group.getRole() : "");

        String url = sdkConfig.getHost() + ImApiEnum.updateGroup.getUrl();
        return HttpUtil.request(ImApiEnum.updateGroup.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                group.getServerId(), ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> disbandGroup(String gameGid, String gameUid, String serverId) {
        // disbandGroup and quitGroup validate and send the same two keys, gameGid and gameUid;
        // only the ImApiEnum endpoint differs between them.
        AssertUtil.hasText(gameGid, "gameGid is empty");
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameGid", gameGid);
        reqData.put("gameUid", gameUid);

        String url = sdkConfig.getHost() + ImApiEnum.disbandGroup.getUrl();
        return HttpUtil.request(ImApiEnum.disbandGroup.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> quitGroup(String gameGid, String gameUid, String serverId) {
        // Same payload shape as disbandGroup; both ids are required, so an empty gameUid stops the
        // call before any request.
        AssertUtil.hasText(gameGid, "gameGid is empty");
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameGid", gameGid);
        reqData.put("gameUid", gameUid);

        String url = sdkConfig.getHost() + ImApiEnum.quitGroup.getUrl();
        return HttpUtil.request(ImApiEnum.quitGroup.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> joinGroup(String gameGid, String gameUid, String role, String serverId) {
        // role is not checked. A null role becomes "", while an empty string is sent unchanged, so
        // the endpoint receives "" in both cases.
        AssertUtil.hasText(gameGid, "gameGid is empty");
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameGid", gameGid);
        reqData.put("gameUid", gameUid);
        reqData.put("role", role != null ? role : "");

        String url = sdkConfig.getHost() + ImApiEnum.joinGroup.getUrl();
        return HttpUtil.request(ImApiEnum.joinGroup.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> transferGroup(Transfer transfer) {
        // Both ends of the transfer must be given: gameGid, fromGameUid, toGameUid and serverId.
        // The two role fields are optional and default to "".
        AssertUtil.hasText(transfer.getGameGid(), "gameGid is empty");
        AssertUtil.hasText(transfer.getFromGameUid(), "fromGameUid is empty");
        AssertUtil.hasText(transfer.getToGameUid(), "toGameUid is empty");
        AssertUtil.hasText(transfer.getServerId(), "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameGid", transfer.getGameGid());
        reqData.put("fromGameUid", transfer.getFromGameUid());
        reqData.put("toGameUid", transfer.getToGameUid());
        reqData.put("fromRole", transfer.getFromRole() != null ? transfer.getFromRole() : "");
        reqData.put("toRole", transfer.getToRole() != null ? transfer.getToRole() : "");

        String url = sdkConfig.getHost() + ImApiEnum.transferGroup.getUrl();
        return HttpUtil.request(ImApiEnum.transferGroup.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                transfer.getServerId(), ModuleEnum.IM.getValue(), Map.class);
    }

    @Override
    public Response<Map> kickoutGroup(String gameGid, String gameUid, String memberUid, String serverId) {
        // All four arguments are required. gameUid and memberUid go out as separate keys, so
        // passing the same id for both is not rejected here.
        AssertUtil.hasText(gameGid, "gameGid is empty");
        AssertUtil.hasText(gameUid, "gameUid is empty");
        AssertUtil.hasText(memberUid, "memberUid is empty");
        AssertUtil.hasText(serverId, "serverId is empty");

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("gameGid", gameGid);
        reqData.put("gameUid", gameUid);
        reqData.put("memberUid", memberUid);

        String url = sdkConfig.getHost() + ImApiEnum.kickoutGroup.getUrl();
        return HttpUtil.request(ImApiEnum.kickoutGroup.getName(), url, reqData,
                sdkConfig.getAppId(), sdkConfig.getAppKey(), sdkConfig.getTimeout(),
                serverId, ModuleEnum.IM.getValue(), Map.class);
    }
}
