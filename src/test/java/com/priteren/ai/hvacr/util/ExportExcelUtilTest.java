/*
 * Writes each device's report sheet through ExportExcelUtil into one report.xls in the app's files
 * directory, then reads the workbook back with jxl to find the expected cell texts. Each util gets
 * the same job and a device info that differs only by name and type. Its record list is set before
 * the matching createExcel call, which returns whether the export succeeded. assertHas flattens
 * every cell of every sheet, so a value is found wherever it is placed, and unit suffixes and
 * decimals are checked only through the exact texts.
 */
package com.priteren.ai.hvacr.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/** Each device sheet is written and read back with jxl: the job, the device and the values given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExportExcelUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every export in a test writes to this same path, so each assertHas reads the file as the
     * latest export left it.
     */
    private final File xls = new File(context.getFilesDir(), "report.xls");

    private ExportExcelUtil util(String deviceName, int type) {
        // Only the device name and type code change between utils; the job, and so its job-level
        // cells, is the same for every sheet.
        return new ExportExcelUtil(context, xls, ReportRecords.job(), ReportRecords.info(deviceName, type));
    }

    private void assertHas(String... values) throws Exception {
        Workbook book = Workbook.getWorkbook(xls);
        List<String> cells = new ArrayList<>();
        for (Sheet sheet : book.getSheets()) {
            for (int r = 0; r < sheet.getRows(); r++) {
                for (Cell cell : sheet.getRow(r)) {
                    // getContents returns each cell's text as written, which is why expected
                    // values carry their unit suffixes.
                    cells.add(cell.getContents());
                }
            }
        }
        // The workbook is closed before asserting, so a failed check does not leave it open.
        book.close();
        for (String value : values) {
            // The message lists every cell found, which shows what was written when a value is
            // missing.
            assertTrue(value + " not in " + cells, cells.contains(value));
        }
    }

    @Test
    public void smgAndLmgSheets() throws Exception {
        ExportExcelUtil util = util("SMG-1", 0);
        util.setSmgRecordDataModelList(ReportRecords.smg());
        // createExcelLMG below works from the SMG list already set, with no second setter.
        assertTrue(util.createExcelSMG());
        assertHas("Roof unit 3", "ACME", "north side", "SMG-1", "AA:BB:CC:DD:EE:01", "118.5psi", "-OL-", "R410A");
        assertTrue(util.createExcelLMG());
        assertHas("SMG-1", "118.5psi");
    }

    @Test
    public void vacuumSheets() throws Exception {
        ExportExcelUtil util = util("SVG-1", 1);
        util.setMiniSvgRecordDataModelList(ReportRecords.miniSvg());
        assertTrue(util.createExcelMiniSvg());
        assertHas("SVG-1", "512.0micron");
        util = util("SVP-1", 2);
        util.setSvpRecordDataModelList(ReportRecords.svp());
        assertTrue(util.createExcelSvp());
        assertHas("SVP-1", "733.0micron");
        util = util("VGW-1", 3);
        util.setVgwRecordDataModelList(ReportRecords.vgw());
        assertTrue(util.createExcelVgw());
        assertHas("VGW-1", "644.0micron");
    }

    @Test
    public void pgwIctIldIptLmcSheets() throws Exception {
        ExportExcelUtil util = util("PGW-1", 4);
        util.setPgwRecordDataModelList(ReportRecords.pgw());
        assertTrue(util.createExcelPgw());
        assertHas("PGW-1", "287.5psi");
        util = util("ICT-1", 5);
        util.setIctRecordDataList(ReportRecords.ict());
        assertTrue(util.createExcelIct());
        assertHas("ICT-1", "25.5℃", "18.5℃");
        // createExcelTempDiff reuses the ICT records; 7.0℃ is their difference, 25.5 minus 18.5.
        assertTrue(util.createExcelTempDiff());
        assertHas("7.0℃");
        util = util("ILD-1", 6);
        util.setIldRecordDataModelList(ReportRecords.ild());
        assertTrue(util.createExcelIld());
        assertHas("ILD-1");
        util = util("IPT-1", 14);
        util.setIptRecordDataList(ReportRecords.ipt());
        assertTrue(util.createExcelIpt());
        assertHas("IPT-1", "22.5℃", "55.5%", "HH");
        util = util("LMC-1", 11);
        util.setLmcRecordDataModelList(ReportRecords.lmc());
        assertTrue(util.createExcelLMC());
        // A localised label is expected here, so its text comes from the resources rather than a
        // literal.
        assertHas("LMC-1", "1.250kg", context.getString(com.priteren.ai.hvacr.R.string.start_added));
    }

    @Test
    public void manifoldSheets() throws Exception {
        ExportExcelUtil util = util("DMG-1", 7);
        util.setDmgRecordDataModelList(ReportRecords.dmg());
        assertTrue(util.createExcelDMG());
        assertHas("DMG-1", "R32");
        // createExcelLMGPT also reads the DMG list set above.
        assertTrue(util.createExcelLMGPT());
        assertHas("121.5psi", "41.5℃", "R32");
        util = util("EMG-1", 8);
        util.setEmgRecordDataModelList(ReportRecords.emg());
        assertTrue(util.createExcelEMGPT());
        assertHas("EMG-1", "131.5psi", "R454B", context.getString(com.priteren.ai.hvacr.R.string.mode_cold));
        assertTrue(util.createExcelEMGVacuum());
        assertHas("450.0micron");
        // The later EMG exports reuse the same EMG list; the combined sheet must hold pressure,
        // weight and vacuum values together.
        assertTrue(util.createExcelEMGPTAndWeight());
        assertHas("2.75kg", context.getString(com.priteren.ai.hvacr.R.string.label_weight));
        assertTrue(util.createExcelEMGAll());
        assertHas("365.5psi", "2.75kg", "450.0micron");
    }

    @Test
    public void aMissingListFailsTheExport() {
        // No record list is set, so the export reports failure by returning false.
        assertFalse(util("SMG-1", 0).createExcelSMG());
    }
}
