/*
 * Builds parameter byte arrays for device commands. Times come out as a four-byte stamp plus zone
 * offset, as BCD digit strings cut from the formatted current date, or as raw calendar fields. The
 * other methods turn menu indexes into one-byte command codes. Every method is static and keeps no
 * state, and an unmatched index leaves the zero the array was created with. Date strings are cut
 * at fixed positions, so they must follow the yyyy-MM-dd HH:mm:ss layout that setTime(String)
 * requests explicitly.
 */
package com.priteren.ai.hvacr.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

import com.smart.ble.util.TransUtil;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.BCDDecode;

// 发送
public class SendDataUtil {

    public static byte[] getTimeByte() {
        // The result has six bytes: the stamp cast to int in 0–3 and the zone offset in minutes in
        // 4–5.
        long l = DateUtils.getUnixStamp();
        byte[] timeByte = TransUtil.intToFourBytes((int) l);
        //获取时区偏移量
        int ofest = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        byte[] tmebyte = TransUtil.intToByteArray2New(ofest);
        byte[] resultTime = new byte[6];
        for (int j = 0; j < timeByte.length; j++) {
            resultTime[j] = timeByte[j];
        }
        for (int j = 0; j < tmebyte.length; j++) {
            resultTime[j + 4] = tmebyte[j];
        }
        return resultTime;
    }

    public static byte[] setDataValue(int itemType,int value) {
        // Byte 0 is itemType + 0x30 for itemType 0–4 and stays 0 otherwise; bytes 1–2 hold value
        // as converted by TransUtil.intToByteArray2New.
        byte[] dataValue = new byte[3];
        switch (itemType) {
            case 0:
                dataValue[0] = 0x30;
                break;
            case 1:
                dataValue[0] = 0x31;
                break;
            case 2:
                dataValue[0] = 0x32;
                break;
            case 3:
                dataValue[0] = 0x33;
                break;
            case 4:
                dataValue[0] = 0x34;
                break;
        }
        byte[] t2 = TransUtil.intToByteArray2New(value);
        dataValue[1] = t2[0];
        dataValue[2] = t2[1];
        return dataValue;
    }

    public static byte[] setTime() {
        // Seven zero bytes are returned if the date string is empty.
        byte[] setTime = new byte[7];
        Calendar calendar = Calendar.getInstance();

        String time = DateUtils.getTodayDate();
        String year;
        String month;
        String day;
        String weekDay;
        String hour;
        String minute;
        String second;

        if (!TextUtils.isEmpty(time)) {
            // Two-digit pieces at fixed offsets: year without century from 2–4, month 5–7, day
            // 8–10, hour 11–13, minute 14–16, second 17–19.
            year = time.substring(2, 4);
            month = time.substring(5, 7);
            day = time.substring(8, 10);
            // Calendar counts Sunday as 1, so subtracting one and mapping 0 to 7 numbers Monday 1
            // through Sunday 7. Here the weekday comes from the device clock at call time, not
            // from the string.
            int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (w == 0) {
                w = 7;
            }
            weekDay = "0" + w;
            hour = time.substring(11, 13);
            minute = time.substring(14, 16);
            second = time.substring(17, 19);
            // The 14 digits, in the order yy MM dd 0w HH mm ss, are packed by BCDDecode.str2Bcd.
            String date = year + month + day + weekDay + hour + minute + second;
            setTime = BCDDecode.str2Bcd(date);
        }
        return setTime;
    }

