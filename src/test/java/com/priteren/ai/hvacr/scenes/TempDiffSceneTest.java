package com.priteren.ai.hvacr.scenes;

import com.priteren.ai.hvacr.stubs.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.db.dao.BaseDaoImpl;
import com.priteren.ai.hvacr.common.model.BlueToothModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.scenes.tempdiff.TempDiffActivity;
import com.priteren.ai.hvacr.scenes.tempdiff.TempDiffSelectProbeActivity;
import com.priteren.ai.hvacr.service.SmartBluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Temperature difference between two probes of two thermometers: recording is refused until two
 * probes are chosen, a third is refused, the difference is shown, and a recording is saved as a
 * PDF and as rows of record type 9.
 */
@RunWith(RobolectricTestRunner.class)
public class TempDiffSceneTest {

    /**
     * These addresses name the devices and also fill the "address" extra of each delivered frame,
     * which ties frames to devices.
     */
    private static final String[] MACS = {"C0:FF:EE:04:01:01", "C0:FF:EE:04:01:02"};

    /** A real-time probe frame: byte 8 = 0x04, byte 10 = unit (0 = ℃), T1 at 19-20, T2 at 27-28 in tenths. */
    private static byte[] frame(int t1, int t2) {
        // frame(253, 300) gives 0x00,0xFD at 19-20 (25.3) and 0x01,0x2C at 27-28 (30.0).
        byte[] data = new byte[32];
        data[8] = 0x04;
        data[19] = (byte) (t1 >> 8);
        data[20] = (byte) t1;
        data[27] = (byte) (t2 >> 8);
        data[28] = (byte) t2;
        return data;
    }

    /** The frame as the Bluetooth service hands it on. */
    private static void deliver(Activity activity, String mac, byte[] data) {
        // setPackage limits the broadcast to this app; the MAC goes in "address" and the bytes in
        // "receiveData", and idling the main looper lets receivers run before the caller asserts.
        activity.sendBroadcast(new Intent("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE")
                .setPackage(activity.getPackageName()).putExtra("address", mac).putExtra("receiveData", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same pacing as in the standard test: 50 ms of real sleep, then 50 ms of main-looper time,
     * repeated until millis is reached.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Clicks the positive button of the newest dialog, so two calls reach the stop dialog and then
     * the save dialog it opens.
     */
    private static void confirmLatestDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapProbe(ListView list, int row) {
        // getChildAt only sees rows that are laid out, so populateItems must run first; a row that
        // is not laid out gives null and fails here.
        list.getChildAt(row).findViewById(R.id.iv_select).performClick();
    }

    @Test
    public void twoChosenProbesGiveTheDifferenceAndARecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SmartBluetoothService service = AppStart.hostBluetoothService(app);
        ScenesActivity scenes = Robolectric.buildActivity(ScenesActivity.class).setup().get();
        scenes.ll_temp_diff.performClick();
        TempDiffActivity diff = Robolectric.buildActivity(TempDiffActivity.class, shadowOf(scenes).getNextStartedActivity()).setup().get();

        // no device yet: recording is refused
        diff.tv_record.performClick();
        assertEquals(diff.getString(R.string.toast_add_device_please), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < MACS.length; i++) {
            // Each device gets type 1024 and arrives under the "device" extra, as a scan result
            // would.
            BlueToothModel probe = new BlueToothModel(MACS[i], "ICT-1" + i);
            probe.setType(1024);
            diff.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("device", probe));
        }
        // no probes chosen: recording sends the user to choose them
        diff.tv_record.performClick();
        // The chooser is started for a result, so its intent is read from that queue.
        Intent choose = shadowOf(diff).getNextStartedActivityForResult().intent;
        assertEquals(TempDiffSelectProbeActivity.class.getName(), choose.getComponent().getClassName());
        TempDiffSelectProbeActivity select = Robolectric.buildActivity(TempDiffSelectProbeActivity.class, choose).setup().get();
        shadowOf(select.lv_probe).populateItems();
        // Four rows, two probes for each device in device order: rows 0-1 are the first device's
        // T1 and T2, and rows 2-3 the second's.
        assertEquals(4, select.lv_probe.getAdapter().getCount());
        tapProbe(select.lv_probe, 0); // T1 of the first
        // Pressing back with only one choice gets a toast in reply.
        select.onBackPressed();        // one is not enough
        assertEquals(select.getString(R.string.please_select_probe), ShadowToast.getTextOfLatestToast());
        tapProbe(select.lv_probe, 2); // T1 of the second
        tapProbe(select.lv_probe, 3); // a third is refused
        // The third tap is refused, so the choice stays rows 0 and 2.
        assertEquals(select.getString(R.string.toast_max_select_2_probe), ShadowToast.getTextOfLatestToast());
        // With two probes chosen, back sets the result, and the chooser's code and intent are
        // given to the scene by hand.
        select.onBackPressed();
        diff.onActivityResult(100, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The chosen probes read 25.3 (row 0) and 19.8 (row 2), so the shown difference is 25.3 −
        // 19.8 = 5.5℃; the unchosen 30.0 and 32767 play no part.
        deliver(diff, MACS[0], frame(253, 300));
        deliver(diff, MACS[1], frame(198, 32767));
        deliver(diff, MACS[0], new byte[6]); // a short frame such as an acknowledgement is ignored
        assertEquals("5.5℃", ((TextView) diff.findViewById(R.id.tv_temp_diff)).getText().toString());

        // Recording runs for about 2.2 s before the stop and save confirmations.
        diff.tv_record.performClick();
        settle(2200);
        diff.tv_record.performClick();
        confirmLatestDialog(); // stop
        confirmLatestDialog(); // save
        settle(1500);

        File[] pdfs = new File(diff.getExternalFilesDir(null), "SavedReports/PDF").listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().startsWith("Temp_Diff_"));
        List<RecordInfoModel> records = new BaseDaoImpl<>(diff, RecordInfoModel.class).query("deviceType", 9);
        assertEquals(1, records.size());
        List<ICTRecordDataModel> rows = new BaseDaoImpl<>(diff, ICTRecordDataModel.class)
                .query("recordInfoId", records.get(0).getId());
        // temp1 and temp2 of a row hold the two chosen probes, not T1 and T2 of one device: 19.8
        // is the second device's T1, and the first device's T2 of 30.0 does not appear.
        assertTrue(rows.size() >= 2);
        assertEquals(25.3f, rows.get(0).getTemp1(), 0.01f);
        assertEquals(19.8f, rows.get(0).getTemp2(), 0.01f);
    }
}
