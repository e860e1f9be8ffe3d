/*
 * Converts and rounds pressure and vacuum readings for display. Gauge conversions divide the value
 * by the source unit's per-atmosphere factor and hand the atmosphere figure to a getPressure
 * overload, which multiplies by the target factor, selecting units by name or by byte codes 0x30
 * to 0x36; vacuum conversions do the same through getVacPressure or getVacPressure2, which also
 * round. The remaining methods only round a value already in its unit, with a number of decimals
 * chosen per unit by HALF_UP BigDecimal scaling. All methods are static and share no state, and an
 * unmatched unit yields 0, the input unchanged or its plain float text depending on the method.
 */
package com.priteren.ai.hvacr.util;

import java.math.BigDecimal;

/**
 * Pressure conversions pass through standard atmospheres: 1 atm = 14.696 psi = 29.921 inHg = 76
 * cmHg = 1.033 kg/cm² = 1.013 bar = 101.325 kPa = 0.101325 MPa. Unit strings are case-sensitive, for
 * example "MPa". A null unit throws NullPointerException in the switch.
 */
public class PressureChangeUnitUtil {

    /**
     * Only rounds a value already in unit and does no conversion. bar and kg/cm² get two decimals,
     * inHg, psi and kPa become whole, MPa gets three decimals, and other units are returned
     * unchanged.
     */
    public static float getDMGPressureFloat(float pressure, String unit){
        switch (unit){

            case "bar":
            case "kg/cm²": {
                // BigDecimal.valueOf widens the float to double first, so ties are judged on the
                // float's binary value: 1.005f is 1.00499999523... and becomes 1.00, not 1.01.
                BigDecimal bigDecimal = (BigDecimal.valueOf(pressure)).setScale(2, BigDecimal.ROUND_HALF_UP);
                // floatValue hands back the nearest float, so the two decimals hold for display
                // but not exactly in binary.
                return bigDecimal.floatValue();
            }
            case "inHg":
            case "psi":
            case "kPa": {
                // Scale 0 rounds half away from zero: 14.5 gives 15 and -14.5 gives -15.
                BigDecimal bigDecimal = BigDecimal.valueOf(pressure).setScale(0, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.floatValue();
            }

            case "MPa": {
                BigDecimal bigDecimal = BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.floatValue();
            }
            default: {
                // Units outside the cases, cmHg among them, come back unrounded.
                return pressure;
            }
        }
    }

    /**
     * dmg
     * @param pressure  压力
     * @param unit 单位
     * @return
     */
    public static String getDMGPressureStr(float pressure, String unit){
        // Units outside the cases keep Java's float text, which for very small values is
        // scientific, for example "1.0E-4".
        String result = String.valueOf(pressure);
        switch (unit){

            case "bar":
            case "kg/cm²": {
                // The BigDecimal text keeps the scale's zeros, so 1.5 bar reads "1.50".
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(2, BigDecimal.ROUND_HALF_UP));
                break;
            }
            case "inHg":
            case "psi":
            case "kPa": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(0, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case "MPa": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP));
                break;
            }
        }
        return result;
    }

    /**
     * Same rounding as getDMGPressureStr except that psi keeps one decimal instead of none and
     * cmHg joins inHg and kPa as whole numbers: 14.46 psi reads "14.5".
     */
    public static String getEMGPressureStr(float value, String unit){
        String result = String.valueOf(value);
        switch (unit){

            case "bar":
            case "kg/cm²": {
                result = String.valueOf(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
                break;
            }
            case "inHg":
            case "cmHg":
            case "kPa": {
                result = String.valueOf(BigDecimal.valueOf(value).setScale(0, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case "psi":{
                result = String.valueOf(BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP));
                break;
            }
            case "MPa": {
                result = String.valueOf(BigDecimal.valueOf(value).setScale(3, BigDecimal.ROUND_HALF_UP));
                break;
            }
        }
        return result;
    }

    /**
     * Rounds a vacuum reading already in unit, used when source and target match in
     * getVacuumByChangeUnit: Pa keeps one decimal, mTorr and micron become whole, the other listed
     * units keep three decimals, and an unlisted unit returns 0 rather than the input.
     */
    private static float getNewVacPressure(float pressure, String unit) {

        float vacuum = 0;

        switch (unit) {

            case "Pa":
                // Math.round of a float returns an int, so a product past Integer.MAX_VALUE
                // clamps; with the factor 10 that happens above about 214,748,364 Pa.
                vacuum = 1 * Math.round(pressure * 10) / 10f;
                break;
            case "kPa":
                // Three decimals: 0.12345 kPa gives 123.45, rounds to 123, and returns 0.123.
                vacuum = Math.round(pressure * 1000) / 1000f;
                break;
            case "psia":
                vacuum = Math.round(pressure * 1000) / 1000f;
                break;
            case "inHg":
                vacuum = Math.round(pressure * 1000) / 1000f;
                break;
            case "Torr":
                vacuum = Math.round(pressure * 1000) / 1000f;
                break;
            case "mTorr":
                // Multiplying and dividing by 1 leaves plain rounding to a whole number: 499.6
                // micron gives 500.
                vacuum = 1 * Math.round(pressure * 1) / 1f;
                break;
            case "mbar":
                vacuum = Math.round(pressure * 1000) / 1000f;
                break;
            case "micron":
                vacuum = 1 * Math.round(pressure * 1) / 1f;
                break;
            default:
                break;
        }

        return vacuum;

    }

    /**
     * PGW
     * @param kPa 压力
     * @param unit 单位
     * @return
     */
    public static float getPGWPressureFloat(float kPa, String unit){
        // Only rounds, whatever the parameter name says: bar and kg/cm² keep two decimals, cmHg,
        // inHg and kPa become whole, psi keeps one and MPa three; an unlisted unit is returned as
        // given.
        switch (unit){

            case "bar":
            case "kg/cm²": {
                return (BigDecimal.valueOf(kPa)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            case "cmHg":
            case "inHg":
            case "kPa": {
                return (BigDecimal.valueOf(kPa)).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();

            }

            case "psi": {
                return (BigDecimal.valueOf(kPa)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            }

            case "MPa": {
                return (BigDecimal.valueOf(kPa)).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            default: {
                return kPa;
            }
        }
    }

    /**
     * Applies the same decimals as the unit-name overload, picking the unit by the byte codes
     * getPressure(float, int) labels: 0x32 and 0x34 two decimals, 0x31, 0x33 and 0x35 none, 0x30
     * one and 0x36 three.
     */
    public static String getPGWPressureStr(float kPa, int code){
        // An unknown code leaves the plain float text.
        String result = String.valueOf(kPa);
        switch (code){

            case 0x32:
            case 0x34: {
                result = String.valueOf(BigDecimal.valueOf(kPa).setScale(2, BigDecimal.ROUND_HALF_UP));
                break;
            }
            case 0x35:
            case 0x33:
            case 0x31: {
                result = String.valueOf(BigDecimal.valueOf(kPa).setScale(0, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case 0x30: {
                result = String.valueOf(BigDecimal.valueOf(kPa).setScale(1, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case 0x36: {
                result = String.valueOf(BigDecimal.valueOf(kPa).setScale(3, BigDecimal.ROUND_HALF_UP));
                break;
            }
        }
        return result;
    }

    public static float getPressureByChangeUnit(float value, String oldUnit, String newUnit){
        // Matching units return the value as given, with no rounding.
        if (!oldUnit.equals(newUnit)){
            float presBasis = 0;

            // The value is first turned into standard atmospheres; an unlisted source unit leaves
            // presBasis at 0, so the result is 0 for every target.
            switch (oldUnit) {
                case "psi":
                    presBasis = (float) (value / 14.696);
                    break;
                case "cmHg":
                    presBasis =  value / 76f;
                    break;
                case "inHg":
                    presBasis =  (float) (value / 29.921);
                    break;
                case "kg/cm²":
                    presBasis = (float) (value / 1.033);
                    break;
                case "MPa":
                    presBasis = (float) (value / 0.101325);
                    break;
                case "bar":
                    presBasis = (float) (value / 1.013);
                    break;
                case "kPa":
                    presBasis = (float) (value / 101.325);
                    break;
                default:
                    break;
            }

            // Calls the String overload, which multiplies back out: 100 kPa gives 100 / 101.325 =
            // 0.98692 atm, then 0.98692 × 14.696 = 14.504 psi. An unlisted target also gives 0.
            value = getPressure(presBasis, newUnit);

        }
        return value;
    }

    public static float getVacuumByChangeUnit(float value, String oldUnit, String newUnit){

        float pressure = 0;

        // Unlike the gauge method, matching units still pass through getNewVacPressure, so the
        // value is rounded and an unlisted unit returns 0.
        if (oldUnit.equals(newUnit)){
            pressure = getNewVacPressure(value, newUnit);
        }else {

            float presBasis = 0;

            // There is no default: an unlisted source unit leaves presBasis at 0 and every target
            // gets 0. mTorr and micron share 760000 per atmosphere, so converting between them
            // only rounds to a whole number.
            switch (oldUnit) {
                case "psia":
                    presBasis =  (float) (value / 14.696);
                    break;

                case "inHg":
                    presBasis =  (float) (value / 29.921);
                    break;
                case "kPa":
                    presBasis = (float) (value / 101.325);
                    break;
                case "Torr":
                    presBasis = value / 760f;
                    break;
                case "Pa":
                    // The int literal 101325 promotes to float, so this stays float division.
                    presBasis = value / 101325;
                    break;
                case "mbar":
                    presBasis = (float) (value / 1013.25);
                    break;

                case "mTorr":
                case "micron":
                    presBasis = value / 760000f;
                    break;
            }

            // Example: 500 micron / 760000 = 6.5789e-4 atm, and getVacPressure to Torr gives
            // 6.5789e-4 × 760 = 0.5.
            pressure = getVacPressure(presBasis, newUnit);

        }

        return pressure;

    }

    //真空
    private static float getVacPressure(float pressure, String unit){

        // Multiplies atmospheres by the target's per-atmosphere factor and rounds in the same
        // step, with the same decimals per unit as getNewVacPressure; an unlisted target yields 0.
        float vacuum = 0;
        switch (unit){

            case "Pa":
                vacuum = Math.round(pressure*101325*10)/10f;
                break;
            case "kPa":
                // The double product is cast to float, so Math.round takes the float overload and
                // clamps at Integer.MAX_VALUE: 0.98692 atm gives 100.0 kPa.
                vacuum = Math.round((float)(pressure *101.325)*1000)/1000f;
                break;
            case "psia":
                vacuum = Math.round((float)(pressure* 14.696)*1000)/1000f;
                break;
            case "inHg":
                vacuum = Math.round((float)(pressure*29.921)*1000)/1000f;
                break;
            case "Torr":
                vacuum = Math.round(pressure*760*1000)/1000f;
                break;
            case "mTorr":
                vacuum = 1 * Math.round(pressure*760000*1)/1f;
                break;
            case "mbar":
                vacuum = Math.round((float)(pressure*1013.25)*1000)/1000f;
                break;
            case "micron":
                vacuum = 1 * Math.round(pressure*760000*1)/1f;
                break;
            default:
                break;
        }

        return vacuum;
    }



    //真空
    private static float getVacPressure2(float pressure, String unit){

        // Same factors as getVacPressure, but kPa and psia keep four decimals and inHg five.
        // Example: 500 micron is 6.5789e-4 atm, × 29.921 = 0.0196849 inHg, which rounds to 0.01968
        // here and to 0.02 in getVacPressure.
        float vacuum = 0;
        switch (unit){

            case "Pa":
                vacuum = Math.round(pressure*101325*10)/10f;
                break;
            case "kPa":
                vacuum = Math.round((float)(pressure *101.325)*10000)/10000f;
                break;
            case "psia":
                vacuum = Math.round((float)(pressure* 14.696)*10000)/10000f;
                break;
            case "inHg":
                vacuum = Math.round((float)(pressure*29.921)*100000)/100000f;
                break;
            case "Torr":
                vacuum = Math.round(pressure*760*1000)/1000f;
                break;
            case "mTorr":
                vacuum = 1 * Math.round(pressure*760000*1)/1f;
                break;
            case "mbar":
                vacuum = Math.round((float)(pressure*1013.25)*1000)/1000f;
                break;
            case "micron":
                vacuum = 1 * Math.round(pressure*760000*1)/1f;
                break;
            default:
                break;
        }

        return vacuum;
    }

    public static float getVacuumByChangeUnit2(float value, String oldUnit, String newUnit){

        float pressure = 0;

        // Matching units return the value untouched, unlike getVacuumByChangeUnit, which rounds
        // it.
        if (oldUnit.equals(newUnit)){
            pressure = value;
        }else {

            float presBasis = 0;

            // Same atmosphere step and zero-on-unlisted-unit rule as getVacuumByChangeUnit; only
            // the finer rounding of getVacPressure2 differs.
            switch (oldUnit) {
                case "psia":
                    presBasis =  (float) (value / 14.696);
                    break;

                case "inHg":
                    presBasis =  (float) (value / 29.921);
                    break;
                case "kPa":
                    presBasis = (float) (value / 101.325);
                    break;
                case "Torr":
                    presBasis = value / 760f;
                    break;
                case "Pa":
                    presBasis = value / 101325;
                    break;
                case "mbar":
                    presBasis = (float) (value / 1013.25);
                    break;

                case "mTorr":
                case "micron":
                    presBasis = value / 760000f;
                    break;
            }

            pressure = getVacPressure2(presBasis, newUnit);

        }

        return pressure;

    }

    /**
     * Multiplies atmospheres by the factor for a byte code and does not round; an unknown code
     * yields 0, and for example 1 atm with 0x34 gives 1.013 bar.
     */
    public static float getPressure(float pressure, int code){

        switch (code){

            case 0x30:   //psi
                pressure = (float) (pressure * 14.696);
                break;
            case 0x31:   //inHg
                pressure =  (float) (pressure * 29.921);
                break;
            case 0x32:   //kg/cm²
                pressure = (float) (pressure * 1.033);
                break;
            case 0x33:   //cmHg
                pressure =  pressure * 76;
                break;
            case 0x34:   //bar
                pressure = (float) (pressure * 1.013);
                break;
            case 0x35:   //kPa
                pressure = (float) (pressure * 101.325);
                break;
            case 0x36:   //Mpa
                pressure = (float) (pressure * 0.101325);
                break;
            default:
                pressure = 0;

        }

        return pressure;

    }

    /**
     * The unit-name twin of getPressure(float, int) with the same factors; any name outside the
     * seven cases yields 0, including one that differs only in case such as "mpa".
     */
    public static float getPressure(float pressure, String unit){

        switch (unit){

            case "psi":
                pressure = (float) (pressure * 14.696);
                break;
            case "cmHg":
                pressure =  pressure * 76;
                break;
            case "inHg":
                pressure =  (float) (pressure * 29.921);
                break;
            case "kg/cm²":
                pressure = (float) (pressure * 1.033);
                break;
            case "MPa":
                pressure = (float) (pressure * 0.101325);
                break;
            case "bar":
                pressure = (float) (pressure * 1.013);
                break;
            case "kPa":
                pressure = (float) (pressure * 101.325);
                break;
            default:
                pressure = 0;

        }

        return pressure;

    }
    public static float getPressureByChangeUnit(float pressure, int index, int code){
        float newPressure = 0;
        // An index of 0x01 counts as 0x30 before the comparison; code is not remapped, so a code
        // of 0x01 reaches getPressure's default and yields 0.
        if (index == 0x01){
            index = 0x30;
        }
        // Equal codes return the pressure as given, without rounding.
        if (index != code){
            float presBasis = 0;

            // There is no default: an unknown index leaves presBasis at 0 and the result is 0.
            // Example: 14.696 with index 0x30 gives 1 atm, and code 0x34 turns that into 1.013.
            switch (index) {
                case 0x30:   //psi
                    presBasis = (float) (pressure / 14.696);
                    break;
                case 0x31:   //inHg
                    presBasis =  (float) (pressure / 29.921);
                    break;
                case 0x32:   //kg/cm²
                    presBasis = (float) (pressure / 1.033);
                    break;
                case 0x33:   //cmHg
                    presBasis =  pressure / 76f;
                    break;
                case 0x34:  //bar
                    presBasis = (float) (pressure / 1.013);
                    break;
                case 0x35:  //kPa
                    presBasis = (float) (pressure / 101.325);
                    break;
                case 0x36:   //Mpa
                    presBasis = (float) (pressure / 0.101325);
                    break;
            }

            newPressure = getPressure(presBasis, code);

        }else {
            newPressure = pressure;
        }
        return newPressure;
    }

    /**
     * SMG
     * @param pressure  压力
     * @param unit 单位
     * @return
     */
    public static float getSMGPressureFloat(float pressure, String unit){
        // Unlike the other rounding helpers, divides before rounding: bar and kg/cm² by 100 to two
        // decimals (1013 gives 10.13), psi by 10 to one decimal (145 gives 14.5), MPa by 1000 to
        // three (1013 gives 1.013); cmHg, inHg and kPa are only made whole.
        switch (unit){
            case "bar":
            case "kg/cm²": {
                // The division is in float before the widening to double, so its float error is
                // what gets rounded.
                BigDecimal bigDecimal = (BigDecimal.valueOf(pressure/100)).setScale(2, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.floatValue();
            }
            case "cmHg":
            case "inHg":
            case "kPa": {
                BigDecimal bigDecimal = BigDecimal.valueOf(pressure).setScale(0, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.floatValue();
            }

            case "psi": {
                BigDecimal bigDecimal = BigDecimal.valueOf(pressure/10).setScale(1, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.floatValue();
            }

            case "MPa": {
                BigDecimal bigDecimal = BigDecimal.valueOf(pressure/1000).setScale(3, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.floatValue();
            }
            default: {
                // Unlisted units return the raw input without division.
                return pressure;
            }
        }
    }

    /**
     * Formats with the same decimals per unit as getSMGPressureFloat but divides nothing, so 1013
     * bar formats as "1013.00".
     */
    public static String getSMGPressureStr(float pressure, String unit){
        String result = String.valueOf(pressure);
        switch (unit){

            case "bar":
            case "kg/cm²": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(2, BigDecimal.ROUND_HALF_UP));
                break;
            }
            case "cmHg":
            case "inHg":
            case "kPa": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(0, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case "psi": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(1, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case "MPa": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP));
                break;
            }
        }
        return result;
    }

    /**
     * Text form of getPGWPressureFloat with the same per-unit decimals as getSMGPressureStr; an
     * unlisted unit gives the plain float text.
     */
    public static String getPGWPressureStr(float pressure, String unit){

        String result = String.valueOf(pressure);
        switch (unit){

            case "bar":
            case "kg/cm²": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(2, BigDecimal.ROUND_HALF_UP));
                break;
            }
            case "cmHg":
            case "inHg":
            case "kPa": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(0, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case "psi": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(1, BigDecimal.ROUND_HALF_UP));
                break;
            }

            case "MPa": {
                result = String.valueOf(BigDecimal.valueOf(pressure).setScale(3, BigDecimal.ROUND_HALF_UP));
                break;
            }
        }
        return result;
    }

    public static float getNewPressureFloatByScale(float pressure, int scale){
        // The caller picks the scale; a negative scale rounds to tens or more, so 1234 with -1
        // gives 1230.
        BigDecimal bigDecimal = BigDecimal.valueOf(pressure).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.floatValue();
    }

    public static String getNewPressureStrByScale(float pressure, int scale){
        // toString of a negative-scale BigDecimal is scientific, so 1234 with scale -1 returns
        // "1.23E+3".
        return String.valueOf(BigDecimal.valueOf(pressure).setScale(scale, BigDecimal.ROUND_HALF_UP));
    }
}
