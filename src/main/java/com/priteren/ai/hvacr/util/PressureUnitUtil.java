/*
 * Converts, rounds and labels pressure readings under two unit schemes that share codes starting
 * at 48. A versionsCode of 52 or above selects the vacuum scheme, and anything lower selects the
 * gauge scheme. getPresUnitInt turns a 0-based selection into such a code, getCurPressure rounds
 * by it, and getPresUnit names it through Android string resources. Separate families of int codes
 * (from 1, from 0, and from 0 with cmHg) convert to and from unit strings, and each code-to-string
 * method must be kept in step with its string-to-code partner. Gauge values travel as psi ×10
 * through getPressureValuePsi and come back through getPressureValueNew or getPressureValueEMGNew,
 * while vacuum alarms travel as scaled integers through the two getSvpAlarm overloads.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;

import java.math.BigDecimal;

/**
 * @description: 气压多重变换
 */
public class PressureUnitUtil {

    /**
     * Vacuum unit strings; getSvpAlarm and getSvpAlarmList branch on these exact values, so
     * changing the text changes which branch a caller reaches.
     */
    public static final String VAC_PRESSURE_UNIT_INHG = "inHg";
    public static final String VAC_PRESSURE_UNIT_TORR = "Torr";
    public static final String VAC_PRESSURE_UNIT_PSI = "psia";
    public static final String VAC_PRESSURE_UNIT_MBAR = "mbar";
    public static final String VAC_PRESSURE_UNIT_MTORR = "mTorr";
    public static final String VAC_PRESSURE_UNIT_PA = "Pa";
    public static final String VAC_PRESSURE_UNIT_MICRON = "micron";
    public static final String VAC_PRESSURE_UNIT_KPA = "kPa";


    /**
     * Gauge unit strings matched by the string-to-code and conversion methods. MPa is matched as
     * the literal "MPa", which equals PRESSURE_UNIT_MP, and PRESSURE_UNIT_I has the same text as
     * VAC_PRESSURE_UNIT_INHG.
     */
    public static final String PRESSURE_UNIT_P = "psi";
    public static final String PRESSURE_UNIT_KG = "kg/cm²";
    public static final String PRESSURE_UNIT_C = "cmHg";
    public static final String PRESSURE_UNIT_I = "inHg";
    public static final String PRESSURE_UNIT_B = "bar";
    public static final String PRESSURE_UNIT_KP = "kPa";
    public static final String PRESSURE_UNIT_MP = "MPa";

    // 按单位精度取整压力值
    public static float getCurPressure(int versionsCode, float PressureValue, int PressureUnitValue) {
        // Codes 48–55 mean different units in each branch, so the same code rounds differently
        // depending on versionsCode; any unmatched code returns 0.
        if (versionsCode >= 52) {
            switch (PressureUnitValue) {
                case 48://inHg
                case 49://Torr
                case 50://psia
                case 51://mbar
                case 55://kPa
                    // The /1000*1000 pair cancels, so the value is rounded to a whole count and
                    // then divided by 1000: 12345.6 becomes 12346, then 12.346.
                    return Math.round(PressureValue / 1000 * 1000) / 1000F;
                case 52://mTorr
                case 54://micron
                    // Only rounded to the nearest whole number; no scaling is applied.
                    return Math.round(PressureValue / 1 * 1) / 1F;
                case 53://Pa
                    // Whole count divided by 10: 1234.4 gives 1234, then 123.4.
                    return Math.round(PressureValue / 10 * 10) / 10F;
                default:
                    return 0;
            }
        } else {
            switch (PressureUnitValue) {
                case 48:
                    return Math.round(PressureValue / 10 * 10) / 10F;//psi
                case 49://inHg
                case 51://cmHg
                case 53://kPa
                    // Math.round of a float yields an int, which is returned widened to float with
                    // no division.
                    return Math.round(PressureValue / 1);
                case 50://kg/cm²
                case 52://bar
                    // Whole count divided by 100: 1234.6 gives 1235, then 12.35.
                    return Math.round(PressureValue / 100 * 100) / 100F;
                case 54:
                    return Math.round(PressureValue / 1000 * 1000) / 1000F;//MPa
                default:
                    return 0;
            }
        }
    }

