/*
 * Describes one recharge order for rechargeReport. All thirteen fields are Strings, and no setter
 * checks or converts them.
 */
package com.ixriza.java.sdk.pay.entity;

public class Pay {

    /**
     * In PayApiTest, orderId, gameOrderId, deliveryStatus, goodsAmount and serverId are set. The
     * reply data then has exactly five entries, orderId among them.
     */
    private String orderId;

    private String gameOrderId;

    private String deliveryStatus;

    private String errcode;

    private String errmsg;

    private String goodsId;

    /**
     * A String keeps the amount text exact. PayApiTest sends 6.00 and gets 6.00 back with its
     * trailing zeros intact, which a numeric type could drop.
     */
    private String goodsAmount;

    private String userId;

    private String zoneId;

    private String serverId;

    private String gameUid;

    private String roleId;

    private String extend;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
