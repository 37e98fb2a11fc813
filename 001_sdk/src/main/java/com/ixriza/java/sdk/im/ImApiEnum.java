/*
 * Pairs each IM operation with a log name, identical to the constant's identifier, and a server
 * path relative to the host. blockUser and unblockUser both map to "/api/user/block", so the path
 * alone does not tell them apart.
 */
package com.ixriza.java.sdk.im;

public enum ImApiEnum {

	updateUser("updateUser","/api/user/update"),
	blockUser("blockUser","/api/user/block"),
	unblockUser("unblockUser","/api/user/block"),
	infoSyncUser("infoSyncUser","/api/user/infoSync"),
	delMsg("delMsg","/api/msg/del"),
	sendMsg("sendMsg","/api/msg/send"),
	updateGroup("updateGroup","/api/group/update"),
	disbandGroup("disbandGroup","/api/group/disband"),
	quitGroup("quitGroup","/api/group/quit"),
	joinGroup("joinGroup","/api/group/join"),
	transferGroup("transferGroup","/api/group/transfer"),
	kickoutGroup("kickoutGroup","/api/group/kickout");


	private final String name;
 	private final String url;

 	ImApiEnum(String name,String url) {
 		this.name=name;
 		this.url=url;
	}


	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
