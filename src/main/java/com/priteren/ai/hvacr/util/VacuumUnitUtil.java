/*
 * Converts vacuum pressure readings between units and maps unit names to display labels and
 * numeric codes. The conversion methods switch on the case-sensitive VAC_PRESSURE_UNIT_* strings.
 * getSVGVacuum scales a raw value by a power of ten, while getSVGVacuumNew and
 * getVGWProVacuum760Pro take micron readings and multiply by per-unit factors;
 * getVacuumValueMicron and getVacuumValueMicron760Pro invert those two back to whole microns. A
 * null unit makes a switch throw NullPointerException; an unknown unit yields 0 from the forward
 * methods and the unchanged value from the reverse ones. The two unit-code tables number units
 * differently, so a code from one cannot be read with the other.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;

import java.math.BigDecimal;

public class VacuumUnitUtil {

    /**
     * These are the exact strings the switches match, case included; for example "psia" selects
     * the PSI branch but "PSI" falls to default.
     */
    public  static  final  String VAC_PRESSURE_UNIT_MICRON ="micron";//细微
    public  static  final  String VAC_PRESSURE_UNIT_INHG ="inHg";//英寸汞柱
    public  static  final  String VAC_PRESSURE_UNIT_TORR ="Torr";//托（TORR）
    public  static  final  String VAC_PRESSURE_UNIT_PSI ="psia";//磅每平方英寸
    public  static  final  String VAC_PRESSURE_UNIT_PA ="Pa";//帕斯卡
    public  static  final  String VAC_PRESSURE_UNIT_KPA ="kPa";//千帕
    public  static  final  String VAC_PRESSURE_UNIT_MTORR ="mTorr";//毫托
    public  static  final  String VAC_PRESSURE_UNIT_MBAR ="mbar";//毫巴

    /**
     * Divides by 10^n and keeps n decimals, so the result has as many places as the divisor
     * removes: Torr with 12345 gives 12.345, Pa with 1234 gives 123.4, and micron or mTorr only
     * round to a whole number.
     */
    public static float getSVGVacuum(float value, String pressureUnit) {
        float pressure=0.0f;
        switch (pressureUnit){
            case VAC_PRESSURE_UNIT_MICRON:
                pressure = value;
                // BigDecimal.valueOf widens the float to double first, so rounding at a fixed
                // scale also drops the extra digits that widening exposes.
                pressure = BigDecimal.valueOf(pressure).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_INHG:
                pressure = value / 100000f;//inHg
                pressure = BigDecimal.valueOf(pressure).setScale(5, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_TORR:
            case VAC_PRESSURE_UNIT_MBAR:
                pressure = value / 1000.0f;//torr, mbar
                pressure = BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_PSI:
                pressure = value / 100000f;
                pressure = BigDecimal.valueOf(pressure).setScale(5, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_MTORR:
                pressure = value;
                pressure = BigDecimal.valueOf(pressure).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_KPA:
                pressure = value / 10000f;
                pressure = BigDecimal.valueOf(pressure).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_PA:
                pressure = value / 10f;
                pressure = BigDecimal.valueOf(pressure).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            default:
                break;
        }
        return pressure;
    }
    /**
     * Treats the input as microns: micron and mTorr come back unchanged and unrounded, and every
     * other unit is one multiplication followed by half-up rounding. With 1000 the results are
     * 133.3 Pa, 1.333 mbar, 0.1333 kPa, 1.0 Torr, 0.01934 psia and 0.03937 inHg.
     */
    public static float getSVGVacuumNew(float value, String pressureUnit) {
        float pressure=0.0f;
        switch (pressureUnit){
            case VAC_PRESSURE_UNIT_MICRON:
                pressure = value;
                break;
            case VAC_PRESSURE_UNIT_INHG:
                pressure = value * 3.937e-05f;//inHg
                pressure = BigDecimal.valueOf(pressure).setScale(5, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_TORR:
                pressure = value / 1000.0f;//torr
                pressure = BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                pressure = value * 0.00133322f;//mbar
                pressure = BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_PSI:
                pressure = value * 1.93368e-05f;//PSI
                pressure = BigDecimal.valueOf(pressure).setScale(5, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_MTORR:
                pressure = value;
                break;
            case VAC_PRESSURE_UNIT_KPA:
                pressure = value * 0.000133322f;//KPA
                pressure = BigDecimal.valueOf(pressure).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_PA:
                pressure = value * 0.133322f;//pa
                pressure = BigDecimal.valueOf(pressure).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            default:
                break;
        }
        return pressure;
    }
    /**
     * Uses the same factors as getSVGVacuumNew, except that inHg is offset by 29.9212 and kept to
     * 3 places, and PSI keeps 4 places instead of 5. With the offset, 760000 microns gives 760000
     * × 3.937e-05 − 29.9212 = 0, and 0 microns gives −29.921.
     */
    public static float getVGWProVacuum760Pro(float value, String pressureUnit) {
        float pressure=0.0f;
        switch (pressureUnit){
            case VAC_PRESSURE_UNIT_MICRON:
                pressure = value;
                break;
            case VAC_PRESSURE_UNIT_INHG:
                pressure = (value * 3.937e-05f - 29.9212f);//inHg
                pressure = BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_TORR:
                pressure = value / 1000.0f;//torr
                pressure = BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                pressure = value * 0.00133322f;//mbar
                pressure = BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_PSI:
                pressure = value * 1.93368e-05f;//PSI
                pressure = BigDecimal.valueOf(pressure).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_MTORR:
                pressure = value;
                break;
            case VAC_PRESSURE_UNIT_KPA:
                pressure = value * 0.000133322f;//KPA
                pressure = BigDecimal.valueOf(pressure).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case VAC_PRESSURE_UNIT_PA:
                pressure = value * 0.133322f;//pa
                pressure = BigDecimal.valueOf(pressure).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            default:
                break;
        }
        return pressure;
    }

    /**
     * Returns a fixed limit expressed in the requested unit. For inHg, 1.520002E6 gives about
     * 59.8425 − 29.9212 ≈ 29.921; every other unit converts 760001, for example 760.001 Torr or
     * about 101324.9 Pa. pressureUnit must not be null because equals is called on it.
     */
    public static float getVGWProVacuumLimit(  String pressureUnit){
        if (pressureUnit.equals(VAC_PRESSURE_UNIT_INHG)){
            return getVGWProVacuum760Pro(1.520002E6f,pressureUnit);
        }else {
            return getVGWProVacuum760Pro(760001f,pressureUnit);
        }
    }


    /**
     * Codes 1-8 map to labels in the same order that getVacuumUnitCode assigns them (1 micron
     * through 8 psia); any other code yields an empty string.
     */
    public static String getVacuumUnit(int unitFlag, Context context) {
        switch (unitFlag) {
            case 1:
                return context.getResources().getString(R.string.vacuum_unit_Microns);
            case 2:
                return context.getResources().getString(R.string.vacuum_unit_mTorr);
            case 3:
                return context.getResources().getString(R.string.vacuum_unit_inHg);
            case 4:
                return context.getResources().getString(R.string.vacuum_unit_Pa);
            case 5:
                return context.getResources().getString(R.string.vacuum_unit_Torr);
            case 6:
                return context.getResources().getString(R.string.vacuum_unit_KPa);
            case 7:
                return context.getResources().getString(R.string.vacuum_unit_mbar);
            case 8:
                return context.getResources().getString(R.string.vacuum_unit_psia);
            default:
                return "";
        }
    }

    /**
     * Same label order as getVacuumUnit but starting at 0, so code n here corresponds to code n+1
     * there.
     */
    public static String getVacuumUnitNew(int unitFlag, Context context) {
        switch (unitFlag) {
            case 0:
                return context.getResources().getString(R.string.vacuum_unit_Microns);
            case 1:
                return context.getResources().getString(R.string.vacuum_unit_mTorr);
            case 2:
                return context.getResources().getString(R.string.vacuum_unit_inHg);
            case 3:
                return context.getResources().getString(R.string.vacuum_unit_Pa);
            case 4:
                return context.getResources().getString(R.string.vacuum_unit_Torr);
            case 5:
                return context.getResources().getString(R.string.vacuum_unit_KPa);
            case 6:
                return context.getResources().getString(R.string.vacuum_unit_mbar);
            case 7:
                return context.getResources().getString(R.string.vacuum_unit_psia);
            default:
                return "";
        }
    }

    /**
     * Inverse of getSVGVacuumNew: divides by the same factor (Torr multiplies by 1000) and leaves
     * micron, mTorr and unknown units as they are, then rounds half-up to an int. Example: 133.3
     * Pa / 0.133322 ≈ 999.8, returned as 1000.
     */
    public static int getVacuumValueMicron(float value, String unit) {
        switch (unit) {
            case VAC_PRESSURE_UNIT_KPA:
                value = value / 0.000133322f;//KPA
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                value = value / 0.00133322f;//MBAR
                break;
            case VAC_PRESSURE_UNIT_PSI:
                value = value / 1.93368e-05f;//PSI
                break;
            case VAC_PRESSURE_UNIT_TORR:
                value = value * 1000;
                break;
            case VAC_PRESSURE_UNIT_INHG:
                value = value / 3.937e-05f;//inHg
                break;
            case VAC_PRESSURE_UNIT_PA:
                value = value / 0.133322f;//pa
                break;
        }
        return BigDecimal.valueOf(value).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }
    /**
     * Inverse of getVGWProVacuum760Pro; only inHg differs, adding 29.9212 back before dividing, so
     * 0 inHg returns 760000 and −29.921 returns about 5.
     */
    public static int getVacuumValueMicron760Pro(float value, String unit) {
        switch (unit) {
            case VAC_PRESSURE_UNIT_KPA:
                value = value / 0.000133322f;//KPA
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                value = value / 0.00133322f;//MBAR
                break;
            case VAC_PRESSURE_UNIT_PSI:
                value = value / 1.93368e-05f;//PSI
                break;
            case VAC_PRESSURE_UNIT_TORR:
                value = value * 1000;
                break;
            case VAC_PRESSURE_UNIT_INHG:
                value = (value + 29.9212f) / 3.937e-05f;//inHg
                break;
            case VAC_PRESSURE_UNIT_PA:
                value = value / 0.133322f;//pa
                break;
        }
        return BigDecimal.valueOf(value).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Converts a fixed 20000-micron value into pressureUnit through
     * PressureChangeUnitUtil.getVacuumByChangeUnit2.
     */
    public static float getSVGVacuumLimit(String pressureUnit) {
        return PressureChangeUnitUtil.getVacuumByChangeUnit2(20000f,VAC_PRESSURE_UNIT_MICRON,pressureUnit);
    }
    /**
     * Code table for VGW, running from inHg 1 to kPa 8 with micron at 7; an unrecognized unit
     * keeps the initial 1 and so reads as inHg.
     */
    public static int getVGWUnitCode(String pressureUnit){
        int code=1;
        switch (pressureUnit){
            case VAC_PRESSURE_UNIT_MICRON:
                code = 7;//micron
                break;
            case VAC_PRESSURE_UNIT_INHG:
                code = 1;//inHg
                break;
            case VAC_PRESSURE_UNIT_TORR:
                code = 2;//torr
                break;
            case VAC_PRESSURE_UNIT_PSI:
                code = 3;//psi
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                code = 4;//mbar
                break;
            case VAC_PRESSURE_UNIT_MTORR:
                code = 5;//mtorr
                break;
            case VAC_PRESSURE_UNIT_PA:
                code = 6;//pa
                break;
            case VAC_PRESSURE_UNIT_KPA:
                code = 8;//kpa
                break;
        }
        return code;
    }
    /**
     * Second code table, matching the numbering of getVacuumUnit; an unrecognized unit keeps 1 and
     * so reads as micron.
     */
    public static int getVacuumUnitCode(String pressureUnit){
        int code=1;
        switch (pressureUnit){
            case VAC_PRESSURE_UNIT_MICRON:
                code = 1;//micron
                break;
            case VAC_PRESSURE_UNIT_INHG:
                code = 3;//inHg
                break;
            case VAC_PRESSURE_UNIT_TORR:
                code = 5;//torr
                break;
            case VAC_PRESSURE_UNIT_PSI:
                code = 8;//psi
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                code = 7;//mbar
                break;
            case VAC_PRESSURE_UNIT_MTORR:
                code = 2;//mtorr
                break;
            case VAC_PRESSURE_UNIT_PA:
                code = 4;//pa
                break;
            case VAC_PRESSURE_UNIT_KPA:
                code = 6;//kpa
                break;
        }
        return code;
    }
}
