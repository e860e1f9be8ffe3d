/*
 * Checks PresUnitUtil pressure conversions and the unit code and SVP alarm helpers of
 * PressureUnitUtil. It also checks TempUnitUtil temperature conversions. Every float comparison
 * uses a delta of zero, so each result must come back already rounded.
 */
package com.priteren.ai.hvacr.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresUnitUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pressureFactorsAgreeWithTheGaugeTables() {
        // 100 psi = 6.894757 bar; the old 0.068 gave 6.8
        assertEquals(6.89f, PresUnitUtil.getPresValue(context, 100f, "psi", "bar"), 0f);
        // 100 psi is 7.0307 kg/cm², which the string form gives with two decimals.
        assertEquals("7.03", PresUnitUtil.getPresValueStr(context, 0, 100f, "psi", "kg/cm²"));
        // and back: the base conversion is the inverse of the display one
        assertEquals(100f, PresUnitUtil.getPresValue(context, 6.894757f, "bar", "psi"), 0f);
        // 100 kPa is 14.5038 psi, which is expected as exactly 14.5.
        assertEquals(14.5f, PresUnitUtil.getPresValue(context, 100f, "kPa", "psi"), 0f);
        // 100 psi is 0.6894757 MPa, which is expected with three decimals.
        assertEquals(0.689f, PresUnitUtil.getPresValue(context, 100f, "psi", "MPa"), 0f);
        // an unknown source unit gives 0
        assertEquals(0f, PresUnitUtil.getPresValue(context, 100f, "atm", "psi"), 0f);
    }

    @Test
    public void unitNamesAndTemperatures() {
        assertEquals(7, PressureUnitUtil.getPresUnitCode("MPa"));
        // This lookup is in PressureUnitUtil, not PresUnitUtil, and it knows "atm", which the
        // conversion above does not.
        assertEquals(1, PressureUnitUtil.getPresUnitCode("atm"));
        // 298.15 − 273.15 = 25. Then 25 × 1.8 + 32 = 77.
        assertEquals(25f, TempUnitUtil.getTempValue(context, 298.15f, "K", "℃"), 0f);
        assertEquals(77f, TempUnitUtil.getTempValue(context, 25f, "℃", "℉"), 0f);
    }

    @Test
    public void svpAlarmPickedFromTheListIsSentInWholeCounts() {
        // 0.0003 inHg is 3 counts; the product lands just below 3
        assertEquals(3, PressureUnitUtil.getSvpAlarm(String.valueOf(PressureUnitUtil.getSvpAlarmList("inHg")[0]), "inHg"));
    }
}
