/*
 * Checks ExportPDFUtil for each device family by writing a report and reading its text back.
 * util() builds an exporter from the fixed job and a device info from ReportRecords. Each test
 * then sets that family's record list and calls the matching createPDF method. text() pulls the
 * text of every page with iText so assertHas can look for substrings. Every exporter here writes
 * to the same path, so each assertHas reads whatever the most recent create call left there. The
 * checks therefore have to follow the call they belong to.
 */
package com.priteren.ai.hvacr.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Each device report is written and read back: the job, the device and the values given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExportPDFUtilTest {

    /**
     * Robolectric's application supplies the files directory. Its folder exists, unlike the "none"
     * subfolder used in the last test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single path shared by every export in the class.
     */
    private final File pdf = new File(context.getFilesDir(), "report.pdf");

    private ExportPDFUtil util(String deviceName, int type) {
        // The int type is passed through unchanged. ReportRecords.info uses the device name for
        // both the name and the type string, so a name assertion can be met by either field.
        return new ExportPDFUtil(context, pdf, ReportRecords.job(), ReportRecords.info(deviceName, type));
    }

    private String text() throws Exception {
        // The reader is opened afresh on each call, so it reflects the file as the last export
        // wrote it.
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder sb = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs up to and including getNumberOfPages.
        // The newline keeps the end of one page from running into the next page's text.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            sb.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
        }
        // The reader is closed before returning, so the file is not held open when the next export
        // writes to the same path.
        reader.close();
        return sb.toString();
    }

    private void assertHas(String... values) throws Exception {
        // The file is read once, and every value is checked against that same text.
        String text = text();
        for (String value : values) {
            // This is a plain substring test. A short value such as "6" passes wherever that digit
            // appears, even inside another number. On failure, the message carries the whole
            // extracted text.
            assertTrue(value + " not in:\n" + text, text.contains(value));
        }
    }

    @Test
    public void smgReportUsesTheYaheiFontAndShowsCodes() throws Exception {
        ExportPDFUtil util = util("SMG-1", 0);
        util.setSmgRecordDataModelList(ReportRecords.smg());
        assertTrue(util.createPDFSMG());
        // "-OL-" is expected from the record's high pressure and high temperature codes.
        // "118.5psi" shows the value and unit joined with no space.
        assertHas("Roof unit 3", "ACME", "SMG-1", "AA:BB:CC:DD:EE:01", "118.5psi", "12.5", "-OL-", "R410A");
        // the text is set in the font that R.raw.yahei names, not in a fallback
        PdfReader reader = new PdfReader(pdf.getPath());
        // These are the fonts that page 1 references. Helvetica, iText's default when no font is
        // given, must not be the base font of any of them.
        PdfDictionary fonts = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        for (PdfName key : fonts.getKeys()) {
            assertFalse(fonts.getAsDict(key).getAsName(PdfName.BASEFONT).toString().contains("Helvetica"));
        }
        reader.close();
    }

    @Test
    public void vacuumReports() throws Exception {
        // Each vacuum report gets a fresh exporter and its own record list. "-3.5" is the water
        // temperature of the MiniSVG record.
        ExportPDFUtil util = util("SVG-1", 1);
        util.setMiniSVGRecordDataModelList(ReportRecords.miniSvg());
        assertTrue(util.createPDFMiniSvg());
        assertHas("SVG-1", "512", "21.5", "-3.5");
        util = util("SVP-1", 2);
        util.setSvpRecordDataModelList(ReportRecords.svp());
        assertTrue(util.createPDFSvp());
        assertHas("SVP-1", "733");
        util = util("VGW-1", 3);
        util.setVgwRecordDataModelList(ReportRecords.vgw());
        assertTrue(util.createPDFVgw());
        // The VGW record's 644 is expected with one decimal place and its unit: "644.0micron".
        assertHas("VGW-1", "644.0micron");
    }

    @Test
    public void pgwIctIldIptLmcReports() throws Exception {
        ExportPDFUtil util = util("PGW-1", 4);
        util.setPgwRecordDataModelList(ReportRecords.pgw());
        assertTrue(util.createPDFPgw());
        assertHas("PGW-1", "287.5psi");
        util = util("ICT-1", 5);
        util.setIctRecordDataModelList(ReportRecords.ict());
        assertTrue(util.createPDFICT());
        assertHas("ICT-1", "25.5", "18.5");
        // The ICT records are reused with another type code. The temperature difference report
        // must show both readings and 25.5 − 18.5 = 7.0.
        util = util("ICT-1", 9);
        util.setIctRecordDataModelList(ReportRecords.ict());
        assertTrue(util.createPDFTempDiff());
        assertHas("25.5", "18.5", "7.0");
        util = util("ILD-1", 6);
        util.setIldRecordDataModelList(ReportRecords.ild());
        assertTrue(util.createPDFIld());
        assertHas("ILD-1", "6");
        util = util("IPT-1", 14);
        util.setIptRecordDataModelList(ReportRecords.ipt());
        assertTrue(util.createPDFIPT());
        assertHas("IPT-1", "22.5", "55.5", "HH");
        util = util("LMC-1", 11);
        util.setLmcRecordDataModelList(ReportRecords.lmc());
        assertTrue(util.createPDFLMC());
        // The LMC report is expected to show the record's weight text and the start_added string
        // resource, as resolved by the test context.
        assertHas("LMC-1", "1.250kg", context.getString(com.priteren.ai.hvacr.R.string.start_added));
    }

    @Test
    public void manifoldReports() throws Exception {
        ExportPDFUtil util = util("DMG-1", 7);
        util.setDmgRecordDataModelList(ReportRecords.dmg());
        assertTrue(util.createPDFDMG());
        // The DMG record holds 121.5 and 355.5, yet "121psi" and "355psi" are expected, so this
        // report drops the fraction rather than rounding half up. "45.5℃" is the liquid saturation
        // value.
        assertHas("DMG-1", "121psi", "355psi", "45.5℃", "R32");
        util = util("LMG-1", 12);
        util.setDmgRecordDataModelList(ReportRecords.dmg());
        // The LMG report uses the same DMG records but expects "121.5" with its decimal.
        assertTrue(util.createPDFLMGPT());
        assertHas("LMG-1", "121.5", "41.5");
        // A single EMG exporter makes four reports in turn from the same records. Each assertHas
        // checks only the report written just before it.
        util = util("EMG-1", 8);
        util.setEmgRecordDataModelList(ReportRecords.emg());
        assertTrue(util.createPDFEMGPT());
        assertHas("EMG-1", "131.5", "R454B");
        assertTrue(util.createPDFEMGVacuum());
        assertHas("450");
        assertTrue(util.createPDFEMGPTAndWeight());
        assertHas("365.5", "2.75");
        assertTrue(util.createPDFEMGAll());
        assertHas("43.5", "2.75", "450");
    }

    @Test
    public void aMissingFolderFailsTheExport() {
        // The test does not create the "none" folder. The export must report failure by returning
        // false rather than throwing.
        ExportPDFUtil util = new ExportPDFUtil(context, new File(context.getFilesDir(), "none/r.pdf"),
                ReportRecords.job(), ReportRecords.info("SMG-1", 0));
        util.setSmgRecordDataModelList(ReportRecords.smg());
        assertFalse(util.createPDFSMG());
    }
}
