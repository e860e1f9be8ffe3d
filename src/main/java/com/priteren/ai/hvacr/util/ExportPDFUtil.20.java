package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.HoldPressReportModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;

/**
 * Writes hold-pressure and vacuum test results to a PDF file with iText. The layout is a logo and
 * title row, a block of basic information, and then tables of results.
 */
public class ExportPDFUtil {

    private Context context;
    private TestReportModel testReportModel;
    private List<TestReportModel> testReportList;
    private HoldPressReportModel holdPressReportModel;
    private File image;
    private File file;

    /* constructor for hold pres test report */
    public ExportPDFUtil(Context context, File file, HoldPressReportModel holdPressReportModel, File image) {
        this.context = context;
        this.file = file;
        this.holdPressReportModel = holdPressReportModel;
        this.image = image;
    }

    /* create test report */
    public boolean createTestReport() {
        // Builds a single-report PDF from testReportModel into file, adding the chart image when
        // one is given. Returns true only when the document was closed without an exception.
        try {
            // A4 page with margins in points, given as left, right, top, bottom.
            Document document = new Document(PageSize.A4, 5, 5, 30, 30);

            //Initialize PDF
            Font baseFont = FontFactory.getFont(context.getResources().getString(R.raw.yahei), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            // Every font reuses the embedded base font with IDENTITY_H (Unicode) encoding, so
            // localized strings render with the same glyphs.
            Font titleFont = new Font(baseFont.getBaseFont(), 20, Font.BOLD, BaseColor.GRAY);
            Font textFont = new Font(baseFont.getBaseFont(), 9, Font.BOLD, BaseColor.BLACK);
            Font resultFont = new Font(baseFont.getBaseFont(), 10, Font.NORMAL, BaseColor.BLACK);
            Font chartFont = new Font(baseFont.getBaseFont(), 8, Font.NORMAL, BaseColor.BLACK);
            // A 1pt font keeps the blank separator rows almost zero height, so their bottom
            // borders sit right under the row above.
            Font separateFont = new Font(baseFont.getBaseFont(), 1, Font.NORMAL, BaseColor.BLACK);

            //Add header and footer for PDF document
            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(file));
            String currentDate = DateUtils.getTodayDate("MMM dd,yyyy").toUpperCase();
            // The page event is registered before document.open() so that it also fires for the
            // first page.
            writer.setPageEvent(new HeaderEvent(context, baseFont.getBaseFont(), file.getName(), currentDate));

            document.open();
            // This is assigned after open() and before any content is added. The field is static,
            // so every export replaces the one value shared by all HeaderEvent instances.
            HeaderEvent.tpl = writer.getDirectContent().createTemplate(100, 100);

            //Add company logo and report title
            PdfPTable table = new PdfPTable(12);
            // Twelve equal columns let the logo take 4/12 (one third) and the title 8/12 (two
            // thirds) of the page width.
            table.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10});
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            // The default colspan only applies to cells added as plain content. The logo and title
            // cells are PdfPCell objects that set their own spans.
            table.getDefaultCell().setColspan(12);

            //Add company logo
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The Android Bitmap is re-encoded to JPEG bytes because iText's Image.getInstance
            // reads encoded image data, not a Bitmap.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image logo = Image.getInstance(stream.toByteArray());
            // The logo is forced to 120 x 40 points, whatever the source aspect ratio.
            logo.scaleAbsolute(120, 40);
            PdfPCell logoCell = new PdfPCell(logo);
            logoCell.setBorder(PdfPCell.NO_BORDER);
            logoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            logoCell.setColspan(4);
            // The logo (4 columns) and the title (8 columns) together fill one 12-column row. Each
            // spans 3 rows.
            logoCell.setRowspan(3);
            table.addCell(logoCell);

            //Add text
            String text = context.getString(R.string.test_decay_report);
            Paragraph title = new Paragraph(text, titleFont);
            PdfPCell textCell = new PdfPCell(title);
            textCell.setBorder(Rectangle.NO_BORDER);
            textCell.setVerticalAlignment(Rectangle.ALIGN_BOTTOM);
            textCell.setPaddingBottom(10);
            textCell.setColspan(8);
            textCell.setRowspan(3);
            table.addCell(textCell);
            document.add(table);

