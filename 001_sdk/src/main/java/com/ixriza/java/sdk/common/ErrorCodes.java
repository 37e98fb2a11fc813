/*
 * Holds the return code HttpUtil puts in a Response when a call fails.
 */
package com.ixriza.java.sdk.common;

public class ErrorCodes {
	
	public static final String ERROR = "ERROR";//系统异常

}
