package com.priteren.ai.hvacr.home.lmc;

import com.priteren.common_module.utils.FormatUtil;

/**
 * Weight conversions of the scale screens. The standard unit is the kilogram; a unit name is
 * matched by its start, case-insensitively: "KG"/"Kg"/"KG-G" are kilograms, "LB"/"Lb"/"LB-OZ"
 * pounds, "OZ" ounces.
 */
public class WeightUnitUtil {

    private static final float LB_PER_KG = 2.2046225f;
    private static final float OZ_PER_KG = 35.27396f;

    private static float perKg(String unit) {
        String u = unit == null ? "" : unit.toUpperCase();
        if (u.startsWith("LB")) {
            return LB_PER_KG;
        } else if (u.startsWith("OZ")) {
            return OZ_PER_KG;
        }
        return 1f;
    }

    /** A weight in the given unit, in kilograms. */
    public static float toStandard(float value, String unit) {
        return value / perKg(unit);
    }

    /** A weight in kilograms, in the given unit. */
    public static float fromStandard(float kg, String unit) {
        return kg * perKg(unit);
    }

    /** A weight in the given unit, in grams: 1.5 Kg gives 1500. */
    public static float toGrams(float value, String unit) {
        return toStandard(value, unit) * 1000f;
    }

    /**
     * A weight in kilograms as text in the given unit, whole part and fraction split by '.':
     * kilograms with three decimals (the grams), "1.500"; pounds with four, "3.3069".
     */
    public static String formatWeight(float kg, String unit) {
        if (perKg(unit) == 1f) {
            return FormatUtil.getFormatString(kg, "#0.000");
        }
        return FormatUtil.getFormatString(fromStandard(kg, unit), "#0.0000");
    }

    /**
     * Ounces that round up to "16.00" carry into the whole pounds in lb[0], so 2.9998 lb reads
     * 3 Lb 0.00 oz rather than 2 Lb 16.00 oz.
     */
    public static String carryOunces(String[] lb, String oz) {
        if (!oz.equals("16.00")) {
            return oz;
        }
        lb[0] = (lb[0].startsWith("-") ? "-" : "") + (Math.abs(Long.parseLong(lb[0])) + 1);
        return "0.00";
    }
}