    public static byte[] setTimeNew(String timeZoneName) {
        // TimeZone.getTimeZone returns GMT for an unknown ID, so an unrecognised name yields GMT
        // fields.
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneName);
        Calendar calendar = Calendar.getInstance(timeZone);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);


        byte[] data = new byte[6];
        // The year is sent as its offset from 1900 in one byte. Calendar.MONTH is zero-based, so
        // January is sent as 0. Day, hour, minute and second are sent unchanged as plain binary
        // values, not BCD.
        data[0] = TransUtil.intToByte(year - 1900);
        data[1] = (byte) month;
        data[2] = (byte) day;
        data[3] = (byte) hour;
        data[4] = (byte) minute;
        data[5] = (byte) second;

        return data;
    }

    public static byte[] setTimeOld() {
        // Six zero bytes are returned on an empty date string; otherwise the fields of setTime()
        // without the weekday form 12 digits.
        byte[] setTime = new byte[6];
        String time = DateUtils.getTodayDate();
        String year;
        String month;
        String day;
        String hour;
        String minute;
        String second;

        if (!TextUtils.isEmpty(time)) {
            year = time.substring(2, 4);
            month = time.substring(5, 7);
            day = time.substring(8, 10);
            hour = time.substring(11, 13);
            minute = time.substring(14, 16);
            second = time.substring(17, 19);
            String date = year + month + day + hour + minute + second;
            setTime = BCDDecode.str2Bcd(date);
        }
        return setTime;
    }

    public static byte[] setTime(String timeStr) {
        byte[] setTime = new byte[7];
        Calendar calendar = Calendar.getInstance();
        // timeStr is formatted with the yyyy-MM-dd HH:mm:ss pattern by DateUtils.getTodayDate;
        // seven zero bytes are returned if that gives an empty string.
        String time = DateUtils.getTodayDate("yyyy-MM-dd HH:mm:ss", timeStr);
        String year;
        String month;
        String day;
        String weekDay;
        String hour;
        String minute;
        String second;

        if (!TextUtils.isEmpty(time)) {
            year = time.substring(2, 4);
            month = time.substring(5, 7);
            day = time.substring(8, 10);
            // The weekday is taken from the date in timeStr.
            calendar.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(month) - 1,
                    Integer.parseInt(day));
            // Same Monday 1 to Sunday 7 mapping as setTime(); the month − 1 above converts to
            // Calendar's zero-based month.
            int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (w == 0) {
                w = 7;
            }
            weekDay = "0" + w;
            hour = time.substring(11, 13);
            minute = time.substring(14, 16);
            second = time.substring(17, 19);
            String date = year + month + day + weekDay + hour + minute + second;
            setTime = BCDDecode.str2Bcd(date);
        }
        return setTime;
    }

    /**
     * 改变采样间隔
     *
     * @param changeIntervalTime
     */
    public static byte[] changeIntervalTime(int changeIntervalTime) {
        // Index 0–6 maps to 0x31–0x37 (index + 0x31); any other index returns a single zero byte.
        byte[] changeIntervalTimeArray = new byte[1];
        switch (changeIntervalTime) {
            case 0:
                changeIntervalTimeArray[0] = 0x31;
                break;
            case 1:
                changeIntervalTimeArray[0] = 0x32;
                break;
            case 2:
                changeIntervalTimeArray[0] = 0x33;
                break;
            case 3:
                changeIntervalTimeArray[0] = 0x34;
                break;
            case 4:
                changeIntervalTimeArray[0] = 0x35;
                break;
            case 5:
                changeIntervalTimeArray[0] = 0x36;
                break;
            case 6:
                changeIntervalTimeArray[0] = 0x37;
                break;
        }
        return changeIntervalTimeArray;
    }

    /**
     * 设置单位
     *
     * @param value
     */
    public static byte[] changeUnit(int value) {
        // The mapping is out of order: 0→0x30, 1→0x32, 2→0x33, 3→0x31, and 4–6 map to 0x34–0x36.
        // Other values give a zero byte.
        byte[] valueByte = new byte[1];
        switch (value) {
            case 0:
                valueByte[0] = 0x30;
                break;
            case 1:
                valueByte[0] = 0x32;
                break;
            case 2:
                valueByte[0] = 0x33;
                break;
            case 3:
                valueByte[0] = 0x31;
                break;
            case 4:
                valueByte[0] = 0x34;
                break;
            case 5:
                valueByte[0] = 0x35;
                break;
            case 6:
                valueByte[0] = 0x36;
                break;
        }
        return valueByte;
    }

    /**
     * SVP单位程序
     *
     * @param unit
     */
    public static byte[] changeSvpUnit(int unit) {
        // Index 0 maps to 0x36 and index 6 to 0x37; 1–2 give 0x30–0x31 and 3–5 give 0x33–0x35, so
        // 0x32 is never produced. Other values give a zero byte.
        byte[] bytes = new byte[1];
        switch (unit) {
            case 0:
                bytes[0] = 0x36;
                break;
            case 1:
                bytes[0] = 0x30;
                break;
            case 2:
                bytes[0] = 0x31;
                break;
            case 3:
                bytes[0] = 0x33;
                break;
            case 4:
                bytes[0] = 0x34;
                break;
            case 5:
                bytes[0] = 0x35;
                break;
            case 6:
                bytes[0] = 0x37;
                break;
        }
        return bytes;
    }

    /**
     * 温度单位程序
     *
     * @param tempUnit
     */
    public static byte[] changeTemperUnit(int tempUnit) {
        // Only 0 and 1 are mapped, to 0x30 and 0x31; any other value gives a zero byte.
        byte[] being = new byte[1];
        switch (tempUnit) {
            case 0:
                being[0] = 0x30;
                break;
            case 1:
                being[0] = 0x31;
                break;
        }
        return being;
    }

    /**
     * VAC单位程序
     *
     * @param tempUnit
     */
    public static byte[] changeVacUnit(int tempUnit) {
        // 0–7 map to 0x30–0x37 (index + 0x30); other values give a zero byte.
        byte[] being = new byte[1];
        switch (tempUnit) {
            case 0:
                being[0] = 0x30;
                break;
            case 1:
                being[0] = 0x31;
                break;
            case 2:
                being[0] = 0x32;
                break;
            case 3:
                being[0] = 0x33;
                break;
            case 4:
                being[0] = 0x34;
                break;
            case 5:
                being[0] = 0x35;
                break;
            case 6:
                being[0] = 0x36;
                break;
            case 7:
                being[0] = 0x37;
                break;
        }
        return being;
    }
}
