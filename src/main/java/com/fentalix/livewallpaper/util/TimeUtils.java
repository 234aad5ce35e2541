/*
 * Builds clock and date strings from the current Calendar, padding each number to two digits. Each
 * field comes from a separate Calendar.getInstance() call, so a call made just as a minute or day
 * changes can mix values from two moments.
 */
package com.fentalix.livewallpaper.util;

import java.util.Calendar;

/**
 * 时间日期工具类
 */
public final class TimeUtils {
    /**
     * 格式化时间
     * @return 类似 13:50
     */
    public static String formatTime() {
        // HOUR_OF_DAY runs from 0 to 23, so 9:05 in the morning gives "09:05" and 21:05 gives
        // "21:05".
        String hour = Integer.toString(Calendar.getInstance().get(
                Calendar.HOUR_OF_DAY));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        String minute = Integer.toString(Calendar.getInstance().get(
                Calendar.MINUTE));
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        String time = hour + ":" + minute;
        return time;
    }

    /**
     * 格式化日期
     * @return 类似 10月11日 星期四
     */
    public static String formatDate() {
        // Calendar.MONTH counts from 0, hence the +1: October gives "10".
        String month = Integer.toString(Calendar.getInstance().get(
                Calendar.MONTH) + 1);
        if (month.length() == 1) {
            month = "0" + month;
        }
        String day = Integer
                .toString(Calendar.getInstance().get(Calendar.DATE));
        if (day.length() == 1) {
            day = "0" + day;
        }
        String dayOfWeek = null;
        // Calendar numbers the weekdays from SUNDAY as 1, and each case maps one of them to its
        // Chinese name.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dayOfWeek = "星期日";
                break;
            case Calendar.MONDAY:
                dayOfWeek = "星期一";
                break;
            case Calendar.TUESDAY:
                dayOfWeek = "星期二";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = "星期三";
                break;
            case Calendar.THURSDAY:
                dayOfWeek = "星期四";
                break;
            case Calendar.FRIDAY:
                dayOfWeek = "星期五";
                break;
            case Calendar.SATURDAY:
                dayOfWeek = "星期六";
                break;
            default:
                break;
        }
        // Gives for example "10月11日  星期四", with two spaces before the weekday.
        String date = month + "月" + day + "日  " + dayOfWeek;
        return date;
    }
}
