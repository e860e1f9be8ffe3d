package com.priteren.common_module.utils;

public class StringUtil {

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String value) {
        // trim drops every character up to the space, so text of only tabs and spaces counts as
        // empty.
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
