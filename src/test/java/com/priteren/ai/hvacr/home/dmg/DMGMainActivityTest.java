package com.priteren.ai.hvacr.home.dmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DMGMainActivityTest {

    /** AA55 realtime frame (cmd 4) of a type 0x120 gauge in psi: low 150.0 psi, high 300.0 psi (or invalid). */
    private static byte[] realtime(int highRaw) {
        byte[] f = DeviceScreenRun.frame(36, 0xAA, 0x55, 0, 36, 0x01, 0x20, 0, 0, 0x04);
        DeviceScreenRun.putShort(f, 9, 1500);
        DeviceScreenRun.putShort(f, 11, highRaw);
        f[26] = 3; // psi
        return f;
    }

    @Test
    public void livePressuresFromTheGauge() {
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        assertTrue(run.gauge.connected());
        run.send(realtime(3000));
        assertEquals("150", run.text(R.id.tv_low_press));
        assertEquals("300", run.text(R.id.tv_high_press));
        // an invalid high reading (sensor code 0x7FF5 and above) is not kept on screen
        run.send(realtime(0x7FF7));
        assertEquals("---", run.text(R.id.tv_high_press));
    }
}
