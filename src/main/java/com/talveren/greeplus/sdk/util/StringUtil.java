/*
 * Static helpers for date strings, text checks, number and map conversions, and a clock aligned to
 * a server time. Most date work uses the per-thread SimpleDateFormat holders, which format in the
 * device's default zone; utc2Local, getUtcTime's first branch and getStringToDate build their own
 * UTC formatters instead. setUtcTime stores a server time with the local moment it arrived, and
 * getUtcTime adds the locally elapsed time to it. Failed parses mostly yield null, zero, an empty
 * string or a default instead of throwing.
 */
package com.talveren.greeplus.sdk.util;

import android.text.TextUtils;
import android.text.format.Time;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    /**
     * Used with matches(), so the whole string must end in one of these extensions,
     * case-sensitive, with no dot needed: 'a/b.png' matches, 'a.PNG' does not.
     */
    private static final Pattern IMG_URL = Pattern
            .compile(".*?(gif|jpeg|png|jpg|bmp)");
    private static final Pattern URL = Pattern
            .compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)");
    public static final String REGEX_MOBILE_EXACT = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$";
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> minuteFormat = new MinuteFormatHolder();
    /**
     * utcTime is the server time in epoch milliseconds and markTime is the device time when it was
     * set; a utcTime of zero makes getUtcTime use the device clock.
     */
    private static long utcTime = 0;

    private static long markTime = 0;

    /**
     * Parses seconds-precision text in the device zone; unparsable text gives null, and text after
     * a valid date is ignored.
     */
    public static Date toDate(String sdate) {
        return toDate(sdate, dateTimeFormat.get());
    }

    public static Date toDate(String sdate, SimpleDateFormat format) {
        try {
            return format.parse(sdate);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads the text as UTC with utcPattern and prints that instant in the device zone with
     * localPattern, or returns an empty string if parsing fails. With both patterns 'HH:mm' and a
     * zone eight hours ahead of UTC, '01:30' gives '09:30'.
     */
    public static String utc2Local(String utcTime, String utcPattern,
                                   String localPattern) {
        SimpleDateFormat utcFormater = new SimpleDateFormat(utcPattern);
        SimpleDateFormat localFormater = new SimpleDateFormat(localPattern);
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        localFormater.setTimeZone(TimeZone.getDefault());
        Date gpsDate;
        String localTime = "";
        try {
            gpsDate = utcFormater.parse(utcTime);
            long loctime = gpsDate.getTime();
            localTime = localFormater.format(loctime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return localTime;
    }

    /**
     * Before setUtcTime has run, formats the device clock in UTC. Afterwards it adds the local
     * time elapsed since setUtcTime to the server time and formats the result in the device zone:
     * set at local 1,000 ms and called at 61,000 ms, it gives the server time plus one minute.
     */
    public static String getUtcTime(){
        if (utcTime == 0)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            return formatter.format(new Date());
        }
        else
        {
            long timeOut = System.currentTimeMillis();
            long willTime = utcTime + timeOut - markTime;
            return getDateString(new Date(willTime));
        }
    }


    public static String getMarkTime(){
        long timeOut = System.currentTimeMillis();
        return getDateString(new Date(timeOut));
    }

    /**
     * 把utc时间 转为时间戳
     */
    public static String getStringToDate(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        String times = null;
        try {
            date = formatter.parse(time);
            // Epoch seconds; the division drops milliseconds, which this pattern cannot carry.
            // times stays null on a parse failure.
            long timestamp = date.getTime()/1000;
            times = String.valueOf(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    public static void setUtcTime(long serTime) {
        utcTime = serTime;
        markTime = System.currentTimeMillis();
    }

    public static String getDateString(long utcTime){
        return getDateString(new Date(utcTime));
    }


    public static String getDateString(Date y) {
        return dateTimeFormat.get().format(y);
    }

    /**
     * Drops the seconds, turning 'yyyy-MM-dd HH:mm:ss' text into 'yyyy-MM-dd HH:mm'. The input
     * must parse, because toDate's null result goes straight to the formatter.
     */
    public static String getDateString(String y) {
        return date2String(toDate(y));
    }

    public static String date2String(Date data) {
        return minuteFormat.get().format(data);
    }

    /**
     * @param millis 毫秒数
     * @return Boolean 是否为上午
     */
    public static boolean isMorning(long millis) {
        boolean isMorning = false;
        Time t = new Time();
        t.set(millis);
        int hours = t.hour;
        // Device-zone hours 0 to 11 count as morning, so 11:59 gives true and 12:00 gives false.
        if (hours >= 0 && hours < 12) {
            isMorning = true;
        }
        return isMorning;
    }

    /**
     * @param millis 毫秒数
     * @return Boolean 是否为当天
     */
    public static boolean isToday(long millis) {
        Time t = new Time();
        t.set(millis);
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        // The Time object is reused for the current time, so the fields of millis were saved
        // first.
        t.set(System.currentTimeMillis());
        return year == t.year && month == t.month && day == t.monthDay;
    }

    /**
     * @param millis 毫秒数
     * @return Boolean 是否为昨天
     */
    public static boolean isYesterday(long millis) {
        Time t = new Time();
        t.set(millis);
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        t.set(System.currentTimeMillis());
        // 回退一天并规范化，跨月、跨年时也能得到正确的昨天
        t.monthDay -= 1;
        t.normalize(true);
        return year == t.year && month == t.month && day == t.monthDay;
    }

    /**
     * @param millis 毫秒数
     * @return Boolean 是否为今年
     */
    public static boolean isCurrentYear(long millis) {
        Time t = new Time();
        t.set(millis);
        int year = t.year;
        t.set(System.currentTimeMillis());
        return year == t.year;
    }

    /**
     * 返回星期几（0 表示星期日）
     *
     * @param date 日期
     * @return int 星期几
     */
    public static int getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this gives 0 for Sunday through 6
        // for Saturday.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return w;
    }

    /**
     * Compares only the day part with today's date in the device zone; unparsable text gives
     * false.
     */
    public static boolean isToday(String sdate) {
        boolean b = false;
        Date date = StringUtil.toDate(sdate);
        Date today = new Date();
        if (date != null) {
            String nowDate = dateFormat.get().format(today);
            String timeDate = dateFormat.get().format(date);
            if (nowDate.equals(timeDate)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 判断两个时间字符串是同一天
     *
     * @param firstSource,
     *            secondSource
     */
    public static boolean isSameDay(String firstSource, String secondSource) {
        boolean b = false;

        if (TextUtils.isEmpty(firstSource) || TextUtils.isEmpty(secondSource))
            return b;

        Date firstDate = StringUtil.toDate(firstSource);
        Date secondDate = StringUtil.toDate(secondSource);
        if (firstDate != null && secondDate != null) {
            // Comparing day-only text ignores the time of day; empty or unparsable input has
            // already given false.
            String firListDate = dateFormat.get().format(firstDate);
            String SecondDate = dateFormat.get().format(secondDate);
            if (firListDate.equals(SecondDate)) {
                b = true;
            }
        }
        return b;
    }


    /**
     * Today as a number: 'YYYY-MM-DD' becomes YYYYMMDD, so later days compare larger.
     */
    public static long getToday() {
        Calendar c = Calendar.getInstance();
        String today = dateFormat.get().format(c.getTime());
        return Long.parseLong(today.replace("-", ""));
    }

    /**
     * 获取当前时间字符串
     *
     * @return 当前时间字符串
     */
    public static String getCurTimeStr() {
        Calendar c = Calendar.getInstance();
        String time = dateTimeFormat.get().format(c.getTime());
        return time;
    }

    /**
     * 计算两个时间差，返回的是的秒s
     *
     * @param date1,date2
     */
    public static long calDateDifferent(String date1, String date2) {
        // The result is date2 minus date1 in seconds, negative if date2 is earlier, and 0 if
        // either fails to parse: '... 10:00:00' to '... 10:01:30' is 90,000 ms, so 90.
        long diff = 0;
        try {
            Date d1 = dateTimeFormat.get().parse(date1);// 日期
            Date d2 = dateTimeFormat.get().parse(date2);
            diff = d2.getTime() - d1.getTime();// 这样得到的差值是毫秒级别

        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff / 1000;
    }

    /**
     * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回true
     *
     * @param input
     * @return boolean
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only space, tab, CR and LF count as blank; any other character, other Unicode spaces
            // included, ends the check with false.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only length 11, a leading '1' and all digits; any second digit passes.
     */
    public static boolean checkPhoneNumber(String phoneNumber) {
        if (phoneNumber != null
                && phoneNumber.length() == 11 && phoneNumber.startsWith("1")
                && phoneNumber.matches("[0-9]+$"))
            return true;
        else {
            return false;
        }
    }

    public static boolean isEmail(String email) {
        if (null == email || "".equals(email.trim()))
            return false;
        Matcher m = emailer.matcher(email);
        return m.matches();
    }

    public static boolean isImgUrl(String imgUrl) {
        if (null == imgUrl || "".equals(imgUrl.trim()))
            return false;
        Matcher m = IMG_URL.matcher(imgUrl);
        return m.matches();
    }

    public static boolean isUrl(String url) {
        if (null == url || "".equals(url.trim()))
            return false;
        Matcher m = URL.matcher(url);
        return m.matches();
    }

    /**
     * 将字符串转为int
     */
    public static int toInt(String str, int defValue) {
        // Null, surrounding spaces such as ' 12', or a value beyond int range all give defValue.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * 对象转整
     *
     * @return 转换异常返回 0
     */
    public static int toInt(Object obj) {
        if (obj == null)
            return 0;
        // Goes through toString, so Integer 5 gives 5 but Double 5.0 gives the text '5.0' and so
        // 0.
        return toInt(obj.toString(), 0);
    }

    public static long toLong(String obj) {
        try {
            return Long.parseLong(obj);
        } catch (Exception e) {
        }
        return 0;
    }

    public static boolean toBool(String b) {
        try {
            // True only for 'true' in any letter case; anything else, null included, gives false.
            return Boolean.parseBoolean(b);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads lines with the platform default charset, drops the line terminators and puts '<br>'
     * after every line, the last one included: 'a\nb' becomes 'a<br>b<br>'. On an IOException it
     * returns what was read so far.
     */
    public static String toConvertString(InputStream is) {
        StringBuffer res = new StringBuffer();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        try {
            String line = br.readLine();
            while (line != null) {
                res.append(line + "<br>");
                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                isr.close();
                isr.close();
                br.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
        return res.toString();
    }

    /**
     * Clamps instead of throwing: null gives '', start is kept in 0..length, a negative Len
     * becomes 1, and the end is capped at length. On 'hello', (3, 10) gives 'lo' and (5, -1) gives
     * ''.
     */
    public static String getSubString(int startPos, int Len, String source) {
        if (source == null) {
            return "";
        }
        int length = source.length();
        if (startPos < 0) {
            startPos = 0;
        }
        if (startPos > length) {
            startPos = length;
        }
        if (Len < 0) {
            Len = 1;
        }
        if (startPos + Len > length) {
            Len = length - startPos;
        }
        return source.substring(startPos, startPos + Len);
    }

    // 获取当前是一年中的第几周
    public static int getWeekOfYear() {
        return getWeekOfYear(new Date());
    }

    // 获取指定日期是一年中的第几周（周一为一周的第一天）
    public static int getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        // Calendar's week number minus one, with Monday as the first day. Calendar's first week
        // gives 0, which is reported as 52, so its second week gives 1.
        int week = calendar.get(Calendar.WEEK_OF_YEAR) - 1;
        if (week == 0)
            week = 52;
        return (week > 0) ? week : 1;
    }

    /**
     * Returns {year, month, day} from the device date, with month running 1 to 12; a part that
     * fails to parse becomes 0.
     */
    public static int[] getCurrentDate() {

        int[] curr = new int[3];
        String date = getDataTime("yyyy-MM-dd");
        String[] str = date.split("-");
        for (int i = 0; i < curr.length; i++) {
            try {
                curr[i] = Integer.parseInt(str[i]);
            } catch (Exception e) {
                curr[i] = 0;
            }
        }
        return curr;
    }

    public static String getDataTime(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(new Date());
    }

    /**
     * mac生成编码 规则： 小写 后8位 转ASCII(去除96)
     *
     * @param mac mac地址
     */
    public static int macToInt(String mac) {

        if (TextUtils.isEmpty(mac))
            return 1000;

        mac = mac.toLowerCase();
        int len = mac.length();
        if (len > 8)
            mac = mac.substring(len - 8, len);

        char[] macs = mac.toCharArray();
        StringBuilder sb = new StringBuilder();
        // Each letter becomes its alphabet position in decimal (a = 1, z = 26) and other
        // characters stay; the digits are then read as an int, falling back to 1000.
        // '001122AABBCC' keeps '22aabbcc' and yields 22112233; a ':' in the last eight characters
        // gives 1000.
        for (int i = 0; i < macs.length; i++) {
            if (Character.isLetter(macs[i])) {
                sb.append(((int) macs[i]) - 96);
            } else {
                sb.append(macs[i]);
            }
        }
        int deviceFlag = 1000;
        try {
            deviceFlag = Integer.parseInt(sb.toString());
        } catch (Exception e) {
        }
        return deviceFlag;
    }

    /**
     * Pairs keys[i] with values[i]; values must be at least as long as keys, and a repeated key
     * keeps its last value.
     */
    public static Map stringToMap(String[] keys, String[] values) {
        HashMap hashMap = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            hashMap.put(keys[i], values[i]);
        }
        return hashMap;
    }

    /**
     * Writes every base entry whose value differs or is missing into searchingMap and returns that
     * same map, now overlaid by baseMap; base values must be non-null Strings. Base {a:1, b:2}
     * over {a:1, b:3, c:4} gives {a:1, b:2, c:4}.
     */
    public static Map compareMap(Map baseMap,
                                 Map searchingMap) {

        for (Map.Entry searchingStatus : (Set<Map.Entry>) baseMap.entrySet()) {

            String statusValue = (String) searchingStatus.getValue();

            String currnetStatusValue = (String) searchingMap.get(searchingStatus.getKey());

            if (statusValue.equals(currnetStatusValue))
                continue;
            searchingMap.put(searchingStatus.getKey(), statusValue);

        }

        return searchingMap;

    }

    /**
     * 按 args 中键的顺序取出对应的值，用逗号拼接成一个字符串
     *
     * @param source
     * @param args
     */
    public static String getMapValueToString(Map source,
                                             String[] args) {
        // A missing key gives the text 'null', so keys [x, y] with only x = 1 give '1,null'.
        String[] backString = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            backString[i] = (String) source.get(args[i]);
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < backString.length; i++) {
            buffer.append(backString[i]).append(",");
        }
        // Drops the trailing comma; args must be non-empty, or the end index is -1.
        String stResult = buffer.substring(0, buffer.length() - 1);

        return stResult;
    }

    /**
     * 判断是否以空白字符开头或者结尾
     *
     * @param str
     */
    public static boolean startOrEndWithEmptyChar(String str) {

        // Only newline, tab and space are checked, not '\r'; str must be non-null.
        if (str.startsWith("\n") || str.startsWith("\t") || str.startsWith(" ")
                || str.endsWith("\n") || str.endsWith("\t") || str.endsWith(" ")) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否包括emoji表情
     *
     * @param str
     */
    public static boolean onContainsEmoji(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            // Checks UTF-16 units one at a time. isEmojiCharacter flags surrogates, so any
            // character beyond the Basic Multilingual Plane counts, emoji or not. Control
            // characters other than NUL, tab, LF and CR count too.
            char codePoint = str.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含中文
     *
     * @param str
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 非空 返回本身 空返回""
     */
    public static String getString(String str) {
        return str == null ? "" : str;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Only chars outside these ranges are flagged; because a char never exceeds FFFF, the last
        // range never matches.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

}
