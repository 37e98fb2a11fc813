/*
 * Turns an epoch-millisecond timestamp into an hour-resolution string at a given UTC offset.
 */
package com.ixriza.java.sdk.loget.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class DateUtil {

    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every call.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd-HH");

    private DateUtil() {
    }

    // 获取日期，并根据指定时区偏移量自动添加偏移小时数
    public static String formatDate(final long timestamp,final ZoneOffset zoneOffset) {
        final Instant instant = Instant.ofEpochMilli(timestamp);
        // Example: timestamp 0 with offset +08:00 gives 1970-01-01T08:00, which formats as
        // 19700101-08.
        final LocalDateTime dateTime = LocalDateTime.ofInstant(instant, zoneOffset);
        return dateTime.format(DATE_TIME_FORMATTER);
    }
}
