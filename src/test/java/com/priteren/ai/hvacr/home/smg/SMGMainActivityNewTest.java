package com.priteren.ai.hvacr.home.smg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMGMainActivityNewTest {

    private static final String MAC = "C0:FF:EE:00:01:31";

    /** AA55 realtime frame (cmd 4) of a type 0x131 gauge: low 150.0 psi at 23.5 ℃, high 300.0 psi at 40.0 ℃. */
    private static byte[] realtime(int type, int length) {
        byte[] f = DeviceScreenRun.frame(length, 0xAA, 0x55, 0, length, type >> 8, type, 0, 0, 0x04);
        DeviceScreenRun.putShort(f, 15, 1500);
        DeviceScreenRun.putShort(f, 17, 235);
        DeviceScreenRun.putShort(f, 19, 3000);
        DeviceScreenRun.putShort(f, 21, 400);
        if (length > 52) {
            f[44] = 3; // psi
            f[46] = 0; // ℃
        }
        return f;
    }

    @Test
    public void liveReadingsFromTheGauge() {
        DeviceScreenRun<SMGMainActivityNew> run = new DeviceScreenRun<>(SMGMainActivityNew.class, MAC, "SMG", "SMG", 0x131);
        assertTrue(run.gauge.connected());
        run.send(realtime(0x131, 58));
        assertEquals("150.0", run.text(R.id.tv_low_press));
        assertEquals("300.0", run.text(R.id.tv_high_press));
        assertTrue(run.text(R.id.tv_low_temp), run.text(R.id.tv_low_temp).startsWith("23.5"));
        assertEquals("psi", run.text(R.id.tv_low_unit));
    }

    @Test
    public void shortOrForeignFramesLeaveTheReadingsAlone() {
        DeviceScreenRun<SMGMainActivityNew> run = new DeviceScreenRun<>(SMGMainActivityNew.class, MAC, "SMG", "SMG", 0x131);
        String before = run.text(R.id.tv_low_press);
        run.send(realtime(0x131, 40)).send(realtime(0x031, 58));
        assertEquals(before, run.text(R.id.tv_low_press));
    }
}
