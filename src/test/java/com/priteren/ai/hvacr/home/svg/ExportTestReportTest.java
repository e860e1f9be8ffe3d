/*
 * Drives the vacuum-test export screens end to end under Robolectric and checks the text of the
 * PDF they write. Each test builds one or more report models with fixed readings and puts them in
 * the intent of an export screen. It then hands the screen to export, which picks a customer
 * through the customer list, types a purchase order and taps the export menu. export waits until
 * the screen starts the reports screen, then reads every page of the saved certificate. The
 * assertions search that joined text for the customer, the purchase order and table cells built
 * from the model's numbers.
 */
package com.priteren.ai.hvacr.home.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.CustomerInfoModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.home.DeviceScreenRun;
import com.priteren.ai.hvacr.home.vgw.ExportTestReportListActivity;
import com.priteren.ai.hvacr.reporting.activity.ReportsActivity;
import com.priteren.ai.hvacr.tools.CustomerListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** Vacuum test reports: one test (SVG screens) and the device's stored list (VGW-pro), exported as PDF with a customer. */
@RunWith(RobolectricTestRunner.class)
public class ExportTestReportTest {

    /**
     * Only the result differs between calls. The evacuation target 500, decay target 1000 and
     * duration 10 are set so that they come out next to each other in one extracted line, which
     * the tests search for as a single space-separated run.
     */
    private static TestReportModel report(boolean pass) {
        TestReportModel m = new TestReportModel();
        m.setDeviceName("SVG-7");
        m.setDeviceInfo("SVG");
        m.setMac("C0:FF:EE:00:00:07");
        m.setVacuumUnit("micron");
        m.setStartVacuum(480);
        m.setCurrentVacuum(650);
        m.setEvacuationTarget(500);
        m.setDecayTarget(1000);
        m.setResult(pass);
        m.setTestDuration(10);
        m.setTestStartTime("2024-05-06 10:00:00");
        m.setTestEndTime("2024-05-06 10:10:00");
        return m;
    }

    /** Picks a customer through the customer list, fills the purchase order, exports; returns the PDF's text. */
    private static String export(Activity screen) throws Exception {
        // no customer picked yet: the field that the export reads is empty
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_customer)).getText().toString());
        screen.findViewById(R.id.tv_customer).performClick();
        // The click on the customer field must start the customer list for a result. This takes
        // that intent so the result below can be routed back through the same request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CustomerListActivity.class.getName(), pick.getComponent().getClassName());
        CustomerInfoModel customer = new CustomerInfoModel();
        customer.setName("Acme Cooling");
        // Feeds a customer back under the "customer" extra, as if it had been picked in the list
        // the screen opened.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("customer", customer));
        ((EditText) screen.findViewById(R.id.et_purchase_order)).setText("PO-4711");
        shadowOf(screen).clickMenuItem(R.id.menu_export);
        Intent next = null;
        // The export finishes off the main thread, so this polls. Each round sleeps 30 ms, settles
        // and takes the next started activity. It stops once that activity is the reports screen,
        // or after 100 rounds, about 3 s of sleep in all. Any other activity started first is
        // consumed and skipped.
        for (int i = 0; i < 100 && (next == null || !next.getComponent().getClassName().equals(ReportsActivity.class.getName())); i++) {
            Thread.sleep(30); // written on the screen's own thread
            DeviceScreenRun.settle(100);
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(ReportsActivity.class.getName(), next.getComponent().getClassName());
        // Reads the first file in the certificate folder. PdfReader numbers pages from 1, and each
        // page's text is joined with a newline so a searched string can sit on any page.
        File[] pdfs = new File(screen.getExternalFilesDir(null), "SavedReports/Certificate").listFiles();
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, p)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    @Test
    public void singleReportWithCustomer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportTestReportActivity.class)
                .putExtra("testReportModel", report(true));
        String text = export(Robolectric.buildActivity(ExportTestReportActivity.class, intent).setup().get());
        // "500 1000 10 Pass" is the evacuation target, decay target, duration and passed result of
        // report(true), as they come out in one extracted line.
        for (String s : new String[]{"Acme Cooling", "PO-4711", "C0:FF:EE:00:00:07", "500 1000 10 Pass"}) {
            assertTrue(s + " not in:\n" + text, text.contains(s));
        }
    }

    @Test
    public void reportListWithCustomer() throws Exception {
        ArrayList<TestReportModel> list = new ArrayList<>();
        list.add(report(true));
        list.add(report(false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportTestReportListActivity.class)
                .putExtra("deviceName", "VGW-9").putExtra("testReportList", list);
        String text = export(Robolectric.buildActivity(ExportTestReportListActivity.class, intent).setup().get());
        // Both reports of the list must appear: "10 Pass" and "10 Fail" are each report's duration
        // and result. The last string is the start time's date followed by the start vacuum 480.
        for (String s : new String[]{"Acme Cooling", "PO-4711", "10 Pass", "10 Fail", "2024-05-06 480"}) {
            assertTrue(s + " not in:\n" + text, text.contains(s));
        }
    }
}
