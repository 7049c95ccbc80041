/*
 * Formats and parses times with SimpleDateFormat in the device's default locale and time zone,
 * making a new formatter on each call. The two current-time methods turn the output of timeFormate
 * into numbers with Long.parseLong.
 */
package com.healthcare.gemflower.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static Long getCurrentTime() {
        // The value is the 14 digits of the local date and time, not epoch milliseconds. Because
        // the width is fixed, numeric order matches time order.
        return Long.parseLong(timeFormate("yyyyMMddHHmmss"));
    }

    public static String timeFormate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        Date data = calendar.getTime();
        return sdf.format(data);
    }

    /**
     * * 获取当前准确的时间 *
     */
    public static long getCurrentDetailTime() {
        // Adding milliseconds gives 17 digits, which still fits in a long.
        return Long.parseLong(timeFormate("yyyyMMddHHmmssSSS"));
    }

    /**
     * *将时间戳按格式转换为日期字符串 *
     */
    public static String transferLongToDate(String format, Long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // A null timestamp throws NullPointerException when it is unboxed for the Date
        // constructor.
        return sdf.format(new Date(timestamp));
    }

    /**
     * *判断是否为Date类型 *
     */
    public static boolean isDate(String dateStr) {
        boolean convertSuccess = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. Any exception, including unparsable text, yields false.
            simpleDateFormat.setLenient(false);
            simpleDateFormat.parse(dateStr);
        } catch (Exception e) {
            convertSuccess = false;
        }
        return convertSuccess;
    }

}
