/*
 * Mutable request body for a push. Every field is a String, and PushApiImpl copies the fields into
 * its request map. The class itself checks nothing and leaves unset fields null.
 */
package com.ixriza.java.sdk.push.entity;

public class Message {

    /**
     * 消息内容
     */
    private String content;

    /**
     * 1=iOS device;2=iOS sandbox;3=Android
     */
    private String platforms;

    /**
     * 事件触发：可不传
     */
    private String event;

    /**
     * 附加信息，默认："{}"，内容必须改为json格式
     */
    private String custom;

    /**
     * PHP,JAVA语言的透传消息类型1：消息；2：心跳；3：唯一码
     */
    private String type;

    /**
     * 推送级别:0：普通；1：重要； 2：严重。默认：20
     */
    private String pushLevel;

    /**
     * 消息是否保存离线：0保存，1不保存；默认：0
     */
    private String ifRecord;

    /**
     * 默认传default为默认音频，ios需要写wav音频全名，全部在游戏那边命名音频：night-tweets.wav
     */
    private String sound;

    /**
     * 推送用户ID,1.可以只用openid推送，2.可以只有来源和UID等组合的，用键值“&”等组合UID+SOURCE
     */
    private String userIds;

    /**
     * 推送条件，参考“标签使用说明”。
     */
    private String conditions;

    /**
     * 传入ARKID进行推送时，必须要传AppId。
     */
    private String appIds;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * pushMessage rejects a blank platforms value, as it does a blank content.
     */
    public String getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * A blank custom is replaced by "{}" when the request is built, so null and empty behave
     * alike.
     */
    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A blank pushLevel makes the request carry the integer 20; any non-blank text is sent
     * unchanged, with no check against the listed levels.
     */
    public String getPushLevel() {
        return pushLevel;
    }

    public void setPushLevel(String pushLevel) {
        this.pushLevel = pushLevel;
    }

    /**
     * A blank ifRecord makes the request carry the integer 0.
     */
    public String getIfRecord() {
        return ifRecord;
    }

    public void setIfRecord(String ifRecord) {
        this.ifRecord = ifRecord;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * userIds, conditions, appIds, event, type and sound are sent only when non-blank and are
     * otherwise omitted.
     */
    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getAppIds() {
        return appIds;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }
}
