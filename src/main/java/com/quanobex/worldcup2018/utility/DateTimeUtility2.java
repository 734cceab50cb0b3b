package com.quanobex.worldcup2018.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a timestamp in seconds with any date pattern.
 */
public class DateTimeUtility2 {

    /**
     * The time in the default time zone, e.g. "1528988400" with "MMM dd, yyyy" gives
     * "Jun 14, 2018". A non-numeric or null value throws NumberFormatException.
     */
    public static String convertTimeStampToDate(String seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }
}
