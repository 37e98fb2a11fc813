/*
 * Pairs the pushMessage call name with its path, which ends in message rather than the constant's
 * name.
 */
package com.ixriza.java.sdk.push;

public enum PushApiEnum {

	pushMessage("pushMessage","/api/push/message");

	private final String name;
	private final String url;

	PushApiEnum(String name,String url) {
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
