/*
 * Tests the gauge screen for A55 frames and its leak test by feeding frames built by vacuum
 * through DeviceScreenRun, then reading the views and the frames the screen writes back. Readings
 * are checked as shown text. A unit or interval pick is checked as a register write in the newest
 * written frame. A failed leak test is checked by comparing the stored sample string before and
 * after a real-time wait. Tests that send frames first connect the gauge and settle.
 */
package com.priteren.ai.hvacr.home.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.service.SmartBluetoothManager;
import com.priteren.common_module.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Vacuum gauges: the A55 screen (types below 256 other than 2, 4, 6) and the test report. */
@RunWith(RobolectricTestRunner.class)
public class SVGScreensTest {

    /** A55 real-time frame (cmd 4) of a type 1 gauge: vacuum [9..12] in the unit coded at [18], temperature unit [20]. */
    private static byte[] vacuum(long raw, int unitCode) {
        // A 30-byte frame: bytes 2–3 hold its length 30, bytes 4–5 the gauge type 1 also given to
        // the run, and byte 8 the command 4.
        byte[] f = DeviceScreenRun.frame(30, 0xAA, 0x55, 0, 30, 0, 1, 0, 0, 4);
        // The raw value goes big-endian into bytes 9 to 12. For example, 3000 becomes 00 00 0B B8,
        // and 0xFFFFFFFF fills all four bytes with FF.
        f[9] = (byte) (raw >> 24);
        f[10] = (byte) (raw >> 16);
        f[11] = (byte) (raw >> 8);
        f[12] = (byte) raw;
        // Two readings fill bytes 13 to 16; no assertion in this class checks them.
        DeviceScreenRun.putShort(f, 13, 235);
        DeviceScreenRun.putShort(f, 15, 120);
        // Unit code 0 is the one the tests expect to be shown as microns.
        f[18] = (byte) unitCode;
        return f;
    }

    /**
     * One screen session covers the target dialog, a plain reading, the unit picker, the
     * completion tip, the over-range display and the interval setting, in that order.
     */
    @Test
    public void newGaugeVacuumUnitTargetTipOverRangeAndSettings() {
        DeviceScreenRun<SVGMainActivityNew> run = new DeviceScreenRun<>(SVGMainActivityNew.class, "C0:FF:EE:00:00:01", "SVG", "SVG", 1);
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        // a fresh screen runs no leak test: the evacuation target may be set
        run.activity.findViewById(R.id.ll_evacuation_target).performClick();
        MaterialDialog target = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(run.activity.getString(R.string.dialog_title_evacuation_target), target.getTitleView().getText().toString());
        target.dismiss();
        // 3000 lies above the 2000 micron evacuation target, so the tip checked later must come
        // from the 500 frame.
        run.send(vacuum(3000, 0));
        assertEquals("3000", run.text(R.id.tv_vacuum));
        assertEquals(run.activity.getString(R.string.vacuum_unit_Microns), run.text(R.id.tv_vacuum_unit));

        // the unit picker writes register 201 with the chosen index
        run.activity.findViewById(R.id.tv_vacuum_unit).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Settling lets the picker's list lay out its rows before child 2 is clicked.
        DeviceScreenRun.settle(100);
        ((ViewGroup) picker.getRecyclerView()).getChildAt(2).performClick();
        List<byte[]> w = run.gauge.writes();
        // The newest write is the unit frame. Bytes 9–10 hold register 201 big-endian (00 C9), and
        // byte 12 holds the picked index 2.
        byte[] unit = w.get(w.size() - 1);
        assertEquals(201, ((unit[9] & 0xFF) << 8) | (unit[10] & 0xFF));
        assertEquals(2, unit[12]);

        // below the evacuation target (2000 micron) the "evacuation completed" tip shows
        run.send(vacuum(500, 0));
        assertEquals("500", run.text(R.id.tv_vacuum));
        MaterialDialog tip = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(run.activity.getString(R.string.dialog_title_evacuation_completed), tip.getTitleView().getText().toString());

        // over range
        run.send(vacuum(0xFFFFFFFFL, 0));
        // With all four vacuum bytes FF, the screen shows dashes instead of a number.
        assertEquals("---", run.text(R.id.tv_vacuum));

        // the settings sheet's rows carry their labels; the interval picker's labels match the seconds written to register 122
        run.activity.findViewById(R.id.tv_setting).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Child 0 of the interval row holds its label text.
        ViewGroup interval = sheet.findViewById(R.id.ll_interval_setting);
        assertEquals(run.activity.getString(R.string.recording_interval_setting), ((TextView) interval.getChildAt(0)).getText().toString());
        interval.performClick();
        MaterialDialog intervals = (MaterialDialog) ShadowDialog.getLatestDialog();
        DeviceScreenRun.settle(100);
        // Item 1 reads "10 S", and clicking it must write the same 10.
        assertEquals("10 S", intervals.getItems().get(1).toString());
        ((ViewGroup) intervals.getRecyclerView()).getChildAt(1).performClick();
        // w is the list taken earlier and is read again without a new writes() call, so this check
        // relies on that list growing with later writes. Bytes 11–12 carry the 16-bit seconds
        // value.
        byte[] set = w.get(w.size() - 1);
        assertEquals(122, ((set[9] & 0xFF) << 8) | (set[10] & 0xFF));
        assertEquals(10, ((set[11] & 0xFF) << 8) | (set[12] & 0xFF));
    }

