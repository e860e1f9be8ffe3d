/*
 * Feeds a DMG main screen a live frame in psi and then a history frame holding one hold-pressure
 * run. It waits for the save toast and the follow-up dialog, whose positive button opens the
 * automatic report screen. There a customer is picked through an activity result, and a PDF is
 * exported. The PDF's extracted text must carry the customer, both pressures and the decay.
 */
package com.priteren.ai.hvacr.home.lmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.home.dmg.DMGMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Saving and exporting finish some time after the triggering call, hence the sleep-and-settle
 * loops bounded by a round count.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldPressReportAutoTest {

    /** DMG history frame (AA55 cmd 6, ext 2): two 23-byte records of hold-pressure run 1, six minutes apart. */
    private static byte[] history() {
        // 22 header bytes plus two 23-byte records plus 4 trailing bytes gives 72, which is also
        // byte 3. The last header value, 23, matches the record stride used below.
        byte[] f = DeviceScreenRun.frame(22 + 2 * 23 + 4, 0xAA, 0x55, 0, 72, 0x01, 0x20, 0, 0, 0x06, 0x02,
                0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 23);
        int[] high = {3000, 2950};
        for (int r = 0; r < 2; r++) {
            int at = 22 + r * 23;
            // Record times are 360 s apart, written big-endian into the record's first four bytes.
            long time = 1700000000L + r * 360;
            f[at] = (byte) (time >> 24);
            f[at + 1] = (byte) (time >> 16);
            f[at + 2] = (byte) (time >> 8);
            f[at + 3] = (byte) time;
            f[at + 5] = 1; // hold-pressure sub-mode
            // The high pressure in tenths, at record offset 8: 3000 and 2950 become 300.0 and
            // 295.0 psi in the report.
            DeviceScreenRun.putShort(f, at + 8, high[r]);
            // 15 in tenths of a percent gives the "1.5%" checked in the PDF.
            f[at + 22] = 15; // decay 1.5 %
        }
        return f;
    }

    @Test
    public void historyHoldRunExportedAsAutoReportWithTheChosenCustomer() throws Exception {
        DeviceScreenRun<DMGMainActivity> run = new DeviceScreenRun<>(DMGMainActivity.class, "C0:FF:EE:00:01:20", "DMG", "DMG", 0x120);
        byte[] live = DeviceScreenRun.frame(36, 0xAA, 0x55, 0, 36, 0x01, 0x20, 0, 0, 0x04);
        // The unit byte of the live frame decides that the history values are read as psi.
        live[26] = 3; // psi: the units the history is saved in
        run.send(live);
        run.send(history());
        // Up to 40 rounds of 50 ms sleep plus looper settling, until the dialog shown after saving
        // appears.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
        assertEquals(run.activity.getString(R.string.toast_data_save_success), ShadowToast.getTextOfLatestToast());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button leads to the automatic hold-pressure report.
        Intent next = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(ExportHoldPressReportAutoActivity.class.getName(), next.getComponent().getClassName());

        ExportHoldPressReportAutoActivity report = Robolectric.buildActivity(ExportHoldPressReportAutoActivity.class, next).setup().get();
        report.findViewById(R.id.tv_customer).performClick();
        // The customer field opens a picker for a result; its intent is answered below with a
        // customer extra.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        CustomerInfoModel customer = new CustomerInfoModel();
        customer.setName("Acme Cooling");
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("customer", customer));
        report.onOptionsItemSelected(new RoboMenuItem(R.id.menu_export));
        // Exported PDFs are written under the app's external files, in SavedReports/Certificate.
        File dir = new File(report.getExternalFilesDir(null), "SavedReports/Certificate");
        // The report screen finishes once the export is done; the loop allows up to 100 rounds.
        for (int i = 0; i < 100 && !report.isFinishing(); i++) {
            Thread.sleep(50);
            DeviceScreenRun.settle(100);
        }
        File[] pdfs = dir.listFiles();
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader pages are numbered from 1.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, p));
        }
        reader.close();
        assertTrue(text.toString(), text.toString().contains("Acme Cooling"));
        assertTrue(text.toString(), text.toString().contains("300.0psi"));
        assertTrue(text.toString(), text.toString().contains("295.0psi"));
        assertTrue(text.toString(), text.toString().contains("1.5%"));
    }
}
