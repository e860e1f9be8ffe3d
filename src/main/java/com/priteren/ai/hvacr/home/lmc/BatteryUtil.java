/*
 * Clamps a digit character code to a battery level from 1 to 5.
 */
package com.priteren.ai.hvacr.home.lmc;

public class BatteryUtil {

    public static int generateBatteryLevel(int in) {
        return in <= '1' ? 1 : in == '2' ? 2 : in == '3' ? 3 : in == '4' ? 4 : in >= '5' ? 5 : 0;
    }

}
