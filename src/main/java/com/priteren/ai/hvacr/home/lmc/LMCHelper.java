/*
 * Classifies device info codes against the model constants in BLEProtecol. isM310 accepts both
 * M310 and M310A, while isM310A accepts only M310A. getUUIDType and getScaleType return a
 * per-model string for M210, M210A, M310 or M310A and null for any other code, including M210310
 * (48), which the uuid > 48 test rejects first.
 */
package com.priteren.ai.hvacr.home.lmc;

public class LMCHelper {


    public static boolean isM310(int uuid) {
        return (uuid == BLEProtecol.M310 || uuid == BLEProtecol.M310A);
    }

    public static boolean isM310A(int uuid) {
        return uuid == BLEProtecol.M310A;
    }

    public static String getUUIDType(int uuid) {
        if (uuid > 48) {
            switch (uuid) {
                case BLEProtecol.M210:
                    return "";
                case BLEProtecol.M210A:
                    return "";
                case BLEProtecol.M310:
                    return "";
                case BLEProtecol.M310A:
                    return "";
            }
        }
        return null;
    }

    public static String getScaleType(int uuid) {
        if (uuid > 48) {
            switch (uuid) {
                case BLEProtecol.M210:
                    return "";
                case BLEProtecol.M210A:
                    return "";
                case BLEProtecol.M310:
                    return "";
                case BLEProtecol.M310A:
                    return "";
            }
        }
        return null;
    }

}
