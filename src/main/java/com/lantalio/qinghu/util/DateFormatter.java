package com.lantalio.qinghu.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Comment times as "yyyy-MM-dd HH:mm"; a null date gives "".
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date) {
        // A new formatter per call because SimpleDateFormat is not thread-safe; it uses the
        // device's time zone.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
