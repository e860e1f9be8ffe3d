/*
 * Exercises the DMG gauge screen (type 0x120) through DeviceScreenRun, which connects a gauge,
 * delivers AA55 frames to the screen and records the frames the app writes. Frames built here put
 * the type in bytes 4 and 5, the command in byte 8 and a register big-endian in bytes 9 and 10.
 * Written frames are checked at the same offsets. The tests cover live pressures, alarm limits
 * written and raised, a parsing rule of the alarm screen, reading and choosing refrigerant
 * favourites, sending refrigerant tables in packets, and the hold-pressure item guarded by the
 * paid-service check.
 */
package com.priteren.ai.hvacr.home.dmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.home.RefrigerantSyncActivity;
import com.priteren.ai.hvacr.cloud.activity.LoginActivity;
import com.priteren.ai.hvacr.refs.model.RefrigerantModel;
import com.priteren.common_module.utils.PreferenceUtils;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DMGMainActivityTest {

    /** AA55 realtime frame (cmd 4) of a type 0x120 gauge in psi: low 150.0 psi, high 300.0 psi (or invalid). */
    static byte[] realtime(int highRaw) {
        // Length 36; AA 55, then 0 and 36; type 0x01 0x20 in bytes 4 and 5; command 4 in byte 8.
        byte[] f = DeviceScreenRun.frame(36, 0xAA, 0x55, 0, 36, 0x01, 0x20, 0, 0, 0x04);
        // Raw values are tenths: 1500 shows as 150 psi and 3000 as 300 psi.
        DeviceScreenRun.putShort(f, 9, 1500);
        DeviceScreenRun.putShort(f, 11, highRaw);
        f[26] = 3; // psi
        return f;
    }

    @Test
    public void livePressuresFromTheGauge() {
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        // DeviceScreenRun has connected the gauge before any frame is sent.
        assertTrue(run.gauge.connected());
        run.send(realtime(3000));
        assertEquals("150", run.text(R.id.tv_low_press));
        assertEquals("300", run.text(R.id.tv_high_press));
        // no temperature typed yet
        assertEquals("---", run.text(R.id.tv_low_temp));
        assertEquals("---", run.text(R.id.tv_high_temp_2));
        // an invalid high reading (sensor code 0x7FF5 and above) is not kept on screen
        run.send(realtime(0x7FF7));
        assertEquals("---", run.text(R.id.tv_high_press));
    }

    /** A gauge reply (AA55) of the given command and register with payload from byte 13, CRC and 0D 0A left zero. */
    static byte[] reply(int cmd, int register, int length, int... payload) {
        // register >> 8 gives the high byte, and register gives the low byte once narrowed into
        // the byte array, so 1011 becomes 0x03, 0xF3 in bytes 9 and 10.
        byte[] f = DeviceScreenRun.frame(length, 0xAA, 0x55, 0, length, 0x01, 0x20, 0, 0, cmd, register >> 8, register);
        // The int payload is narrowed to bytes, so values up to 0xFF pass unchanged.
        for (int i = 0; i < payload.length; i++) f[13 + i] = (byte) payload[i];
        return f;
    }

    @Test
    public void alarmLimitsAreWrittenToTheGaugeAndRaisedFromItsReply() {
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        run.send(realtime(3000));
        run.activity.findViewById(R.id.tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alarm_setting).performClick();
        ShadowActivity.IntentForResult toAlarm = shadowOf(run.activity).getNextStartedActivityForResult();
        AlarmSettingActivityNew settings = Robolectric.buildActivity(AlarmSettingActivityNew.class, toAlarm.intent).setup().get();
        // Clicking sc_enable switches the alarm on; without it the limits would be saved with the
        // switch off.
        settings.findViewById(R.id.sc_enable).performClick();
        ((EditText) settings.findViewById(R.id.et_low_press_low)).setText("0");
        ((EditText) settings.findViewById(R.id.et_low_press_high)).setText("100");
        ((EditText) settings.findViewById(R.id.et_high_press_low)).setText("0");
        ((EditText) settings.findViewById(R.id.et_high_press_high)).setText("400");
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // Save finishes the alarm screen only when all four limits are accepted.
        assertTrue(settings.isFinishing());
        // Handing the result to the DMG screen's onActivityResult triggers the register write;
        // settle gives the write time to go out.
        shadowOf(run.activity).receiveResult(toAlarm.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        DeviceScreenRun.settle(300);
        // registers 1011..1015: low up, low down, high up, high down (psi x10), switch on
        byte[] sent = run.gauge.writes().get(run.gauge.writes().size() - 1);
        // Write command 3, register 0x03F3 (1011), count 5, then 100 psi as 1000 (0x03E8), 0, 400
        // psi as 4000 (0x0FA0), 0, and the switch as 1.
        assertArrayEquals(new byte[]{0x03, 0x03, (byte) 0xF3, 0, 5, 0x03, (byte) 0xE8, 0, 0, 0x0F, (byte) 0xA0, 0, 0, 0, 1},
                Arrays.copyOfRange(sent, 8, 23));
        // the gauge takes them and answers the read-back; 150 psi on the low side is above 100 psi
        run.send(reply(0x03, 1011, 17));
        run.send(reply(0x02, 1011, 27, 0x03, 0xE8, 0, 0, 0x0F, 0xA0, 0, 0, 0, 1));
        // The low side at 150 psi is above the 100 psi limit, so this live frame raises the
        // low-pressure alarm dialog.
        run.send(realtime(3000));
        MaterialDialog alarm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        assertEquals(run.activity.getString(R.string.alarm_low_press), alarm.getContentView().getText().toString());
        // the gauge confirms the alarm switched off, limits kept: no alarm any more
        run.send(reply(0x02, 1011, 27, 0x03, 0xE8, 0, 0, 0x0F, 0xA0, 0, 0, 0, 0));
        run.send(realtime(3000));
        assertFalse(alarm.isShowing());
    }

    @Test
    public void aLoneDecimalPointInAnAlarmLimitCountsAsZero() {
        // Built on its own with bar as the unit; no gauge is needed because only the result intent
        // is checked.
        Intent bar = new Intent().putExtra("pressUnit", "bar");
        AlarmSettingActivityNew settings = Robolectric.buildActivity(AlarmSettingActivityNew.class, bar).setup().get();
        ((EditText) settings.findViewById(R.id.et_low_press_low)).setText(".");
        ((EditText) settings.findViewById(R.id.et_low_press_high)).setText("1.5");
        ((EditText) settings.findViewById(R.id.et_high_press_low)).setText("-.");
        ((EditText) settings.findViewById(R.id.et_high_press_high)).setText("20");
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(settings.isFinishing());
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, shadowOf(settings).getResultIntent().getIntExtra("lowPressureDown", -1));
        assertEquals(0, shadowOf(settings).getResultIntent().getIntExtra("highPressureDown", -1));
    }

    @Test
    public void refrigerantFavouritesReadFromTheGaugeAndChosen() {
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        run.send(realtime(3000));
        run.activity.findViewById(R.id.tv_right).performClick();
        Intent toSync = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(RefrigerantSyncActivity.class.getName(), toSync.getComponent().getClassName());
        // The DMG screen is paused, as Android does when the sync screen covers it, before the
        // sync screen is built.
        run.controller.pause();
        // Writes from here on belong to the sync screen, so its first write is at index before.
        int before = run.gauge.writes().size();
        RefrigerantSyncActivity sync = Robolectric.buildActivity(RefrigerantSyncActivity.class, toSync).setup().get();
        DeviceScreenRun.settle(300);
        // on open it asks the gauge for its list: refrigerant command 0x10, code 1
        byte[] ask = run.gauge.writes().get(before);
        assertEquals(0x10, ask[8]);
        assertEquals(0x01, ask[9]);
        // the gauge's favourites, one packet: R410A and R32 in 8-byte slots
        byte[] list = DeviceScreenRun.frame(34, 0xAA, 0x55, 0, 34, 0x01, 0x20, 0, 0, 0x10, 0x02, 1, 1, 0, 16);
        System.arraycopy("R410A".getBytes(StandardCharsets.US_ASCII), 0, list, 14, 5);
        System.arraycopy("R32".getBytes(StandardCharsets.US_ASCII), 0, list, 22, 3);
        run.gauge.notifyFrame(list);
        DeviceScreenRun.settle(300);
        ListView refs = sync.findViewById(R.id.lv_refrigerant);
        assertEquals(2, refs.getAdapter().getCount());
        // a foreign frame leaves the list alone
        byte[] foreign = list.clone();
        // Zeroing byte 4 turns the type from 0x0120 into 0x0020, so the frame is not this gauge's
        // and must be ignored.
        foreign[4] = 0;
        run.gauge.notifyFrame(foreign);
        DeviceScreenRun.settle(200);
        assertEquals(2, refs.getAdapter().getCount());
        // choose R32 and finish: stored as preferred and written to register 1000
        int r32 = ((RefrigerantModel) refs.getAdapter().getItem(0)).getName().equals("R32") ? 0 : 1;
        refs.performItemClick(refs.getAdapter().getView(r32, null, refs), r32, 0);
        sync.findViewById(R.id.tv_finish).performClick();
        DeviceScreenRun.settle(200);
        assertEquals("R32", PreferenceUtils.getPrefString(sync, "preference_last_preferred_fluid", ""));
        byte[] chosen = run.gauge.writes().get(run.gauge.writes().size() - 1);
        // Command 3 to register 0x03E8 (1000), with the name "R32" starting at byte 13.
        assertArrayEquals(new byte[]{0x03, 0x03, (byte) 0xE8, 'R', '3', '2'}, new byte[]{chosen[8], chosen[9], chosen[10], chosen[13], chosen[14], chosen[15]});
        assertTrue(sync.isFinishing());
    }

    @Test
    public void refrigerantTablesSyncedToTheGauge() throws Exception {
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        run.send(realtime(3000));
        run.activity.findViewById(R.id.tv_right).performClick();
        Intent toSync = shadowOf(run.activity).getNextStartedActivity();
        run.controller.pause();
        RefrigerantSyncActivity sync = Robolectric.buildActivity(RefrigerantSyncActivity.class, toSync).setup().get();
        // One packet with one 8-byte slot (length 8) holding R32.
        byte[] list = DeviceScreenRun.frame(26, 0xAA, 0x55, 0, 26, 0x01, 0x20, 0, 0, 0x10, 0x02, 1, 1, 0, 8);
        System.arraycopy("R32".getBytes(StandardCharsets.US_ASCII), 0, list, 14, 3);
        run.send(list);
        // sync: the names go out in 8-byte slots (code 3)
        sync.findViewById(R.id.iv_sync).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        byte[] names = run.gauge.writes().get(run.gauge.writes().size() - 1);
        // Command 0x10, code 3, packet 1 of 1, length 8, then R32 with the rest of its slot zero.
        assertArrayEquals(new byte[]{0x10, 0x03, 1, 1, 0, 8, 'R', '3', '2', 0}, Arrays.copyOfRange(names, 8, 18));
        // the gauge asks for R32's table: header (code 6) then 451 dew values of 2 bytes in 8 packets
        int before = run.gauge.writes().size();
        // Code 5 followed by a name asks for that refrigerant's table.
        byte[] ask = DeviceScreenRun.frame(22, 0xAA, 0x55, 0, 22, 0x01, 0x20, 0, 0, 0x10, 0x05, 'R', '3', '2');
        run.send(ask);
        // The packets go out over time, so this waits up to 50 rounds of a 100 ms sleep plus
        // settle. It stops once 9 writes (the header and 8 data packets) have arrived after
        // before.
        for (int i = 0; i < 50 && run.gauge.writes().size() < before + 9; i++) {
            Thread.sleep(100);
            DeviceScreenRun.settle(100);
        }
        byte[] header = run.gauge.writes().get(before);
        // 9 packets, packet 1, length 22, name, psi -10 .. 440
        assertArrayEquals(new byte[]{0x10, 0x06, 9, 1, 0, 22, 'R', '3', '2'}, Arrays.copyOfRange(header, 8, 17));
        // The range bytes are big-endian: 0xFFF6 is -10 psi and 0x01B8 is 440 psi. One value per
        // psi gives 440 - (-10) + 1 = 451 values.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xF6, 0x01, (byte) 0xB8}, Arrays.copyOfRange(header, 22, 26));
        byte[] first = run.gauge.writes().get(before + 1);
        // packet 2 of 9, 128 bytes; dew at -10 psi is -72.3 ℃ -> -7230 (low byte first)
        assertArrayEquals(new byte[]{0x10, 0x06, 9, 2, 0, (byte) 128, (byte) 0xC2, (byte) 0xE3}, Arrays.copyOfRange(first, 8, 16));
        byte[] last = run.gauge.writes().get(before + 8);
        // Byte 11 holds the packet number and byte 13 the length, so the ninth packet carries the
        // remaining 6 bytes.
        assertEquals(9, last[11]);
        assertEquals(6, last[13]);
        // 0x07 ends the sync
        run.send(DeviceScreenRun.frame(16, 0xAA, 0x55, 0, 16, 0x01, 0x20, 0, 0, 0x10, 0x07, 0, 0));
        assertEquals(sync.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void holdPressureStaysBehindThePaidServiceCheck() {
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        run.send(realtime(3000));
        run.activity.findViewById(R.id.tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_hold_press_function).performClick();
        // Without a paid service the item leads to LoginActivity with payService set, not to the
        // hold-pressure screen.
        Intent next = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("payService", false));
    }
}
