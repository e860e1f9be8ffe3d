/*
 * Regex checks that need the whole input to match; null never matches.
 */
package com.priteren.common_module.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    /** Letters, digits and _ . - @ (lengths are checked by the callers). */
    public static final String userNamePattern = "^[A-Za-z0-9_.@-]+$";

    /** Letters and digits only. */
    public static final String passwordPattern = "^[A-Za-z0-9]+$";

    private static final String EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    /**
     * An optional leading + and then 6 to 15 digits: "+1234567" passes, while "123 4567" fails on
     * the space.
     */
    private static final String PHONE_PATTERN = "^\\+?[0-9]{6,15}$";

    public static boolean matches(String regex, String input) {
        // Pattern.matches compiles the regex again on each call.
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL_PATTERN, email);
    }

    public static boolean isPhone(String phone) {
        return matches(PHONE_PATTERN, phone);
    }
}