            //Add basic information
            table = new PdfPTable(8);
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));
            // Widths are relative and total 120. A 2-column label gets 10+15 = 25/120 (about 21%)
            // of the width, and a 6-column value gets 95/120.
            table.setWidths(new int[]{10, 15, 20, 15, 15, 15, 15, 15});
            table.getDefaultCell().setColspan(8);
            // The first row is a full-width blank cell with a 2pt black bottom border, drawn as a
            // rule under the logo and title.
            table.getDefaultCell().setBorder(PdfPCell.BOTTOM);
            table.getDefaultCell().setBorderWidthBottom(2);
            table.getDefaultCell().setBorderColor(BaseColor.BLACK);
            table.addCell(new Paragraph(" ", textFont));
            // Default-cell settings persist for every later addCell(Paragraph) call. Each border
            // change must therefore be undone before the next ordinary row.
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.getDefaultCell().setColspan(8);
            table.addCell(new Paragraph(" ", textFont));
            // Each information row is a 2-column label plus a 6-column value, which fills the 8
            // columns.
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(context.getString(R.string.test_address), resultFont));
            table.getDefaultCell().setColspan(6);
            table.addCell(new Paragraph(testReportModel.getAddress(), resultFont));
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(context.getString(R.string.tab_job_info) + ":", resultFont));
            table.getDefaultCell().setColspan(6);
            table.addCell(new Paragraph(testReportModel.getJobInfo(), resultFont));
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(context.getString(R.string.title_customer_name), resultFont));
            table.getDefaultCell().setColspan(6);
            table.addCell(new Paragraph(testReportModel.getCustomerName(), resultFont));
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(context.getString(R.string.title_purchase_order), resultFont));
            table.getDefaultCell().setColspan(6);
            table.addCell(new Paragraph(testReportModel.getPurchaseOrder(), resultFont));
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(context.getString(R.string.device_type_1), resultFont));
            table.getDefaultCell().setColspan(6);
            table.addCell(new Paragraph(testReportModel.getDeviceInfo(), resultFont));
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph("MAC:",
                    resultFont));
            table.getDefaultCell().setColspan(6);
            table.addCell(new Paragraph(testReportModel.getMac(),
                    resultFont));
            table.getDefaultCell().setColspan(8);
            // A blank row in the 20pt title font adds vertical space before the next table.
            table.addCell(new Paragraph(" ", titleFont));
            document.add(table);

            //Add test result
            table = new PdfPTable(5);
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));
            // Widths total 120. The last column only pads each row, so the four data columns use
            // 75/120 of the width.
            table.setWidths(new int[]{20, 20, 20, 15, 45});
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.dialog_title_evacuation_target), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.dialog_title_decay_target), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.test_duration), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.test_result), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(" ", chartFont));
            table.getDefaultCell().setColspan(1);
            // The unit row sits under the two target headers. Duration is in minutes, and the
            // result and padding columns stay blank.
            table.addCell(new Paragraph("(" + testReportModel.getVacuumUnit() + ")", chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph("(" + testReportModel.getVacuumUnit() + ")", chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.test_minute), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(" ", chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(" ", chartFont));
            // This separator row underlines the four data columns (colspan 4) and leaves the
            // padding column blank (colspan 1), so together they fill all 5 columns.
            table.getDefaultCell().setColspan(4);
            table.getDefaultCell().setBorder(PdfPCell.BOTTOM);
            table.getDefaultCell().setBorderWidthBottom(1);
            table.addCell(new Paragraph(" ", separateFont));
            table.getDefaultCell().setColspan(1);
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.addCell(new Paragraph(" ", separateFont));
            // Micron and mTorr values are shown as whole numbers through an (int) cast, which
            // truncates toward zero, so 499.9 prints as "499". Other units keep the decimal form
            // from String.valueOf, so 0.5 prints as "0.5". A null unit throws here, and the method
            // then returns false.
            String evacuationTarget = testReportModel.getVacuumUnit().equals("micron") || testReportModel.getVacuumUnit().equals("mTorr")
                    ? "" + (int) testReportModel.getEvacuationTarget() : String.valueOf(testReportModel.getEvacuationTarget());
            String decayTarget = testReportModel.getVacuumUnit().equals("micron") || testReportModel.getVacuumUnit().equals("mTorr")
                    ? "" + (int) testReportModel.getDecayTarget() : String.valueOf(testReportModel.getDecayTarget());
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(evacuationTarget, chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(decayTarget, chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(testReportModel.getTestDuration() + "", chartFont));
            table.getDefaultCell().setColspan(1);
            // Shows the localized pass or fail text, chosen by isResult().
            if (testReportModel.isResult()) {
                table.addCell(new Paragraph(context.getString(R.string.test_pass), chartFont));
            } else {
                table.addCell(new Paragraph(context.getString(R.string.test_fail), chartFont));
            }
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(" ", chartFont));
            // A blank full-width row in the title font separates the targets block from the time
            // and vacuum block.
            table.getDefaultCell().setColspan(5);
            table.addCell(new Paragraph(" ", titleFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.begin_time), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.end_time_2), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(context.getString(R.string.vacuum_value), chartFont));
            // The begin time, end time and vacuum headers take 3 columns, and a 2-column blank
            // fills the rest of the row.
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(" ", chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(" ", chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(" ", chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph("(" + testReportModel.getVacuumUnit() + ")", chartFont));
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(" ", chartFont));
            // Underline under the three columns begin time, end time and vacuum (colspan 3), plus
            // a 2-column blank, fill the 5 columns.
            table.getDefaultCell().setColspan(3);
            table.getDefaultCell().setBorder(PdfPCell.BOTTOM);
            table.getDefaultCell().setBorderWidthBottom(1);
            table.addCell(new Paragraph(" ", separateFont));
            table.getDefaultCell().setColspan(2);
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.addCell(new Paragraph(" ", separateFont));
            String currentVacuum = testReportModel.getVacuumUnit().equals("micron") || testReportModel.getVacuumUnit().equals("mTorr")
                    ? "" + (int) testReportModel.getCurrentVacuum() : String.valueOf(testReportModel.getCurrentVacuum());
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(testReportModel.getTestStartTime(), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(testReportModel.getTestEndTime(), chartFont));
            table.getDefaultCell().setColspan(1);
            table.addCell(new Paragraph(currentVacuum, chartFont));
            table.getDefaultCell().setColspan(2);
            table.addCell(new Paragraph(" ", chartFont));
            document.add(table);

            //Add chart for table
            if (image != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(image));
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                Image tableChart = Image.getInstance(byteArrayOutputStream.toByteArray());
                // Absolute size and position in points from the page's bottom-left corner. On A4
                // (595 x 842) this puts the chart at x 50 to 550 and y 200 to 450. Because of
                // setAbsolutePosition, document.add draws it there whatever space the tables above
                // have used.
                tableChart.scaleAbsolute(500, 250);
                tableChart.setAbsolutePosition(50, 200);
                document.add(tableChart);
            }
            // The PDF is only complete once close() has written it out.
            document.close();
            return true;

        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /* create test report list */
    public boolean createTestReportList() {
        // Builds a multi-report PDF into file, one page per entry of testReportList, without chart
        // images. Returns true only when the document was closed without an exception.
        try {
            Document document = new Document(PageSize.A4, 5, 5, 30, 30);

            //Initialize PDF
            Font baseFont = FontFactory.getFont(context.getResources().getString(R.raw.yahei), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            Font titleFont = new Font(baseFont.getBaseFont(), 20, Font.BOLD, BaseColor.GRAY);
            Font textFont = new Font(baseFont.getBaseFont(), 9, Font.BOLD, BaseColor.BLACK);
            Font resultFont = new Font(baseFont.getBaseFont(), 10, Font.NORMAL, BaseColor.BLACK);
            Font chartFont = new Font(baseFont.getBaseFont(), 8, Font.NORMAL, BaseColor.BLACK);
            Font separateFont = new Font(baseFont.getBaseFont(), 1, Font.NORMAL, BaseColor.BLACK);

            //Add header and footer for PDF document
            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(file));
            String currentDate = DateUtils.getTodayDate("MMM dd,yyyy").toUpperCase();
            writer.setPageEvent(new HeaderEvent(context, baseFont.getBaseFont(), file.getName(), currentDate));

            document.open();
            HeaderEvent.tpl = writer.getDirectContent().createTemplate(100, 100);

            //Add company logo and report title
            PdfPTable table = new PdfPTable(12);
            table.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10});
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            table.getDefaultCell().setColspan(12);

            //Add company logo
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image logo = Image.getInstance(stream.toByteArray());
            logo.scaleAbsolute(120, 40);
            PdfPCell logoCell = new PdfPCell(logo);
            logoCell.setBorder(PdfPCell.NO_BORDER);
            logoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            logoCell.setColspan(4);
            logoCell.setRowspan(3);
            table.addCell(logoCell);

            //Add text
            String text = context.getString(R.string.test_decay_report);
            Paragraph title = new Paragraph(text, titleFont);
            PdfPCell textCell = new PdfPCell(title);
            textCell.setBorder(Rectangle.NO_BORDER);
            textCell.setVerticalAlignment(Rectangle.ALIGN_BOTTOM);
            textCell.setPaddingBottom(10);
            textCell.setColspan(8);
            textCell.setRowspan(3);
            table.addCell(textCell);

            // Each report in the list gets its own page with its own copy of the logo and title
            // row, the basic information and the result tables. The same header table instance is
            // rendered again on each pass. An empty list adds nothing to the document.
            for(TestReportModel report : testReportList)
            {
                document.add(table);

                //Add basic information
                PdfPTable basicTable = new PdfPTable(8);
                basicTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                basicTable.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));
                basicTable.setWidths(new int[]{10, 15, 20, 15, 15, 15, 15, 15});
                basicTable.getDefaultCell().setColspan(8);
                basicTable.getDefaultCell().setBorder(PdfPCell.BOTTOM);
                basicTable.getDefaultCell().setBorderWidthBottom(2);
                basicTable.getDefaultCell().setBorderColor(BaseColor.BLACK);
                basicTable.addCell(new Paragraph(" ", textFont));
                basicTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                basicTable.getDefaultCell().setColspan(8);
                basicTable.addCell(new Paragraph(" ", textFont));
                basicTable.getDefaultCell().setColspan(2);
                basicTable.addCell(new Paragraph(context.getString(R.string.test_address), resultFont));
                basicTable.getDefaultCell().setColspan(6);
                basicTable.addCell(new Paragraph(report.getAddress(), resultFont));
                basicTable.getDefaultCell().setColspan(2);
                basicTable.addCell(new Paragraph(context.getString(R.string.tab_job_info) + ":", resultFont));
                basicTable.getDefaultCell().setColspan(6);
                basicTable.addCell(new Paragraph(report.getJobInfo(), resultFont));
                basicTable.getDefaultCell().setColspan(2);
                basicTable.addCell(new Paragraph(context.getString(R.string.title_customer_name), resultFont));
                basicTable.getDefaultCell().setColspan(6);
                basicTable.addCell(new Paragraph(report.getCustomerName(), resultFont));
                basicTable.getDefaultCell().setColspan(2);
                basicTable.addCell(new Paragraph(context.getString(R.string.title_purchase_order), resultFont));
                basicTable.getDefaultCell().setColspan(6);
                basicTable.addCell(new Paragraph(report.getPurchaseOrder(), resultFont));
                basicTable.getDefaultCell().setColspan(2);
                basicTable.addCell(new Paragraph(context.getString(R.string.device_type_1), resultFont));
                basicTable.getDefaultCell().setColspan(6);
                basicTable.addCell(new Paragraph(report.getDeviceInfo(), resultFont));
                basicTable.getDefaultCell().setColspan(2);
                basicTable.addCell(new Paragraph("MAC:",
                        resultFont));
                basicTable.getDefaultCell().setColspan(6);
                basicTable.addCell(new Paragraph(report.getMac(),
                        resultFont));
                basicTable.getDefaultCell().setColspan(8);
                basicTable.addCell(new Paragraph(" ", titleFont));
                document.add(basicTable);

                //Add test result
                PdfPTable resultTable = new PdfPTable(5);
                resultTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                resultTable.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));
                resultTable.setWidths(new int[]{20, 20, 20, 15, 45});
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.dialog_title_evacuation_target), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.dialog_title_decay_target), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.test_duration), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.test_result), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph("(" + report.getVacuumUnit() + ")", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph("(" + report.getVacuumUnit() + ")", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.test_minute), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                resultTable.getDefaultCell().setColspan(4);
                resultTable.getDefaultCell().setBorder(PdfPCell.BOTTOM);
                resultTable.getDefaultCell().setBorderWidthBottom(1);
                resultTable.addCell(new Paragraph(" ", separateFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                resultTable.addCell(new Paragraph(" ", separateFont));
                String evacuationTarget = report.getVacuumUnit().equals("micron") || report.getVacuumUnit().equals("mTorr")
                        ? "" + (int) report.getEvacuationTarget() : String.valueOf(report.getEvacuationTarget());
                String decayTarget = report.getVacuumUnit().equals("micron") || report.getVacuumUnit().equals("mTorr")
                        ? "" + (int) report.getDecayTarget() : String.valueOf(report.getDecayTarget());
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(evacuationTarget, chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(decayTarget, chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(report.getTestDuration() + "", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                if (report.isResult()) {
                    resultTable.addCell(new Paragraph(context.getString(R.string.test_pass), chartFont));
                } else {
                    resultTable.addCell(new Paragraph(context.getString(R.string.test_fail), chartFont));
                }
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                resultTable.getDefaultCell().setColspan(5);
                resultTable.addCell(new Paragraph(" ", titleFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.begin_time), chartFont));
                // The list version shows both the start and the end vacuum values. Its header is 4
                // labels plus a blank cell, which fills the 5 columns.
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.vacuum_start_value), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.end_time_2), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(context.getString(R.string.vacuum_end_value), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph("(" + report.getVacuumUnit() + ")", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph("(" + report.getVacuumUnit() + ")", chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                // Underline under the four data columns, plus one blank padding cell, fill the 5
                // columns.
                resultTable.getDefaultCell().setColspan(4);
                resultTable.getDefaultCell().setBorder(PdfPCell.BOTTOM);
                resultTable.getDefaultCell().setBorderWidthBottom(1);
                resultTable.addCell(new Paragraph(" ", separateFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
                resultTable.addCell(new Paragraph(" ", separateFont));
                String currentVacuum;
                String startVacuum;
                // The same rule as the targets applies: micron and mTorr are truncated to int, and
                // every other unit keeps decimals.
                if(report.getVacuumUnit().equals("micron") || report.getVacuumUnit().equals("mTorr"))
                {
                    currentVacuum = "" + (int) report.getCurrentVacuum();
                    startVacuum = "" + (int) report.getStartVacuum();
                }
                else
                {
                    currentVacuum =  String.valueOf(report.getCurrentVacuum());
                    startVacuum =  String.valueOf(report.getStartVacuum());
                }
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(report.getTestStartTime(), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(startVacuum, chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(report.getTestEndTime(), chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(currentVacuum, chartFont));
                resultTable.getDefaultCell().setColspan(1);
                resultTable.addCell(new Paragraph(" ", chartFont));
                document.add(resultTable);
                // This starts a new page after each report, so the next report begins at the top
                // of a fresh page.
                document.newPage();
            }
            document.close();
            return true;

        } catch (Exception e) {
            e.toString();
            return false;
        }
    }
}
