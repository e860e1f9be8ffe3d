/*
 * Formats and parses dates, Unix timestamps and durations with SimpleDateFormat, Calendar and
 * plain arithmetic. Most helpers build a new formatter through getLocaleSDF, so no formatter
 * instance is shared between calls. timeStampToStr, getTime, timeStampToFormat, the formatDate
 * family and stringToLong take or return seconds. getDate and convertTimeToFormat take
 * milliseconds, so callers must match the unit. stringToLong feeds formatDate, which lets
 * getNewFormatTime re-render a string in another pattern.
 */
package com.priteren.common_module.utils;

import android.content.Context;
import android.util.Log;

import com.priteren.common_module.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具
 *
 */
public class DateUtils {

    public static final String PATTEN_FORMAT_YY = "yyyy";

    public static final String PATTEN_FORMAT_YYMM = "yyyy-MM";

    public static final String PATTEN_FORMAT_MMDDYYHHMMSS = "MM/dd/yyy HH:mm:ss";

    public static final String PATTEN_FORMAT_YYMMDD = "yyyy-MM-dd";

    public static final String PATTEN_FORMAT_YYMMDDHHMM = "yyyy-MM-dd HH:mm";

    public static final String PATTEN_FORMAT_YYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    public static final String PATTEN_FORMAT_YYMMDDHHMMSS_2 = "yyyyMMddHHmmss";

    public static final String PATTEN_FORMAT_YYMMDDHHMMSS_NEW = "yyyy-MM-dd HH-mm-ss";

    public static final String PATTEN_FORMAT_MMMDDYYYY = "MMM dd,yyyy";

    public static final String PATTEN_FORMAT_HHMMSS = "HH:mm:ss";

    public static final String PATTEN_FORMAT_HHMM = "HH:mm";

    public static final String PATTEN_FORMAT_YYMMDDHH = "yyyy-MM-dd HH";

    public static final String PATTEN_FORMAT_MMDDHHMM = "MM-dd HH:mm";

