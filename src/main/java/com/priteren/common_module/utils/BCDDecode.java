/*
 * Packs decimal or hex digit text into bytes holding two 4-bit digits each, and unpacks such bytes
 * back into digit text. str2Bcd left-pads odd-length input with "0" so the digits pair up. bcd2Str
 * prints each nibble's value and drops one leading "0", which undoes that padding when an
 * odd-length value is round-tripped.
 */
package com.priteren.common_module.utils;

public class BCDDecode {

	public static void main(String[] args) {
		byte[] bb = str2Bcd("2010");
		
		System.out.println(bcd2Str(bb));
	}
	/**
	 * bcd to ascii, a leading zero digit is dropped
	 * @param bcd
	 * @return
	 */
	public static String bcd2Str(byte[] bcd) {
		StringBuffer sb = new StringBuffer(bcd.length * 2);
		for (int i = 0; i < bcd.length; i++) {
			sb.append((byte) ((bcd[i] & 0xF0) >>> 4));
			sb.append((byte) (bcd[i] & 0x0F));
		}
		String hex = sb.toString();
		if (hex.startsWith("0"))
			return hex.substring(1);
		else
			return hex;
	}

	/**
	 * ascii to bcd compress
	 * 
	 * @param asc
	 * @return
	 */
	public static byte[] str2Bcd(String asc) {
		int len = asc.length();
		int mod = len % 2;

		if (mod != 0) {
			asc = "0" + asc;
			len = asc.length();
		}

		byte abt[] = new byte[len];
		if (len >= 2) {
			len = len / 2;
		}

		byte bbt[] = new byte[len];
		abt = asc.getBytes();
		int j, k;

		// Each pair becomes one byte, high digit first: "2010" gives 0x20 and 0x10, and "123" is
		// padded to "0123", giving 0x01 and 0x23.
		for (int p = 0; p < asc.length() / 2; p++) {
			if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {
				j = abt[2 * p] - '0';
			} else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {
				j = abt[2 * p] - 'a' + 0x0a;
			} else {
				j = abt[2 * p] - 'A' + 0x0a;
			}

			if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {
				k = abt[2 * p + 1] - '0';
			} else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {
				k = abt[2 * p + 1] - 'a' + 0x0a;
			} else {
				k = abt[2 * p + 1] - 'A' + 0x0a;
			}

			int a = (j << 4) + k;
			byte b = (byte) a;
			bbt[p] = b;
		}
		return bbt;
	}
}
