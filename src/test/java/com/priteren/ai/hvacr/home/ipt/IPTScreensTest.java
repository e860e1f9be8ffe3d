/*
 * Covers the round trip of IPT scene limits. A live frame and then a read reply for register 5009
 * make the main screen open the alarm settings for a result, with the seven limits in tenths shown
 * as decimals. An edited limit travels as an integer both to batch configuration and back through
 * "use". The main screen then writes all seven registers to the probe.
 */
package com.priteren.ai.hvacr.home.ipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Temperature/humidity probes (type 1124): scene limits read from the device, edited, used and handed to batch configuration. */
@RunWith(RobolectricTestRunner.class)
public class IPTScreensTest {

    /**
     * Reads an unsigned big-endian 16-bit value at the offset; bytes 0x13 0x91 give 5009.
     */
    private static int u16(byte[] f, int at) {
        return ((f[at] & 0xFF) << 8) | (f[at + 1] & 0xFF);
    }

    @Test
    public void sceneLimitsKeepTheirDecimalsFromSettingsToDevice() {
        DeviceScreenRun<IPTMainActivity> run = new DeviceScreenRun<>(IPTMainActivity.class, "C0:FF:EE:00:04:64", "IPT", "IPT", 1124);
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        // A live reading (command 4) with 235 at byte 9, i.e. 23.5, sent before the register
        // reply.
        byte[] live = DeviceScreenRun.frame(36, 0xAA, 0x55, 0, 36, 0x04, 0x64, 0, 0, 4);
        DeviceScreenRun.putShort(live, 9, 235);
        run.send(live);

        // reply to reading register 5009: T1 30.0/10.5 ℃, humidity 80.0/20.0 %, probe 50.0/0.0 ℃, scene 1
        byte[] read = DeviceScreenRun.frame(31, 0xAA, 0x55, 0, 31, 0x04, 0x64, 0, 0, 2);
        // The register address sits at bytes 9–10, and the seven values follow from byte 13, two
        // bytes each, so the scene lands at 13 + 2·6 = 25.
        DeviceScreenRun.putShort(read, 9, 5009);
        int[] regs = {300, 105, 800, 200, 500, 0, 1};
        for (int i = 0; i < regs.length; i++) {
            DeviceScreenRun.putShort(read, 13 + 2 * i, regs[i]);
        }
        run.send(read);
        // The register reply itself is what opens the settings screen, for a result.
        ShadowActivity.IntentForResult open = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(IPTAlarmSettingActivity.class.getName(), open.intent.getComponent().getClassName());

        IPTAlarmSettingActivity settings = Robolectric.buildActivity(IPTAlarmSettingActivity.class, open.intent).setup().get();
        // 105 is shown with its decimal, "10.5", not rounded to an integer.
        assertEquals("10.5", settings.et_temp1_low.getText().toString());
        settings.et_temp1_low.setText("20.5");

        // batch configuration gets the same limits and the device
        settings.btn_bulk_config.performClick();
        Intent batch = shadowOf(settings).getNextStartedActivity();
        assertEquals(BatchConfigurationActivity.class.getName(), batch.getComponent().getClassName());
        // "20.5" goes out as 205, tenths again.
        assertEquals(205, batch.getIntExtra("temper1Down", 0));
        assertEquals(run.gauge.address(), batch.getStringExtra("mac"));

        // "use" returns the scene and its limits; the main screen writes them as register 5009 x 7
        settings.findViewById(R.id.btn_use).performClick();
        // The settings' result intent is fed back by hand to the main screen, as the system would.
        shadowOf(run.activity).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        DeviceScreenRun.settle(200);
        List<byte[]> w = run.gauge.writes();
        byte[] write = w.get(w.size() - 1);
        // The main screen writes the registers it read, with only the edited low limit changed.
        assertEquals(5009, u16(write, 9));
        assertEquals(300, u16(write, 13));
        assertEquals(205, u16(write, 15));
        assertEquals(800, u16(write, 17));
        // The seventh register, the scene, is kept at 1.
        assertEquals(1, u16(write, 25));
    }
}
