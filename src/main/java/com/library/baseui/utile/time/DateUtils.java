/*
 * Formats dates with shared patterns, several of which are the same string.
 */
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
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String ORDER_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String RECIPE_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * @return "" for no date
     */
    public static String formatDate(Date date, String pattern) {
        // Makes a new SimpleDateFormat on each call, since that class is not thread-safe.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Today's time as hours and minutes, an earlier one with its date.
     */
    public static String formatTime(Date date) {
        // Compares calendar days as yyyy-MM-dd strings in the default time zone. A date earlier
        // today at 09:05 gives "09:05", and one from another day gives its date and minutes. A
        // null date gives "" either way.
        boolean today = formatDate(date, DATE_FORMAT).equals(formatDate(new Date(), DATE_FORMAT));
        return formatDate(date, today ? TIME_FORMAT : ORDER_DATE_FORMAT);
    }
}