    /**
     * A target of "." alone is not a number, so confirming it must leave the shown target as it
     * was.
     */
    @Test
    public void aLoneDecimalPointAsEvacuationTargetLeavesTheTarget() {
        DeviceScreenRun<SVGMainActivityNew> run = new DeviceScreenRun<>(SVGMainActivityNew.class, "C0:FF:EE:00:00:01", "SVG", "SVG", 1);
        String before = run.text(R.id.tv_evacuation_target);
        run.activity.findViewById(R.id.ll_evacuation_target).performClick();
        MaterialDialog target = (MaterialDialog) ShadowDialog.getLatestDialog();
        target.getInputEditText().setText(".");
        target.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(before, run.text(R.id.tv_evacuation_target));
    }

    /**
     * After a failed test the screen must stop sampling. The stored sample string is read after
     * the first export click and must be the same after 2.5 s of real time and a second click.
     */
    @Test
    public void failedLeakTestStopsTakingSamples() throws Exception {
        DeviceScreenRun<SVGMainActivityNew> run = new DeviceScreenRun<>(SVGMainActivityNew.class, "C0:FF:EE:00:00:01", "SVG", "SVG", 1);
        SmartBluetoothManager.connect(run.gauge.address());
        DeviceScreenRun.settle(1000);
        run.send(vacuum(500, 0)); // under the evacuation target (2000 micron)
        run.activity.findViewById(R.id.iv_test).performClick();
        DeviceScreenRun.settle(300);
        // The duration picker sits inside the time picker dialog. Setting 5 minutes and confirming
        // starts the leak test while the reading is under the target.
        TimePicker duration = run.activity.mTimePickerDialog.getDialog().findViewById(R.id.dp_choose_time);
        duration.setCurrentMinute(5);
        run.activity.mTimePickerDialog.getmTvSure().performClick();
        run.send(vacuum(6000, 0)); // over the decay target (5000 micron): the test fails

        View export = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        export.performClick();
        String samples = PreferenceUtils.getPrefString(run.activity, "preference_test_report_data", "");
        Thread.sleep(2500); // the screen samples on its own executor, in real time
        DeviceScreenRun.settle(500);
        export.performClick();
        // Equal strings mean no sample was added while the screen's executor kept running.
        assertEquals(samples, PreferenceUtils.getPrefString(run.activity, "preference_test_report_data", ""));
    }
}
