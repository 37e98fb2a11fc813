/*
 * Maps the recharge-report call name to its request path under /api/pay.
 */
package com.ixriza.java.sdk.pay;

public enum PayApiEnum {

	rechargeReport("rechargeReport","/api/pay/rechargeReport");

	private final String name;
	private final String url;

	PayApiEnum(String name,String url) {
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
