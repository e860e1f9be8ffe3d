package com.priteren.ai.hvacr.scenes;

import com.priteren.ai.hvacr.stubs.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.itextpdf.text.pdf.PdfReader;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.scenes.standard.StandardActivity;
import com.priteren.ai.hvacr.scenes.tempdiff.AddDeviceScanICTActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothService;
import com.priteren.ai.hvacr.stubs.GaugeStandIn;
import com.smart.ble.model.bluetooth.MyBluetoothUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Standard scene with two simulated thermometer probes: each is found by the add-device scan,
 * connected and asked for its UUID; their frames come through the Bluetooth service; a recording
 * is saved as a PDF and as rows that Reports reads.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardSceneTest {

    /**
     * Order matters: probe i gets MACS[i], and the saved record's MAC field is expected to hold
     * these two joined by a comma in this order.
     */
    private static final String[] MACS = {"C0:FF:EE:04:00:01", "C0:FF:EE:04:00:02"};

    /** A real-time probe frame: byte 8 = 0x04, byte 10 = unit (0 = ℃), T1 at 19-20, T2 at 27-28 in tenths. */
    private static byte[] frame(int t1, int t2) {
        // 32 bytes covers the highest index written, 28; t >> 8 gives the high byte and the cast
        // keeps the low byte, so frame(253, 261) puts 0x00,0xFD at 19-20 (25.3) and 0x01,0x05 at
        // 27-28 (26.1).
        byte[] data = new byte[32];
        data[8] = 0x04;
        data[19] = (byte) (t1 >> 8);
        data[20] = (byte) t1;
        data[27] = (byte) (t2 >> 8);
        data[28] = (byte) t2;
        return data;
    }

    /**
     * Runs ceil(millis / 50) rounds, and each round sleeps 50 ms of real time so other threads can
     * progress, then moves the main looper's clock 50 ms so its delayed tasks fall due;
     * settle(2500) is 50 rounds, and settle(60) still takes 100 ms.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The probe's answer to the UUID read (function 2, index 3): 20 ASCII bytes from offset 13. */
    private static byte[] uuidReply(String uuid) {
        // 40 bytes leaves room for the 20 ASCII bytes that end at offset 32; a string longer than
        // 27 bytes would overrun the array.
        byte[] data = new byte[40];
        data[4] = 0x04; // pid 1024
        data[8] = 2;
        data[10] = 3;
        // Default-charset encoding; the UUIDs used here are plain ASCII, and
        // "ICT0-000000000000001" is exactly 20 bytes.
        byte[] ascii = uuid.getBytes();
        System.arraycopy(ascii, 0, data, 13, ascii.length);
        return data;
    }

    /** Opens the scan screen from the real-time tab, taps the probe's row and answers its UUID read. */
    private static void addByScanning(StandardActivity standard, BluetoothAdapter adapter, GaugeStandIn[] probes, int index) throws Exception {
        // The scene starts the scan screen for a result, so its intent is taken from that queue
        // and the screen is built by hand.
        standard.findViewById(R.id.tv_add_device).performClick();
        Intent scan = shadowOf(standard).getNextStartedActivityForResult().intent;
        AddDeviceScanICTActivity add = Robolectric.buildActivity(AddDeviceScanICTActivity.class, scan).setup().get();
        // Every probe advertises, including those already added, so the count below proves added
        // ones are filtered out.
        for (GaugeStandIn probe : probes) {
            probe.advertise(adapter);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // probes already in the scene are not offered again
        ListView list = add.lv_list;
        // Two rows are expected for index 0 and one for index 1; row 0 is taken to be
        // probes[index], the probe that gets the UUID reply below.
        assertEquals(probes.length - index, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        settle(2500); // connect, discover, then the auto-report and UUID writes
        // Gives "ICT0-…" for the first probe and "ICT1-…" for the second; the later database check
        // looks for the second.
        probes[index].notifyFrame(uuidReply("ICT" + index + "-000000000000001"));
        settle(400);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not route the scan screen's result back, so its code and intent are
        // passed to the scene's onActivityResult directly.
        standard.onActivityResult(101, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    /**
     * Takes whichever dialog was shown last, so two calls in a row reach the dialog the first
     * click opened; a dialog that is not a MaterialDialog fails the cast, and the idle runs what
     * the click posted.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoProbesAreRecordedIntoAPdfAndTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Set before any screen is built, so the scan screen opened later finds Bluetooth on, the
        // three permissions granted and GPS enabled.
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GaugeStandIn[] probes = new GaugeStandIn[MACS.length];
        for (int i = 0; i < MACS.length; i++) {
            String name = "ICT-0" + (i + 1);
            probes[i] = new GaugeStandIn(adapter, MACS[i], name,
                    GaugeStandIn.scanRecord(name, 1024, MyBluetoothUuid.deviceFilter.getUuid(), new byte[0]),
                    MyBluetoothUuid.PRIMARY_SERVICE.getUuid(), MyBluetoothUuid.PRIMARY_CHARAS_NOTIFY.getUuid(),
                    MyBluetoothUuid.PRIMARY_CHARAS_WRITE.getUuid());
        }
        SmartBluetoothService service = AppStart.hostBluetoothService(app);

        ScenesActivity scenes = Robolectric.buildActivity(ScenesActivity.class).setup().get();
        // The click starts the next activity, and StandardActivity is built from the intent it
        // recorded.
        scenes.ll_standard_view.performClick();
        Intent intent = shadowOf(scenes).getNextStartedActivity();
        StandardActivity standard = Robolectric.buildActivity(StandardActivity.class, intent).setup().get();
        // Probes are added in MACS order, so each pass sees one fewer probe that has not been
        // added.
        for (int i = 0; i < MACS.length; i++) {
            addByScanning(standard, adapter, probes, i);
        }
        // Exactly one stored device row carries the second probe's UUID.
        assertEquals(1, new BaseDaoImpl<>(standard, BlueToothModel.class).query("deviceUUID", "ICT1-000000000000001").size());

        // Probe 0 reads 25.3 and 26.1; probe 1 reads 19.8 and the raw value 32767 in T2.
        probes[0].notifyFrame(frame(253, 261));
        probes[1].notifyFrame(frame(198, 32767));
        probes[0].notifyFrame(new byte[6]); // a short frame such as an acknowledgement is ignored
        shadowOf(Looper.getMainLooper()).idle();

        // Starts recording; the three rounds each wait a second, then send T1 values of 25.3, 25.4
        // and 25.5 from probe 0.
        standard.tv_record.performClick();
        for (int i = 0; i < 3; i++) {
            settle(1000);
            probes[0].notifyFrame(frame(253 + i, 261));
        }
        // A second press asks to stop, and confirming the stop opens a save dialog; the 1.5 s
        // settle gives the PDF and the rows time to be written.
        standard.tv_record.performClick();
        confirmLatestDialog(); // stop
        confirmLatestDialog(); // save
        settle(1500);

        File pdfDir = new File(standard.getExternalFilesDir(null), "SavedReports/PDF");
        // listFiles returns null if the folder was never made, which fails the length check with a
        // NullPointerException.
        File[] pdfs = pdfDir.listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().startsWith("Standard_"));
        // Opening the file with iText and counting its pages shows it is a readable PDF, not just
        // a file with the right name.
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        assertTrue(reader.getNumberOfPages() > 0);
        reader.close();

        // This scene's recordings are stored with deviceType 10, and exactly one is expected.
        List<RecordInfoModel> records = new BaseDaoImpl<>(standard, RecordInfoModel.class).query("deviceType", 10);
        assertEquals(1, records.size());
        assertEquals(MACS[0] + "," + MACS[1], records.get(0).getMac());
        List<ICTRecordDataModel> rows = new BaseDaoImpl<>(standard, ICTRecordDataModel.class)
                .query("recordInfoId", records.get(0).getId());
        // Only a lower bound is checked; the first row's T1 of 25.3 is the 253 tenths that probe 0
        // sent before and in the first round.
        assertTrue(rows.size() >= 4);
        assertEquals(25.3f, rows.get(0).getTemp1(), 0.01f);

        // a second recording holds only its own samples
        standard.tv_record.performClick();
        // Checked straight after the click, before any settle, so the new list must start empty
        // and not keep the samples of the last recording.
        assertEquals(0, standard.recordDataList.size());
    }
}
