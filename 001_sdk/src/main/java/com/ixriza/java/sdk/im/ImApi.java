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
    Response<Map> blockUser(String userId,String serverId,String toUserId);
	/**
	 * 用户除黑
	 *
	 */
	Response<Map> unblockUser(String userId,String serverId,String toUserId);

	/**
	 * 提醒客户端同步某项数据
	 *
	 */
	Response<Map> infoSyncUser(String userId, String serverId, String infoKey);

	/**
	 * 删除消息
	 *
	 */
	Response<Map> delMsg(String msgKey,String dbid);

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
    Response<Map> disbandGroup(String dbid,String groupId,String type);

    /**
     * 离开队伍
     *
     */
    Response<Map> quitGroup(String userId,String groupId,String dbid);

    /**
     * 加入队伍
     *
     */
    Response<Map> joinGroup(String userId,String groupId,String dbid,String name);

    /**
     * 转让队长
     */
    Response<Map> transferGroup(Transfer transfer);

    /**
     * 踢出队伍
     */
    Response<Map> kickoutGroup(String newLeader,String oldLeader,String dbid,String groupId);



}
