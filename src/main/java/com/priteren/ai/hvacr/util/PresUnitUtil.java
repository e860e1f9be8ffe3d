package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;

import java.util.Locale;

import unnamed.ResUtil;

/**
 * Converts a pressure between display units by way of psi. Unit names are matched exactly, case
 * included, against the ResUtil.getString text for each resource, so callers must pass that same
 * text.
 */
public class PresUnitUtil {

    //公式换算时都以psi为基为
    private static float getBasePresResult(Context context, float pressure, String originalPresUnit){
        float presResult;

        // A null originalPresUnit throws NullPointerException here.
        if (originalPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_psi))) {
            presResult = pressure;
        }else if (originalPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_inHg))){
            presResult = pressure / 2.036021f;
        }else if (originalPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_kg))){
            presResult = pressure / 0.07030695f;
        }else if (originalPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_cmHg))){
            presResult = pressure / 5.171493f;
        }else if (originalPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_bar))){
            presResult = pressure / 0.06894657f;
        }else if (originalPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_KPa))){
            presResult = pressure / 6.894657f;
        }else if (originalPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_MPa))){
            presResult = pressure / 0.006894657f;
        }else {
            // An unrecognised source unit gives 0, so every target then shows 0 and nothing fails.
            presResult = 0;
        }
        return presResult;
    }

    //转换后需要展示的压力
    public static float getPresValue(Context context, float presValue, String originalPresUnit, String switchPresUnit){

        // Example: 100 kPa becomes 14.504 psi. To bar that is 14.504 × 0.06894657 = 1.0, the same
        // factors as PressureUnitUtil.
        float basePresResult = getBasePresResult(context, presValue, originalPresUnit);

        float presResult = 0;
        if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_psi))) {
            presResult = basePresResult;
            // Math.round rounds halves toward positive infinity. So -12.25 psi gives -12.2, where
            // BigDecimal HALF_UP would give -12.3.
            presResult = Math.round(presResult*10)/10f;
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_inHg))){
            presResult = basePresResult * 2.036021f;
            presResult = Math.round(presResult*10)/10f;
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_kg))){
            presResult = basePresResult * 0.07030695f;
            presResult = Math.round(presResult*100)/100f;
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_cmHg))){
            presResult = basePresResult * 5.171493f;
            presResult = Math.round(presResult*10)/10f;
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_bar))){
            presResult = basePresResult * 0.06894657f;
            presResult = Math.round(presResult*100)/100f;
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_KPa))){
            presResult = basePresResult * 6.894657f;
            presResult = Math.round(presResult*10)/10f;
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_MPa))) {
            presResult = basePresResult * 0.006894657f;
            presResult = Math.round(presResult*1000)/1000f;
        }else {
            // An unknown target unit returns the psi base unrounded.
            presResult = basePresResult;
        }

        return presResult;
    }

    //转换后需要展示的压力
    public static String getPresValueStr(Context context, int type, float presValue, String originalPresUnit, String switchPresUnit){

        float basePresResult = getBasePresResult(context, presValue, originalPresUnit);

        float presResult = 0;
        String strPresVal = "";
        if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_psi))) {
            presResult = basePresResult;
            presResult = Math.round(presResult*10)/10f;
            // Locale.CHINA keeps '.' as the decimal separator whatever the device locale is. Each
            // format's digit count matches the rounding step above it.
            strPresVal = String.format(Locale.CHINA,"%.1f", presResult);
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_inHg))){
            presResult = basePresResult * 2.036021f;
            presResult = Math.round(presResult*10)/10f;
            strPresVal = String.format(Locale.CHINA,"%.1f", presResult);
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_kg))){
            presResult = basePresResult * 0.07030695f;
            presResult = Math.round(presResult*100)/100f;
            strPresVal = String.format(Locale.CHINA,"%.2f", presResult);
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_cmHg))){
            presResult = basePresResult * 5.171493f;
            presResult = Math.round(presResult*10)/10f;
            strPresVal = String.format(Locale.CHINA,"%.1f", presResult);
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_bar))){
            presResult = basePresResult * 0.06894657f;
            presResult = Math.round(presResult*100)/100f;
            strPresVal = String.format(Locale.CHINA,"%.2f", presResult);
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_KPa))){
            presResult = basePresResult * 6.894657f;
            presResult = Math.round(presResult*10)/10f;
            strPresVal = String.format(Locale.CHINA,"%.1f", presResult);
        }else if (switchPresUnit.equals(ResUtil.getString(context, R.string.pressure_unit_MPa))) {
            presResult = basePresResult * 0.006894657f;
            presResult = Math.round(presResult*1000)/1000f;
            strPresVal = String.format(Locale.CHINA,"%.3f", presResult);
        }else {
            presResult = basePresResult;
            // An unknown target unit gives the unrounded psi base, formatted to one decimal.
            strPresVal = String.format(Locale.CHINA,"%.1f", presResult);
        }

        return strPresVal;

    }




}
