/*
 * Hands out 64-bit ids from one lazily created Hutool Snowflake generator with worker and
 * datacenter id 1.
 */
package com.ixriza.java.sdk.loget.util;

import cn.hutool.core.lang.Snowflake;

// id 生产工具类
public class IdGeneratorUtil {

    private IdGeneratorUtil () {}

    // 延迟加载初始化，只有使用的时候才去初始化
    private static class IdGeneratorUtilHandle {
        private static Snowflake snowflake = new Snowflake(1L, 1L);
    }

    public static long getId() {
        return IdGeneratorUtilHandle.snowflake.nextId();
    }
}
