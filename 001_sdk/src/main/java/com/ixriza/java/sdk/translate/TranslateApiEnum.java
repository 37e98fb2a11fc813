/*
 * Pairs each translate call with its path. Unlike the other modules' paths, both of these end with
 * a slash.
 */
package com.ixriza.java.sdk.translate;

public enum TranslateApiEnum {

	translate("translate","/api/translate/"),
	feeTranslate("feeTranslate","/api/feeTranslate/");

	private final String name;
	private final String url;

	TranslateApiEnum(String name,String url) {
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
