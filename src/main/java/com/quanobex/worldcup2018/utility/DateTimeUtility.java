/*
 * Formats timestamps for display and tests them against time windows. Each timestamp is a string
 * of seconds since the epoch that is parsed and multiplied by 1000 to get milliseconds. Every
 * conversion uses the device's default time zone and locale. A null or non-numeric string throws
 * NumberFormatException.
 */
package com.quanobex.worldcup2018.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtility
{
    /**
     * Returns the upper-case three-letter weekday of the timestamp, e.g. "THU" for a Thursday.
     */
    public static String convertTimeStampToDate(String timeStamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);  

        switch (calendar.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.SUNDAY:
                return "SUN";
            case Calendar.MONDAY:
                return "MON";
            case Calendar.TUESDAY:
                return "TUE";
            case Calendar.WEDNESDAY:
                return "WED";
            case Calendar.THURSDAY:
                return "THU";
            case Calendar.FRIDAY:
                return "FRI";
            case Calendar.SATURDAY:
                return "SAT";
            default:
                break;
        }

        return null;
    }

    public static String convertTimeStampToHours(String timeStamp)
    {

        // "HH" is a 24-hour clock, so 3 pm comes out as "15:00".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date = new Date(Long.parseLong(timeStamp) * 1000);
        return dateFormat.format(date);
    }

    /**
     * Builds "MON DD-YYYY" with the day padded to two digits; for example, a timestamp falling on
     * 5 June 2018 gives "JUN 05-2018". Each helper parses the string and builds its own Calendar.
     */
    public static String convertTimeStampToString(String timeStamp)
    {
        String mDay = "";
        if (getDayOfMonth(timeStamp) < 10)
            mDay = "0" + getDayOfMonth(timeStamp);
        else
            mDay = String.valueOf(getDayOfMonth(timeStamp));
        return convertTimeStampToMonth(timeStamp) + " " + mDay + "-" + getYear(timeStamp);
    }

    private static int getDayOfMonth(String timeStamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar.MONTH counts from zero, which the JANUARY to DECEMBER constants already account
     * for.
     */
    private static String convertTimeStampToMonth(String timeStamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);

        switch (calendar.get(Calendar.MONTH))
        {
            case Calendar.JANUARY:
                return "JAN";
            case Calendar.FEBRUARY:
                return "FEB";
            case Calendar.MARCH:
                return "MAR";
            case Calendar.APRIL:
                return "APR";
            case Calendar.MAY:
                return "MAY";
            case Calendar.JUNE:
                return "JUN";
            case Calendar.JULY:
                return "JUL";
            case Calendar.AUGUST:
                return "AUG";
            case Calendar.SEPTEMBER:
                return "SEP";
            case Calendar.OCTOBER:
                return "OCT";
            case Calendar.NOVEMBER:
                return "NOV";
            case Calendar.DECEMBER:
                return "DEC";
            default:
                break;
        }
        return null;
    }

    private static int getYear(String timeStamp)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * True only when the timestamp falls within the current local day, between 00:00:00 and
     * 23:59:59.
     */
    public static boolean isToday(String timeStamp)
    {
        Calendar c1 = Calendar.getInstance();
        Date dateBefore = new Date();
        Date dateAfter = new Date();

        int year = c1.get(Calendar.YEAR);
        int month = c1.get(Calendar.MONTH);
        int day = c1.get(Calendar.DATE);

        // set() leaves the millisecond field at the current time's value, so both bounds carry it.
        // The comparisons are strict, so the exact midnight second never counts as today, and the
        // 23:59:59 second counts only when that carried millisecond value is above zero.
        c1.set(year, month, day, 0, 0, 0);
        dateBefore = c1.getTime();
        c1.set(year, month, day, 23, 59, 59);
        dateAfter = c1.getTime();

        Long start = dateBefore.getTime();
        Long end = dateAfter.getTime();

        return start < (Long.parseLong(timeStamp) * 1000) && end > (Long.parseLong(timeStamp) * 1000);

    }

    /**
     * True when the timestamp lies strictly between now and exactly seven days from now. It uses a
     * rolling window and ignores calendar weeks.
     */
    public static boolean isNextWeek(String timeStamp)
    {
        Calendar c1 = Calendar.getInstance();
        Date currentDate = c1.getTime();

        Long start = currentDate.getTime();
        // 60*60*24*7*1000 = 604,800,000 ms, which still fits in an int, so the product does not
        // overflow before being added to start.
        Long end = start + (60 * 60 * 24 * 7 * 1000);
        return start < (Long.parseLong(timeStamp) * 1000) && end > (Long.parseLong(timeStamp) * 1000);

    }

    /**
     * The time in the default time zone, e.g. "1528988400" with "MMM dd, yyyy" gives
     * "Jun 14, 2018". A non-numeric or null value throws NumberFormatException.
     */
    public static String convertTimeStampToDate(String seconds, String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }
}
