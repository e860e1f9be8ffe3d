/*
 * Converts interval settings between three forms: positions in an option list, raw device codes,
 * and lengths in seconds. It also produces display labels. Each conversion is a fixed switch table
 * with no shared state. Most tables come in pairs that invert each other: a ...Data method turns a
 * position into seconds, and the matching ...Which method turns those seconds back into the
 * position. The plain, New, EMG, hold-press, power-off and back-light pairs all work this way.
 * Unmatched input never throws; it falls through to the method's starting value, such as an empty
 * string, 0, -1 or a fixed fallback.
 */
package com.priteren.ai.hvacr.util;

public class IntervalTimeUtil {

    // 获取采样间隔时间的setting字符串
    public static String getIntervalTime(int intervalTime) {
        // Codes 49 through 55 map to seven labels; any other code skips every case and the empty
        // string is returned.
        String inTime = "";
        switch (intervalTime) {
            case 49:
                inTime = "1 S";
                break;
            case 50:
                inTime = "30 S";
                break;
            case 51:
                inTime = "1 M";
                break;
            case 52:
                inTime = "5 M";
                break;
            case 53:
                inTime = "10 M";
                break;
            case 54:
                inTime = "30 M";
                break;
            case 55:
                inTime = "60 M";
                break;
        }
        return inTime;
    }

    // 获取采样间隔时间的选项序号
    public static int getIntervalTimeInt(int intervalTime) {
        // Codes 50 through 55 give positions 1 through 6, so code 53 gives 4; code 49 and any
        // unknown code both leave the starting 0.
        int inTime = 0;

        switch (intervalTime) {
            case 50:
                inTime = 1;
                break;
            case 51:
                inTime = 2;
                break;
            case 52:
                inTime = 3;
                break;
            case 53:
                inTime = 4;
                break;
            case 54:
                inTime = 5;
                break;
            case 55:
                inTime = 6;
                break;
        }

        return inTime;
    }

    /**
     * Maps a position 0 to 7 onto seconds, so position 3 gives 5 * 60 = 300. A position outside
     * that range returns 0. getIntervalTimeWhich inverts this table.
     */
    public static int getIntervalTimeData(int intervalTime) {
        int inTime = 0;
        switch (intervalTime) {
            case 0:
                inTime = 1;
                break;
            case 1:
                inTime = 10;
                break;
            case 2:
                inTime = 60;
                break;
            case 3:
                inTime = 5 * 60;
                break;
            case 4:
                inTime = 10 * 60;
                break;
            case 5:
                inTime = 15 * 60;
                break;
            case 6:
                inTime = 30 * 60;
                break;
            case 7:
                inTime = 60 * 60;
                break;
        }

        return inTime;
    }

    public static int getIntervalTimeWhich(int intervalTime) {
        // -1 marks seconds not in the table and stays distinct from the valid position 0.
        int inTime = -1;
        switch (intervalTime) {
            case 1:
                inTime = 0;
                break;
            case 10:
                inTime = 1;
                break;
            case 60:
                inTime = 2;
                break;
            // The multiplied case labels are compile-time constants, so this case matches 300.
            case 5 * 60:
                inTime = 3;
                break;
            case 10 * 60:
                inTime = 4;
                break;
            case 15 * 60:
                inTime = 5;
                break;
            case 30 * 60:
                inTime = 6;
                break;
            case 60 * 60:
                inTime = 7;
                break;
        }
        return inTime;
    }

    public static String getIntervalTimeNew(int intervalTime) {
        // Labels the same eight second values that getIntervalTimeData produces; any other value
        // returns the empty string.
        String inTime = "";

        switch (intervalTime) {
            case 1:
                inTime = "1 S";
                break;
            case 10:
                inTime = "10 S";
                break;
            case 60:
                inTime = "1 M";
                break;
            case 5 * 60:
                inTime = "5 M";
                break;
            case 10 * 60:
                inTime = "10 M";
                break;
            case 15 * 60:
                inTime = "15 M";
                break;
            case 30 * 60:
                inTime = "30 M";
                break;
            case 60 * 60:
                inTime = "60 M";
                break;
        }
        return inTime;
    }

