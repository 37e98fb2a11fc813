/*
 * Names the SDK's modules; getValue returns each module's lowercase string.
 */
package com.ixriza.java.sdk.enums;

public enum ModuleEnum {

	IM("im"),
	GM("gm"),
	PAY("pay"),
	PUSH("push"),
	UC("uc"),
	TRANSLATE("translate");

	private final String value;

	ModuleEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
