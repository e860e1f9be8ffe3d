package com.priteren.ai.hvacr.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PressureChangeUnitUtilTest {

    @Test
    public void convertsThroughAtmospheresAndRoundsPerUnit() {
        // 30 psi = 30 / 14.696 atm = 206.84 kPa, as the gauge screens show it
        assertEquals(206.84f, PressureChangeUnitUtil.getPressureByChangeUnit(30f, "psi", "kPa"), 0.01f);
        assertEquals("207", PressureChangeUnitUtil.getDMGPressureStr(206.84f, "kPa"));
        assertEquals(2.07f, PressureChangeUnitUtil.getDMGPressureFloat(2.0684f, "bar"), 0f);
        // the same unit leaves the value as it is
        assertEquals(12.345f, PressureChangeUnitUtil.getPressureByChangeUnit(12.345f, "bar", "bar"), 0f);
    }

    @Test
    public void megapascalIsMatchedUnderItsUnitName() {
        // 1 MPa = 1000 kPa exactly through the atmosphere factors
        assertEquals(1000f, PressureChangeUnitUtil.getPressureByChangeUnit(1f, "MPa", "kPa"), 0.01f);
        assertEquals(1f, PressureChangeUnitUtil.getPressureByChangeUnit(145.04f, "psi", "MPa"), 0.001f);
        // MPa rounds to three places
        assertEquals(1.235f, PressureChangeUnitUtil.getDMGPressureFloat(1.23456f, "MPa"), 0f);
    }
}
