/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry): byte and hex
 * conversions that the app calls, written from its callers.
 */
package com.smart.ble.util;

import java.util.Locale;

public final class TransUtil {

    private TransUtil() {
    }

    /** The low 16 bits of value, high byte first (frame length and key fields). */
    public static byte[] intToByteArray2New(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /** Upper-case hex digits without separators: {0x02, 0x01, 0x06} gives "020106". */
    public static String byteArray2String(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.ENGLISH, "%02X", b));
        }
        return sb.toString();
    }

    /** Upper-case hex digits separated by spaces, for logs: "02 01 06". */
    public static String bytes2FormatedString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.ENGLISH, "%02X", bytes[i]));
        }
        return sb.toString();
    }

    /** The byte read as 0..255. */
    public static int toUnsignedByte(byte b) {
        return b & 0xFF;
    }

    public static int oneStringToInt(String value, int radix) {
        return Integer.parseInt(value, radix);
    }
}
