/*
 * Carries a player's profile for IM user calls such as updateUser. Every field is a String,
 * including numeric-looking ones like level and vipLevel, and no setter checks its input.
 */
package com.ixriza.java.sdk.im.entity;

public class User {

    private String gameUid;

    private String userId;

    private String name;

    private String avatar;

    private String language;

    /**
     * Kept as text, so a value of 10 is sent as the string "10", not as a number.
     */
    private String level;

    /**
     * ImApiTest sets this field but expects it to be absent from the updateUser body.
     */
    private String serverId;

    private String vipLevel;

    private String chatFrameId;

    private String avatarFrameId;

    private String deviceId;

    /**
     * Left unset, ImApiTest expects this field, chatFrameId, avatarFrameId, deviceId and extra to
     * be sent as empty strings.
     */
    private String displayExtra;

    /**
     * Unlike the other unset fields, an unset groupInfo is expected in the body as an empty JSON
     * array, [].
     */
    private String groupInfo;

    private String extra;

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getChatFrameId() {
        return chatFrameId;
    }

    public void setChatFrameId(String chatFrameId) {
        this.chatFrameId = chatFrameId;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDisplayExtra() {
        return displayExtra;
    }

    public void setDisplayExtra(String displayExtra) {
        this.displayExtra = displayExtra;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
