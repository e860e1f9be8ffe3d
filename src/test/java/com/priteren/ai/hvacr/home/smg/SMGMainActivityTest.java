/*
 * Exercises SMGMainActivity, the FF55 dashboard for a type 0x100 gauge, on top of CloudTestBase,
 * whose accounts field offers firmware and whose cloud field records requests. open gives each
 * test a new screen with a connected gauge. Frames from data carry raw pressures whose scale
 * depends on the unit byte. The tests cover live readings and the unit picker, alarm limits saved
 * on AlarmSettingActivity and raised on return, and recording into RecordInfoModel and
 * SMGRecordDataModel rows. They also cover the update flow, where a deviceInfo answer makes the
 * screen ask the cloud for a package and then show the update tip or a failure toast.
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
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.cloud.CloudTestBase;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.stubs.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMGMainActivityTest extends CloudTestBase {

    private static final String MAC = "C0:FF:EE:00:01:00";

    /** FF55 data frame (cmd 3) of a type 0x100 gauge: low/high pressure raw (psi x10 for unit 1), 23.5 / 40.0 ℃. */
    static byte[] data(int unit, int lowRaw, int highRaw) {
        // The 16-bit values at 8, 10, 16 and 18 are low pressure, low temperature, high pressure
        // and high temperature. With unit 1, a raw 1500 shows as 150.0 psi and 235 as 23.5 ℃.
        byte[] f = DeviceScreenRun.frame(30, 0xFF, 0x55, 23, 0x01, 0x00, 0x03, unit, 1);
        DeviceScreenRun.putShort(f, 8, lowRaw);
        DeviceScreenRun.putShort(f, 10, 235);
        DeviceScreenRun.putShort(f, 16, highRaw);
        DeviceScreenRun.putShort(f, 18, 400);
        f[24] = (byte) 0xFF;
        f[25] = 1; // cool
        f[28] = 0x0D;
        f[29] = 0x0A;
        return f;
    }

    private static DeviceScreenRun<SMGMainActivity> open() {
        return new DeviceScreenRun<>(SMGMainActivity.class, MAC, "SMG", "SMG", 0x100);
    }

    @Test
    public void liveReadingsUnitChangeAndBadFrames() {
        DeviceScreenRun<SMGMainActivity> run = open();
        assertTrue(run.gauge.connected());
        run.send(data(1, 1500, 3000));
        assertEquals("150.0", run.text(R.id.tv_low_press));
        // tv_low_press_2 joins value and unit, and after one frame the maximum equals that frame's
        // reading.
        assertEquals("150.0psi", run.text(R.id.tv_low_press_2));
        assertEquals("300.0", run.text(R.id.tv_high_press));
        assertEquals("23.5℃", run.text(R.id.tv_low_temp));
        assertEquals("150.0", run.text(R.id.tv_low_max));

        // a short frame, another device family's frame: nothing changes
        run.send(Arrays.copyOf(data(1, 900, 900), 20)).send(replaceType(data(1, 900, 900), 0x02));
        // Neither the frame cut to 20 bytes nor the one whose byte 3 became 0x02 may replace
        // 150.0.
        assertEquals("150.0", run.text(R.id.tv_low_press));

        // unit picker: bar is item 5, sent as cmd 2 [5, 0, temp code, 0]
        run.activity.findViewById(R.id.tv_low_unit).performClick();
        // The write count is taken before picking, so get(before) is the first command the pick
        // sends.
        int before = run.gauge.writes().size();
        // pick counts from zero, so index 4 is the fifth item.
        DeviceScreenRun.pick(4);
        byte[] sent = run.gauge.writes().get(before);
        assertEquals(0x02, sent[5]);
        assertEquals(5, sent[6]);
        // the gauge answers in bar: the frame that brings the new unit converts min/avg/max
        run.send(data(5, 1034, 2068));
        // With unit 5, a raw 1034 reads as 10.34, so bar values arrive in hundredths.
        assertEquals("10.34", run.text(R.id.tv_low_max));
        // The live value and the unit label are checked after a second identical bar frame.
        run.send(data(5, 1034, 2068));
        assertEquals("10.34", run.text(R.id.tv_low_press));
        assertEquals("bar", run.text(R.id.tv_low_unit));
    }

    private static byte[] replaceType(byte[] f, int high) {
        // Byte 3 is 0x01 in every frame data builds, and this overwrites it.
        f[3] = (byte) high;
        return f;
    }

    @Test
    public void alarmSetOnTheSettingScreenIsRaisedOnTheDashboard() {
        DeviceScreenRun<SMGMainActivity> run = open();
        run.send(data(1, 1500, 3000));
        run.activity.findViewById(R.id.tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alarm_setting).performClick();
        Intent toSettings = shadowOf(run.activity).getNextStartedActivity();
        // The old dashboard must open AlarmSettingActivity, not the New variant.
        assertEquals(AlarmSettingActivity.class.getName(), toSettings.getComponent().getClassName());

        AlarmSettingActivity settings = Robolectric.buildActivity(AlarmSettingActivity.class, toSettings).setup().get();
        // The setting screen shows the pressure unit the dashboard was reading, psi here.
        assertEquals("psi", ((android.widget.TextView) settings.findViewById(R.id.tv_low_press_high_unit)).getText().toString());
        settings.findViewById(R.id.sc_low_press_high).performClick();
        ((EditText) settings.findViewById(R.id.et_low_press_high)).setText("100");
        settings.findViewById(R.id.sc_low_press_low).performClick();
        ((EditText) settings.findViewById(R.id.et_low_press_low)).setText("120");
        // a lower limit above the upper one is refused
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // A lower limit of 120 above the upper limit of 100 keeps the screen open.
        assertFalse(settings.isFinishing());
        ((EditText) settings.findViewById(R.id.et_low_press_low)).setText("20");
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // With 20 below 100 the save passes, and only the low-side limits were switched on.
        assertTrue(settings.isFinishing());

        // Pausing and resuming mirrors coming back from the setting screen before the next
        // reading.
        run.controller.pause().resume();
        run.send(data(1, 1500, 3000));
        MaterialDialog alarm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        // 150.0 psi is above the upper limit of 100, so the low-pressure alarm is shown.
        assertEquals(run.activity.getString(R.string.alarm_low_press), alarm.getContentView().getText().toString());
        // back inside the limits: the alarm closes
        run.send(data(1, 500, 3000));
        // A raw 500 is 50.0 psi, inside 20 to 100, so the same dialog instance must close.
        assertFalse(alarm.isShowing());
    }

    @Test
    public void recordingIsSavedAsReportsReadIt() throws Exception {
        DeviceScreenRun<SMGMainActivity> run = open();
        run.send(data(1, 1500, 3000));
        // The first click starts recording, the pause lets samples be taken, the second click
        // stops it, and the two confirmations start the save.
        run.activity.findViewById(R.id.iv_record).performClick();
        Thread.sleep(100);
        DeviceScreenRun.settle(300);
        run.activity.findViewById(R.id.iv_record).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
        assertEquals(run.activity.getString(R.string.toast_data_save_success), ShadowToast.getTextOfLatestToast());

        List<RecordInfoModel> infos = new BaseDaoImpl<>(run.activity, RecordInfoModel.class).query("mac", MAC);
        assertEquals(1, infos.size());
        // The record header stores the device type as text, here SMG.
        assertEquals("SMG", infos.get(0).getDeviceTypeStr());
        List<SMGRecordDataModel> rows = new BaseDaoImpl<>(run.activity, SMGRecordDataModel.class)
                .query("recordInfoId", infos.get(0).getId());
        assertFalse(rows.isEmpty());
        assertEquals(150.0f, rows.get(0).getLowPressure(), 0.01f);
        assertEquals(300.0f, rows.get(0).getHighPressure(), 0.01f);
        assertEquals("psi", rows.get(0).getPressureUnit());
        assertEquals(23.5f, rows.get(0).getLowTemp(), 0.01f);
    }

    /** An update file: the app package (its name at 4, the length field at 68) of 640 bytes, then srcSize bytes of the src package. */
    private static byte[] updateFile(String swv, int srcSize) {
        // With srcSize 72 the file is 712 bytes, and the src name at 648 (640 + 8) ends at 663,
        // inside it. With 10 bytes there is no room, so the src area stays zero.
        byte[] f = new byte[640 + srcSize];
        byte[] app = ("SMG#APP#" + swv + "#").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(app, 0, f, 4, app.length);
        if (srcSize >= 72) {
            byte[] src = "SMG#SRC#SWV1.0#".getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(src, 0, f, 648, src.length);
        }
        return f;
    }

    /** The device's parameters answer (cmd 0x1A): firmware 1.7, src 1.0. */
    private static byte[] deviceInfo() {
        byte[] text = "SMG#SWV1.7#SRV1.0".getBytes(StandardCharsets.US_ASCII);
        // Sized as 12 bytes plus the text, which is copied in at offset 8.
        byte[] f = DeviceScreenRun.frame(12 + text.length, 0xFF, 0x55, 8 + text.length, 0x01, 0x00, 0x1A, 0xCE);
        System.arraycopy(text, 0, f, 8, text.length);
        return f;
    }

    private static boolean asked(CloudStandIn cloud, String version) {
        for (CloudStandIn.Call c : cloud.calls()) {
            // A match needs both the firmware package path and exactly this version parameter.
            if (c.path.equals("api/firmware/package") && version.equals(c.params.get("version"))) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Stops as soon as done holds, or after 50 rounds, leaving the caller's assertion to
        // report a timeout.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
    }

    @Test
    public void updatePackageIsFetchedWhenNewerAndABadOneIsRefused() throws Exception {
        // 61465 is 0xF019 in decimal, the id the firmware offers below use, so 17.bin sits where
        // an earlier download for that id would be.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Update/61465");
        dir.mkdirs();
        Files.write(new File(dir, "17.bin").toPath(), updateFile("SWV1.7", 72));
        accounts.offerFirmware(0xF019, 21, "", updateFile("SWV2.1", 72));
        DeviceScreenRun<SMGMainActivity> run = open();

        // a package downloaded earlier does not hide the newer one on the server
        run.send(deviceInfo());
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ota_update_tip) != null);
        // The request carries version 17, matching SWV1.7 in the device answer, and the tip for
        // the newer version 21 still appears.
        assertTrue(asked(cloud, "17"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ota_update_tip) != null);

        // a src package too short for its name and version is refused
        ShadowToast.reset();
        // Only 10 src bytes give a 650-byte file.
        accounts.offerFirmware(0xF019, 22, "", updateFile("SWV2.2", 10));
        run.send(deviceInfo());
        // waitFor can stop on the first toast only because ShadowToast was reset just before.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(run.activity.getString(R.string.toast_update_null), ShadowToast.getTextOfLatestToast());

        // a download that can't be written is reported
        ShadowToast.reset();
        // A directory named 23.bin takes the path that version 23 would be saved under, so writing
        // the download fails.
        new File(dir, "23.bin").mkdirs();
        accounts.offerFirmware(0xF019, 23, "", updateFile("SWV2.3", 72));
        run.send(deviceInfo());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(run.activity.getString(R.string.logger_file_error), ShadowToast.getTextOfLatestToast());
    }
}
