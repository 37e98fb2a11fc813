/*
 * Plain data holder for moving a game role from one game uid and role to another, within one game
 * gid and server. It is exposed only through getters and setters. Nothing is validated or
 * defaulted, so each field stays null until its setter runs, and any value, empty strings
 * included, is stored as given.
 */
package com.ixriza.java.sdk.im.entity;

public class Transfer {

    /**
     * 游戏gid
     */
    private String gameGid;

    /**
     * 原有gameuid
     */
    private String fromGameUid;

    /**
     * 原有角色ID
     */
    private String fromRole;

    /**
     * 转入的gameuid
     */
    private String toGameUid;

    /**
     * 转入的角色ID
     */
    private String toRole;

    /**
     * 服务器ID
     */
    private String serverId;

    public String getGameGid() {
        return gameGid;
    }

    public void setGameGid(String gameGid) {
        this.gameGid = gameGid;
    }

    /**
     * The from pair and the to pair are independent fields; nothing checks that both are set or
     * that they differ.
     */
    public String getFromGameUid() {
        return fromGameUid;
    }

    public void setFromGameUid(String fromGameUid) {
        this.fromGameUid = fromGameUid;
    }

    public String getFromRole() {
        return fromRole;
    }

    public void setFromRole(String fromRole) {
        this.fromRole = fromRole;
    }

    public String getToGameUid() {
        return toGameUid;
    }

    public void setToGameUid(String toGameUid) {
        this.toGameUid = toGameUid;
    }

    public String getToRole() {
        return toRole;
    }

    public void setToRole(String toRole) {
        this.toRole = toRole;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
