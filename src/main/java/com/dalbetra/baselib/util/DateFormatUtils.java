package com.dalbetra.baselib.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Milliseconds as a date and time: with seconds when isFull, else to the minute.
     */
    public static String long2Str(long millis, boolean isFull) {
        return long2Str(millis, isFull ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
    }

    public static String long2Str(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds as a time relative to now, e.g. "刚刚", "5分钟前", "3小时前", "2天前", then the date.
     */
    public static String getFormatTime(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return long2Str(millis, "yyyy-MM-dd");
    }

    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whether date lies in the current week, a week running from Monday to Sunday.
     */
    public static boolean isSameWeekWithToday(Date date) {
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        // Days back to Monday: Monday 0, Tuesday 1, ..., Sunday 6
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        long start = monday.getTimeInMillis();
        monday.add(Calendar.DAY_OF_MONTH, 7);
        return date.getTime() >= start && date.getTime() < monday.getTimeInMillis();
    }
}
