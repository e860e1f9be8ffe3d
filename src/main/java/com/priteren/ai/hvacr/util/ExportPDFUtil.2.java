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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;

/**
 * Writes a one-page hold-pressure report as a PDF into file. The values come from
 * holdPressReportModel, and image supplies the pressure chart picture.
 */
public class ExportPDFUtil {

    private Context context;
    private File file;
    private File image;
    private HoldPressReportModel holdPressReportModel;

    /**
     * 生成保压报告
     */
    public boolean createHoldPressReport() {
        // context, file, image and holdPressReportModel must all be set before this runs. If any
        // is null, the method ends in the catch below and returns false.
        try {
            // A4 with 5-point side margins and 30-point top and bottom margins. The two images
            // added at the end are placed absolutely and ignore these margins.
            Document document = new Document(PageSize.A4, 5, 5, 30, 30);

            // The font is embedded with Identity-H encoding so Chinese text can render. Every
            // other font here reuses its BaseFont and only changes size and style.
            Font bodyNormal = FontFactory.getFont(context.getResources().getString(R.raw.yahei), BaseFont.IDENTITY_H, true);
            Font titleFont = new Font(bodyNormal.getBaseFont(), 20, Font.BOLD, BaseColor.BLACK);
            Font titleFont1 = new Font(bodyNormal.getBaseFont(), 8, Font.BOLD, BaseColor.BLACK);
            Font contentFont = new Font(bodyNormal.getBaseFont(), 10, Font.NORMAL, BaseColor.BLACK);
            Font contentFont1 = new Font(bodyNormal.getBaseFont(), 8, Font.NORMAL, BaseColor.BLACK);
            Font contentFont2 = new Font(bodyNormal.getBaseFont(), 7, Font.NORMAL, BaseColor.BLACK);
            Font separatorFont = new Font(bodyNormal.getBaseFont(), 2, Font.NORMAL, BaseColor.BLACK);
            Font separatorFont1 = new Font(bodyNormal.getBaseFont(), 1, Font.NORMAL, BaseColor.BLACK);
            // The writer must be attached before document.open(). Opening the FileOutputStream
            // here already creates or truncates file.
            PdfWriter.getInstance(document, new FileOutputStream(file));

            String language = PreferenceUtils.getPrefString(HvacrApplication.mInstance,
                    "pref_change_language", "-1");
            String exportDate = "";
            // Only the stored value "0" selects the Chinese locale. Any other value, including the
            // default "-1", gives English month names.
            if (language.equals("0")) {
                exportDate = (DateUtils.getTodayDate("MMM dd,yyyy", Locale.CHINESE)).toUpperCase();
            } else {
                exportDate = (DateUtils.getTodayDate("MMM dd,yyyy", Locale.ENGLISH)).toUpperCase();
            }

            // 打开PDF文档
            document.open();
            // 添加文档内容

            PdfPTable topTable = new PdfPTable(4);
            // Widths are relative: 35, 10, 45 and 30 out of 120, so the logo column gets about 29%
            // of the table width.
            topTable.setWidths(new int[]{35, 10, 45, 30});
            // Default cell settings act as a template for each addCell(Paragraph) call and stay in
            // force until changed, so their order matters. Cells built as PdfPCell do not use them
            // and set their own border and padding.
            topTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            // 设置Cell背景色
            topTable.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));

            byte[] imageJ = null;
            Bitmap bitmapL = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
            ByteArrayOutputStream baosL = new ByteArrayOutputStream();
            // The logo is re-encoded as JPEG at full quality because Image.getInstance here reads
            // encoded bytes.
            bitmapL.compress(Bitmap.CompressFormat.JPEG, 100, baosL);
            imageJ = baosL.toByteArray();
            Image imageL = Image.getInstance(imageJ);
            // Fixed at 120 x 40 points, whatever the drawable's own aspect ratio.
            imageL.scaleAbsolute(120, 40);
            PdfPCell cellImageL = new PdfPCell(imageL);
            cellImageL.setBorder(Rectangle.NO_BORDER);
            cellImageL.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellImageL.setVerticalAlignment(Element.ALIGN_CENTER);
            cellImageL.setColspan(1);
            // The logo spans three rows and the title spans two columns and three rows, so the
            // first row is logo, blank, title: 1 + 1 + 2 = 4 columns.
            cellImageL.setRowspan(3);
            topTable.addCell(cellImageL);

            topTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            topTable.getDefaultCell().setColspan(1);
            topTable.addCell(new Paragraph(" ", contentFont1));

            Paragraph bar1 = new Paragraph(context.getString(R.string.title_hold_press_report), titleFont);
            PdfPCell cellP = new PdfPCell(bar1);
            cellP.setBorder(Rectangle.NO_BORDER);
            cellP.setPaddingTop(5);
            cellP.setVerticalAlignment(Element.ALIGN_CENTER);
            cellP.setColspan(2);
            cellP.setRowspan(3);
            topTable.addCell(cellP);

            document.add(topTable);

            PdfPTable basicInfoTable = new PdfPTable(3);
            // Each block below is a label row, a value row and a spacer spanning all three
            // columns. The colspans in every row must add up to 3, or cells shift into the next
            // row.
            basicInfoTable.setWidths(new int[]{50, 30, 40});
            basicInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            // 设置Cell背景色
            basicInfoTable.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));
            //设置无边框
            basicInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            //合并3列
            basicInfoTable.getDefaultCell().setColspan(3);
            basicInfoTable.addCell(new Paragraph(" ", contentFont1));

            //第二行
            basicInfoTable.getDefaultCell().setColspan(1);
            // This left padding stays on all later default cells of the table, labels and values
            // alike.
            basicInfoTable.getDefaultCell().setPaddingLeft(10);
            basicInfoTable.addCell(new Paragraph(context.getString(R.string.test_address), titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(context.getString(R.string.report_dates), titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(holdPressReportModel.getAddress(), contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(exportDate, contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", contentFont1));

            // 插入分隔符
            basicInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            basicInfoTable.getDefaultCell().setColspan(3);
            // The 2-point font keeps this spacer row only slightly taller than its padding.
            basicInfoTable.addCell(new Paragraph(" ", separatorFont));

            //第四行
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(context.getString(R.string.tab_job_info), titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(context.getString(R.string.device_type), titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(holdPressReportModel.getJobInfo(), contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(holdPressReportModel.getDeviceInfo(), contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", contentFont1));

            // 插入分隔符
            basicInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            basicInfoTable.getDefaultCell().setColspan(3);
            basicInfoTable.addCell(new Paragraph(" ", separatorFont));

            //第六行
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(context.getString(R.string.customer_name), titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(context.getString(R.string.device_name_1), titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(holdPressReportModel.getCustomerName(), contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(holdPressReportModel.getDeviceName(), contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", contentFont1));

            // 插入分隔符
            basicInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            basicInfoTable.getDefaultCell().setColspan(3);
            basicInfoTable.addCell(new Paragraph(" ", separatorFont));

            //第八行
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(context.getString(R.string.jobsetting_purchase_order), titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            // A literal label rather than a string resource, so it reads the same in every
            // language.
            basicInfoTable.addCell(new Paragraph("MAC", titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", titleFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(holdPressReportModel.getPurchaseOrder(), contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(holdPressReportModel.getMac(), contentFont1));
            basicInfoTable.getDefaultCell().setColspan(1);
            basicInfoTable.addCell(new Paragraph(" ", contentFont1));

            // 插入分隔符
            basicInfoTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            basicInfoTable.getDefaultCell().setColspan(3);
            // Uses the 8-point font, so the gap before the next table is larger than the spacers
            // above.
            basicInfoTable.addCell(new Paragraph(" ", contentFont1));

            document.add(basicInfoTable);

            PdfPTable unitTable = new PdfPTable(3);
            unitTable.setWidths(new int[]{15, 30, 75});
            unitTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            // 设置Cell背景色
            unitTable.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));
            //设置无边框
            unitTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            //合并3列
            unitTable.getDefaultCell().setColspan(3);
            unitTable.addCell(new Paragraph(" ", contentFont));

            //设置温度补偿
            final int compensationUnitTemperature = 10;
            // Used only as the colspan of the label cell, which together with the switch picture
            // fills the three columns.
            final int modelCount = 2;
            Paragraph bar3 = new Paragraph(context.getString(R.string.temper_compensation), titleFont1);
            PdfPCell cellT = new PdfPCell(bar3);
            cellT.setBorder(Rectangle.NO_BORDER);
            cellT.setPaddingBottom(5);
            cellT.setPaddingLeft(compensationUnitTemperature);
            cellT.setVerticalAlignment(Element.ALIGN_CENTER);
            cellT.setColspan(modelCount);
            unitTable.addCell(cellT);


            byte[] imageT = null;
            Bitmap bitmap = null;

            unitTable.getDefaultCell().setPaddingLeft(compensationUnitTemperature);
            // ic_on is shown when isTemperCompensation() is true, ic_off otherwise.
            if (holdPressReportModel.isTemperCompensation()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_on);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_off);
            }
            // JPEG has no alpha channel, so the drawable is painted over white first. Without
            // this, its transparent pixels would not come out white in the PDF.
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap3);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);

            ByteArrayOutputStream bosT = new ByteArrayOutputStream();
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, bosT);
            imageT = bosT.toByteArray();
            Image imageTmp = Image.getInstance(imageT);
            // Fixed at 40 x 15 points.
            imageTmp.scaleAbsolute(40, 15);
            PdfPCell cellImageT = new PdfPCell(imageTmp);
            cellImageT.setBorder(Rectangle.NO_BORDER);
            cellImageT.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellImageT.setVerticalAlignment(Element.ALIGN_CENTER);
            cellImageT.setColspan(1);
            cellImageT.setRowspan(1);
            unitTable.addCell(cellImageT);

            unitTable.getDefaultCell().setColspan(1);
            unitTable.addCell(new Paragraph(" ", contentFont1));
            unitTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            unitTable.getDefaultCell().setColspan(3);
            unitTable.addCell(new Paragraph(" ", contentFont1));
            unitTable.getDefaultCell().setColspan(3);

            unitTable.getDefaultCell().setPaddingLeft(compensationUnitTemperature);
            // Spans all three columns because the colspan is still 3 from the rows above.
            unitTable.addCell(new Paragraph(context.getString(R.string.hold_press_time), titleFont1));
            unitTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            unitTable.getDefaultCell().setColspan(3);
            unitTable.addCell(new Paragraph(" ", separatorFont));

            document.add(unitTable);


            //时段Table

            PdfPTable timeTable = new PdfPTable(3);
            timeTable.setWidths(new int[]{30, 30, 30});
            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            // 设置时间
            final int paddingTop = 5;
            final int paddingBottom = 5;
            Paragraph startTime = new Paragraph(holdPressReportModel.getStartTime(), contentFont2);
            PdfPCell cellFristTime = new PdfPCell(startTime);
            cellFristTime.setBorder(Rectangle.NO_BORDER);
            cellFristTime.setVerticalAlignment(Element.ALIGN_CENTER);
            cellFristTime.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellFristTime.setPaddingTop(paddingTop);
            cellFristTime.setPaddingBottom(paddingBottom);
            cellFristTime.setColspan(1);
            // In this table the outer cells use the lighter grey (239, 238, 242) and the middle
            // cell the darker grey (229, 228, 232).
            cellFristTime.setBackgroundColor(new BaseColor(239, 238, 242));
            timeTable.addCell(cellFristTime);

            String holdTime = DateUtils.getTimeDifference(holdPressReportModel.getHoldDuration());
            Paragraph holdingTime = new Paragraph(holdTime, contentFont2);
            PdfPCell cellHoldTime = new PdfPCell(holdingTime);
            cellHoldTime.setBorder(Rectangle.NO_BORDER);
            cellHoldTime.setVerticalAlignment(Element.ALIGN_CENTER);
            cellHoldTime.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellHoldTime.setPaddingTop(paddingTop);
            cellHoldTime.setPaddingBottom(paddingBottom);
            cellHoldTime.setColspan(1);
            cellHoldTime.setBackgroundColor(new BaseColor(229, 228, 232));
            timeTable.addCell(cellHoldTime);

            Paragraph endTime = new Paragraph(holdPressReportModel.getEndTime(), contentFont2);
            PdfPCell cellFinalTime = new PdfPCell(endTime);
            cellFinalTime.setBorder(Rectangle.NO_BORDER);
            cellFinalTime.setVerticalAlignment(Element.ALIGN_CENTER);
            cellFinalTime.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellFinalTime.setPaddingTop(paddingTop);
            cellFinalTime.setPaddingBottom(paddingBottom);
            cellFinalTime.setColspan(1);
            cellFinalTime.setBackgroundColor(new BaseColor(239, 238, 242));
            timeTable.addCell(cellFinalTime);

            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            timeTable.getDefaultCell().setColspan(3);
            timeTable.addCell(new Paragraph(" ", contentFont1));

            timeTable.getDefaultCell().setColspan(1);
            timeTable.getDefaultCell().setPaddingLeft(10);
            timeTable.addCell(new Paragraph(context.getString(R.string.hold_press_value), titleFont1));
            timeTable.getDefaultCell().setColspan(2);
            timeTable.addCell(new Paragraph(" ", contentFont1));

            //插入空行
            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            timeTable.getDefaultCell().setColspan(3);
            timeTable.addCell(new Paragraph(" ", separatorFont));

            Paragraph cellSV = new Paragraph(context.getString(R.string.start_value) + holdPressReportModel.getStartPress() + holdPressReportModel.getPressUnit(), contentFont2);
            PdfPCell cellStartValue = new PdfPCell(cellSV);
            cellStartValue.setBorder(Rectangle.NO_BORDER);
            cellStartValue.setVerticalAlignment(Element.ALIGN_CENTER);
            cellStartValue.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellStartValue.setPaddingTop(paddingTop);
            cellStartValue.setPaddingBottom(paddingBottom);
            cellStartValue.setColspan(1);
            cellStartValue.setBackgroundColor(new BaseColor(239, 238, 242));
            timeTable.addCell(cellStartValue);

            // 允许的最低压力：起始压力按衰减比例折算
            float range = holdPressReportModel.getStartPress() * (100.0f - holdPressReportModel.getDecayRatio()) / 100.0f;
            holdPressReportModel.getEndPress();

            // The bound is printed with plain float-to-string conversion, for example 95.0,
            // without rounding.
            Paragraph cRange = new Paragraph(context.getString(R.string.decay_range) + holdPressReportModel.getStartPress() + "~" + range + " " + holdPressReportModel.getPressUnit(), contentFont2);
            PdfPCell cellDRange = new PdfPCell(cRange);
            cellDRange.setBorder(Rectangle.NO_BORDER);
            cellDRange.setVerticalAlignment(Element.ALIGN_CENTER);
            cellDRange.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellDRange.setPaddingTop(paddingTop);
            cellDRange.setPaddingBottom(paddingBottom);
            cellDRange.setColspan(1);
            cellDRange.setBackgroundColor(new BaseColor(229, 228, 232));
            timeTable.addCell(cellDRange);

            Paragraph cEnd = new Paragraph(context.getString(R.string.end_value) + holdPressReportModel.getEndPress() + holdPressReportModel.getPressUnit(), contentFont2);
            PdfPCell cellEndValue = new PdfPCell(cEnd);
            cellEndValue.setBorder(Rectangle.NO_BORDER);
            cellEndValue.setVerticalAlignment(Element.ALIGN_CENTER);
            cellEndValue.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellEndValue.setPaddingTop(paddingTop);
            cellEndValue.setPaddingBottom(paddingBottom);
            cellEndValue.setColspan(1);
            cellEndValue.setBackgroundColor(new BaseColor(239, 238, 242));
            timeTable.addCell(cellEndValue);

            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            timeTable.getDefaultCell().setColspan(1);
            timeTable.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));
            // Grey filler cells in columns 1 and 3 keep the difference, and the decay ratio below
            // it, centred under the decay range. Each of these two rows must hold exactly three
            // cells.
            timeTable.addCell(new Paragraph(" ", contentFont2));

            // Only the size of the change is printed. A start of 100 and an end of 97 give -3.0,
            // shown as 3.0, so a rise and a fall of the same size look alike.
            float diff = holdPressReportModel.getEndPress() - holdPressReportModel.getStartPress();
            Paragraph cDiff = new Paragraph(context.getString(R.string.hold_press_diff) + Math.abs(diff) + " " + holdPressReportModel.getPressUnit(), contentFont2);
            PdfPCell cellDiffValue = new PdfPCell(cDiff);
            cellDiffValue.setBorder(Rectangle.NO_BORDER);
            cellDiffValue.setVerticalAlignment(Element.ALIGN_CENTER);
            cellDiffValue.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellDiffValue.setColspan(1);
            cellDiffValue.setPaddingBottom(5);
            cellDiffValue.setBackgroundColor(new BaseColor(229, 228, 232));
            timeTable.addCell(cellDiffValue);
            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            timeTable.getDefaultCell().setColspan(1);
            timeTable.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));
            timeTable.addCell(new Paragraph(" ", contentFont2));
            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            timeTable.getDefaultCell().setColspan(1);
            timeTable.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));
            timeTable.addCell(new Paragraph(" ", contentFont2));

            Paragraph decayRatio = new Paragraph(context.getString(R.string.hold_press_decay_ratio) + holdPressReportModel.getDecayRatio() + "%", contentFont2);
            PdfPCell cellDecayRatio = new PdfPCell(decayRatio);
            cellDecayRatio.setBorder(Rectangle.NO_BORDER);
            cellDecayRatio.setVerticalAlignment(Element.ALIGN_CENTER);
            cellDecayRatio.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellDecayRatio.setColspan(1);
            cellDecayRatio.setPaddingBottom(5);
            cellDecayRatio.setBackgroundColor(new BaseColor(229, 228, 232));
            timeTable.addCell(cellDecayRatio);

            //插入空行
            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            timeTable.getDefaultCell().setColspan(1);
            timeTable.getDefaultCell().setBackgroundColor(new BaseColor(239, 238, 242));
            timeTable.addCell(new Paragraph(" ", contentFont1));

            //插入空行
            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            // Resets the background to white; otherwise the grey from the rows above would carry
            // over to the chart heading.
            timeTable.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));
            timeTable.getDefaultCell().setColspan(3);
            timeTable.addCell(new Paragraph(" ", contentFont1));
            timeTable.getDefaultCell().setColspan(1);

            //保压曲线
            timeTable.getDefaultCell().setBackgroundColor(new BaseColor(255, 255, 255));
            timeTable.getDefaultCell().setPaddingLeft(10);
            timeTable.addCell(new Paragraph(context.getString(R.string.hold_press_chart), titleFont1));
            timeTable.getDefaultCell().setColspan(2);
            timeTable.addCell(new Paragraph(" ", contentFont1));

            //插入空行
            timeTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            timeTable.getDefaultCell().setColspan(3);
            timeTable.addCell(new Paragraph(" ", separatorFont));

            document.add(timeTable);

            // decodeStream yields null for a file it cannot decode, which ends in the catch and
            // returns false.
            Bitmap bitmapimage = BitmapFactory.decodeStream(new FileInputStream(image));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmapimage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();
            Image image1 = Image.getInstance(data);
            // Absolute position in points from the page's bottom-left corner, on a 595 x 842 A4
            // page. The chart covers x 50 to 550 and y 240 to 440, regardless of where the tables
            // above end.
            image1.scaleAbsolute(500, 200);
            image1.setAbsolutePosition(50, 240);
            document.add(image1);

            //文档末尾处添加证书图片
            Bitmap bitmapCertificate = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_certificate_logo);
            Bitmap bitmap4 = Bitmap.createBitmap(bitmapCertificate.getWidth(), bitmapCertificate.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bitmap4);
            canvas1.drawColor(Color.WHITE);
            canvas1.drawBitmap(bitmapCertificate, 0, 0, null);

            ByteArrayOutputStream bosC = new ByteArrayOutputStream();
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, bosC);
            byte[] dataC = bosC.toByteArray();
            Image image2 = Image.getInstance(dataC);
            // Covers x 400 to 500 and y 20 to 120, partly inside the 30-point bottom margin.
            image2.scaleAbsolute(100, 100);
            image2.setAbsolutePosition(400, 20);
            document.add(image2);
            //关闭文档
            document.close();
            // Returns true only after close() has written the whole document.
            return true;
        } catch (Exception e) {
            String tte = e.toString();
            return false;
        }
    }

}
