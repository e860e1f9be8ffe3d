package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.common.model.HoldPressReportModel;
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
import java.io.FileOutputStream;
import java.util.Locale;

import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;

/**
 * Builds the hold-press report PDF into file from holdPressReportModel, using context for fonts,
 * strings and drawables. All three fields must be non-null before createHoldPressReportAuto runs;
 * a null one throws inside the try, and the call returns false.
 */
public class ExportPDFUtil {
    private HoldPressReportModel holdPressReportModel;  // Hold press report data
    private Context context;  // Context
    private File file;  // Hold press report file

    /**
     * Create and generate hold press report Automatically
     *
     * @return true if the report was written, false on any error
     */
    public boolean createHoldPressReportAuto() {
        try {
            // A4 page, margins left 5 right 5 top 30 bottom 30
            Document document = new Document(PageSize.A4, 5, 5, 30, 30);
            // IDENTITY_H with embedding on puts the font itself into the PDF, so report text in
            // any script renders without a matching font on the reader's side. Every font below
            // reuses this base font, so only one font file is embedded.
            Font font = FontFactory.getFont(context.getResources().getString(R.raw.yahei), BaseFont.IDENTITY_H, true);
            Font fontTitle = new Font(font.getBaseFont(), 20, Font.BOLD, BaseColor.BLACK);  // Title font
            Font fontTitle1 = new Font(font.getBaseFont(), 8, Font.BOLD, BaseColor.BLACK);  // Table title font
            Font fontTitle2 = new Font(font.getBaseFont(), 10, Font.NORMAL, BaseColor.BLACK);  // Normal title font
            Font fontNormal = new Font(font.getBaseFont(), 8, Font.NORMAL, BaseColor.BLACK);  // Table content font
            Font fontSmall = new Font(font.getBaseFont(), 7, Font.NORMAL, BaseColor.BLACK);  // Small title font
            Font fontEmpty = new Font(font.getBaseFont(), 2, Font.NORMAL, BaseColor.BLACK);  // Empty font
            Font fontBottom = new Font(font.getBaseFont(), 1, Font.NORMAL, BaseColor.BLACK);  // Bottom word font

            // The writer must be attached before document.open(), or nothing reaches the file. The
            // output stream overwrites file.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));  // Get pdf writer
            String date;  // Now date
            // Only language preference "0" gives Chinese month names. An unset preference reads as
            // "-1" and falls to English.
            if (PreferenceUtils.getPrefString(HvacrApplication.mInstance, "pref_change_language", "-1").equals("0")) {
                date = DateUtils.getTodayDate("MMM dd,yyyy", Locale.CHINESE).toUpperCase();
            } else {
                date = DateUtils.getTodayDate("MMM dd,yyyy", Locale.ENGLISH).toUpperCase();
            }
            // Content can be added only after open; adding before it throws.
            document.open();  // Open document

            // New a table with 4 columns, white
            PdfPTable table = new PdfPTable(4);  // Table layout
            // Relative widths summing to 120: logo 35, gap 10, title 45 + 30 (the title spans two
            // columns).
            table.setWidths(new int[]{35, 10, 45, 30});  // Table width
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));  // Cell background color
            Bitmap iconTitle = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Image.getInstance needs encoded image bytes, not a Bitmap, so the logo is re-encoded
            // as JPEG at quality 100.
            iconTitle.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            Image imgCellLogoTemp = Image.getInstance(outputStream.toByteArray());
            // Fixed 120 x 40 points, whatever the drawable's own aspect ratio.
            imgCellLogoTemp.scaleAbsolute(120, 40);  // Scale the icon
            PdfPCell cell = new PdfPCell(imgCellLogoTemp);  // Logo cell format
            cell.setBorder(Rectangle.NO_BORDER);  // No border
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);  // Horizontal left align
            cell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            cell.setColspan(1);  // Column span
            cell.setRowspan(3);  // Row span
            table.addCell(cell);
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(1);  // Column span
            // Blank second column keeps a gap between the logo and the title.
            table.addCell(new Paragraph(" ", fontNormal));
            Paragraph titlePhrase = new Paragraph(context.getString(R.string.title_hold_press_report), fontTitle);
            PdfPCell headerCell = new PdfPCell(titlePhrase);  // Header cell format
            headerCell.setBorder(Rectangle.NO_BORDER);  // No border
            headerCell.setPaddingTop(5);  // Top padding
            headerCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            headerCell.setColspan(2);  // Column span
            headerCell.setRowspan(3);  // Row span
            table.addCell(headerCell);
            document.add(table);  // Add header

            // table content-1 table add
            table = new PdfPTable(3);  // Table layout
            // Relative widths 50:30:40. Each label row and value row fills the first two columns
            // and leaves the third blank.
            table.setWidths(new int[]{50, 30, 40});  // Table width
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            // Default-cell settings persist until changed, so this grey and the later left padding
            // apply to every default cell added after them in this table, spacers included.
            table.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));  // Cell background color
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            // Full-width blank row used as top padding inside the grey block.
            table.addCell(new Paragraph(" ", fontNormal));
            table.getDefaultCell().setColspan(1);  // Column span
            // The 10-point left indent lasts for the rest of this table's default cells.
            table.getDefaultCell().setPaddingLeft(10);
            table.addCell(new Paragraph(context.getString(R.string.test_address), fontTitle1));  // Add test address title
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(context.getString(R.string.report_dates), fontTitle1));  // Add export report time title
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontTitle1));

            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(holdPressReportModel.getAddress(), fontNormal));  // Add test address
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(date, fontNormal));  // Add export report time
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontNormal));

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            // 2-point blank row gives a thin gap between field pairs, smaller than a normal text
            // line.
            table.addCell(new Paragraph(" ", fontEmpty));

            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(context.getString(R.string.tab_job_info), fontTitle1));  // Add job info
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(context.getString(R.string.device_type), fontTitle1));  // Add device type
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontTitle1));

            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(holdPressReportModel.getJobInfo(), fontNormal));  // Add job info value
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(holdPressReportModel.getDeviceInfo(), fontNormal));  // Add device info value
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontNormal));

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            table.addCell(new Paragraph(" ", fontEmpty));

            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(context.getString(R.string.customer_name), fontTitle1));  // Add customer name
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(context.getString(R.string.device_name_1), fontTitle1));  // Add device name
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontTitle1));

            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(holdPressReportModel.getCustomerName(), fontNormal));  // Add customer name value
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(holdPressReportModel.getDeviceName(), fontNormal));  // Add device name value
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontNormal));

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            table.addCell(new Paragraph(" ", fontEmpty));

            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(context.getString(R.string.jobsetting_purchase_order), fontTitle1));  // Add purchase order
            table.getDefaultCell().setColspan(1);  // Column span
            // Literal label, so it is the same in every language.
            table.addCell(new Paragraph("MAC", fontTitle1));  // Add mac
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontTitle1));

            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(holdPressReportModel.getPurchaseOrder(), fontNormal));  // Add purchase order value
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(holdPressReportModel.getMac(), fontNormal));  // Add mac value
            table.getDefaultCell().setColspan(1);  // Column span
            table.addCell(new Paragraph(" ", fontNormal));

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            table.addCell(new Paragraph(" ", fontNormal));
            document.add(table);  // Add all content

            // Hold press time title table add
            table = new PdfPTable(3);  // Table layout
            // Relative widths 15:30:75. Every row in this table spans all three columns, so the
            // widths do not affect its layout.
            table.setWidths(new int[]{15, 30, 75});  // Table width
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));  // Cell background color
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            table.addCell(new Paragraph(" ", fontNormal));

            table.getDefaultCell().setColspan(3);  // Column span
            table.getDefaultCell().setPaddingLeft(10);
            table.addCell(new Paragraph(context.getString(R.string.hold_press_time), fontTitle1));  // Add hold press time title
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            table.addCell(new Paragraph(" ", fontEmpty));
            document.add(table);  // Add all content

            // A new table starts from fresh default-cell settings, so the padding and colours set
            // above do not carry over.
            table = new PdfPTable(3);  // Table layout
            table.setWidths(new int[]{30, 30, 30});  // Table width
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border

            // Cells built as PdfPCell ignore the table's default cell, which is why each one sets
            // its own border, alignment, padding and background.
            Paragraph startTimePhrase = new Paragraph(holdPressReportModel.getStartTime(), fontSmall);
            PdfPCell startTimeCell = new PdfPCell(startTimePhrase);  // Start time cell format
            startTimeCell.setBorder(Rectangle.NO_BORDER);  // No border
            startTimeCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            startTimeCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            startTimeCell.setPaddingTop(5);  // Distance to top
            startTimeCell.setPaddingBottom(5);  // Distance to bottom
            startTimeCell.setColspan(1);  // Column span
            // Lighter outer columns around a darker middle column give the three-column band its
            // striping.
            startTimeCell.setBackgroundColor(new BaseColor(239, 238, 242));
            table.addCell(startTimeCell);

            String holdDuration = DateUtils.getTimeDifference(holdPressReportModel.getHoldDuration());
            Paragraph holdDurationPhrase = new Paragraph(holdDuration, fontSmall);
            PdfPCell holdDurationCell = new PdfPCell(holdDurationPhrase);  // Hold duration cell format
            holdDurationCell.setBorder(Rectangle.NO_BORDER);  // No border
            holdDurationCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            holdDurationCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            holdDurationCell.setPaddingTop(5);  // Distance to top
            holdDurationCell.setPaddingBottom(5);  // Distance to bottom
            holdDurationCell.setColspan(1);  // Column span
            holdDurationCell.setBackgroundColor(new BaseColor(229, 228, 232));  // Middle column background color
            table.addCell(holdDurationCell);

            Paragraph endTimePhrase = new Paragraph(holdPressReportModel.getEndTime(), fontSmall);
            PdfPCell endTimeCell = new PdfPCell(endTimePhrase);  // End time cell format
            endTimeCell.setBorder(Rectangle.NO_BORDER);  // No border
            endTimeCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            endTimeCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            endTimeCell.setPaddingTop(5);  // Distance to top
            endTimeCell.setPaddingBottom(5);  // Distance to bottom
            endTimeCell.setColspan(1);  // Column span
            endTimeCell.setBackgroundColor(new BaseColor(239, 238, 242));  // Outer column background color
            table.addCell(endTimeCell);

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            // The default cell has no background set in this table, so this spacer row stays
            // unshaded.
            table.addCell(new Paragraph(" ", fontNormal));

            // Hold press value
            table.getDefaultCell().setColspan(1);  // Column span
            // From here the 10-point left indent applies to every default cell in this table, the
            // grey fillers included.
            table.getDefaultCell().setPaddingLeft(10);
            table.addCell(new Paragraph(context.getString(R.string.hold_press_value), fontTitle1));  // Add hold press value title
            table.getDefaultCell().setColspan(2);  // Column span
            // Spans the remaining two columns so the title row is complete.
            table.addCell(new Paragraph(" ", fontNormal));
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(3);  // Column span
            table.addCell(new Paragraph(" ", fontEmpty));

            // Start value
            Paragraph startValuePhrase = new Paragraph(context.getString(R.string.start_value) + holdPressReportModel.getStartPress() + holdPressReportModel.getPressUnit(), fontSmall);
            PdfPCell startValueCell = new PdfPCell(startValuePhrase);  // Start value cell format
            startValueCell.setBorder(Rectangle.NO_BORDER);  // No border
            startValueCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            startValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            startValueCell.setPaddingTop(5);  // Distance to top
            startValueCell.setPaddingBottom(5);  // Distance to bottom
            startValueCell.setColspan(1);  // Column span
            startValueCell.setBackgroundColor(new BaseColor(239, 238, 242));  // Outer column background color
            table.addCell(startValueCell);

            // Decay range
            float startDecayPress = holdPressReportModel.getStartPress() * (100.0F - holdPressReportModel.getDecayRatio()) / 100.0F;  // Start decay value
            startDecayPress = PressureUnitUtil.getPressureValueByScale(startDecayPress, holdPressReportModel.getPressUnit());  // Convert decay value
            float endDecayPress = holdPressReportModel.getEndPress();  // End decay value
            // Printed as start pressure, then "~", then the lower bound, followed by the unit.
            Paragraph decayRangePhrase = new Paragraph(context.getString(R.string.decay_range) + holdPressReportModel.getStartPress() + "~"
                    + startDecayPress + " " + holdPressReportModel.getPressUnit(), fontSmall);
            PdfPCell decayRangeCell = new PdfPCell(decayRangePhrase);  // Decay range cell format
            decayRangeCell.setBorder(Rectangle.NO_BORDER);  // No border
            decayRangeCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            decayRangeCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            decayRangeCell.setPaddingTop(5);  // Distance to top
            decayRangeCell.setPaddingBottom(5);  // Distance to bottom
            decayRangeCell.setColspan(1);  // Column span
            decayRangeCell.setBackgroundColor(new BaseColor(229, 228, 232));  // Middle column background color
            table.addCell(decayRangeCell);

            // End value
            Paragraph endValuePhrase = new Paragraph(context.getString(R.string.end_value) + holdPressReportModel.getEndPress() + holdPressReportModel.getPressUnit(), fontSmall);
            PdfPCell endValueCell = new PdfPCell(endValuePhrase);  // End value cell format
            endValueCell.setBorder(Rectangle.NO_BORDER);  // No border
            endValueCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            endValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            endValueCell.setPaddingTop(5);  // Distance to top
            endValueCell.setPaddingBottom(5);  // Distance to bottom
            endValueCell.setColspan(1);  // Column span
            endValueCell.setBackgroundColor(new BaseColor(239, 238, 242));  // Outer column background color
            table.addCell(endValueCell);

            // Hold press diff
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(1);  // Column span
            table.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));  // Outer column background color
            // Filler cell in the outer shade so the first column keeps its striping on the diff
            // row.
            table.addCell(new Paragraph(" ", fontSmall));

            // Absolute difference, so a drop from 400 to 380 prints 20.0 rather than -20.0. Float
            // concatenation applies no rounding, so float error digits can show in the text.
            float holdPressDiff = holdPressReportModel.getEndPress() - holdPressReportModel.getStartPress();  // Get hold press diff
            Paragraph holdPressDiffPhrase = new Paragraph(context.getString(R.string.hold_press_diff) + Math.abs(holdPressDiff) + " " + holdPressReportModel.getPressUnit(), fontSmall);
            PdfPCell holdPressDiffCell = new PdfPCell(holdPressDiffPhrase);  // Hold press diff cell format
            holdPressDiffCell.setBorder(Rectangle.NO_BORDER);  // No border
            holdPressDiffCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            holdPressDiffCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            holdPressDiffCell.setColspan(1);  // Column span
            holdPressDiffCell.setPaddingBottom(5);
            holdPressDiffCell.setBackgroundColor(new BaseColor(229, 228, 232));  // Middle column background color
            table.addCell(holdPressDiffCell);

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(1);  // Column span
            table.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));  // Outer column background color
            // This filler closes the diff row's third column. The next one opens the ratio row, so
            // the ratio lands in the middle column.
            table.addCell(new Paragraph(" ", fontSmall));
            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(1);  // Column span
            table.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));  // Outer column background color
            table.addCell(new Paragraph(" ", fontSmall));
            // Hold press decay ratio
            Paragraph holdPressDecayRatio = new Paragraph(context.getString(R.string.hold_press_decay_ratio) + holdPressReportModel.getDecayRatio() + "%", fontSmall);
            PdfPCell holdDecayRatioCell = new PdfPCell(holdPressDecayRatio);  // Hold decay ratio cell format
            holdDecayRatioCell.setBorder(Rectangle.NO_BORDER);  // No border
            holdDecayRatioCell.setVerticalAlignment(Element.ALIGN_CENTER);  // Vertical align
            holdDecayRatioCell.setHorizontalAlignment(Element.ALIGN_CENTER);  // Horizontal align
            holdDecayRatioCell.setColspan(1);  // Column span
            holdDecayRatioCell.setPaddingBottom(5);
            holdDecayRatioCell.setBackgroundColor(new BaseColor(229, 228, 232));  // Middle column background color
            table.addCell(holdDecayRatioCell);

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            table.getDefaultCell().setColspan(1);  // Column span
            table.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));  // Outer column background color
            table.addCell(new Paragraph(" ", fontNormal));

            table.getDefaultCell().setBorder(Rectangle.NO_BORDER);  // No border
            // White again before the closing full-width spacer, so the grey band ends cleanly.
            table.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));  // Cell background color
            table.getDefaultCell().setColspan(3);  // Column span
            table.addCell(new Paragraph(" ", fontNormal));
            document.add(table);  // Add all content

            // Certificate logo drawn on a white background, since JPEG has no transparency
            Bitmap iconCertificate = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_certificate_logo);
            // The canvas has the drawable's own size; white is filled first so transparent pixels
            // become white before the JPEG encode.
            Bitmap certificateBitmap = Bitmap.createBitmap(iconCertificate.getWidth(), iconCertificate.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(certificateBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(iconCertificate, 0, 0, null);
            ByteArrayOutputStream certificateOutputStream = new ByteArrayOutputStream();
            certificateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, certificateOutputStream);
            Image certificateLogoImg = Image.getInstance(certificateOutputStream.toByteArray());
            // Forced to a 100 x 100 point square.
            certificateLogoImg.scaleAbsolute(100, 100);
            // Absolute position is in points from the page's bottom-left corner, so the logo
            // covers x 400 to 500 and y 20 to 120 on the current (last) page. It is drawn there
            // whatever height the flowing tables reach and ignores the 30 bottom margin.
            certificateLogoImg.setAbsolutePosition(400, 20);
            document.add(certificateLogoImg);
            // close writes the end of the PDF; the file is incomplete until it returns.
            document.close();  // Close document
            return true;
        } catch (Exception e) {
            // Any failure, from a missing resource to a null model field, ends here and the method
            // returns false.
            e.toString();
            return false;
        }
    }

}
