package com.priteren.ai.hvacr.util;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between BLE frames and text: UTF-8 and hex strings.
 */
public class ConvertData {

    public static String bytesToUtf8(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * "3C0A" gives {0x3C, 0x0A}; spaces are skipped.
     */
    public static byte[] hexStringToBytes(String hex) {
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Upper-case hex, the bytes separated by a space when withSpace is true.
     */
    public static String bytesToHexString(byte[] bytes, boolean withSpace) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (withSpace && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
