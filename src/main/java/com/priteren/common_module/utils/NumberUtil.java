package com.priteren.common_module.utils;

public class NumberUtil {

    /** A decimal number, optionally signed: "12", "-0.5"; "", "1e3" and "abc" are not. */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }
}
