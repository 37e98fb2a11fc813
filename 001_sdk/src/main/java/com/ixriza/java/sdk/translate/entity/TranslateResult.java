/*
 * Mutable holder with getters and setters for a channel string, an sl string and a tt map from
 * string to string; setTt keeps the passed map reference itself.
 */
package com.ixriza.java.sdk.translate.entity;

import java.util.Map;

public class TranslateResult {

    private String channel;

    private String sl;

    private Map<String, String> tt;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public Map<String, String> getTt() {
        return tt;
    }

    public void setTt(Map<String, String> tt) {
        this.tt = tt;
    }
}