    /**
     * Nine positions instead of eight: 30 seconds sits at position 2, so every later position is
     * one higher than in getIntervalTimeData. For example, position 3 is 60 here but 300 there.
     * getIntervalTimeWhichNew inverts this table.
     */
    public static int getIntervalTimeDataNew(int intervalTime) {
        int inTime = 0;
        switch (intervalTime) {
            case 0:
                inTime = 1;
                break;
            case 1:
                inTime = 10;
                break;
            case 2:
                inTime = 30;
                break;
            case 3:
                inTime = 60;
                break;
            case 4:
                inTime = 5 * 60;
                break;
            case 5:
                inTime = 10 * 60;
                break;
            case 6:
                inTime = 15 * 60;
                break;
            case 7:
                inTime = 30 * 60;
                break;
            case 8:
                inTime = 60 * 60;
                break;
        }

        return inTime;
    }

    public static int getIntervalTimeWhichNew(int intervalTime) {
        // Inverse of getIntervalTimeDataNew; 30 gives 2 here, while getIntervalTimeWhich returns
        // -1 for it.
        int inTime = -1;
        switch (intervalTime) {
            case 1:
                inTime = 0;
                break;
            case 10:
                inTime = 1;
                break;
            case 30:
                inTime = 2;
                break;
            case 60:
                inTime = 3;
                break;
            case 5 * 60:
                inTime = 4;
                break;
            case 10 * 60:
                inTime = 5;
                break;
            case 15 * 60:
                inTime = 6;
                break;
            case 30 * 60:
                inTime = 7;
                break;
            case 60 * 60:
                inTime = 8;
                break;
        }
        return inTime;
    }

    /**
     * Positions 0 to 7 map to 30 minutes up to 48 hours in seconds, so position 5 gives 12 * 60 *
     * 60 = 43200. Out-of-range positions return 0.
     */
    public static int getHoldPressTimeData(int holdPressTime) {
        int inTime = 0;
        switch (holdPressTime) {
            case 0:
                inTime = 30 * 60;
                break;
            case 1:
                inTime = 60 * 60;
                break;
            case 2:
                inTime = 2 * 60 * 60;
                break;
            case 3:
                inTime = 4 * 60 * 60;
                break;
            case 4:
                inTime = 6 * 60 * 60;
                break;
            case 5:
                inTime = 12 * 60 * 60;
                break;
            case 6:
                inTime = 24 * 60 * 60;
                break;
            case 7:
                inTime = 48 * 60 * 60;
                break;
        }

        return inTime;
    }

    public static int getHoldPressTimeWhich(int intervalTime) {
        // Inverse of getHoldPressTimeData; any seconds value outside its eight entries gives -1.
        int inTime = -1;
        switch (intervalTime) {
            case 30 * 60:
                inTime = 0;
                break;
            case 60 * 60:
                inTime = 1;
                break;
            case 2 * 60 * 60:
                inTime = 2;
                break;
            case 4 * 60 * 60:
                inTime = 3;
                break;
            case 6 * 60 * 60:
                inTime = 4;
                break;
            case 12 * 60 * 60:
                inTime = 5;
                break;
            case 24 * 60 * 60:
                inTime = 6;
                break;
            case 48 * 60 * 60:
                inTime = 7;
                break;
        }

        return inTime;
    }

    public static String getHoldPressTimeStr(int holdPressTime) {
        // Takes seconds, not a position. "5 Min" is the result for every value without a case, 300
        // included. The table also labels 10, 15 and 45 minutes, which getHoldPressTimeData never
        // produces.
        String inTime = "5 Min";

        switch (holdPressTime) {
            case 30 * 60:
                inTime = "30 Min";
                break;
            case 45 * 60:
                inTime = "45 Min";
                break;
            case 60 * 60:
                inTime = "1 H";
                break;
            case 2 * 60 * 60:
                inTime = "2 H";
                break;
            case 4 * 60 * 60:
                inTime = "4 H";
                break;
            case 6 * 60 * 60:
                inTime = "6 H";
                break;
            case 12 * 60 * 60:
                inTime = "12 H";
                break;
            case 24 * 60 * 60:
                inTime = "24 H";
                break;
            case 48 * 60 * 60:
                inTime = "48 H";
                break;
            case 10 * 60:
                inTime = "10 Min";
                break;
            case 15 * 60:
                inTime = "15 Min";
                break;
        }

        return inTime;
    }