    // 按小数位数还原压力值
    public static float getCurPressure(float pressureValue, int decimals) {
        // Treats pressureValue as a count scaled by 10^decimals and rounds half-up at that scale:
        // 1234 with 2 decimals gives 12.34, and 0 decimals returns the value rounded to a whole
        // number.
        return BigDecimal.valueOf(pressureValue / Math.pow(10, decimals)).setScale(decimals, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static int getPresUnitInt(int versionsCode, int presUnit) {
        // Maps a 0-based unit index to the 48-based code used by getCurPressure and getPresUnit.
        // A versionsCode of 52 and above takes the vacuum table here, as those methods do.
        if (versionsCode >= 52) {
            switch (presUnit) {
                case 0:
                    return 48;// inHg
                case 1:
                    return 49;// Torr
                case 2:
                    return 50;// psia
                case 3:
                    return 51;// mbar
                case 4:
                    return 52;// mTorr
                case 5:
                    return 53;// Pa
                case 6:
                    return 54;// Micron
                case 7:
                    return 55;// kPa
            }
        } else {
            switch (presUnit) {
                case 0:
                    return 48;  // psi
                case 1:
                    return 49;  // inHg
                case 2:
                    return 50; // kg/cm²
                case 3:
                    return 51; // cmHg
                case 4:
                    return 52; // bar
                case 5:
                    return 53;  // kPa
                case 6:
                    return 54;  // MPa
                default:
                    return 48;
            }
        }
        // Reached only when versionsCode is 52 or above and presUnit is outside 0–7; the result is 54
        // (micron).
        return 54;
    }


    // 返回气压值显示字符
    public static String getPresUnit(int versionsCode, int PressureUnitValue, Context mContext) {
        // Uses the same 48-based codes as getCurPressure, with the string table chosen by
        // versionsCode; unknown codes fall back to micron for vacuum and to psi otherwise.
        if (versionsCode >= 52) {

            switch (PressureUnitValue) {
                case 48:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_inHg);//inHg;
                case 49:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_torr);//Torr;
                case 50:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_psi);//psia;
                case 51:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_mbar);//mbar;
                case 52:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_mTorr);//mTorr;
                case 53:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_Pa);//Pa;
                case 54:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_Micron);//micron;微米
                case 55:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_kPa);//kPa;
                default:
                    return mContext.getResources().getString(R.string.vac_pressure_unit_Micron);
            }


        } else {

            // Codes here follow the order of getPresUnitInt's older table, from psi at 48 to MPa
            // at 54.
            switch (PressureUnitValue) {
                case 53:
                    return mContext.getResources().getString(R.string.pressure_unit_KPa);
                case 54:
                    return mContext.getResources().getString(R.string.pressure_unit_MPa);
                case 52:
                    return mContext.getResources().getString(R.string.pressure_unit_bar);
                case 51:
                    return mContext.getResources().getString(R.string.pressure_unit_cmHg);
                case 50:
                    return mContext.getResources().getString(R.string.pressure_unit_kg);
                case 49:
                    return mContext.getResources().getString(R.string.pressure_unit_inHg);
                case 48:
                    return mContext.getResources().getString(R.string.pressure_unit_psi);
                default:
                    return mContext.getResources().getString(R.string.pressure_unit_psi);
            }
        }

    }


    public static int getPresUnitCode(String presUnit) {
        // Codes 1–7 are the inverse of getPrefPresUnit, so both must change together. A null
        // presUnit throws NullPointerException from the string switch. Any unmatched string
        // returns 1 (psi).
        switch (presUnit) {
            case PRESSURE_UNIT_P:
                return 1;
            case PRESSURE_UNIT_I:
                return 4;
            case PRESSURE_UNIT_KP:
                return 6;
            case PRESSURE_UNIT_KG:
                return 2;
            case PRESSURE_UNIT_B:
                return 5;
            case PRESSURE_UNIT_C:
                return 3;
            case "MPa":
                return 7;
        }
        return 1;
    }


    /**
     * Code-to-label for the scheme starting at 1 that getPresUnitCode produces; 0 or anything
     * above 7 gives an empty string, not a default unit.
     */
    public static String getPrefPresUnit(int temp, Context mContext) {
        switch (temp) {
            case 1:
                return mContext.getResources().getString(R.string.pressure_unit_psi);
            case 2:
                return mContext.getResources().getString(R.string.pressure_unit_kg);
            case 3:
                return mContext.getResources().getString(R.string.pressure_unit_cmHg);
            case 4:
                return mContext.getResources().getString(R.string.pressure_unit_inHg);
            case 5:
                return mContext.getResources().getString(R.string.pressure_unit_bar);
            case 6:
                return mContext.getResources().getString(R.string.pressure_unit_KPa);
            case 7:
                return mContext.getResources().getString(R.string.pressure_unit_MPa);
            default:
                return "";
        }
    }


    /**
     * Reverse of getPresUnitCodeNew, using the 0–5 table listed below; cmHg has no code here, so
     * out-of-range codes give an empty string.
     */
    public static String getPrefPresUnitNew(int temp, Context mContext) {
        switch (temp) {
//            0x00	kPa	D
//            0x01	MPa	D
//            0x02	bar	D
//            0x03	psi	D
//            0x04	kg/cm²	D
//            0x05	inHg	D

            case 5:
                return mContext.getResources().getString(R.string.pressure_unit_inHg);
            case 4:
                return mContext.getResources().getString(R.string.pressure_unit_kg);
            case 3:
                return mContext.getResources().getString(R.string.pressure_unit_psi);
            case 2:
                return mContext.getResources().getString(R.string.pressure_unit_bar);
            case 1:
                return mContext.getResources().getString(R.string.pressure_unit_MPa);
            case 0:
                return mContext.getResources().getString(R.string.pressure_unit_KPa);
            default:
                return "";
        }
    }

    /**
     * Same table as getPrefPresUnitNew plus 6 for cmHg, and the reverse of getPresUnitCodeEMGNew.
     */
    public static String getPrefPresUnitEMGNew(int temp, Context mContext) {
        switch (temp) {
//            0x00	kPa	D
//            0x01	MPa	D
//            0x02	bar	D
//            0x03	psi	D
//            0x04	kg/cm²	D
//            0x05	inHg	D
//            0x06	cmHg	D
            case 6:
                return mContext.getResources().getString(R.string.pressure_unit_cmHg);
            case 5:
                return mContext.getResources().getString(R.string.pressure_unit_inHg);
            case 4:
                return mContext.getResources().getString(R.string.pressure_unit_kg);
            case 3:
                return mContext.getResources().getString(R.string.pressure_unit_psi);
            case 2:
                return mContext.getResources().getString(R.string.pressure_unit_bar);
            case 1:
                return mContext.getResources().getString(R.string.pressure_unit_MPa);
            case 0:
                return mContext.getResources().getString(R.string.pressure_unit_KPa);
            default:
                return "";
        }
    }


    /**
     * A 1–5 table with kPa at 1 and kg/cm² at 5; inHg and cmHg have no code, so 0 and other values
     * give an empty string.
     */
    public static String getPrefPresUnit2(int temp, Context mContext) {
        switch (temp) {
            case 5:
                return mContext.getResources().getString(R.string.pressure_unit_kg);
            case 4:
                return mContext.getResources().getString(R.string.pressure_unit_psi);
            case 3:
                return mContext.getResources().getString(R.string.pressure_unit_bar);
            case 2:
                return mContext.getResources().getString(R.string.pressure_unit_MPa);
            case 1:
                return mContext.getResources().getString(R.string.pressure_unit_KPa);

            default:
                return "";
        }
    }

    public static int getPresUnitCode2(String presUnit) {
        // inHg, kPa, cmHg and unmatched strings all return 1, which getPrefPresUnit2 turns into
        // the kPa label; a null string throws NullPointerException.
        switch (presUnit) {
            case PRESSURE_UNIT_P:
                return 4;
            case PRESSURE_UNIT_I:
                return 1;
            case PRESSURE_UNIT_KP:
                return 1;
            case PRESSURE_UNIT_KG:
                return 5;
            case PRESSURE_UNIT_B:
                return 3;
            case PRESSURE_UNIT_C:
                return 1;
            case "MPa":
                return 2;
        }
        return 1;
    }



