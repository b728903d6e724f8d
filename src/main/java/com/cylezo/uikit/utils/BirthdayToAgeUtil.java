/*
 * Works out whole years of age from a yyyy-MM-dd birthday. It parses the birthday into the shared
 * static year, month and day fields and compares them with today's date. isAge18 formats a Date
 * into that text and calls BirthdayToAge, which fills the fields through stringToInt and
 * stringToDate before reading them.
 */
package com.cylezo.uikit.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：
 * 计算出生年月日的月份和日期
 */
public class BirthdayToAgeUtil {
    /**
     * Written only by stringToInt; when parsing fails they keep their previous values, which are 0
     * before any successful parse.
     */
    private static int year;
    private static int month;
    private static int day;

    public static boolean isAge18(Date time){
        String newTime=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(time);
        int timeInt = BirthdayToAge(newTime);
        return timeInt>=18;
    }


    public static int BirthdayToAge(String Birthday) {
        stringToInt(Birthday, "yyyy-MM-dd");
        //获取当前日期
        Calendar time = Calendar.getInstance();
        int yearNow =time.get(time.YEAR);
        int monthNow =time.get(time.MONTH)+1;
        int dayNow =time.get(time.DAY_OF_MONTH);
        //计算年龄
        Log.d("BirthdayToAgeUtil：", "yearNow："+yearNow);
        Log.d("BirthdayToAgeUtil：", "monthNow："+monthNow);
        Log.d("BirthdayToAgeUtil：", "dayNow："+dayNow);
        // Example: years 18 apart, birth month 5 day 20, today month 5 day 19 gives monthSub 0 and
        // daySub -1, so 17 is returned.
        int yearSub = yearNow - year;
        int monthSub = monthNow - month;
        int daySub = dayNow - day;
        // A gap of zero or fewer years falls to the final branch and yields 0, never a negative
        // age.
        if (yearSub > 0) {
            //判断当前日期在生日的哪一侧
            if (monthSub>=0&&!(monthSub == 0&&daySub<0)) {
                //生日当月或当年，判断当天日期
                return yearSub;
            }else {
                return yearSub-1;
            }
        }else {
            //年份比出生日早
            return 0;
        }
    }

    /**
     * 功能：字符串->Date
     *
     * @param dateStr
     * @param style
     * @return 解析失败时为 null
     */
    private static Date stringToDate(String dateStr, String style) {
        Log.d("BirthdayToAgeUtil：", "进入stringToDate");
        Date date = null;
        try {
            SimpleDateFormat sf = new SimpleDateFormat(style);
            date = sf.parse(dateStr);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 功能：字符串->年、月、日
     *
     * @param dateStr
     * @param style
     */
    private static void stringToInt(String dateStr, String style) {
        Log.d("BirthdayToAgeUtil：", "进入stringToLong");
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = stringToDate(dateStr, style);
            // A null date from a failed parse makes setTime throw; the catch logs it and leaves
            // the fields unchanged.
            calendar.setTime(date);
            Log.d("BirthdayToAgeUtil：", "调用stringToDate()获得的date："+date);
            if (date != null) {
                year = calendar.get(calendar.YEAR);
                month = calendar.get(calendar.MONTH)+1;
                day = calendar.get(calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {
            Log.d("BirthdayToAgeUtil：", "Exception："+e);
        }
    }

}
