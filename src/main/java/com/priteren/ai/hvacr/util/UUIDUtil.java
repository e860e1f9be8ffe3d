/*
 * Generates random identifiers in several forms. createRandomUUID builds a version-4 style string
 * from 16 random bytes, using either the caller's generator or a shared SecureRandom. The
 * generateUUID family wraps UUID.randomUUID as an object, an uppercase string or that string's
 * bytes. generateUUIDByDate appends a padded form of the current time to a prefix.
 */
package com.priteren.ai.hvacr.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

import com.smart.ble.util.TransUtil;
import com.priteren.common_module.utils.FormatUtil;

public class UUIDUtil {
	/**
	 * Shared generator, created on the first call that passes a null Random and reused by later
	 * such calls.
	 */
	private static Random randomGenerator;

	/**
	 * 产生随机UUID字符串
	 * 
	 *@param rGen 随机数產生器
	 * @return 随机UUID字符串
	 */
	public static String createRandomUUID(Random rGen) {
		// 首先检查是否指定随机数產生器，如果没有则建立一个
		if (rGen == null) {
			if (randomGenerator == null)
				randomGenerator = new SecureRandom(); // 注意与 Random 的区别
			rGen = randomGenerator;
		}

		// 产生 128 位元的随机
		byte[] randomBytes = new byte[16];
		rGen.nextBytes(randomBytes);

		// 变更特定位元，以便产生 v4 随机
		randomBytes[6] &= 0x0f;
		randomBytes[6] |= 0x40;
		randomBytes[8] &= 0x3f;
		randomBytes[8] |= 0x80;

		// 产生String格式回传
		final String ID_DIGITS = "0123456789abcdefABCDEF";
		StringBuffer uuid = new StringBuffer(36);
		int quad, nibble;

		// Dashes before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 layout of 36 characters; nibbles
		// only reach 15, so only the lowercase digits of ID_DIGITS appear.
		for (int i = 0; i < 16; i++) {
			if (i == 4 || i == 6 || i == 8 || i == 10)
				uuid.append('-');
			quad = randomBytes[i] & 0xff;
			nibble = (quad >> 4);
			uuid.append(ID_DIGITS.charAt(nibble));
			nibble = (quad & 0xf);
			uuid.append(ID_DIGITS.charAt(nibble));
		}
		return uuid.toString();
	}

	/**
	 * 产生UUID字符串
	 * 
	 * @return 随机UUID字符串
	 */
	public static String generateStringUUID() {
		return generateUUID().toString().toUpperCase();
	}
	/**
	 * 获取Date-UUID
	 */
	public static byte[] generateUUIDByDate(String uuid) {
		long timeStamp = System.currentTimeMillis();
		System.out.println(timeStamp);
		String timeStampStr = TransUtil.byteArray2String(TransUtil.intToFourBytes((int) timeStamp));
		System.out.println(timeStampStr);
		String timeStampStr16 = PaddingUtil.padLeft(timeStampStr,"0");
		System.out.println(timeStampStr16);
		String uniqueIdentification = uuid+timeStampStr16;
		System.out.println(uniqueIdentification);
		return TransUtil.stringToBytes(uniqueIdentification);
	}


	public static void main(String[] args) {
		byte[] data=UUIDUtil.generateUUIDByDate("1");
		System.out.println("string date ->" + FormatUtil.getFormatString(data));

	}
	/**
	 * 产生UUID字节数组
	 * 
	 * @return 随机UUID字节数组
	 */
	public static byte[] generateByteUUID() {
		return generateStringUUID().getBytes();
	}



	/**
	 * 產生通用唯一识别码
	 * 
	 * @return 通用唯一识别码
	 */
	public static UUID generateUUID() {
		UUID id = UUID.randomUUID();
		return id;
	}
}
