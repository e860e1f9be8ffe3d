/*
 * Drives the LMG gauge screens with frames sent from a connected gauge. Older type 0x112 gauges
 * use FF55 data frames, and their readings in tenths are shown with one decimal. Damaged or
 * foreign frames are ignored, and an error value is kept off the chart. A recorded hold-pressure
 * run is saved to the database and exported as a PDF report. The newer type 0x140 screen reads
 * AA55 realtime frames.
 */
package com.priteren.ai.hvacr.home.lmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.home.DeviceScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * Timed steps (recording ticks, saving, export) are waited on with sleeps and looper settling.
 */
@RunWith(RobolectricTestRunner.class)
public class LMGScreensTest {

    /**
     * The gauge address; the saved record is later looked up by it, and it must appear in the PDF.
     */
    private static final String MAC = "C0:FF:EE:00:01:12";

    /** FF55 data frame (cmd 3) of a type 0x112 gauge in psi, one decimal: low/high pressure raw, 23.5 ℃. */
    private static byte[] data(int lowRaw, int highRaw) {
        // The header is FF 55, then byte 2 = 25, bytes 3–4 = the type 0x0112, byte 5 = command 3.
        // The pressures are big-endian at 6–7 and 8–9, and the temperature is at 18–19.
        byte[] f = DeviceScreenRun.frame(32, 0xFF, 0x55, 25, 0x01, 0x12, 0x03);
        DeviceScreenRun.putShort(f, 6, lowRaw);
        DeviceScreenRun.putShort(f, 8, highRaw);
        DeviceScreenRun.putShort(f, 18, 235);
        f[22] = 4;  // psi
        f[23] = 16; // ℃
        f[24] = 1;
        f[25] = 1;
        f[26] = (byte) 0xFF;
        // The frame ends with CR LF in its last two bytes.
        f[30] = 0x0D;
        f[31] = 0x0A;
        return f;
    }

