/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text and second-based timestamp strings, using the
 * default time zone.
 */
package com.lanrivel.watchbar.tv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为秒级时间戳字符串，格式不对时返回 null
     */
    public static String dataTwo(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Integer division drops the milliseconds.
            return String.valueOf(sdf.parse(time).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 秒级时间戳字符串转为显示用的 "MM月dd日 HH:mm"
     */
    public static String times(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        // Multiplying by 1000 turns seconds into milliseconds. Non-numeric input throws
        // NumberFormatException.
        return sdf.format(new Date(Long.valueOf(time) * 1000L));
    }
}
