package com.priteren.ai.hvacr.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Standard scene with two thermometer probes: their frames arrive as the Bluetooth service
 * broadcasts them, a recording is saved as a PDF and as rows that Reports reads.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardSceneTest {

    private static final String[] MACS = {"C0:FF:EE:04:00:01", "C0:FF:EE:04:00:02"};

    /** A real-time probe frame: byte 8 = 0x04, byte 10 = unit (0 = ℃), T1 at 19-20, T2 at 27-28 in tenths. */
    private static byte[] frame(int t1, int t2) {
        byte[] data = new byte[32];
        data[8] = 0x04;
        data[19] = (byte) (t1 >> 8);
        data[20] = (byte) t1;
        data[27] = (byte) (t2 >> 8);
        data[28] = (byte) t2;
        return data;
    }

    private static void deliver(Activity activity, String mac, byte[] data) {
        activity.sendBroadcast(new Intent("com.priteren.ai.hvacr.ACTION_DATA_AVAILABLE")
                .setPackage(activity.getPackageName()).putExtra("address", mac).putExtra("receiveData", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoProbesAreRecordedIntoAPdfAndTheDatabase() throws Exception {
        ScenesActivity scenes = Robolectric.buildActivity(ScenesActivity.class).setup().get();
        scenes.ll_standard_view.performClick();
        Intent intent = shadowOf(scenes).getNextStartedActivity();
        StandardActivity standard = Robolectric.buildActivity(StandardActivity.class, intent).setup().get();

        // the probes come back from the add-device screen one by one
        for (int i = 0; i < MACS.length; i++) {
            BlueToothModel probe = new BlueToothModel(MACS[i], "ICT-0" + (i + 1));
            probe.setType(1024);
            // the result of the add-device screen (request 101)
            standard.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("device", probe));
        }
        deliver(standard, MACS[0], frame(253, 261));
        deliver(standard, MACS[1], frame(198, 32767));

        standard.tv_record.performClick();
        for (int i = 0; i < 3; i++) {
            settle(1000);
            deliver(standard, MACS[0], frame(253 + i, 261));
        }
        standard.tv_record.performClick();
        confirmLatestDialog(); // stop
        confirmLatestDialog(); // save
        settle(1500);

        File pdfDir = new File(standard.getExternalFilesDir(null), "SavedReports/PDF");
        File[] pdfs = pdfDir.listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().startsWith("Standard_"));
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        assertTrue(reader.getNumberOfPages() > 0);
        reader.close();

        List<RecordInfoModel> records = new BaseDaoImpl<>(standard, RecordInfoModel.class).query("deviceType", 10);
        assertEquals(1, records.size());
        assertEquals(MACS[0] + "," + MACS[1], records.get(0).getMac());
        List<ICTRecordDataModel> rows = new BaseDaoImpl<>(standard, ICTRecordDataModel.class)
                .query("recordInfoId", records.get(0).getId());
        assertTrue(rows.size() >= 4);
        assertEquals(25.3f, rows.get(0).getTemp1(), 0.01f);

        // a second recording holds only its own samples
        standard.tv_record.performClick();
        assertEquals(0, standard.recordDataList.size());
    }
}
