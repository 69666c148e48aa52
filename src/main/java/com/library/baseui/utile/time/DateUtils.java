package com.library.baseui.utile.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_STATUS = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_ORDER = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_HISTORY = "yyyy-MM-dd";

    /**
     * @return "" for no date
     */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