    /**
     * Seconds since the epoch, truncated; convertTimeToFormat and timeStampToFormat measure their
     * gaps against this value.
     */
    public static long getUnixStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Gives the same clock time one calendar day earlier, in the default locale and time zone.
     */
    public static String getYestoryDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = DateUtils
                .getLocaleSDF(PATTEN_FORMAT_YYMMDDHHMMSS);
        return sdf.format(cal.getTime());
    }

    public static String getTodayDate() {
        SimpleDateFormat sdf = DateUtils
                .getLocaleSDF(PATTEN_FORMAT_YYMMDDHHMMSS);
        return sdf.format(new Date());
    }

    public static String getTodayDate(String PATTEN_DEFALUT) {
        SimpleDateFormat sdf = DateUtils.getLocaleSDF(PATTEN_DEFALUT);
        return sdf.format(new Date());
    }

    public static String getTodayDate(String PATTEN_DEFALUT, Locale locale) {
        SimpleDateFormat sdf = DateUtils.getLocaleSDF(PATTEN_DEFALUT, locale);
        return sdf.format(new Date());
    }

    public static String getTodayDate(String PATTEN_DEFALUT, String timeZone) {
        SimpleDateFormat sdf = DateUtils.getLocaleSDF(PATTEN_DEFALUT, timeZone);
        return sdf.format(new Date());
    }

    public static String timeStampToStr(long timeStamp) {
        SimpleDateFormat sdf = DateUtils
                .getLocaleSDF(PATTEN_FORMAT_YYMMDDHHMMSS);
        // The seconds are scaled to milliseconds, the unit DateFormat.format treats a Number as.
        return sdf.format(timeStamp * 1000);
    }

    public static String getTime(long timeStamp) {
        SimpleDateFormat sdf = DateUtils
                .getLocaleSDF(PATTEN_FORMAT_YYMMDDHHMMSS);
        String dateTime = sdf.format(timeStamp * 1000);
        // Splits the date part from the time part at the whitespace, so only the "HH:mm:ss" part
        // is returned; null is returned if no whitespace is found.
        String[] temp = dateTime.split("\\s");
        if (temp.length > 1) {
            return temp[1];
        }

        return null;
    }

    /**
     * 根据传入的时间戳返回时间显示形式
     *
     * @param timeStamp
     * @return
     */
    public static String convertTimeToFormat(long timeStamp) {
        long currentSeconds = DateUtils.getUnixStamp();
        // The input is in milliseconds and is brought to seconds so it can be compared with
        // getUnixStamp. A negative gap, meaning a time in the future, falls through every branch
        // and keeps the default label.
        timeStamp = timeStamp / 1000;
        long timeGap = currentSeconds - timeStamp;// 与现在时间相差秒数
        String timeStr = "刚刚";

        // The buckets use 30-day months and 360-day years. A gap of 7200 seconds lands in the hour
        // branch and gives 2 with the hours suffix; 40 days (3456000 s) gives 1 with the months
        // suffix.
        if (timeGap < 60 && timeGap >= 0) // 1分钟以内
        {
            timeStr = "刚刚";
        } else if (timeGap >= 60 && timeGap < 3600) // 1小时内
        {
            timeStr = (timeGap / 60) + "分钟前";
        } else if (timeGap >= 3600 && timeGap < 3600 * 24) // 1天内
        {
            timeStr = timeGap / 3600 + "小时前";
        } else if (timeGap >= 3600 * 24 && timeGap < 3600 * 24 * 30) // 1月内
        {
            timeStr = timeGap / 3600 / 24 + "天前";
        } else if (timeGap >= 3600 * 24 * 30 && timeGap < 3600 * 24 * 30 * 12) // 1年内
        {
            timeStr = timeGap / 3600 / 24 / 30 + "个月前";
        } else if (timeGap >= 3600 * 24 * 30 * 12)
        // 1年前
        {
            timeStr = timeGap / 3600 / 24 / 30 / 12 + "年前";
        }

        return timeStr;
    }

    /**
     * Unlike convertTimeToFormat, takes seconds and returns the whole minutes elapsed as a bare
     * number string: 150 seconds ago gives "2".
     */
    public static String timeStampToFormat(long timeStamp) {
        long currentSeconds = DateUtils.getUnixStamp();

        long timeGap = currentSeconds - timeStamp;// 与现在时间相差秒数
        String timeStr = null;
        timeStr = timeGap / 60 + "";
        return timeStr;
    }

    /**
     * Each getLocaleSDF overload creates a new SimpleDateFormat; when no zone is given it uses the
     * default time zone.
     */
    public static SimpleDateFormat getLocaleSDF(String PATTEN_DEFALUT) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(PATTEN_DEFALUT, locale);
        return sdf;
    }

    public static SimpleDateFormat getLocaleSDF(String PATTEN_DEFALUT,
                                                Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(PATTEN_DEFALUT, locale);
        return sdf;
    }

    public static SimpleDateFormat getLocaleSDF(String PATTEN_DEFALUT,
                                                String timeZone) {
        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat(PATTEN_DEFALUT, locale);
        // TimeZone.getTimeZone maps an ID it does not recognise to GMT instead of failing.
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf;
    }

    /**
     * Takes milliseconds, and the formatter uses the default locale; 0 is treated as no time and
     * yields "".
     */
    public static String getDate(String PATTEN_DEFALUT, long timeStamp) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(PATTEN_DEFALUT);
        String date = "";
        if (0 == timeStamp) {
            return date;
        }
        date = sDateFormat.format(new Date(timeStamp));
        return date;
    }

    public static String formatDate() {
        // Passes the current time in seconds, because formatDate(long) multiplies by 1000.
        return formatDate(new Date().getTime() / 1000);
    }

    public static String formatDate(long timeStamp) {
        return formatDate(timeStamp, PATTEN_FORMAT_YYMMDDHHMMSS);
    }

    public static String formatDate(long timeStamp, String pattern) {
        SimpleDateFormat sDateFormat = DateUtils.getLocaleSDF(pattern);
        String date = "";

        // A zero timestamp returns "" before formatting, so the epoch itself cannot be rendered.
        if (0 == timeStamp) {
            return date;
        }
        date = sDateFormat.format(new Date(timeStamp * 1000));

        return date;
    }

    /**
     * Same as formatDate, but rendered in the given zone instead of the device default.
     */
    public static String formatDateByTimezone(long timeStamp, String pattern,
                                              String timezone) {
        SimpleDateFormat sDateFormat = DateUtils.getLocaleSDF(pattern);
        sDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        String date = "";

        if (0 == timeStamp) {
            return date;
        }
        date = sDateFormat.format(new Date(timeStamp * 1000));

        return date;
    }

    public static void main(String[] args) {
        try {
            // Round trip: parse the text to seconds, then re-render it in another pattern.
            long time = stringToLong("2017-07-12 19:20:18",
                    PATTEN_FORMAT_YYMMDDHHMMSS);
            System.out.println(time);
            String str = formatDate(time, PATTEN_FORMAT_MMDDYYHHMMSS);
            System.out.println(str);
        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }

    }

    /**
     * 字符串转时间戳
     *
     * @param strTime    字符串时间。例如"2015-05-26 22:00:02"
     * @param formatType 格式化类型。例如 PATTEN_FORMAT_YYMMDDHHMMSS
     * @return
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        // Returns seconds; a ParseException from the parse propagates to the caller.
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * 字符串转时间对象
     *
     * @param strTime    字符串时间。例如"2015-05-26 22:00:02"
     * @param formatType 格式化类型。例如 PATTEN_FORMAT_YYMMDDHHMMSS
     * @return
     */
    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        // Parses in the default time zone and locale. SimpleDateFormat is lenient by default, so
        // out-of-range fields roll over instead of throwing.
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = formatter.parse(strTime);
        return date;
    }

    /**
     * 时间转时间戳
     *
     * @param date 时间对象
     * @return
     */
    public static long dateToLong(Date date) {
        // Integer division drops the milliseconds.
        return date.getTime() / 1000;
    }

    /**
     * 获取时间差 小时：分钟
     *
     * @param seconds
     * @return
     */
    public static String getTimeDifference(long seconds) {
        StringBuffer sb = new StringBuffer();
        long hours = seconds / 3600;
        long miniute = seconds / 60;
        float const_min = 60.0f;
        float const_hour = 3600.0f;
        // Only the largest nonzero unit is shown, as a float: 5400 gives "1.5 h", 90 gives "1.5 m"
        // and 30 gives "30.0 s". Zero or negative input gives "".
        if (hours > 0) {
            // Multiplying by 100, rounding and dividing keeps two decimals: 4000 s is 111.1
            // hundredths, which rounds to 111 and gives 1.11.
            float temp = (seconds / const_hour) * 100;

            float hours_format = Math.round(temp) / 100f;
            sb.append(hours_format).append(" h");
        } else if (miniute > 0) {
            float temp2 = (seconds / const_min) * 10;
            float minute_format = Math.round(temp2) / 10f;
            sb.append(minute_format);
            sb.append(" m");
        } else if (seconds > 0) {
            sb.append((float) seconds);
            sb.append(" s");
        }

        return sb.toString();
    }

    /**
     * 获取时间差 小时：分钟
     *
     * @param seconds
     * @return
     */
    public static String getTimeDifference2(long seconds) {
        StringBuffer sb = new StringBuffer();
        long hours = seconds / 3600;
        long miniute = seconds / 60;
        float const_min = 60.0f;
        float const_hour = 3600.0f;

        // Uses the same rounding as getTimeDifference but has no seconds case and appends ":"
        // after the hours value, so anything under 60 seconds yields "".
        if (hours > 0) {
            float temp = (seconds / const_hour) * 100;
            float hours_format = Math.round(temp) / 100f;
            sb.append(hours_format).append(":");
        } else if (miniute > 0) {
            float temp2 = (seconds / const_min) * 10;
            float minute_format = Math.round(temp2) / 10f;
            sb.append(minute_format);
        }

        return sb.toString();
    }

    /**
     * Turns "H:mm" or "H:mm:ss" into milliseconds: "1:30" gives 3600000 + 1800000 = 5400000. Any
     * other number of colon-separated parts gives 0, and a non-numeric part throws
     * NumberFormatException.
     */
    public static long convertStrTimeToLong(String str) {
        long l = 0;
        String[] strs = str.split(":");

        if (strs.length == 2) {
            int h = Integer.parseInt(strs[0]) * 1000 * 60 * 60;
            int m = Integer.parseInt(strs[1]) * 1000 * 60;
            l = h + m;
        } else if (strs.length == 3) {
            int h = Integer.parseInt(strs[0]) * 1000 * 60 * 60;
            int m = Integer.parseInt(strs[1]) * 1000 * 60;
            int s = Integer.parseInt(strs[2]) * 1000;
            l = h + m + s;
        }

        return l;
    }

    public static String getNewFormatTime(Context mContext, String timeStr,
                                          String newFormatType) {

        // Only reformats when the stored language preference is "1". Otherwise, or if the text
        // does not parse as "yyyy-MM-dd HH:mm:ss", the input comes back unchanged.
        String lan = PreferenceUtils.getPrefString(
                mContext, "pref_change_language", "-1");
        if (lan.equals("1")) {
            try {
                long time = DateUtils.stringToLong(timeStr, DateUtils
                        .PATTEN_FORMAT_YYMMDDHHMMSS);
                return DateUtils.formatDate(time, newFormatType);
            } catch (ParseException e) {
                System.out.println(e.getMessage());
            }
        }
        return timeStr;
    }

    public static String getNewFormatTime(String timeStr,
                                          String oldFormatType, String newFormatType) {
        // A parse failure is printed and the original text is returned, so callers always get a
        // string.
        try {
            long time = DateUtils.stringToLong(timeStr, oldFormatType);
            return DateUtils.formatDate(time, newFormatType);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }

        return timeStr;
    }

    /** A duration in minutes as "HH:mm", the text of the duration picker: 90 gives "01:30". */
    public static String formatMinutes(int minutes) {
        // Hours are not capped at 24: 1500 gives "25:00".
        return fillZero(minutes / 60) + ":" + fillZero(minutes % 60);
    }

    /** "H:mm" text of the duration picker in minutes: "1:30" gives 90. */
    public static int parseMinutes(String text) {
        // Inverse of formatMinutes: "01:30" gives 90. Text without a colon throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] parts = text.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    public static String getConfigDurationTimeDifference(Context mContext, long seconds) {
        StringBuffer sb = new StringBuffer();
        // Days appear only when nonzero; hours and minutes always appear, each padded to two
        // digits and followed by its localized unit label. Leftover seconds are dropped: 90061
        // gives "01" days, "01" hours and "01" minutes, each followed by a space.
        long day = seconds / (60 * 60 * 24);
        if (day > 0) {
            if (day < 10) {
                sb.append("0").append(day).append(mContext.getString(R.string.logger_day)).append(" ");
            } else {
                sb.append(day).append(mContext.getString(R.string.logger_day)).append(" ");
            }
            // Subtracting the whole days leaves only the remainder for the hour step.
            seconds = seconds - (day * 60 * 60 * 24);
        }

        long hours = seconds / (60 * 60);
        if (hours > 0) {
            if (hours < 10) {
                sb.append("0").append(hours).append(mContext.getString(R.string.logger_hour)).append(" ");
            } else {
                sb.append(hours).append(mContext.getString(R.string.logger_hour)).append(" ");
            }
            seconds = seconds - (hours * 60 * 60);
        } else {
            sb.append("00").append(mContext.getString(R.string.logger_hour)).append(" ");
        }

        long minute = seconds / (60);
        if (minute > 0) {
            if (minute < 10) {
                sb.append("0").append(minute).append(mContext.getString(R.string.logger_minute)).append(" ");
            } else {
                sb.append(minute).append(mContext.getString(R.string.logger_minute)).append(" ");
            }
        } else {
            // The zero-minute form has no trailing space, unlike the other parts.
            sb.append("00").append(mContext.getString(R.string.logger_minute));
        }

        return sb.toString();
    }


    /**
     * 计算指定月份的天数
     *
     * @param month
     * @return
     */
    @SuppressWarnings("unused")
    public static int calculateDaysInMonth(int month) {
        // Year 0 takes the no-year path, so February is reported as 29 days.
        return calculateDaysInMonth(0, month);
    }

    public static int calculateDaysInMonth(int year, int month) {
        String[] bigMonths = {"1", "3", "5", "7", "8", "10", "12"};
        String[] littleMonths = {"4", "6", "9", "11"};

        List<String> listBig = Arrays.asList(bigMonths);
        List<String> listLittle = Arrays.asList(littleMonths);

        // The month is compared as text against the 31-day and 30-day lists; any other value,
        // including out-of-range numbers, is handled as February.
        if (listBig.contains(String.valueOf(month))) {

            return 31;
        } else if (listLittle.contains(String.valueOf(month))) {
            return 30;
        } else {
            int febDays = 29;
            if (year <= 0) {
                return febDays;
            }

            // Gregorian leap rule: 2000 gives 29, 1900 gives 28 and 2024 gives 29.
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {

                return 29;
            } else {
                return 28;
            }
        }
    }

    /**
     * 不足2位补0
     *
     * @param unit
     * @return
     */
    public static String fillZero(int unit) {
        // Pads one-digit values: 7 gives "07", while 12 stays "12".
        return unit < 10 ? "0" + unit : "" + unit;
    }

    /**
     * 去0
     */
    public static int trimZero(String unit) {
        int time = 0;
        try {
            // Removes one leading "0" before parsing, so "07" gives 7; unparsable text is logged
            // and 0 is returned.
            unit = unit.startsWith("0") ? unit.substring(1) : unit;
            return Integer.parseInt(unit);
        } catch (NumberFormatException e) {
            Log.w("DateUtils", e);
        }
        return time;
    }
}
