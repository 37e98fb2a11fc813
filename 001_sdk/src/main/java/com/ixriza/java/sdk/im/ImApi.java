/*
 * Contract for IM operations on users, messages and groups, each answered with a Response whose
 * payload is a Map. Single-entity operations take User, Msg, Group or Transfer objects; the others
 * take game ids plus an optional server id.
 */
package com.ixriza.java.sdk.im;

import com.ixriza.java.sdk.SdkApi;
import com.ixriza.java.sdk.common.Response;
import com.ixriza.java.sdk.im.entity.Group;
import com.ixriza.java.sdk.im.entity.Msg;
import com.ixriza.java.sdk.im.entity.Transfer;
import com.ixriza.java.sdk.im.entity.User;

import java.util.Map;

public interface ImApi extends SdkApi {


	/**
	 * 更新用户数据
	 *
	 *
	 */
	Response<Map> updateUser(User user);


    /**
     * 用户拉黑
     *
     */
    Response<Map> blockUser(String gameUid,String blockedGameUid,String serverId);
	/**
	 * 用户除黑
	 *
	 */
	Response<Map> unblockUser(String gameUid,String blockedGameUid,String serverId);

	/**
	 * 提醒客户端同步某项数据
	 *
	 */
	Response<Map> infoSyncUser(String gameUid, String blacklist, String serverId);

	/**
	 * 删除消息
	 *
	 */
	Response<Map> delMsg(String gameUid,String serverId);

    /**
     * 发送消息
     *
     */
    Response<Map> sendMsg(Msg msg);

	/**
	 * 更新队伍
	 *
	 *
	 */
	Response<Map> updateGroup(Group group);

    /**
     * 解散队伍
     *
     */
    Response<Map> disbandGroup(String gameGid,String gameUid,String serverId);

    /**
     * 离开队伍
     *
     */
    Response<Map> quitGroup(String gameGid,String gameUid,String serverId);

    /**
     * 加入队伍
     *
     */
    Response<Map> joinGroup(String gameGid,String gameUid,String role,String serverId);

    /**
     * 转让队长
     */
    Response<Map> transferGroup(Transfer transfer);

    /**
     * 踢出队伍
     */
    Response<Map> kickoutGroup(String gameGid,String gameUid,String memberUid,String serverId);



}
