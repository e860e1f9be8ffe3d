/*
 * Stand-in for the vendor BLE module com.smart.ble (not served by any registry): byte and hex
 * conversions that the app calls, written from its callers. Multi-byte values are big-endian,
 * high byte first, as the instruments' frames carry them.
 */
package com.smart.ble.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public final class TransUtil {

    private TransUtil() {
    }

    /** The low 16 bits of value, high byte first (type codes, lengths, keys, register values). */
    public static byte[] intToByteArray2New(int value) {
        return new byte[]{(byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /** The 32 bits of value, high byte first (firmware lengths, package indexes, set values). */
    public static byte[] intToFourBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The low 8 bits of value: 0xCE gives (byte) 0xCE. */
    public static byte intToByte(int value) {
        return (byte) value;
    }

    /**
     * value as decimal ASCII digits, zero-padded on the left to length bytes, for the text
     * commands of the older scales: 1500 with length 6 gives "001500".
     */
    public static byte[] intToBytes(int value, int length) {
        String digits = String.format(Locale.ENGLISH, "%0" + length + "d", value);
        if (digits.length() > length) {
            throw new IllegalArgumentException("value " + value + " needs more than " + length + " digits");
        }
        return digits.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The bytes read as one unsigned big-endian number; four bytes fill the whole int, so a
     * 32-bit value keeps its sign: {0x01, 0x02} gives 258, {0xFF, 0xFF} gives 65535.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** Two bytes read as a signed 16-bit value (readings that can go below zero): {0xFF, 0xCE} gives -50. */
    public static short bytesToShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
    }

    /** The bytes read as one unsigned big-endian number (32-bit times and vacuum values). */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The byte read as 0..255. */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /** The upper four bits of b, 0..15. */
    public static int highNibbleValue(byte b) {
        return (b >> 4) & 0x0F;
    }

    /** The lower four bits of b, 0..15. */
    public static int lowNibbleValue(byte b) {
        return b & 0x0F;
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

    /** Upper-case hex digits separated by spaces: "FF 1A 41". */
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

    /** Hex digits, two a byte, back to bytes: "0A1B" gives {0x0A, 0x1B}. */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The text that the bytes carry (names, GUIDs, versions); the callers trim the zero padding. */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The bytes of the text, the reverse of bytesToString. */
    public static byte[] stringToBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A weight sent as ASCII text, such as "+001500", in the unit of the frame. */
    public static float parseWeight(byte[] bytes) {
        return Float.parseFloat(bytesToString(bytes).trim());
    }

    public static int oneStringToInt(String value, int radix) {
        return Integer.parseInt(value, radix);
    }

    /** The whole content of the file (firmware packages); null when it can't be read. */
    public static byte[] readFileBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
