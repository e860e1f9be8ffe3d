package com.priteren.ai.hvacr.util;

public class PaddingUtil {

    /** Pads value on the left with pad up to 16 characters (a 64-bit value in hex). */
    public static String padLeft(String value, String pad) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < 16) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }
}
