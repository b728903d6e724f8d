/*
 * Converts millisecond timestamps into dates, minute-of-day slots and text. getCount and
 * getDate_String move early hours onto the previous date. getIndex and Index count minutes from
 * 16:00 UTC. The format helpers share static formatters that use the device time zone.
 */
package com.norveto.monitor.util;

import java.text.SimpleDateFormat;

public class TimeUtils {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("HH:mm");

    public static void Count(long entryTime_Time){
        String date = SimpleDateUtil.getDate_l2s(getCount(entryTime_Time));
        String time = SimpleDateUtil.getTime_l2s(getCount(entryTime_Time));
        System.out.print("time:" + 1000*entryTime_Time + ", date:" + time + ", belong to:" + date);
        Index(entryTime_Time);
    }

    public static long getCount(long entryTime_Time){
        // A time of day before 10:00 UTC (36,000,000 ms into the UTC day) is moved back one full
        // day, so 09:59 UTC maps to the same time on the previous date.
        if(entryTime_Time % 86400000 < 36000000){
            //早上10时之前
            return entryTime_Time - 86400000;
        }else{
            return entryTime_Time;
        }
    }

    public static void Index(long entryTime_Time){
        int index;
        //给出的格式是UTC，默认是+8时区
        double t = (entryTime_Time / 1000 * 1000 - 60 * 60 * 16 * 1000.0) % (24 * 60 * 60 * 1000.0) / (1000 * 60.0);

        if(t < 0){
            t += 1440;
        }

        index = (int) Math.ceil(t);
        System.out.println(", index:" + index);
    }

    public static int getIndex(long entryTime_Time){
        // Seconds are truncated, 16 hours are subtracted, and the remainder modulo one day is
        // turned into minutes. A negative remainder gets 1440 added, so 15:00 UTC gives -60 and
        // then 1380. The floor keeps the result in 0..1439, while Index rounds up instead.
        double d = (entryTime_Time / 1000 * 1000 - 60 * 60 * 16 * 1000.0) % (24 * 60 * 60 * 1000.0) / (1000 * 60.0);
        if (d < 0) d += 1440;
        return (int) Math.floor(d);
    }

    public static long getMin_Long(long timeStamp_Long){
        return timeStamp_Long - (timeStamp_Long % (1000 * 60));
    }

    public static String getTime_String(long totalTime_Long){
        return timeFormat.format(totalTime_Long);
    }

    public static String getDate_String(long date_Long) {
        // The date is taken 18 hours earlier, so times before 18:00 on the device clock belong to
        // the previous date.
        return dateFormat.format(date_Long - 18 * 60 * 60 * 1000);
    }

    public static String getCurrentMin_String(long totalTime_Long){
        return minuteFormat.format(totalTime_Long);
    }

    public static long getTime_Long(long timeStamp_Long) {
        return timeStamp_Long;
    }
}
