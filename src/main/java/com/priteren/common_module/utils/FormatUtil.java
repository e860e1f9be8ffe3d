/*
 * Renders numbers through DecimalFormat patterns, and byte arrays as spaced hex text. Formatters
 * come from NumberFormat.getInstance(Locale.ENGLISH), so the decimal separator is "." whatever the
 * device locale. If the cast fails or the string is not a number, the error is logged and null is
 * returned. The one-argument numeric forms use three decimals.
 */
package com.priteren.common_module.utils;

import com.priteren.common_module.log.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatUtil {

    public static final String DEFAULT_PATTERN_0 = "#0";

    public static final String DEFAULT_PATTERN_1 = "#0.0";

    public static final String DEFAULT_PATTERN_2 = "#0.00";

    public static final String DEFAULT_PATTERN_3 = "#0.000";

    public static final String DEFAULT_PATTERN_4 = "#0.0000";


    public static String getFormatString(String value, String pattern) {
        DecimalFormat format;
        try {
            format = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
            format.applyPattern(pattern);
        } catch (ClassCastException e) {
            Logger.e(e, e.getLocalizedMessage());
            return null;
        }

        double actualValue;
        try {
            actualValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            Logger.e(e, e.getLocalizedMessage());
            return null;
        }

        // Rounds to the pattern's digits: "1.23456" with DEFAULT_PATTERN_3 gives "1.235".
        String formatedString = format.format(actualValue);

        return formatedString;
    }

    public static String getFormatString(double value, String pattern) {
        DecimalFormat format;
        try {
            format = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
            format.applyPattern(pattern);
        } catch (ClassCastException e) {
            Logger.e(e, e.getLocalizedMessage());
            return null;
        }

        return format.format(value);
    }

    public static String getFormatString(String value) {
        return getFormatString(value, DEFAULT_PATTERN_3);
    }

    public static String getFormatString(double value) {
        return getFormatString(value, DEFAULT_PATTERN_3);
    }

    public static String getFormatString(byte[] value) {
        if(value == null || value.length == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        // Each byte becomes two uppercase hex digits plus a space, with negative bytes shown
        // unsigned: {0x0A, (byte) 0xFF} gives "0A FF " with a trailing space. Null or empty input
        // gives "".
        for (byte b : value) {
            sb.append(String.format(Locale.ENGLISH, "%02X", b));
            sb.append(" ");
        }

        return sb.toString();
    }

}
