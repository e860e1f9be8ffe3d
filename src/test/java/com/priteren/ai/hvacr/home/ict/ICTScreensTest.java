/*
 * Checks the thermometer screens through DeviceScreenRun: ICTMainActivityNew for type 1024 (A55
 * frames with 0x04 0x00 in bytes 4 and 5), its AlarmTempSettingActivity, and the older
 * ICTMainActivity with FF55 frames. Register reads arriving from the device drive the screens. A
 * read of 0xFA0 opens the alarm limits screen for a result, whose values return as a write of
 * register 4000 in hundredths of a degree. A read of 0xFA9 opens a compensation dialog. Helpers
 * here build frames and read big-endian fields of the frames the app writes.
 */
package com.priteren.ai.hvacr.home.ict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Thermometers: the A55 screen (type 1024) with its alarm limits screen. */
@RunWith(RobolectricTestRunner.class)
public class ICTScreensTest {

    private static byte[] a55(int length, int cmd) {
        // Type 0x0400 (1024) goes in bytes 4 and 5 and the command in byte 8.
        return DeviceScreenRun.frame(length, 0xAA, 0x55, 0, length, 0x04, 0x00, 0, 0, cmd);
    }

    /** Real-time frame: unit ℃, T1 and T2 in tenths of a degree. */
    private static byte[] live(int t1, int t2) {
        byte[] f = a55(40, 4);
        // The unit code sits in byte 14; the temperatures are 16-bit tenths at bytes 19 and 27, so
        // 235 means 23.5 ℃.
        f[14] = 4;
        DeviceScreenRun.putShort(f, 19, t1);
        DeviceScreenRun.putShort(f, 27, t2);
        return f;
    }

    /**
     * Writes a 32-bit value big-endian as two shorts, high half first.
     */
    private static void putInt(byte[] f, int at, int v) {
        DeviceScreenRun.putShort(f, at, v >> 16);
        DeviceScreenRun.putShort(f, at + 2, v);
    }

    /**
     * Reads an unsigned big-endian 16-bit field, so bytes 0x0F 0xA0 give 4000.
     */
    private static int u16(byte[] f, int at) {
        return ((f[at] & 0xFF) << 8) | (f[at + 1] & 0xFF);
    }

    private static AlarmTempSettingActivity limitsScreen(Intent intent) {
        return Robolectric.buildActivity(AlarmTempSettingActivity.class, intent).setup().get();
    }

    @Test
    public void alarmLimitsSetReturnedAndRaised() {
        DeviceScreenRun<ICTMainActivityNew> run = new DeviceScreenRun<>(ICTMainActivityNew.class, "C0:FF:EE:00:04:00", "ICT", "ICT", 1024);
        // The connection is made explicitly here, and settle lets it complete before frames are
        // sent.
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        run.send(live(235, 300));

        // the device's reply to reading register 0xFA0 (limits off) opens the limits screen
        byte[] read = a55(35, 2);
        DeviceScreenRun.putShort(read, 9, 0xFA0);
        for (int at = 13; at < 29; at += 4) {
            putInt(read, at, (int) AlarmTempSettingActivity.DEFAULT_VALUE);
        }
        run.send(read);
        ShadowActivity.IntentForResult open = shadowOf(run.activity).getNextStartedActivityForResult();
        assertEquals(AlarmTempSettingActivity.class.getName(), open.intent.getComponent().getClassName());

        AlarmTempSettingActivity limits = limitsScreen(open.intent);
        // DEFAULT_VALUE is shown as "--" rather than as a number.
        assertEquals("--", limits.et_temp1_low.getText().toString());
        limits.sc_enable.setChecked(true);
        limits.et_temp1_low.setText("10");
        limits.et_temp1_high.setText("30");
        limits.et_temp2_low.setText("0");
        limits.et_temp2_high.setText("50.5");
        // Saving with the switch on and all limits set returns RESULT_OK.
        shadowOf(limits).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(limits).getResultCode());

