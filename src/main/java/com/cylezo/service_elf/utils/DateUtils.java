/*
 * Formats and parses dates with one SimpleDateFormat kept per thread, reapplying the caller's
 * pattern before each use. It turns the current time or epoch milliseconds into strings, reformats
 * a string from one pattern to another, and renders a second count as minutes and seconds.
 */
package com.cylezo.service_elf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance instead of
     * sharing one.
     */
    private static ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT = new ThreadLocal<>();

    public static SimpleDateFormat getDateFormat(){
        SimpleDateFormat simpleDateFormat = SIMPLE_DATE_FORMAT.get();
        if(simpleDateFormat == null){
            simpleDateFormat = new SimpleDateFormat();
            SIMPLE_DATE_FORMAT.set(simpleDateFormat);
        }
        return simpleDateFormat;
    }

    /**
     * 通过时间格式得到对应的时间字符串
     * @param format example =  yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate(String format) {
        // The pattern is reapplied each time because the per-thread instance still holds whatever
        // pattern the previous call set.
        getDateFormat().applyPattern(format);
        Date date = new Date(System.currentTimeMillis());
        return getDateFormat().format(date);
    }

    public static long getDateMillis(String date, String format) {

        getDateFormat().applyPattern(format);

        try {
            return getDateFormat().parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A failed parse returns 0, so a valid input that is exactly the epoch start looks the
        // same as a failure to callers.
        return 0;

    }

        /**
         * 根据毫秒数转为制定格式的时间字符串
         *
         * @param seconds 传入的时间总毫秒数
         * @param format  时间格式化字符串, example : "yyyy-MM-dd HH:mm:ss"
         */
    public static String dateFormat(long seconds, String format) {
        getDateFormat().applyPattern(format);
        Date date = new Date(seconds);
        return getDateFormat().format(date);
    }

    /**
     * 将时间字符串从输入格式转为输出格式，解析失败时原样返回
     * @param date 传入的时间字符串
     * @param inputFormat 输入时间字符串格式
     * @param outputFormat 输出时间字符串格式
     * @return 输出时间字符串
     */
    public static String dateFormat( String date,String inputFormat, String outputFormat){
        long milliseconds = getDateMillis(date, inputFormat);
        // On a parse failure, or an input equal to epoch zero, the input string is returned
        // unchanged.
        if(0 == milliseconds){
            return date;
        }

        return dateFormat(milliseconds,outputFormat);
    }

    /**
     * 得到秒数转分钟:秒格式
     * @param sec 秒数
     * @return 时间字符串
     */
    public static String getFormatHMS(int sec) {
        // Minutes are not capped at 60: 125 gives "02 : 05" and 3725 gives "62 : 05".
        int SS = sec % 60;
        int mm = sec / 60;
        return String.format("%02d : %02d", mm, SS);
    }
}
