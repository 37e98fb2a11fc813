/*
 * Argument guards that throw IllegalArgumentException carrying the caller's message.
 */
package com.ixriza.java.sdk.common;

public class AssertUtil {

    private AssertUtil() {

    }

    /**
     * 不能为空
     */
    public static void hasText(Object text, String message) {
        // Any object passes if its toString is non-empty, so a string of spaces or a boxed number
        // is accepted.
        if (text == null || text.toString().isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
    /**
     * 不能为null
     */
    public static void hasNull(Object text, String message) {
        if (text == null) {
            throw new IllegalArgumentException(message);
        }
    }

}
