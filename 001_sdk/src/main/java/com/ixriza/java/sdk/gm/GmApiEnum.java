/*
 * Maps each GM call name to its request path, which begins with a slash.
 */
package com.ixriza.java.sdk.gm;

public enum GmApiEnum {

	activationCode("activationCode","/api/gm/activationCode");

	private final String name;
	private final String url;

	GmApiEnum(String name,String url) {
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