        // back on the main screen the limits go to the device: register 4000, 9 registers, 1/100 ℃
        shadowOf(run.activity).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(limits).getResultIntent());
        DeviceScreenRun.settle(200);
        List<byte[]> w = run.gauge.writes();
        byte[] write = w.get(w.size() - 1);
        // 0xFA0 and 4000 are the same register, read from and written to.
        assertEquals(4000, u16(write, 9));
        // Limits go out in hundredths: 30 becomes 3000, 10 becomes 1000 and 50.5 becomes 5050;
        // byte 30 carries the switch.
        assertEquals(3000, u16(write, 15)); // T1 up
        assertEquals(1000, u16(write, 19)); // T1 down
        assertEquals(5050, u16(write, 23)); // T2 up
        assertEquals(1, write[30]);

        // T1 at 35.0 ℃ is above its limit: the alarm is raised
        run.send(live(350, 300));
        MaterialDialog alarm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        assertEquals(run.activity.getString(R.string.alarm_t1_over_limit), alarm.getContentView().getText().toString());
    }

    @Test
    public void compensationTypedInIsWrittenToTheThermometer() {
        DeviceScreenRun<ICTMainActivityNew> run = new DeviceScreenRun<>(ICTMainActivityNew.class, "C0:FF:EE:00:04:00", "ICT", "ICT", 1024);
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        run.send(live(235, 300));
        // a short acknowledgement is passed over
        run.send(DeviceScreenRun.frame(8, 0xAA, 0x55, 0, 8, 0x04, 0x00));
        // the device's reply to reading register 0xFA9: compensation off, 0.00 ℃
        byte[] read = a55(21, 2);
        DeviceScreenRun.putShort(read, 9, 0xFA9);
        run.send(read);
        Dialog comp = ShadowDialog.getLatestDialog();
        ((EditText) comp.findViewById(R.id.et_comp)).setText("1.5");
        comp.findViewById(R.id.btn_save).performClick();
        DeviceScreenRun.settle(200);
        List<byte[]> w = run.gauge.writes();
        byte[] write = w.get(w.size() - 1);
        assertEquals(0xFA9, u16(write, 9));
        // The typed 1.5 ℃ is written in hundredths, as 150, to register 0xFA9.
        assertEquals(150, u16(write, 15));
    }

    @Test
    public void oldThermometerListsBothProbesFromItsF55Frame() {
        DeviceScreenRun<ICTMainActivity> run = new DeviceScreenRun<>(ICTMainActivity.class, "C0:FF:EE:00:04:01", "ICT", "ICT", 0x401);
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        // FF55, type 0x0401 at [3..4], command 4 at [5]; T1 and T2 as int32 tenths at [15..18], [19..22]
        byte[] f = DeviceScreenRun.frame(27, 0xFF, 0x55, 20, 0x04, 0x01, 4);
        // T1's low half is 235 and bytes 15 and 16 stay zero, so T1 reads 235 tenths, or 23.5 ℃.
        DeviceScreenRun.putShort(f, 17, 235);
        DeviceScreenRun.putShort(f, 21, -52);
        // -52 fills bytes 21 and 22; setting bytes 19 and 20 to 0xFF extends its sign so the
        // 32-bit T2 reads -52, shown as -5.2 ℃.
        f[19] = f[20] = (byte) 0xFF;
        run.send(f);
        View row = run.activity.lv_temp.getAdapter().getView(0, null, run.activity.lv_temp);
        assertEquals("23.5\u2103", ((TextView) row.findViewById(R.id.tv_temp1)).getText().toString());
        assertEquals("-5.2\u2103", ((TextView) row.findViewById(R.id.tv_temp2)).getText().toString());
    }

    @Test
    public void limitsLeftOffAreSavedWithoutValues() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmTempSettingActivity.class)
                .putExtra("setTemperAlarm", false).putExtra("temperUnit", "\u2103");
        // All four limits are set to DEFAULT_VALUE with the alarm off, as the device reports when
        // no limits are set.
        for (String key : new String[]{"temper1Down", "temper1Up", "temper2Down", "temper2Up"}) {
            intent.putExtra(key, (int) AlarmTempSettingActivity.DEFAULT_VALUE);
        }
        // the device's "no limit" shows as "--" and is saved as no value
        AlarmTempSettingActivity limits = limitsScreen(intent);
        shadowOf(limits).clickMenuItem(R.id.menu_save);
        assertEquals(Activity.RESULT_OK, shadowOf(limits).getResultCode());
        // The switch stays off and each limit returns as DEFAULT_VALUE, not as 0.
        assertFalse(shadowOf(limits).getResultIntent().getBooleanExtra("setTemperAlarm", true));
        for (String key : new String[]{"temper1Down", "temper1Up", "temper2Down", "temper2Up"}) {
            assertEquals(key, (int) AlarmTempSettingActivity.DEFAULT_VALUE, shadowOf(limits).getResultIntent().getIntExtra(key, 0));
        }

        // with the alarm on, a missing limit is refused and nothing is returned
        limits = limitsScreen(intent.putExtra("setTemperAlarm", true));
        shadowOf(limits).clickMenuItem(R.id.menu_save);
        assertFalse(limits.isFinishing());
        // a lone minus sign is refused as out of range
        limits.et_temp1_low.setText("-");
        shadowOf(limits).clickMenuItem(R.id.menu_save);
        assertFalse(limits.isFinishing());
    }
}