    public static String getIntervalTimeSvp(int timeMin) {
        // Same code range as getIntervalTime but a different label set: code 50 gives "5 S" here
        // and "30 S" there, so the two are not interchangeable.
        String inTime = "";
        switch (timeMin) {
            case 49:
                inTime = "1 S";
                break;
            case 50:
                inTime = "5 S";
                break;
            case 51:
                inTime = "10 S";
                break;
            case 52:
                inTime = "30 S";
                break;
            case 53:
                inTime = "1 Min";
                break;
            case 54:
                inTime = "2 Min";
                break;
            case 55:
                inTime = "5 Min";
                break;
        }
        return inTime;
    }

    public static int getPowerOffWhich(int powerOffTime) {
        // 0 seconds is a real entry at position 0, so no match is signalled by -1. The last entry
        // is 60 * 60 * 3 = 10800 seconds at position 7.
        int inTime = -1;

        switch (powerOffTime) {
            case 0:
                inTime = 0;
                break;
            case 60:
                inTime = 1;
                break;
            case 5 * 60:
                inTime = 2;
                break;
            case 10 * 60:
                inTime = 3;
                break;
            case 15 * 60:
                inTime = 4;
                break;
            case 30 * 60:
                inTime = 5;
                break;
            case 60 * 60:
                inTime = 6;
                break;
            case 60 * 60 * 3:
                inTime = 7;
                break;
        }
        return inTime;
    }

    public static int getPowerOffData(int which) {
        // A position outside 0 to 7 returns 900 seconds, the same value as position 4.
        int inTime = 15 * 60;

        switch (which) {
            case 0:
                inTime = 0;
                break;
            case 1:
                inTime = 60;
                break;
            case 2:
                inTime = 5 * 60;
                break;
            case 3:
                inTime = 10 * 60;
                break;
            case 4:
                inTime = 15 * 60;
                break;
            case 5:
                inTime = 30 * 60;
                break;
            case 6:
                inTime = 60 * 60;
                break;
            case 7:
                inTime = 60 * 60 * 3;
                break;
        }

        return inTime;
    }

    public static int getBackLightWhich(int second) {

        // Seconds 120, 300 and 600 give positions 0, 1 and 2; anything else gives -1.
        int time = -1;

        switch (second) {
            case 120:
                time = 0;
                break;
            case 300:
                time = 1;
                break;
            case 600:
                time = 2;
                break;
        }

        return time;
    }

    public static int getBackLightData(int which) {
        // An unknown position falls back to 120 seconds, the same as position 0.
        int time = 120;

        switch (which) {
            case 0:
                time = 120;
                break;
            case 1:
                time = 300;
                break;
            case 2:
                time = 600;
                break;
        }
        return time;
    }

    public static int getIntervalTimeEMGWhichNew(int selectTime) {
        // Nine entries that include 5 seconds and leave out 15 minutes, so positions differ from
        // the New table after position 0: 10 seconds is 2 here and 1 there.
        int which = -1;

        switch (selectTime) {
            case 1:
                which = 0;
                break;
            case 5:
                which = 1;
                break;
            case 10:
                which = 2;
                break;
            case 30:
                which = 3;
                break;
            case 60:
                which = 4;
                break;
            case 5 * 60:
                which = 5;
                break;
            case 10 * 60:
                which = 6;
                break;
            case 30 * 60:
                which = 7;
                break;
            case 60 * 60:
                which = 8;
                break;
        }

        return which;
    }

    public static int getIntervalTimeEMGDataNew(int which) {
        // Inverse of getIntervalTimeEMGWhichNew; position 5 gives 300, and a position outside 0 to
        // 8 gives 0.
        int inTime = 0;
        switch (which) {
            case 0:
                inTime = 1;
                break;
            case 1:
                inTime = 5;
                break;
            case 2:
                inTime = 10;
                break;
            case 3:
                inTime = 30;
                break;
            case 4:
                inTime = 60;
                break;
            case 5:
                inTime = 5 * 60;
                break;
            case 6:
                inTime = 10 * 60;
                break;
            case 7:
                inTime = 30 * 60;
                break;
            case 8:
                inTime = 60 * 60;
                break;
        }

        return inTime;
    }
}
