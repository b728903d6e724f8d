package com.norveto.monitor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Thin wrappers around SimpleDateFormat. A new formatter is made on each call, so no formatter
 * state is shared between callers.
 */
public class SimpleDateUtil {

	private static String DATE_FORMAT = "yyyy-MM-dd";
	private static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Date to String -> 将Date转化为String
	 * 
	 * @param date
	 *            要转化的Date
	 * @param format
	 *            格式化方式
	 * @return String:格式化后的String
	 */
	public static String dateToString(Date date, String format) {
		SimpleDateFormat formater = new SimpleDateFormat(format);
		return formater.format(date);
	}

	/**
	 * Long to String
	 * 
	 * @param dateLong
	 *            要转化的Long时间戳
	 * @param format
	 *            格式化方式
	 * @return String:格式化后的String
	 * @throws ParseException
	 */
	public static String longToString(long dateLong, String format)
			throws ParseException {
		Date date = longToDate(dateLong, format);
		return dateToString(date, format);
	}

	/**
	 * Returns null on any failure instead of throwing.
	 */
	public static String getDate_l2s(long timeStamp) {
		try {
			return longToString(timeStamp, DATE_FORMAT);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return null;
	}

	public static String getTime_l2s(long timeStamp) {
		try {
			return longToString(timeStamp, TIME_FORMAT);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return null;
	}

	/**
	 * String to Date -> 将String转化为Date
	 * 
	 * @param strTime
	 *            要转化的String类型的时间
	 * @param format
	 *            格式化方式
	 * @return Date:转化后的Date类型时间
	 * @throws ParseException
	 */
	public static Date stringToDate(String strTime, String format)
			throws ParseException {
		SimpleDateFormat formater = new SimpleDateFormat(format);
		Date date;

		date = formater.parse(strTime);
		return date;
	}

	/**
	 * Long to Date
	 * 
	 * @param dateLong
	 *            要转化的Long时间戳
	 * @param format
	 *            格式化方式
	 * @return
	 * @throws ParseException
	 */
	public static Date longToDate(long dateLong, String format)
			throws ParseException {
		// Formatting and then parsing cuts the time down to the resolution of the pattern. With
		// "yyyy-MM-dd", 10:30 becomes 00:00 of that day in the default time zone.
		return stringToDate(dateToString(new Date(dateLong), format), format);
	}

	/**
	 * String to Long
	 * 
	 * @param time
	 *            要转化的String类型的时间戳
	 * @param format
	 *            格式化方式
	 * @return
	 * @throws ParseException
	 */
	public static long stringToLong(String time, String format)
			throws ParseException {
		Date d = stringToDate(time, format);
		if (d == null)
			return 0;
		else
			return dateToLong(d);
	}

	public static long dateToLong(Date date) {
		return date.getTime();
	}

}
