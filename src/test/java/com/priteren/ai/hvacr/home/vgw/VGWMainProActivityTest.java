/*
 * Tests the pro gauge screen with A55 real-time frames built by live. One frame must fill the
 * vacuum, temperature and leak rate views. A leak test started under the evacuation target and
 * failed over the decay target must stop adding samples to the stored report data. open connects
 * the gauge and settles before a test sends anything.
 */
package com.priteren.ai.hvacr.home.vgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The vacuum gauge "pro" (type 6, A55 frames). */
@RunWith(RobolectricTestRunner.class)
public class VGWMainProActivityTest {

    /** A real-time frame: vacuum in micron [9..12], unit micron [18]. */
    private static byte[] live(int micron) {
        // A 40-byte frame: bytes 2–3 hold the length 40, bytes 4–5 the type 6 given to the run,
        // and byte 8 the command 4.
        byte[] f = DeviceScreenRun.frame(40, 0xAA, 0x55, 0, 40, 0, 6, 0, 0, 4);
        // Only the low two bytes of the vacuum field at 9 to 12 are written, so readings up to
        // 65535 micron fit. Both 500 and 6000 do.
        DeviceScreenRun.putShort(f, 11, micron);
        return f;
    }

    private static DeviceScreenRun<VGWMainProActivity> open() {
        DeviceScreenRun<VGWMainProActivity> run = new DeviceScreenRun<>(VGWMainProActivity.class, "C0:FF:EE:00:00:06", "VGW", "VGW", 6);
        SmartBluetoothManager.connect(run.gauge.address());
        // Every test starts from a connected gauge after this wait.
        DeviceScreenRun.settle(1000);
        return run;
    }

    @Test
    public void readingShown() {
        DeviceScreenRun<VGWMainProActivity> run = open();
        // Tamb 23.5 [13..14], TH2O 12.0 [15..16], leak rate 3 /min [29..32]
        byte[] f = live(500);
        DeviceScreenRun.putShort(f, 13, 235);
        DeviceScreenRun.putShort(f, 15, 120);
        // Byte 32 is the lowest byte of the rate field, so 3 shows as "3/min".
        f[32] = 3;
        run.send(f);

        assertEquals("500", run.text(R.id.tv_vacuum));
        assertEquals(run.activity.getString(R.string.vacuum_unit_Microns), run.text(R.id.tv_vacuum_unit));
        // startsWith leaves room for the unit text that follows the number.
        assertTrue(run.text(R.id.tv_tamb), run.text(R.id.tv_tamb).startsWith("23.5"));
        assertTrue(run.text(R.id.tv_th2o), run.text(R.id.tv_th2o).startsWith("12.0"));
        assertEquals("3/min", run.text(R.id.tv_rate));

        // a fresh screen runs no leak test: the evacuation target may be set
        run.activity.findViewById(R.id.ll_evacuation_target).performClick();
        MaterialDialog target = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(run.activity.getString(R.string.dialog_title_evacuation_target), target.getTitleView().getText().toString());
    }

    /**
     * Once the leak test has failed, the stored sample string must be unchanged after 2.5 s of
     * real time and a second export click.
     */
    @Test
    public void failedLeakTestStopsTakingSamples() throws Exception {
        DeviceScreenRun<VGWMainProActivity> run = open();
        run.send(live(500)); // under the evacuation target (2000 micron)
        run.activity.findViewById(R.id.iv_test).performClick();
        DeviceScreenRun.settle(300);
        // Setting 5 minutes on the dialog's picker and confirming starts the leak test.
        TimePicker duration = run.activity.mTimePickerDialog.getDialog().findViewById(R.id.dp_choose_time);
        duration.setCurrentMinute(5);
        run.activity.mTimePickerDialog.getmTvSure().performClick();
        run.send(live(6000)); // over the decay target (5000 micron): the test fails

        View export = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        export.performClick();
        String samples = PreferenceUtils.getPrefString(run.activity, "preference_test_report_data", "");
        Thread.sleep(2500); // the screen samples on its own executor, in real time
        DeviceScreenRun.settle(500);
        export.performClick();
        // Equal strings mean no sample was stored after the failure.
        assertEquals(samples, PreferenceUtils.getPrefString(run.activity, "preference_test_report_data", ""));
    }
}
