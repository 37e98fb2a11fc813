/*
 * Carries one IM chat message for sendMsg, with every field a String that no code here checks.
 * ImApiTest expects unset contentName and extra to go out as empty strings. It also expects
 * content containing an ampersand and Chinese text to come back unchanged.
 */
package com.ixriza.java.sdk.im.entity;

public class Msg {

    private String senderGameUid;

    private String receiverId;

    private String content;

    private String chatType;

    private String contentType;

    private String contentName;

    private String extra;

    /**
     * Unlike the other seven fields, this one is not in the body ImApiTest expects from sendMsg.
     */
    private String serverId;

    public String getSenderGameUid() {
        return senderGameUid;
    }

    public void setSenderGameUid(String senderGameUid) {
        this.senderGameUid = senderGameUid;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
