/*
 * Formats and compares times using fixed patterns in the China locale and the device's default
 * time zone.
 */
package io.dcloud.borui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间参数都是以秒计的 Unix 时间
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * seconds is a long, so an int argument is widened before the multiplication by 1000 and
     * cannot overflow; a new formatter per call avoids sharing a SimpleDateFormat, which is not
     * thread-safe.
     */
    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static long parse(String pattern, String time) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }

    //2024年03月05日
    public static String getYear(int seconds) {
        return format("yyyy年MM月dd日", seconds);
    }

    public static boolean isCurrentYea(int year) {
        return year == Calendar.getInstance().get(Calendar.YEAR);
    }

    //09:30
    public static String getStringEnd(int seconds) {
        return format("HH:mm", seconds);
    }

    //2024-03-05 09:30:00
    public static String getStringTimes(int seconds) {
        return format(DATE_TIME, seconds);
    }

    //2024-03-05
    public static String getStringTimesss(int seconds) {
        return format(DATE, seconds);
    }

    /**
     * 从 now 到 start 的分钟数 (getStringTimes 格式)
     */
    public static long getTime(String now, String start) throws ParseException {
        // Integer division truncates toward zero: 09:00:00 to 09:30:30 on the same day gives 30.
        return (parse(DATE_TIME, start) - parse(DATE_TIME, now)) / (60 * 1000);
    }

    /**
     * 从 day1 到 day2 的天数 (getStringTimesss 格式)
     */
    public static int daysBetween(String day1, String day2) throws ParseException {
        // Rounded, not truncated, so a day shortened or lengthened by a clock change still counts
        // as one; the 1st to the 5th of a month gives 4.
        return (int) Math.round((parse(DATE, day2) - parse(DATE, day1)) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Truncates: 119 seconds gives 1.
     */
    public static int getMin(int seconds) {
        return seconds / 60;
    }

    public static int changeMinute(int seconds) {
        return getMin(seconds);
    }
}
