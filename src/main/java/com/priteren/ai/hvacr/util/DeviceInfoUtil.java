/*
 * Maps device model names to numeric type codes, and type codes back to display names.
 * getDeviceType falls back to 48 for an empty, null or unlisted name. getDeviceInfo also accepts
 * extra alias codes for several models and returns an empty string for an unlisted code. The two
 * directions spell names differently, so getDeviceType("PT-500"), the form getDeviceInfo returns
 * for 50, gives 48 and not 50.
 */
package com.priteren.ai.hvacr.util;

import android.text.TextUtils;

public class DeviceInfoUtil {

    public static int getDeviceType(String type) {
        // TextUtils.isEmpty catches both null and "", and it has to run first because a switch on
        // a null String throws NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return 48;
        }

        // 48 is the result for any name no case matches, e.g. a lowercase "pt500".
        int typeInt = 48;

        switch (type) {
            case "PGW500":
                typeInt = 48;
                break;
            case "PGW800":
                typeInt = 49;
                break;
            case "PT500":
                typeInt = 50;
                break;
            case "PT800":
                typeInt = 51;
                break;
            case "VGW760":
                typeInt = 52;
                break;
            case "SVP-7":
                typeInt = 53;
                break;
            case "SVP-9":
                typeInt = 54;
                break;
            case "SVP-12":
                typeInt = 55;
                break;
            case "V700":
                typeInt = 65;
                break;
            case "V900":
                typeInt = 66;
                break;
            case "V1200":
                typeInt = 67;
                break;
            default:
                break;
        }
        return typeInt;
    }

    /**
     * An unlisted code, such as 0, returns the empty string set here.
     */
    public static String getDeviceInfo(int deviceId) {
        String name = "";
        switch (deviceId) {
            case 48:
                name = "PGW-500";
                break;
            case 49:
                name = "PGW-800";
                break;
            case 50:
                name = "PT-500";
                break;
            case 51:
                name = "PT-800";
                break;
            // Several models have two codes that give the same name, e.g. 96 and 52 both give
            // "VGW-760" and 70 and 67 both give "V1200".
            case 96:
            case 52:
                name = "VGW-760";
                break;
            case 56:
            case 53:
                name = "SVP-7";
                break;
            case 57:
            case 54:
                name = "SVP-9";
                break;
            case 64:
            case 55:
                name = "SVP-12";
                break;
            case 68:
            case 65:
                name = "V700";
                break;
            case 69:
            case 66:
                name = "V900";
                break;
            case 70:
            case 67:
                name = "V1200";
                break;
            default:
                break;
        }
        return name;
    }
}
