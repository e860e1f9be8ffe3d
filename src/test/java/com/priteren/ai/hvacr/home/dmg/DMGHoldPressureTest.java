/*
 * Takes a DMG gauge screen through the hold-pressure flow once the logged-in CloudTestBase account
 * has the BYJC service marked paid for the gauge's GUID. The screen learns the GUID from a
 * register 3 reply. It sees service register 20001 report unpaid, so it writes register 20000 to
 * switch the service on. With 20001 then reporting paid, the hold-pressure screen opens from the
 * settings dialog. The settings read back from registers 1050 to 1054 and the typed target return
 * together in one write of five registers.
 */
package com.priteren.ai.hvacr.home.dmg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.cloud.CloudTestBase;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The hold-pressure service once the test (alone) has paid for it on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DMGHoldPressureTest extends CloudTestBase {

    /**
     * Its first 20 ASCII bytes are sent as the register 3 payload and must match the GUID set as
     * paid on the cloud.
     */
    static final String GUID = "DMG00000000000000042";

    @Test
    public void paidHoldPressureSettingsAreWrittenToRegister1050() throws Exception {
        loggedIn("erik", "secret12");
        addDevice(GUID, "DMG-300", "DMG");
        accounts.setPaid(GUID, "BYJC");
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        run.send(DMGMainActivityTest.realtime(3000));
        int[] guid = new int[20];
        byte[] g = GUID.getBytes(StandardCharsets.US_ASCII);
        // The reply helper takes ints, so the ASCII bytes are widened one by one.
        for (int i = 0; i < 20; i++) guid[i] = g[i];
        run.send(DMGMainActivityTest.reply(0x02, 3, 37, guid));
        // the gauge's service register says unpaid; the cloud says BYJC is bought: the app turns it on (20000)
        int before = run.gauge.writes().size();
        run.send(DMGMainActivityTest.reply(0x02, 20001, 19, 0, 0));
        await(() -> {
            DeviceScreenRun.settle(100);
            return run.gauge.writes().size() > before;
        });
        byte[] on = run.gauge.writes().get(run.gauge.writes().size() - 1);
        // Bytes 9 and 10 hold the register big-endian, where 0x4E20 is 20000; byte 16 carries the
        // value 1.
        assertEquals(0x4E20, ((on[9] & 0xFF) << 8) | (on[10] & 0xFF));
        assertEquals(1, on[16]);
        // The gauge now reports the service on, so the hold-pressure item opens its settings
        // screen instead of the login.
        run.send(DMGMainActivityTest.reply(0x02, 20001, 19, 0, 1));
        run.activity.findViewById(R.id.tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_hold_press_function).performClick();
        DeviceScreenRun.settle(200);
        // the gauge answers the read of 1050..1054: compensation on, decay 5, 600 s; the target is typed: 100 psi (x10)
        run.send(DMGMainActivityTest.reply(0x02, 1050, 27, 0, 1, 0, 5, 0, 0, 0x02, 0x58, 0, 0));
        ShadowActivity.IntentForResult toHold = shadowOf(run.activity).getNextStartedActivityForResult();
        HoldPressSettingActivity hold = Robolectric.buildActivity(HoldPressSettingActivity.class, toHold.intent).setup().get();
        ((EditText) hold.findViewById(R.id.et_target_value)).setText("100");
        hold.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // The saved settings come back through onActivityResult as the hold screen's result
        // intent.
        shadowOf(run.activity).receiveResult(toHold.intent, Activity.RESULT_OK, shadowOf(hold).getResultIntent());
        DeviceScreenRun.settle(300);
        byte[] sent = run.gauge.writes().get(run.gauge.writes().size() - 1);
        // Bytes 8 to 22 hold: write command 3, register 0x041A (1050), count 5, then 1, 5, 0 and
        // 600 (0x0258) kept from the read, and the target of 100 psi times 10, written as 1000
        // (0x03E8).
        assertArrayEquals(new byte[]{0x03, 0x04, 0x1A, 0, 5, 0, 1, 0, 5, 0, 0, 0x02, 0x58, 0x03, (byte) 0xE8}, Arrays.copyOfRange(sent, 8, 23));
    }
}
