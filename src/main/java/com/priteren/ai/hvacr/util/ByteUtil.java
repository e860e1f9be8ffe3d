package com.priteren.ai.hvacr.util;

import java.util.List;
import java.util.Locale;

/**
 * Byte helpers of the frame parser (BLEDataParse). Multi-byte values are big-endian like the
 * frame fields; the frame checksum is CRC-16/MODBUS (polynomial 0x8005 reflected, initial value
 * 0xFFFF), sent low byte first.
 */
public class ByteUtil {

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    public static boolean isBitSet(int value, int bit) {
        return ((value >> bit) & 1) == 1;
    }

    /** The 8 bits of b, most significant first: 0x05 gives "00000101". */
    public static String toBinaryString(byte b) {
        String bits = Integer.toBinaryString(b & 0xFF);
        return "00000000".substring(bits.length()) + bits;
    }

    public static int parseInt(String value, int radix) {
        return Integer.parseInt(value, radix);
    }

    /** Unsigned big-endian value of up to four bytes: {0x01, 0x02} gives 258. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** Hex dump for logs: "FF 55 0A". */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format(Locale.ENGLISH, "%02X", bytes[i]));
        }
        return sb.toString();
    }

    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc = crc16Update(crc, b);
        }
        return crc;
    }

    public static int crc16OfList(List<Byte> data) {
        int crc = 0xFFFF;
        for (Byte b : data) {
            crc = crc16Update(crc, b);
        }
        return crc;
    }

    private static int crc16Update(int crc, byte b) {
        crc ^= b & 0xFF;
        for (int i = 0; i < 8; i++) {
            crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }

    /** The two CRC bytes as the frame carries them: low byte first. */
    public static byte[] crcToBytes(int crc) {
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
    }
}