//    0x00	kPa	D
//    0x01	MPa	D
//    0x02	bar	D
//    0x03	psi	D
//    0x04	kg/cm²	D
//    0x05	inHg	D
    public static int getPresUnitCodeNew(String presUnit) {
        // cmHg is not matched, so it falls to 0 together with unknown strings and reads back as
        // kPa; a null string throws NullPointerException.
        switch (presUnit) {
            case PRESSURE_UNIT_P:
                return 3;
            case PRESSURE_UNIT_I:
                return 5;
            case PRESSURE_UNIT_KP:
                return 0;
            case PRESSURE_UNIT_KG:
                return 4;
            case PRESSURE_UNIT_B:
                return 2;
            case "MPa":
                return 1;
        }
        return 0;
    }


//    0x00	kPa	D
//    0x01	MPa	D
//    0x02	bar	D
//    0x03	psi	D
//    0x04	kg/cm²	D
//    0x05	inHg	D
//    0x06	cmHg	D

    public static int getPresUnitCodeEMGNew(String presUnit) {
        // Unlike getPresUnitCodeNew, cmHg gets its own code 6; unmatched strings still give 0.
        switch (presUnit) {
            case PRESSURE_UNIT_P:
                return 3;
            case PRESSURE_UNIT_I:
                return 5;
            case PRESSURE_UNIT_KP:
                return 0;
            case PRESSURE_UNIT_KG:
                return 4;
            case PRESSURE_UNIT_B:
                return 2;
            case "MPa":
                return 1;
            case PRESSURE_UNIT_C:
                return 6;
        }
        return 0;
    }

    // 按真空单位精度取整报警值，未知单位返回 0
    public static double getSvpAlarm(double curAlarm, String preSsu) {
        // A null preSsu throws NullPointerException. Each /n*n pair cancels, so the count is
        // rounded to a whole number and then divided by 10000, 100 or 1000: 750 in Torr gives
        // 0.75, matching getSvpAlarmList. mTorr, Pa and micron counts are returned as given, and
        // psia or any other unit gives 0.
        switch (preSsu) {
            case VAC_PRESSURE_UNIT_INHG:
                curAlarm = Math.round(curAlarm / 10000 * 10000) / 10000.0;
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                curAlarm = Math.round(curAlarm / 100 * 100) / 100.0;
                break;
            case VAC_PRESSURE_UNIT_KPA:
            case VAC_PRESSURE_UNIT_TORR:
                curAlarm = Math.round(curAlarm / 1000 * 1000) / 1000.0;
                break;
            case VAC_PRESSURE_UNIT_MTORR:
                break;
            case VAC_PRESSURE_UNIT_PA:
                break;
            case VAC_PRESSURE_UNIT_MICRON:
                break;
            default:
                return 0;
        }

        return curAlarm;
    }

    // 将报警值按真空单位换算为整数值
    public static int getSvpAlarm(String curAlarm, String preSsu) {
        // Throws NumberFormatException for text that is not a number.
        double temp = Double.parseDouble(curAlarm);
        switch (preSsu) {
            // The multiplier is the inverse of the double overload: "0.75" Torr gives 750. The
            // scaled product is rounded to the nearest whole count.
            case VAC_PRESSURE_UNIT_INHG:
                temp = temp * 10000;
                return (int) Math.round(temp);
            case VAC_PRESSURE_UNIT_MBAR:
                temp = temp * 100;
                return (int) Math.round(temp);
            case VAC_PRESSURE_UNIT_KPA:
            case VAC_PRESSURE_UNIT_TORR:
                temp = temp * 1000;
                return (int) Math.round(temp);
            case VAC_PRESSURE_UNIT_MTORR:
                // Whole units are truncated by the cast rather than rounded: "7.9" gives 7.
                return (int) temp;
            case VAC_PRESSURE_UNIT_PA:
                return (int) temp;
            case VAC_PRESSURE_UNIT_MICRON:
                return (int) temp;
        }
        // psia and any other unmatched unit give 0.
        return 0;
    }


    public static float[] getSvpAlarmList(String preSsu) {
        // This 22-zero array is what an unmatched unit, psia included, receives.
        float[] mTworkWhichList = new float[22];
        // Each list has 22 rising entries, and the lists run in step by index: index 21 is 750
        // micron or mTorr, 0.75 Torr, 100 Pa, 0.1 kPa and 1.0 mbar. Micron and mTorr share one
        // list.
        switch (preSsu) {
            case VAC_PRESSURE_UNIT_MICRON:
            case VAC_PRESSURE_UNIT_MTORR:
                mTworkWhichList = new float[]{8f, 15f, 23f, 30f, 38f, 45f, 53f, 60f, 68f, 75f, 113f, 150f,
                        188f, 225f, 263f, 300f, 375f, 450f, 525f, 600f, 675f, 750f};
                break;
            case VAC_PRESSURE_UNIT_PA:
                mTworkWhichList = new float[]{1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f, 10f, 15f, 20f, 25f,
                        30f, 35f, 40f, 50f, 60f, 70f, 80f, 90f, 100f};
                break;
            case VAC_PRESSURE_UNIT_KPA:
                mTworkWhichList = new float[]{0.001f, 0.002f, 0.003f, 0.004f, 0.005f, 0.006f, 0.007f, 0.008f, 0.009f, 0.01f, 0.015f,
                        0.02f, 0.025f, 0.03f, 0.035f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.09f, 0.1f};
                break;
            case VAC_PRESSURE_UNIT_TORR:
                mTworkWhichList = new float[]{0.008f, 0.015f, 0.023f, 0.03f, 0.038f, 0.045f, 0.053f, 0.06f, 0.068f, 0.075f, 0.113f,
                        0.15f, 0.188f, 0.225f, 0.263f, 0.3f, 0.375f, 0.45f, 0.525f, 0.6f, 0.675f, 0.75f};
                break;
            case VAC_PRESSURE_UNIT_INHG:
                mTworkWhichList = new float[]{0.0003f, 0.0006f, 0.0009f, 0.0012f, 0.0015f, 0.0018f, 0.0021f, 0.0024f, 0.0027f,
                        0.003f, 0.0044f, 0.0059f, 0.0074f, 0.0089f, 0.0103f, 0.0118f, 0.0148f, 0.0177f, 0.0207f,
                        0.0236f, 0.0266f, 0.0295f};
                break;
            case VAC_PRESSURE_UNIT_MBAR:
                mTworkWhichList = new float[]{0.01f, 0.02f, 0.03f, 0.04f, 0.05f, 0.06f, 0.07f, 0.08f, 0.09f, 0.1f, 0.15f, 0.2f,
                        0.25f, 0.3f, 0.35f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
                break;
        }
        return mTworkWhichList;
    }

    // 获取 当前单位在这个里面索引
    public static int getSvpPresUnitWhich(int curUnit) {
        int which = 0;
        // Codes follow the vacuum 48-based table; psia (50), micron (54) and any unknown code all
        // give 0, so the result alone does not tell them apart.
        switch (curUnit) {
            case 48:
                which = 1;
                break;
            case 49:
                which = 2;
                break;
            case 51:
                which = 3;
                break;
            case 52:
                which = 4;
                break;
            case 53:
                which = 5;
                break;
            case 55:
                which = 6;
                break;
        }

        return which;
    }

    public static int getPressureValuePsi(float thisTpv, String unit) {
        // Returns psi ×10 truncated to int: 100 kPa is 14.504 psi, which gives 145. Unmatched
        // units, including cmHg, are treated as psi. Negative values
        // truncate toward zero.
        switch (unit) {
            case PRESSURE_UNIT_P:
                // Values already in psi are only scaled: 14.56 gives 145.
                return (int) (thisTpv * 10);
            case PRESSURE_UNIT_I:
                // Each divisor is the target unit's amount per psi, so dividing converts to psi
                // before the ×10 scaling; getPressureValueNew multiplies by the same constants.
                thisTpv = thisTpv / 2.036021f;
                return (int) (thisTpv * 10);
            case PRESSURE_UNIT_KP:
                thisTpv = thisTpv / 6.894657f;
                return (int) (thisTpv * 10);
            case PRESSURE_UNIT_KG:
                thisTpv = thisTpv / 0.07030695f;
                return (int) (thisTpv * 10);
            case PRESSURE_UNIT_B:
                thisTpv = thisTpv / 0.06894657f;
                return (int) (thisTpv * 10);

            case "MPa":
                thisTpv = thisTpv / 0.006894657f;
                return (int) (thisTpv * 10);
        }
        return (int) (thisTpv * 10);
    }


    public static float getPressureValueNew(float thisTpv, String unit) {
        // The input is psi ×10, as getPressureValuePsi makes it: 145 gives 14.5 psi, then 99.97
        // kPa, which rounds to 100. psi, inHg and kPa round to whole numbers, kg/cm² and bar to 2
        // places, and "MPa" to 3. An unmatched unit returns the psi value unrounded.
        thisTpv = thisTpv / 10;
        switch (unit) {
            case PRESSURE_UNIT_P:
                return BigDecimal.valueOf(thisTpv).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_I:
                thisTpv = thisTpv * 2.036021f;
                return BigDecimal.valueOf(thisTpv).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_KP:
                thisTpv = thisTpv * 6.894657f;
                return BigDecimal.valueOf(thisTpv).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_KG:
                thisTpv = thisTpv * 0.07030695f;
                return BigDecimal.valueOf(thisTpv).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_B:
                thisTpv = thisTpv * 0.06894657f;
                return BigDecimal.valueOf(thisTpv).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            case "MPa":
                thisTpv = thisTpv * 0.006894657f;
                return BigDecimal.valueOf(thisTpv).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        return thisTpv;
    }

//    0x00	kPa	D
//    0x01	MPa	D
//    0x02	bar	D
//    0x03	psi	D
//    0x04	kg/cm²	D
//    0x05	inHg	D
//    0x06	cmHg	D

    public static float getPressureValueEMGNew(float thisTpv, String unit) {
        // The input is psi ×10, as in getPressureValueNew, but psi keeps one decimal here: 145
        // gives 14.5 rather than 15. cmHg is also converted: 14.5 × 5.171493 ≈ 74.99, which rounds
        // to 75.
        thisTpv = thisTpv / 10;
        switch (unit) {
            case PRESSURE_UNIT_P:
                return BigDecimal.valueOf(thisTpv).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_I:
                thisTpv = thisTpv * 2.036021f;
                return BigDecimal.valueOf(thisTpv).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_KP:
                thisTpv = thisTpv * 6.894657f;
                return BigDecimal.valueOf(thisTpv).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_KG:
                thisTpv = thisTpv * 0.07030695F;
                return BigDecimal.valueOf(thisTpv).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            case PRESSURE_UNIT_B:
                thisTpv = thisTpv * 0.06894657F;
                return BigDecimal.valueOf(thisTpv).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            case "MPa":
                thisTpv = thisTpv * 0.006894657F;
                return BigDecimal.valueOf(thisTpv).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();

            case PRESSURE_UNIT_C:
                thisTpv = thisTpv * 5.171493F;
                return BigDecimal.valueOf(thisTpv).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();

        }
        // Unmatched units return the psi value unrounded.
        return thisTpv;
    }

    public static float getPressureValueByScale(float CurAlarmpres, String mTPreSsuInt) {
        // Rounds to the same places as getPressureValueNew. cmHg and other strings pass
        // unchanged.
        switch (mTPreSsuInt) {
            case PRESSURE_UNIT_B:
            case PRESSURE_UNIT_KG:
                CurAlarmpres = BigDecimal.valueOf(CurAlarmpres).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case "MPa":
                CurAlarmpres = BigDecimal.valueOf(CurAlarmpres).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                break;
            case PRESSURE_UNIT_P:
            case PRESSURE_UNIT_I:
            case PRESSURE_UNIT_KP:
                CurAlarmpres = BigDecimal.valueOf(CurAlarmpres).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                break;

        }
        return CurAlarmpres;
    }
}
