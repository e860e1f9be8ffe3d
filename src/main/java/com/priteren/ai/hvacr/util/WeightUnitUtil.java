/*
 * Formats and converts weights given in thousandths of a kilogram. getWeightStr builds display
 * text for kg, lb, kg-g, lb-oz or ounces, and getWeightNew returns a rounded number for KG or LB.
 * cutDiv supplies the tenth-of-ounce rounding. getWeightUnit and getWeightUnitCode translate
 * between codes 0/1 and the KG/LB strings.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;

import java.math.BigDecimal;

import com.priteren.common_module.utils.FormatUtil;

public class WeightUnitUtil {

	public static final String WEIGHT_UNIT_KG = "KG";// 公斤
	public static final String WEIGHT_UNIT_lb = "LB";// 磅

	/**
	 * Unit names are compared case-insensitively; any name other than KG-G, LB-OZ, LB and KG is
	 * shown in ounces.
	 */
	public static String getWeightStr(float unit, String weightUnit) {
		float weights = unit / 1000.0f;
		String value = "";
		if (weightUnit.toUpperCase().equals("KG-G")) {

			String weights2 = com.priteren.ai.hvacr.home.lmc.WeightUnitUtil.formatWeight(weights, weightUnit);
			String[] weiarry=weights2.split("\\.");

			value = weiarry[0] + " kg " + Integer.parseInt(weiarry[1]) + " g";
		} else if (weightUnit.toUpperCase().equals("LB-OZ")) {
		
			// Trace for 1000: 2.2046225 lb formats as "2.2046", the fraction 2046/10000 × 16 gives
			// 3.2736 oz, cutDiv rounds its first decimal 2 to 2, and the text is "2 lb 3.2 oz";
			// reaching 16 oz carries one pound.
			String weights2 = FormatUtil.getFormatString(weights * 2.2046225f, "#0.0000");
			String[] weiarry=weights2.split("\\.");
			float oz = Float.parseFloat(weiarry[1])/10000*16;
			String value1=String.valueOf(oz);
			int lengh=Integer.parseInt(value1.split("\\.")[1].substring(0, 1));
			float f = cutDiv(oz, lengh, 2);
			float ozRounded = Integer.parseInt(value1.split("\\.")[0]) + f/10;
			String pounds = weiarry[0];
			if (ozRounded >= 16) {
				ozRounded -= 16;
				pounds = (weiarry[0].startsWith("-") ? "-" : "") + (Math.abs(Long.parseLong(weiarry[0])) + 1);
			}
			String value2 = FormatUtil.getFormatString(ozRounded, "#0.0");
			value = pounds + " lb " + value2 + " oz";
		} else if (weightUnit.toUpperCase().equals("LB")) {
			value = FormatUtil.getFormatString(weights * 2.2046225f, "#0.00") + " lb";
		} else if (weightUnit.toUpperCase().equals(WEIGHT_UNIT_KG)) {
			value = FormatUtil.getFormatString(weights, "#0.000") + " kg";
		} else {
			float value1 = weights * 35.27396f;
			String value2=String.valueOf(value1);
			int value3=Integer.parseInt(value2.split("\\.")[1].substring(0, 1));
			float f = cutDiv(value1, value3, 2);
			String value5 = FormatUtil.getFormatString(Integer.parseInt(value2.split("\\.")[0]) + f/10, "#0.0");
			value = value5 + " oz";
		}
		return value;
	}

	public static float getWeightNew(float unit, String weightUnit) {
		float weights = unit / 1000.0f;
		float value = 0;
		switch (weightUnit) {
			case WEIGHT_UNIT_KG:
				value = weights;
				value = BigDecimal.valueOf(value).setScale(3,BigDecimal.ROUND_HALF_UP).floatValue();
				break;
			case WEIGHT_UNIT_lb:
				value = (weights * 2.2046225f);
				value = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				break;
		}
		return value;
	}

	/**
	 * Rounds augend to a multiple of multiplicand by adding half, truncating and dividing, then
	 * takes the sign of o: with multiplicand 2, an augend of 7 gives 8, 6 gives 6 and 5 gives 6,
	 * while an o of 0 always gives 0.
	 */
	public static int cutDiv(float o, int augend, int multiplicand) {
		int f = 0;
		if (o > 0) {
			f = (int) (augend + multiplicand * 0.5) / multiplicand;
			return f * multiplicand;
		} else if (o < 0) {
			return -((int) (augend + multiplicand * 0.5) / multiplicand) * multiplicand;
		} else {
			return 0;
		}
	}

	public static String getWeightUnit(int weightCode, Context context) {
		switch (weightCode) {
			case 0:
				return WEIGHT_UNIT_KG;
			case 1:
				return WEIGHT_UNIT_lb;
		}
		return "";
	}

	/**
	 * Unknown units return 0, the same code as KG.
	 */
	public static int getWeightUnitCode(String weightUnit) {
		int code = 0;
		switch (weightUnit) {
			case WEIGHT_UNIT_KG:
				code = 0;
				break;
			case WEIGHT_UNIT_lb:
				code = 1;
				break;
		}
		return code;
	}
}
