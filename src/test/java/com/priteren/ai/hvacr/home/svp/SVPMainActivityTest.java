package com.priteren.ai.hvacr.home.svp;

import static org.junit.Assert.assertEquals;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/** The vacuum pump (ScanActivity's old path default, type 1023): AT+PRES frames through BLEDataParse. */
@RunWith(RobolectricTestRunner.class)
public class SVPMainActivityTest {

    @Test
    public void pumpReadingShown() {
        DeviceScreenRun<SVPMainActivity> run = new DeviceScreenRun<>(SVPMainActivity.class, "C0:FF:EE:00:03:FF", "SVP", "", 1023);
        // FF len AT+PRES= mac[10..15] model '5'[16] one decimal[17] pressure[18..19] unit micron[20] alarm[21]
        // switches[22] oil[23] shell[24] leakage[25] hold[26] finish time[27..28] temp unit[29] sum 55 AA
        byte[] f = new byte[33];
        f[0] = (byte) 0xFF;
        f[1] = (byte) f.length;
        byte[] head = "AT+PRES=".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, f, 2, head.length);
        f[16] = '5';
        f[17] = 0x01;
        DeviceScreenRun.putShort(f, 18, 1234);
        f[20] = '6';
        f[23] = '0';
        f[24] = '0';
        f[25] = (byte) 0x85;
        DeviceScreenRun.putShort(f, 27, 12);
        f[29] = '0';
        int sum = 0;
        for (int i = 0; i < f.length - 3; i++) {
            sum += f[i];
        }
        f[30] = (byte) sum;
        f[31] = 0x55;
        f[32] = (byte) 0xAA;
        run.send(f);

        assertEquals("123.4", run.text(R.id.tv_current_value));
        assertEquals(run.activity.getString(R.string.vac_pressure_unit_Micron), run.text(R.id.tv_vacuum_unit));
        assertEquals("5%", run.text(R.id.tv_leakage_level));
        assertEquals("12 " + run.activity.getString(R.string.time_minute), run.text(R.id.tv_finish_time));
        run.controller.pause().stop().destroy(); // stops the screen's trend ticker
    }

    @Test
    public void closedWithinASecondOfOpeningWithTheDeviceConnected() {
        DeviceScreenRun<SVPMainActivity> run = new DeviceScreenRun<>(SVPMainActivity.class, "C0:FF:EE:00:03:FF", "SVP", "", 1023);
        ActivityController<SVPMainActivity> again = Robolectric.buildActivity(SVPMainActivity.class, run.activity.getIntent()).setup();
        DeviceScreenRun.settle(100); // the screen learns of the connected device; its connect message comes a second later
        again.pause().stop().destroy();
        DeviceScreenRun.settle(1000);
        run.controller.pause().stop().destroy();
    }
}
