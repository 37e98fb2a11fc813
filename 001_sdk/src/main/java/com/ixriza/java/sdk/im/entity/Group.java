/*
 * Holds a group's fields for IM group requests, all as plain Strings with no checks. ImApiTest
 * expects updateGroup to send an unset gameUid and an unset role as empty strings.
 */
package com.ixriza.java.sdk.im.entity;

public class Group {

    private String gameGid;

    private String bizType;

    private String name;

    private String icon;

    private String gameUid;

    private String role;

    /**
     * ImApiTest sets this field but expects it to be absent from the updateGroup body.
     */
    private String serverId;

    public String getGameGid() {
        return gameGid;
    }

    public void setGameGid(String gameGid) {
        this.gameGid = gameGid;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
