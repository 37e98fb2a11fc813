/*
 * Maps the user-verify call name to its request path under /api/uc.
 */
package com.ixriza.java.sdk.uc;

public enum UcApiEnum {

	verifyUser("verifyUser","/api/uc/verifyUser");

	private final String name;
	private final String url;

	UcApiEnum(String name,String url) {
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
