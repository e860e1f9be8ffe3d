/*
 * Drives the SMGMainActivityNew dashboard and its AlarmSettingActivityNew under Robolectric
 * through DeviceScreenRun for a type 0x131 gauge. Frames from realtime go in with send, and text
 * reads views back. The tests check the shown readings, the alarm dialog, a stored limit and the
 * saved records. The recording tests start and stop recording with the record button and confirm
 * two dialogs. They then poll for a toast before querying RecordInfoModel by MAC and
 * EMGRecordDataModel by that record's id.
 */
package com.priteren.ai.hvacr.home.smg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.common_module.utils.PreferenceUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMGMainActivityNewTest {

    private static final String MAC = "C0:FF:EE:00:01:31";
    private static final String OTHER_MAC = "C0:FF:EE:00:01:32";

    /** AA55 realtime frame (cmd 4) of a type 0x131 gauge: low 150.0 psi at 23.5 ℃, high 300.0 psi at 40.0 ℃. */
    private static byte[] realtime(int type, int length) {
        // Pressures and temperatures are written as tenths, so 1500 shows as 150.0 and 235 as
        // 23.5.
        byte[] f = DeviceScreenRun.frame(length, 0xAA, 0x55, 0, length, type >> 8, type, 0, 0, 0x04);
        DeviceScreenRun.putShort(f, 15, 1500);
        DeviceScreenRun.putShort(f, 17, 235);
        DeviceScreenRun.putShort(f, 19, 3000);
        DeviceScreenRun.putShort(f, 21, 400);
        // Only frames longer than 52 bytes get the unit bytes at 44 and 46, so the 40-byte frame
        // used below has none.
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
        // startsWith allows any suffix after 23.5, and the text itself is the failure message.
        assertTrue(run.text(R.id.tv_low_temp), run.text(R.id.tv_low_temp).startsWith("23.5"));
        assertEquals("psi", run.text(R.id.tv_low_unit));
    }

    @Test
    public void shortOrForeignFramesLeaveTheReadingsAlone() {
        DeviceScreenRun<SMGMainActivityNew> run = new DeviceScreenRun<>(SMGMainActivityNew.class, MAC, "SMG", "SMG", 0x131);
        // before holds what the view shows when no valid frame has been received yet.
        String before = run.text(R.id.tv_low_press);
        // One frame is too short and the other has type 0x031 instead of 0x131, so both must leave
        // the low pressure as it was.
        run.send(realtime(0x131, 40)).send(realtime(0x031, 58));
        assertEquals(before, run.text(R.id.tv_low_press));
    }

    @Test
    public void alarmLimitsSetOnTheSettingScreenAreRaisedOnTheDashboard() {
        DeviceScreenRun<SMGMainActivityNew> run = new DeviceScreenRun<>(SMGMainActivityNew.class, MAC, "SMG", "SMG", 0x131);
        run.send(realtime(0x131, 58));
        run.activity.findViewById(R.id.tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alarm_setting).performClick();
        // The intent the setting dialog started is replayed into a real AlarmSettingActivityNew so
        // that its extras arrive.
        Intent toAlarm = shadowOf(run.activity).getNextStartedActivity();
        AlarmSettingActivityNew settings = Robolectric.buildActivity(AlarmSettingActivityNew.class, toAlarm).setup().get();
        settings.findViewById(R.id.sc_low_press_low).performClick();
        settings.findViewById(R.id.sc_low_press_high).performClick();
        ((EditText) settings.findViewById(R.id.et_low_press_low)).setText("120");
        ((EditText) settings.findViewById(R.id.et_low_press_high)).setText("100");
        ((EditText) settings.findViewById(R.id.et_high_press_low)).setText("0");
        ((EditText) settings.findViewById(R.id.et_high_press_high)).setText("0");
        // a lower limit above the upper one is refused
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // A low-side lower limit of 120 above an upper limit of 100 keeps the screen open and
        // shows this specific toast.
        assertFalse(settings.isFinishing());
        assertEquals(settings.getString(R.string.toast_low_press_up_bigger_low), ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.et_low_press_low)).setText("0");
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // With 0 below 100 the save passes and the screen finishes.
        assertTrue(settings.isFinishing());
        // back on the dashboard 150 psi on the low side is above 100 psi
        run.controller.pause().resume();
        run.send(realtime(0x131, 58));
        MaterialDialog alarm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        assertEquals(run.activity.getString(R.string.alarm_low_press), alarm.getContentView().getText().toString());
    }

    @Test
    public void recordingIsSavedAsReportsReadIt() throws Exception {
        DeviceScreenRun<SMGMainActivityNew> run = new DeviceScreenRun<>(SMGMainActivityNew.class, MAC, "SMG", "SMG", 0x131);
        run.send(realtime(0x131, 58));
        // The first click starts recording, and the sleep and settle give samples time to be taken
        // before the second click stops it.
        run.activity.findViewById(R.id.iv_record).performClick();
        Thread.sleep(100);
        DeviceScreenRun.settle(300);
        run.activity.findViewById(R.id.iv_record).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Polls at most 50 times, a 50 ms sleep plus a settle each time, until any toast appears,
        // and the next line requires it to be the save-success text.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
        assertEquals(run.activity.getString(R.string.toast_data_save_success), ShadowToast.getTextOfLatestToast());
        // Exactly one record header is expected for this MAC, and its id links the sample rows.
        List<RecordInfoModel> infos = new BaseDaoImpl<>(run.activity, RecordInfoModel.class).query("mac", MAC);
        assertEquals(1, infos.size());
        List<EMGRecordDataModel> rows = new BaseDaoImpl<>(run.activity, EMGRecordDataModel.class)
                .query("recordInfoId", infos.get(0).getId());
        assertFalse(rows.isEmpty());
        assertEquals(150.0f, rows.get(0).getLowPressure(), 0.01f);
        assertEquals(300.0f, rows.get(0).getHighPressure(), 0.01f);
        assertEquals("psi", rows.get(0).getPressureUnit());
        assertEquals(23.5f, rows.get(0).getLowTemp(), 0.01f);
    }

    @Test
    public void samplesTakenBeforeTheTemperatureUnitChangesAreSavedInTheNewUnit() throws Exception {
        // OTHER_MAC keeps this record apart from the one queried by MAC in the previous test.
        DeviceScreenRun<SMGMainActivityNew> run = new DeviceScreenRun<>(SMGMainActivityNew.class, OTHER_MAC, "SMG", "SMG", 0x131);
        run.send(realtime(0x131, 58));
        run.activity.findViewById(R.id.iv_record).performClick();
        Thread.sleep(100);
        DeviceScreenRun.settle(300);
        byte[] fahrenheit = realtime(0x131, 58);
        // Setting byte 46 to 1 switches the reported temperature unit in the middle of recording,
        // while the raw values stay 23.5 and 40.0.
        fahrenheit[46] = 1;
        run.send(fahrenheit);
        run.activity.findViewById(R.id.iv_record).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
        List<RecordInfoModel> infos = new BaseDaoImpl<>(run.activity, RecordInfoModel.class).query("mac", OTHER_MAC);
        List<EMGRecordDataModel> rows = new BaseDaoImpl<>(run.activity, EMGRecordDataModel.class)
                .query("recordInfoId", infos.get(0).getId());
        assertFalse(rows.isEmpty());
        // Every row, including samples taken while ℃ was reported, must hold ℉: 23.5 × 1.8 + 32 =
        // 74.3 and 40.0 × 1.8 + 32 = 104.0.
        for (EMGRecordDataModel row : rows) {
            assertEquals(run.activity.getString(R.string.temperature_unit_f), row.getTemperUnit());
            assertEquals(74.3f, row.getLowTemp(), 0.1f);
            assertEquals(104.0f, row.getHighTemp(), 0.1f);
        }
    }

    @Test
    public void aLoneDecimalPointInALimitIsSavedAsZero() {
        // Opens the setting screen directly with only the mac, hasHoldPressure and pressUnit
        // extras, so no gauge is involved.
        Intent intent = new Intent().putExtra("mac", MAC).putExtra("hasHoldPressure", false).putExtra("pressUnit", "psi");
        AlarmSettingActivityNew settings = Robolectric.buildActivity(AlarmSettingActivityNew.class, intent).setup().get();
        ((EditText) settings.findViewById(R.id.et_low_press_low)).setText(".");
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(settings.isFinishing());
        // The -1 default tells a missing key from a stored 0, so passing proves "." was saved as
        // 0.
        assertEquals(0f, PreferenceUtils.getPrefFloat(settings, MAC + "_low_pressure_low", -1f), 0f);
    }
}
