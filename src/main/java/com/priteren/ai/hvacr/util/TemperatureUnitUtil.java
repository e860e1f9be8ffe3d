/*
 * Maps numeric temperature-unit codes to localized unit strings and back, and converts values
 * between Celsius and Fahrenheit or Kelvin with BigDecimal half-up rounding. Several code sets
 * coexist: 1/2/3 in getPrefTempUnit and getTempUnitCode, 0x30/0x31 in getTemperatureUnit,
 * getTemperatureUnitInt and getTempUnitWhich, and 16/17 and 0/1/2 elsewhere. A caller must
 * therefore pick the method matching its source of codes. Several conversions take input scaled by
 * ten and return one decimal.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.text.TextUtils;

import com.priteren.ai.hvacr.R;

import java.math.BigDecimal;

/**
 * 温度单位转换工具
 *
 */
public class TemperatureUnitUtil {
    public static final String TEMPERATURE_UNIT_CE = "℃";
    public static final String TEMPERATURE_UNIT_FE = "℉";

    public static String getPrefTempUnit(int t, Context context) {
        // Unknown codes fall back to Celsius; 1, 2 and 3 are the codes getTempUnitCode returns for
        // ℃, ℉ and K.
        String result = context.getResources().getString(R.string.temperature_unit_c);
        switch (t) {
            case 1:
                result = context.getResources().getString(R.string.temperature_unit_c);
                break;
            case 2:
                result = context.getResources().getString(R.string.temperature_unit_f);
                break;
            case 3:
                result = context.getResources().getString(R.string.temperature_unit_k);
                break;
        }
        return result;
    }

    /**
     * tempUnit: 温度单位
     * temp: 温度值
     *
     * @param temp
     * @param tempUnit
     * @param temper
     */
    public static int getCTemperature(float temp, String tempUnit, int temper) {
        BigDecimal b;
        int p;
        // Any unit other than ℃ is taken as Fahrenheit. temper scales the Celsius value before
        // rounding to an integer; for example, 212 ℉ with temper 10 gives 100 × 10 = 1000.
        if (tempUnit.equals(TEMPERATURE_UNIT_CE)) {
            b = BigDecimal.valueOf(temp * temper);
            p = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        } else {
            b = BigDecimal.valueOf((temp - 32) / 1.8 * temper);
            p = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        }
        return p;
    }

    public static float getCurTemperature(float temperature, int averageTemp) {
        float ele;
        switch (averageTemp) {
            // Codes 0x30 and 0x31 take input in tenths and round to one decimal, so 253 becomes
            // 25.3; any other code returns 0.
            case 0x30:
            case 0x31:
                ele = Math.round(temperature / 10 * 10f) / 10f;
                break;
            default:
                ele = 0f;
                break;
        }
        return ele;
    }

    public static String getTemperatureUnit(int t, Context context) {
        // 48 and 49 (0x30, 0x31) give ℃ and ℉; anything else falls back to ℃.
        String result = context.getResources().getString(R.string.temperature_unit_c);
        switch (t) {
            case 48:
                result = context.getResources().getString(R.string.temperature_unit_c);
                break;
            case 49:
                result = context.getResources().getString(R.string.temperature_unit_f);
                break;
        }
        return result;
    }

    public static String getTempUnit(int t, Context context) {
        // Unmatched codes return an empty string rather than a default unit.
        String result = "";
        switch (t) {
            case 16:
                result = context.getResources().getString(R.string.temperature_unit_c);
                break;
            case 17:
                result = context.getResources().getString(R.string.temperature_unit_f);
                break;
        }
        return result;
    }

    public static String getTempUnitNew(int t, Context context) {
        // Unmatched codes return an empty string rather than a default unit.
        String result = "";
        switch (t) {
            case 0:
                result = context.getResources().getString(R.string.temperature_unit_c);
                break;
            case 1:
                result = context.getResources().getString(R.string.temperature_unit_f);
                break;
            case 2:
                result = context.getResources().getString(R.string.temperature_unit_k);
                break;
        }
        return result;
    }



    /**
     * 精度0.1摄氏度
     * tempUnit: 温度单位
     * temp: 温度值
     *
     * @param temp
     * @param tempUnit
     */
    public static float getCTemperature(float temp, String tempUnit) {
        BigDecimal b;
        float p = 0;
        // Non-℃ units are taken as Fahrenheit, and the Celsius result keeps one decimal; for
        // example, 98.6 ℉ gives 37.0.
        if (tempUnit.equals(TEMPERATURE_UNIT_CE)) {
            b = BigDecimal.valueOf(temp * 1.0);
            p = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            b = BigDecimal.valueOf((temp - 32) / 1.8);
            p = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        return p;
    }

    public static float getFTemperature(float temperature, int value) {
        // temperature is Celsius multiplied by value, so the formula equals 32 + 1.8 × temperature
        // / value; 250 with value 10 gives 77.0.
        return BigDecimal.valueOf((32 * value + 1.8f * temperature) / value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float getFOrKTemperature(float temperature, String tempUnit) {
        float res;
        BigDecimal b;
        // Input is Celsius in tenths. For ℉, 250 gives 25 × 1.8 + 32 = 77.0; for "K", 273.2 is
        // added, giving 298.2. Any other unit is divided by ten without rounding.
        if (tempUnit.equals(TEMPERATURE_UNIT_FE)) {
            b = BigDecimal.valueOf((temperature * 1.8f + 32 * 10.0f) / 10);
            res = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } else if (tempUnit.equals("K")) {
            b = BigDecimal.valueOf((temperature + 273.2f * 10.0f) / 10);
            res = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            res = temperature / 10;
        }
        return res;
    }


    public static float getFTemperature(float temperature) {
        // Same as getFTemperature(temperature, 10): input in tenths of a Celsius degree.
        return BigDecimal.valueOf((320 + 1.8f * temperature) / 10).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static int getFTemperature(float temperature, int value, int scale) {
        // intValue drops any fraction that a positive scale keeps. With value 10, input 776 rounds
        // to 171.7 at scale 1 and returns 171; only scale 0 rounds to the nearest integer.
        return BigDecimal.valueOf((32 * value + 1.8f * temperature) / value).setScale(scale, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 获取温度单位
     *
     * @param tempUnit
     */
    public static int getTemperatureUnitInt(String tempUnit) {
        // Only ℉ yields 0x31; ℃, any other string, null and empty all give 0x30.
        int cuPosition = 0x30;
        if (!TextUtils.isEmpty(tempUnit) && tempUnit.length() > 0) {
            if (!tempUnit.equals(TEMPERATURE_UNIT_CE)) {
                if (tempUnit.equals(TEMPERATURE_UNIT_FE)) {
                    cuPosition = 0x31;
                }
            } else {
                cuPosition = 0x30;
            }
        } else {
            cuPosition = 0x30;
        }
        return cuPosition;
    }

    /**
     * 取得温度单位
     *
     * @param which
     */
    public static int getTempUnitWhich(int which) {
        // 0x31 gives 1; 0x30 and any other value give 0.
        int cuPosition = 0;
        switch (which) {
            case 0x30:
                break;

            case 0x31:
                cuPosition = 1;
                break;
        }
        return cuPosition;
    }

    /**
     * 取得温度单位代码
     *
     * @param which
     */
    public static int getTempUnitCode(String which) {
        // Unknown strings default to 1. which must not be null, since a switch on a null String
        // throws NullPointerException.
        int code = 1;
        switch (which) {
            case "℃":
                code = 1;
                break;
            case "℉":
                code = 2;
                break;
            case "K":
                code = 3;
                break;
        }
        return code;
    }
}
