/*
 * isNotBlank is true for any non-null, non-empty string, including whitespace.
 */
package com.ixriza.java.sdk.common;

public class StringUtil {

    private StringUtil() {

    }

    /**
     * 字符串非空判断
     */
    public static boolean isNotBlank(String content) {
        return !(content == null || content.isEmpty());
    }
}
