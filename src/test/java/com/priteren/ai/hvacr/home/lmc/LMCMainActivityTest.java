package com.priteren.ai.hvacr.home.lmc;

import static org.junit.Assert.assertEquals;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The old scale (AT+ frames through BLEProtecol), reached by ScanActivity's old path with the scale connected. */
@RunWith(RobolectricTestRunner.class)
public class LMCMainActivityTest {

    /** 55 len AT+CMD= ... sum AA, 50 bytes; text put from index 10 on. */
    private static byte[] at(String cmd, String body) {
        byte[] f = new byte[50];
        f[0] = 0x55;
        f[1] = 50;
        byte[] head = ("AT+" + cmd + "=").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, f, 2, head.length);
        byte[] b = body.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, f, 10, b.length);
        int sum = 0;
        for (int i = 0; i < f.length - 2; i++) {
            sum += f[i];
        }
        f[48] = (byte) sum;
        f[49] = (byte) 0xAA;
        return f;
    }

    private static String lastCommand(DeviceScreenRun<?> run) {
        List<byte[]> w = run.gauge.writes();
        return new String(w.get(w.size() - 1), 5, 4, StandardCharsets.US_ASCII);
    }

    @Test
    public void weightValveAndZeroOverAtFrames() {
        DeviceScreenRun<LMCMainActivity> run = new DeviceScreenRun<>(LMCMainActivity.class, "C0:FF:EE:00:02:FF", "LMC", "", 767);
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        // WEIG: uuid "123456", model 0x32 (with valve), unit, status 0x30, weight "   1500" g
        byte[] weight = at("WEIG", "1234562K0\0   1500      0      0      0");
        run.send(weight);
        assertEquals("1", run.text(R.id.tv_value_1));
        assertEquals("500", run.text(R.id.tv_value_2));

        // a frame whose checksum does not add up changes nothing
        byte[] bad = at("WEIG", "1234562K0\0   2000      0      0      0");
        bad[48]++;
        run.send(bad);
        assertEquals("1", run.text(R.id.tv_value_1));

        // MARK: model 0x32, battery '4', valve switch 0x30 = open; the valve key then asks to close it
        run.send(at("MARK", "000000240000"));
        run.activity.findViewById(R.id.cb_switch).performClick();
        List<byte[]> w = run.gauge.writes();
        assertEquals("MKEY", lastCommand(run));
        assertEquals(0x31, w.get(w.size() - 1)[10]);

        run.activity.findViewById(R.id.iv_clear).performClick();
        assertEquals("ZERO", lastCommand(run));

        // status 0x32 (charging) shows the weight added so far, [34..40]
        run.send(at("WEIG", "1234562K2\0   1500      0    500      0"));
        assertEquals("Charging 0 Kg 500 g", run.text(R.id.tv_status));
    }
}
