package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;

import unnamed.ResUtil;

/**
 * 温度单位工具
 */
public class TempUnitUtil {
    public static final String TEMPERATURE_UNIT_CE = "℃";
    public static final String TEMPERATURE_UNIT_FE = "℉";

    public static String getTemperatureUnitFe(Context context) {
        return ResUtil.getString(context, R.string.temperature_unit_f);
    }

    public static String getTemperatureUnitCe(Context context) {
        return ResUtil.getString(context, R.string.temperature_unit_c);
    }

    public static String getTemperatureUnitKe(Context context) {
        return "K";
    }

    /**
     * @param temperature 温度值
     * @param curUnit     温度值单位
     * @param targetUnit  目标单位
     */
    public static float getTempValue(Context context, float temperature, String curUnit, String targetUnit) {
        // Units are compared with the localized resource strings, and with "K" literally; the
        // class constants are not used here.
        if (curUnit.equals(targetUnit)) {
            return temperature;
        }
        // Conversion goes through Celsius. An unrecognized curUnit yields 0, and a target that is
        // neither F nor K gets Celsius.
        float degree = getBaseTempResult(context, temperature, curUnit);
        float result = 0f;
        if (targetUnit.equals(getTemperatureUnitFe(context))) {
            result = toFahrenheitDegree(degree);
        } else if (targetUnit.equals(getTemperatureUnitKe(context))) {
            result = toBaseTempExcludeKe(degree);
        } else {
            result = toBaseTempForCe(degree);
        }
        return result;
    }

    /**
     * 转换为摄氏度
     *
     * @param context
     * @param temperature
     * @param curUnit
     */
    private static float getBaseTempResult(Context context, float temperature, String curUnit) {
        float result = 0f;
        if (curUnit.equals(getTemperatureUnitCe(context))) {
            result = temperature;
        } else if (curUnit.equals(getTemperatureUnitFe(context))) {
            // For example, 212 °F becomes 100 °C.
            result = (temperature - 32) / 1.8f;
        } else if (curUnit.equals(getTemperatureUnitKe(context))) {
            result = temperature - 273.15f;
        }
        return result;
    }

    private static float toBaseTempForCe(float ce) {
        // Rounds to one decimal: 25.46 becomes 25.5.
        return Math.round(ce * 10f) / 10f;
    }

    //转为华氏度
    private static float toFahrenheitDegree(float ce) {
        return Math.round((32f + 1.8f * ce) * 10f) / 10f;
    }

    private static float toBaseTempExcludeKe(float baseTemp) {
        // 25 °C gives 298.15, which rounds to 298.2.
        return Math.round((273.15 + baseTemp) * 10d) / 10f;
    }

}