    @Test
    public void holdPressureRunRecordedThenReportedAsPdf() throws Exception {
        DeviceScreenRun<LMGMainActivity> run = new DeviceScreenRun<>(LMGMainActivity.class, MAC, "LMG", "LMG", 0x112);
        assertTrue(run.gauge.connected());
        run.send(data(1500, 3000));
        // Raw 1500 in tenths shows as "150.0".
        assertEquals("150.0", run.text(R.id.tv_low_press));
        assertEquals("300.0", run.text(R.id.tv_high_press));
        assertEquals("psi", run.text(R.id.tv_high_unit));
        // short and foreign frames change nothing
        run.send(Arrays.copyOf(data(900, 900), 20));
        byte[] foreign = data(900, 900);
        // Changing the type's high byte makes the frame belong to another gauge type, so it is
        // ignored and 300.0 stays.
        foreign[3] = 0x02;
        run.send(foreign);
        assertEquals("300.0", run.text(R.id.tv_high_press));
        // the gauge reports its refrigerant by the table's code: R410A is 5
        byte[] r410a = data(1500, 3000);
        // The refrigerant code at byte 26 replaces the 0xFF that data() puts there.
        r410a[26] = 5;
        run.send(r410a);
        assertEquals("R410A", run.text(R.id.tv_right));

        // record a run: 300.0 psi, then 295.0 psi a second later
        run.activity.findViewById(R.id.iv_record).performClick();
        Thread.sleep(100);
        DeviceScreenRun.settle(200);
        run.send(data(1500, 2950));
        // The 295.0 psi reading is held for a second so the recording captures it.
        Thread.sleep(1000);
        DeviceScreenRun.settle(200);
        // The second click stops recording; two confirmations follow, each taken with its positive
        // button.
        run.activity.findViewById(R.id.iv_record).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        String saved = run.activity.getString(R.string.toast_data_save_success);
        // Waits up to 50 rounds for the save toast before the database is read.
        for (int i = 0; i < 50 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // The saved run's record, found by the gauge address; its times feed the report intent.
        RecordInfoModel info = new BaseDaoImpl<>(run.activity, RecordInfoModel.class).query("mac", MAC).get(0);

        // the report screen as the reports' graph opens it for this record
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportHoldPressReportActivity.class)
                .putExtra("recordInfo", info).putExtra("startTime", info.getStartTime())
                .putExtra("endTime", info.getEndTime()).putExtra("durationTime", 60L);
        ExportHoldPressReportActivity report = Robolectric.buildActivity(ExportHoldPressReportActivity.class, intent).setup().get();
        // The report screen needs time to build the chart image it puts into the PDF.
        DeviceScreenRun.settle(1200); // the chart snapshot the report carries
        report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
        File dir = new File(report.getExternalFilesDir(null), "SavedReports/Certificate");
        // Waits until a PDF exists and the screen is finishing, up to 100 rounds.
        for (int i = 0; i < 100 && !(dir.listFiles() != null && dir.listFiles().length > 0 && report.isFinishing()); i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
        File[] pdfs = dir.listFiles();
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, p));
        }
        reader.close();
        assertTrue(text.toString(), text.toString().contains("300.0psi"));
        // Only "295.0" is checked, without a unit.
        assertTrue(text.toString(), text.toString().contains("295.0"));
        assertTrue(text.toString(), text.toString().contains(MAC));
    }

    @Test
    public void errorCodeIsNotPlottedAsPressure() throws Exception {
        DeviceScreenRun<LMGMainActivity> run = new DeviceScreenRun<>(LMGMainActivity.class, MAC, "LMG", "LMG", 0x112);
        // Raw 32764 on the low side is shown as "E01" rather than a pressure.
        run.send(data(32764, 3000));
        assertEquals("E01", run.text(R.id.tv_low_press));
        Thread.sleep(1100);
        DeviceScreenRun.settle(2500);
        // After a chart tick the y maximum is 300 from the high side; plotting 32764 as a pressure
        // would give about 3276.4.
        assertEquals(300f, run.activity.lc_press.getData().getYMax(), 0.01f);
    }

    @Test
    public void settingsShowTheDeviceRecording() {
        DeviceScreenRun<LMGMainActivity> run = new DeviceScreenRun<>(LMGMainActivity.class, MAC, "LMG", "LMG", 0x112);
        // settings frame (cmd 0x15): space left 10, interval 1, record state 1 (recording), decay 0
        run.send(DeviceScreenRun.frame(12, 0xFF, 0x55, 5, 0x01, 0x12, 0x15, 0, 0, 10, 1, 1, 0));
        // A settings frame with record state 1 opens a dialog whose status reads "recording".
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.tv_record_status);
        assertEquals(run.activity.getString(R.string.recording), status.getText().toString());
    }

    /** AA55 realtime frame (cmd 4) of a type 0x140 gauge in psi: low 150.0 psi, 23.5 ℃, high 300.0 psi. */
    private static byte[] realtimeNew(int length) {
        // Header AA 55 0 length, then bytes 4–5 = 0x0140 and byte 8 = command 4. The values are
        // big-endian from byte 9: low 1500, temperature 235, high 3000.
        byte[] f = DeviceScreenRun.frame(length, 0xAA, 0x55, 0, length, 0x01, 0x40, 0, 0, 0x04);
        DeviceScreenRun.putShort(f, 9, 1500);
        DeviceScreenRun.putShort(f, 11, 235);
        DeviceScreenRun.putShort(f, 13, 3000);
        DeviceScreenRun.putShort(f, 15, 400);
        // The unit bytes 26 and 28 exist only in frames longer than 28 bytes.
        if (length > 28) {
            f[26] = 3; // psi
            f[28] = 0; // ℃
        }
        return f;
    }

    @Test
    public void newGaugeLiveReadings() {
        DeviceScreenRun<LMGMainActivityNew> run = new DeviceScreenRun<>(LMGMainActivityNew.class, "C0:FF:EE:00:01:40", "LMG", "LMG", 0x140);
        assertTrue(run.gauge.connected());
        run.send(realtimeNew(36));
        assertEquals("150.0", run.text(R.id.tv_low_press));
        assertEquals("300.0", run.text(R.id.tv_high_press));
        assertEquals("psi", run.text(R.id.tv_low_unit));
        // A 20-byte frame leaves the shown readings as they were.
        run.send(realtimeNew(20));
        assertEquals("150.0", run.text(R.id.tv_low_press));
    }
}
