package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.HoldPressReportModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.TempDiffDeviceDataModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.BaseFont;
import java.io.File;
import java.util.List;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import com.priteren.common_module.utils.DateUtils;
import com.priteren.common_module.utils.PreferenceUtils;
import com.itextpdf.text.DocumentException;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivity;
import com.priteren.ai.hvacr.common.model.BlueToothAndDataModel;

/**
 * Builds a PDF report from a test report model, an image file and several device record lists,
 * using one embedded font in several sizes and colours.
 */
public class ExportPDFUtil {
	private List<DMGRecordDataModel> dmgRecordDataModelList;
	private List<TempDiffDeviceDataModel> standardDataList;
	private List<MiniSVGRecordDataModel> miniSVGRecordDataModelList;
	private Context context;
	private File file;
    private TestReportModel testReportModel;
    private HoldPressReportModel holdPressReportModel;
    /**
     * These public fonts stay null until setFont succeeds.
     */
    public Font FontChinese4BoldPL = null;
    public Font FontChinese4BoldPH = null;
    public Font FontChinese4BoldTL = null;
    public Font FontChinese4BoldTH = null;
    public Font FontChinese4BoldEV = null;
    public Font FontChinese4BoldCO = null;
    public Font FontChinese4BoldSH = null;
    public Font FontChinese4BoldSC = null;
    public Font FontChinese4BoldVACUUM = null;
    public Font FontChinese4BoldWEIGHT = null;
    private File image;
    private BaseColor lightGrey;
    private BaseColor black;
    private BaseColor white;
    private BaseColor LIGHT_BLUE;
    private BaseColor DARK_RED;
    private BaseColor BLUE;
    private BaseColor DARK_PURPLE;
    private BaseColor YELLOW;
    private BaseColor LIGHT_GREEN;
    private BaseColor RED;
    private BaseColor SEA_GREEN;
    private BaseColor ICE_BLUE;
    private BaseColor ORANGE;
    private Font FontChinese14BoldWhite;
    private Font FontChinese14BoldBlack;
    private Font FontChinese12BoldBlack;
    private Font FontChinese10BoldWhite;
    private Font FontChinese8BoldWhite;
    private Font FontChinese8BoldBlack;
    private Font FontChinese6BoldWhite;
    private Font FontChinese6BoldBlack;
    private Font FontChinese4BoldWhite;
    private Font FontChinese4BoldBlack;
    private List<TestReportModel> testReportList;
    private List<SMGRecordDataModel> smgRecordDataModelList;
    private List<PGWRecordDataModel> pgwRecordDataModelList;
    private List<ICTRecordDataModel> ictRecordDataModelList;
    private List<VGWRecordDataModel> vgwRecordDataModelList;
    private List<IPTRecordDataModel> iptRecordDataModelList;
    private List<EMGRecordDataModel> emgRecordDataModelList;
    private List<SVPRecordDataModel> svpRecordDataModelList;
    private List<LMCRecordDataModel> lmcRecordDataModelList;
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;
    private List<ILDRecordDataModel> ildRecordDataModelList;

    /**
     * Only stores its arguments. Fonts, colours and the record lists stay null until set
     * elsewhere. setFont is private, so it must run inside this class before any text is drawn.
     */
    public ExportPDFUtil(Context context, File pdfFile, TestReportModel testReportModel, File image) {
		this.context = context;
		this.file = pdfFile;
		this.testReportModel = testReportModel;
		this.image = image;
	}

	// Loads the embedded font and builds the colours and bold fonts used in the report.
	private void setFont() {
		// Any failure here is only printed. The font is loaded before the colours are built, so a
		// missing font leaves every colour and font field null, and callers must cope with that.
		try {
			// The string stored for the raw font resource is passed to FontFactory as the font's
			// path.
			String path = context.getResources().getString(R.raw.yahei);
			// Identity-H encoding lets the PDF use CJK glyphs that single-byte encodings cannot
			// hold. Embedding the font means viewers without it installed still render the text.
			BaseFont bfChinese = FontFactory.getFont(path, BaseFont.IDENTITY_H, true).getBaseFont();
			// BaseColor takes red, green and blue values from 0 to 255. For example, 204, 204, 204
			// gives a light grey.
			lightGrey = new BaseColor(204, 204, 204);
			black = new BaseColor(0, 0, 0);
			white = new BaseColor(255, 255, 255);
			LIGHT_BLUE = new BaseColor(37, 193, 233);
			DARK_RED = new BaseColor(235, 17, 14);
			BLUE = new BaseColor(44, 105, 203);
			DARK_PURPLE = new BaseColor(192, 40, 172);
			YELLOW = new BaseColor(246, 198, 73);
			LIGHT_GREEN = new BaseColor(96, 185, 167);
			RED = new BaseColor(228, 95, 89);
			SEA_GREEN = new BaseColor(142, 196, 79);
			ICE_BLUE = new BaseColor(1, 253, 224);
			ORANGE = new BaseColor(240, 131, 0);
			FontChinese14BoldWhite = new Font(bfChinese, 14, Font.BOLD);
			FontChinese14BoldWhite.setColor(white);
			FontChinese14BoldBlack = new Font(bfChinese, 14, Font.BOLD);
			FontChinese14BoldBlack.setColor(black);
			FontChinese12BoldBlack = new Font(bfChinese, 12, Font.BOLD);
			FontChinese12BoldBlack.setColor(black);
			FontChinese10BoldWhite = new Font(bfChinese, 10, Font.BOLD);
			FontChinese10BoldWhite.setColor(white);
			FontChinese8BoldWhite = new Font(bfChinese, 8, Font.BOLD);
			FontChinese8BoldWhite.setColor(white);
			FontChinese8BoldBlack = new Font(bfChinese, 8, Font.BOLD);
			FontChinese8BoldBlack.setColor(black);
			FontChinese6BoldWhite = new Font(bfChinese, 6, Font.BOLD);
			FontChinese6BoldWhite.setColor(white);
			FontChinese6BoldBlack = new Font(bfChinese, 6, Font.BOLD);
			FontChinese6BoldBlack.setColor(black);
			FontChinese4BoldWhite = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldWhite.setColor(white);
			FontChinese4BoldBlack = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldBlack.setColor(black);
			// Each coloured 4-point font is its own instance because setColor changes the Font
			// object. Sharing one instance would recolour every use of it.
			FontChinese4BoldPL = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldPL.setColor(LIGHT_BLUE);

			FontChinese4BoldPH = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldPH.setColor(DARK_RED);

			FontChinese4BoldTL = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldTL.setColor(BLUE);

			FontChinese4BoldTH = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldTH.setColor(DARK_PURPLE);

			FontChinese4BoldEV = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldEV.setColor(YELLOW);

			FontChinese4BoldCO = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldCO.setColor(LIGHT_GREEN);

			FontChinese4BoldSH = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldSH.setColor(RED);

			FontChinese4BoldSC = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldSC.setColor(SEA_GREEN);

			FontChinese4BoldVACUUM = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldVACUUM.setColor(ICE_BLUE);

			FontChinese4BoldWEIGHT = new Font(bfChinese, 4, Font.BOLD);
			FontChinese4BoldWEIGHT.setColor(ORANGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Writes a one-page hold-pressure report as a PDF into file. The values come from
 * holdPressReportModel, and image supplies the pressure chart picture.
 */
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

/**
 * Builds the hold-press report PDF into file from holdPressReportModel, using context for fonts,
 * strings and drawables. All three fields must be non-null before createHoldPressReportAuto runs;
 * a null one throws inside the try, and the call returns false.
 */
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

/**
 * Writes one PDF report into file, with an optional job section and an optional device section
 * with its readings table. file must be set before createPDFDMG runs. context is needed whenever
 * either section is written.
 */
	/**
	 * Returns true once the document is closed. Returns false, after printing the stack trace, if
	 * the file cannot be opened for writing or iText rejects the content. Any other exception,
	 * such as a NullPointerException from an unset field, is not caught here and reaches the
	 * caller.
	 */
	public boolean createPDFDMG(){
		Document document = new Document();
		try {
			// The writer must be attached before document.open(), or nothing is written to the
			// file. A FileNotFoundException here means no PDF is started.
			PdfWriter.getInstance(document, new FileOutputStream(file));
			// Kept ahead of every table, because each cell reads the Font and BaseColor fields.
			setFont();
			document.open();
			if(jobsModel!=null){
				// Relative widths 30/40/30 give the centred title 40% of the page width. The rows
				// below reuse the same widths so their columns line up.
				PdfPTable jobTable = new PdfPTable(3); // 3 columns.
				jobTable.setWidths(new int[]{30,40,30});
				PdfPCell cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
				PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
				PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
				cell1.setFixedHeight(25.0f);
				cell2.setFixedHeight(25.0f);
				cell3.setFixedHeight(25.0f);
				cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell1.setBorderColor(lightGrey);
				cell2.setBorderColor(lightGrey);
				cell3.setBorderColor(lightGrey);
				// In iText, sides 1, 2, 4 and 8 are top, bottom, left and right. Disabling all
				// four on the side cells leaves only the middle title cell framed.
				cell1.disableBorderSide(4);
				cell1.disableBorderSide(1);
				cell3.disableBorderSide(4);
				cell3.disableBorderSide(1);
				cell1.disableBorderSide(2);
				cell1.disableBorderSide(8);
				cell3.disableBorderSide(2);
				cell3.disableBorderSide(8);
				jobTable.addCell(cell1);
				jobTable.addCell(cell2);
				jobTable.addCell(cell3);
				document.add(jobTable);

				PdfPTable jobTable2 = new PdfPTable(3); // 3 columns.
				jobTable2.setWidths(new int[]{30,40,30});
				PdfPCell cell4 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
				PdfPCell cell5 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
				PdfPCell cell6 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
				cell4.setFixedHeight(25.0f);
				cell5.setFixedHeight(25.0f);
				cell6.setFixedHeight(25.0f);
				cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
				// Header row: black background with white text.
				cell4.setBackgroundColor(black);
				cell5.setBackgroundColor(black);
				cell6.setBackgroundColor(black);
				jobTable2.addCell(cell4);
				jobTable2.addCell(cell5);
				jobTable2.addCell(cell6);
				document.add(jobTable2);

				PdfPTable jobTable3 = new PdfPTable(3); // 3 columns.
				jobTable3.setWidths(new int[]{30,40,30});
				// One value row per job, under the header row above.
				PdfPCell cell7 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
				PdfPCell cell8 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
				PdfPCell cell9 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
				cell7.setFixedHeight(25.0f);
				cell8.setFixedHeight(25.0f);
				cell9.setFixedHeight(25.0f);
				cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
				jobTable3.addCell(cell7);
				jobTable3.addCell(cell8);
				jobTable3.addCell(cell9);
				document.add(jobTable3);
				// Blank spacer between sections: a single space in white text with 18pt leading.
				document.add(new Paragraph(18f, " ", FontChinese14BoldWhite));
			}

			// The device section and the readings table are written only when recordInfoModel is
			// set. dmgRecordDataModelList must then be non-null.
			if(recordInfoModel!=null) {
				PdfPTable deviceTable = new PdfPTable(3); // 3 columns.
				deviceTable.setWidths(new int[]{30,40,30});
				PdfPCell cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
				PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
				PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
				cell1.setFixedHeight(25.0f);
				cell2.setFixedHeight(25.0f);
				cell3.setFixedHeight(25.0f);
				cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell1.setBorderColor(lightGrey);
				cell2.setBorderColor(lightGrey);
				cell3.setBorderColor(lightGrey);
				cell1.disableBorderSide(4);
				cell1.disableBorderSide(1);
				cell3.disableBorderSide(4);
				cell3.disableBorderSide(1);
				cell1.disableBorderSide(2);
				cell1.disableBorderSide(8);
				cell3.disableBorderSide(2);
				cell3.disableBorderSide(8);
				deviceTable.addCell(cell1);
				deviceTable.addCell(cell2);
				deviceTable.addCell(cell3);
				document.add(deviceTable);

				PdfPTable deviceTable2 = new PdfPTable(3); // 3 columns.
				deviceTable2.setWidths(new int[]{30,40,30});
				PdfPCell cell4 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
				PdfPCell cell5 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
				PdfPCell cell6 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
				cell4.setFixedHeight(25.0f);
				cell5.setFixedHeight(25.0f);
				cell6.setFixedHeight(25.0f);
				cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell4.setBackgroundColor(black);
				cell5.setBackgroundColor(black);
				cell6.setBackgroundColor(black);
				deviceTable2.addCell(cell4);
				deviceTable2.addCell(cell5);
				deviceTable2.addCell(cell6);
				document.add(deviceTable2);

				PdfPTable deviceTable3 = new PdfPTable(3); // 3 columns.
				deviceTable3.setWidths(new int[]{30,40,30});
				PdfPCell cell7 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
				PdfPCell cell8 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
				PdfPCell cell9 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
				cell7.setFixedHeight(25.0f);
				cell8.setFixedHeight(25.0f);
				cell9.setFixedHeight(25.0f);
				cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
				deviceTable3.addCell(cell7);
				deviceTable3.addCell(cell8);
				deviceTable3.addCell(cell9);
				document.add(deviceTable3);

				document.add(new Paragraph(18f, " ", FontChinese14BoldWhite));

				PdfPTable t1 = new PdfPTable(2); // 2 columns.
				t1.setWidths(new int[]{30,70});
				PdfPCell c11 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
				String date1 = DateUtils.getTodayDate();
				date1 = DateUtils.getNewFormatTime(context, date1, "MM/dd/yyy HH:mm:ss");
				PdfPCell c12 = new PdfPCell(new Paragraph(date1, FontChinese12BoldBlack));
				c11.setFixedHeight(25.0f);
				c12.setFixedHeight(25.0f);
				c11.setHorizontalAlignment(Element.ALIGN_CENTER);
				c12.setHorizontalAlignment(Element.ALIGN_CENTER);
				c11.setVerticalAlignment(Element.ALIGN_MIDDLE);
				c12.setVerticalAlignment(Element.ALIGN_MIDDLE);
				// Only the label cell is black. The value cell keeps the default background so the
				// black text stays readable.
				c11.setBackgroundColor(black);
				t1.addCell(c11);
				t1.addCell(c12);
				document.add(t1);

				PdfPTable t2 = new PdfPTable(2); // 2 columns.
				t2.setWidths(new int[]{30,70});
				PdfPCell c21 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
				// Start and end times are joined as "start ~ end" without reformatting.
				PdfPCell c22 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime()+" ~ "+recordInfoModel.getEndTime(), FontChinese12BoldBlack));
				c21.setFixedHeight(25.0f);
				c22.setFixedHeight(25.0f);
				c21.setHorizontalAlignment(Element.ALIGN_CENTER);
				c22.setHorizontalAlignment(Element.ALIGN_CENTER);
				c21.setVerticalAlignment(Element.ALIGN_MIDDLE);
				c22.setVerticalAlignment(Element.ALIGN_MIDDLE);
				c21.setBackgroundColor(black);
				t2.addCell(c21);
				t2.addCell(c22);
				document.add(t2);

				document.add(new Paragraph(18f, " ", FontChinese14BoldWhite));

				// The header is a separate table from each reading row. The widths 20+16×5 = 100
				// must stay identical in both places or the columns drift apart.
				PdfPTable dataTable = new PdfPTable(6); // 6 columns.
				dataTable.setWidths(new int[]{20,16,16,16,16,16});
				PdfPCell d1 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese6BoldWhite));
				PdfPCell d2 = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure), FontChinese6BoldWhite));
				PdfPCell d3 = new PdfPCell(new Paragraph(context.getString(R.string.ev), FontChinese6BoldWhite));
				PdfPCell d4 = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure), FontChinese6BoldWhite));
				PdfPCell d6 = new PdfPCell(new Paragraph(context.getString(R.string.co), FontChinese6BoldWhite));
				PdfPCell d5 = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select), FontChinese6BoldWhite));
				d1.setFixedHeight(25.0f);
				d2.setFixedHeight(25.0f);
				d3.setFixedHeight(25.0f);
				d4.setFixedHeight(25.0f);
				d5.setFixedHeight(25.0f);
				d6.setFixedHeight(25.0f);
				d1.setHorizontalAlignment(Element.ALIGN_CENTER);
				d2.setHorizontalAlignment(Element.ALIGN_CENTER);
				d3.setHorizontalAlignment(Element.ALIGN_CENTER);
				d4.setHorizontalAlignment(Element.ALIGN_CENTER);
				d5.setHorizontalAlignment(Element.ALIGN_CENTER);
				d6.setHorizontalAlignment(Element.ALIGN_CENTER);
				d1.setVerticalAlignment(Element.ALIGN_MIDDLE);
				d2.setVerticalAlignment(Element.ALIGN_MIDDLE);
				d3.setVerticalAlignment(Element.ALIGN_MIDDLE);
				d4.setVerticalAlignment(Element.ALIGN_MIDDLE);
				d5.setVerticalAlignment(Element.ALIGN_MIDDLE);
				d6.setVerticalAlignment(Element.ALIGN_MIDDLE);
				d1.setBackgroundColor(black);
				d2.setBackgroundColor(black);
				d3.setBackgroundColor(black);
				d4.setBackgroundColor(black);
				d5.setBackgroundColor(black);
				d6.setBackgroundColor(black);
				dataTable.addCell(d1);
				dataTable.addCell(d2);
				dataTable.addCell(d3);
				dataTable.addCell(d4);
				// d6 is added before d5, so the columns read: time, low pressure, ev, high
				// pressure, co, refrigerant. The row cells m1 to m6 follow this order.
				dataTable.addCell(d6);
				dataTable.addCell(d5);
				document.add(dataTable);

				// An empty list leaves the header row with no readings under it.
				for(int i=0;i<dmgRecordDataModelList.size();i++){
					DMGRecordDataModel dmgRecordDataModel = dmgRecordDataModelList.get(i);
					String d11 = dmgRecordDataModel.getRecordTime();
					d11 = DateUtils.getNewFormatTime(context, d11, "MM/dd/yyy HH:mm:ss");
					float d12 = dmgRecordDataModel.getLowPressure();
					float d13 = dmgRecordDataModel.getHighPressure();
					float d14 = dmgRecordDataModel.getLowTemp();
					float d15 = dmgRecordDataModel.getHighTemp();
					String d16 = dmgRecordDataModel.getPressureUnit();
					float d17 = dmgRecordDataModel.getVsat();
					float d18 = dmgRecordDataModel.getSh();
					float d19 = dmgRecordDataModel.getLsat();
					float d6_1 = dmgRecordDataModel.getSc();
					String d5_1 = dmgRecordDataModel.getRefrigerant();
					// One table per reading, each with the same six widths as the header table.
					PdfPTable listTable = new PdfPTable(6); // 6 columns.
					listTable.setWidths(new int[]{20,16,16,16,16,16});
					PdfPCell m1 = new PdfPCell(new Paragraph(d11, FontChinese6BoldBlack));
					PdfPCell m2 = null;
					// These pressure units are shown as whole numbers.
					boolean isPressureUnitInt = false;
					// d16 must not be null, and the match is case-sensitive. The int cast
					// truncates toward zero: 101.7 with kPa gives "101kPa", and -3.9 with psi
					// gives "-3psi".
					if(d16.equals("kPa")||d16.equals("inHg")||d16.equals("psi")) {
						isPressureUnitInt = true;
					}
					// Values of 32767 and above mean there is no reading.
					if(d12<32767) {
						if(isPressureUnitInt) {
							m2 = new PdfPCell(new Paragraph((int)d12 + d16, FontChinese6BoldBlack));
						} else {
							// The float is printed in full next to its unit with no space: 1.5
							// with bar gives "1.5bar".
							m2 = new PdfPCell(new Paragraph(d12 + d16, FontChinese6BoldBlack));
						}
					} else {
						m2 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
					}
					PdfPCell m3 = null;
					// Same 32767 no-reading cutoff as the pressures, with the branches written the
					// other way round.
					if(d17>=32767) {
						m3 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
					} else {
						// Temperatures are never rounded. They print as float plus
						// getTemperUnit(), for example "12.5" followed by the unit.
						m3 = new PdfPCell(new Paragraph(d17+dmgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
					}
					PdfPCell m4 = null;
					if(d13<32767) {
						if(isPressureUnitInt) {
							m4 = new PdfPCell(new Paragraph((int)d13 + d16, FontChinese6BoldBlack));
						} else {
							m4 = new PdfPCell(new Paragraph(d13 + d16, FontChinese6BoldBlack));
						}
					} else {
						m4 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
					}
					PdfPCell m5 = null;
					// Same 32767 cutoff as above, applied to getLsat().
					if(d19>=32767) {
						m5 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
					} else {
						m5 = new PdfPCell(new Paragraph(d19 + dmgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
					}
					// Refrigerant is shown exactly as stored.
					PdfPCell m6 = new PdfPCell(new Paragraph(d5_1, FontChinese6BoldBlack));
					m1.setFixedHeight(25.0f);
					m2.setFixedHeight(25.0f);
					m3.setFixedHeight(25.0f);
					m4.setFixedHeight(25.0f);
					m5.setFixedHeight(25.0f);
					m6.setFixedHeight(25.0f);
					m1.setHorizontalAlignment(Element.ALIGN_CENTER);
					m2.setHorizontalAlignment(Element.ALIGN_CENTER);
					m3.setHorizontalAlignment(Element.ALIGN_CENTER);
					m4.setHorizontalAlignment(Element.ALIGN_CENTER);
					m5.setHorizontalAlignment(Element.ALIGN_CENTER);
					m6.setHorizontalAlignment(Element.ALIGN_CENTER);
					m1.setVerticalAlignment(Element.ALIGN_MIDDLE);
					m2.setVerticalAlignment(Element.ALIGN_MIDDLE);
					m3.setVerticalAlignment(Element.ALIGN_MIDDLE);
					m4.setVerticalAlignment(Element.ALIGN_MIDDLE);
					m5.setVerticalAlignment(Element.ALIGN_MIDDLE);
					m6.setVerticalAlignment(Element.ALIGN_MIDDLE);
					listTable.addCell(m1);
					listTable.addCell(m2);
					listTable.addCell(m3);
					listTable.addCell(m4);
					listTable.addCell(m5);
					listTable.addCell(m6);
					document.add(listTable);
				}
			}

			// Closing flushes the content into file. true is returned only after this succeeds.
			document.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		}
	}

/**
 * Writes one PDF to file from up to three sources: job details, device details, and one row per
 * EMG record, with every label text coming from context.
 */
    /**
     * Each measurement column has its own font: PL and PH for pressure, TL and TH for temperature,
     * EV, CO, SH and SC for the derived readings, plus VACUUM and WEIGHT. These fields stay null
     * until assigned, and every data cell reads them.
     */

    /**
     * Returns true only when the whole document was built and closed. A FileNotFoundException or
     * DocumentException is printed and gives false. Any other exception goes to the caller, for
     * example when context is null, or when the record list is null while recordInfoModel is set.
     */
    public boolean createPDFEMGAll() {
        Document document = new Document();
        try {
            // The writer has to be attached before open(), or the document has nothing to write
            // to. Opening the FileOutputStream creates the file or truncates it, even if a later
            // step fails.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // This runs before any cell is built, because every Paragraph below reads the font and
            // colour fields.
            setFont();

            // Each section is optional. A null jobsModel skips the job tables, and a null
            // recordInfoModel skips the device tables, the dates and the whole EMG data table,
            // even when the record list holds rows.
            document.open();
            //1. do jobsModel table
            if (jobsModel != null) {
                //1.1 do first table
                PdfPTable firstTable = new PdfPTable(3);
                // The relative widths 30/40/30 add up to 100, so each one reads as a percent. All
                // three job tables use the same widths, so their columns line up down the page.
                firstTable.setWidths(new int[]{30, 40, 30});

                PdfPCell row1Cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell row1Cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell row1Cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // A fixed height of 25 keeps every row the same size. Text longer than a cell can
                // show does not make the row grow.
                row1Cell1.setFixedHeight(25f);
                row1Cell2.setFixedHeight(25f);
                row1Cell3.setFixedHeight(25f);
                row1Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                row1Cell1.setBorderColor(lightGrey);
                row1Cell2.setBorderColor(lightGrey);
                row1Cell3.setBorderColor(lightGrey);
                // All four borders are turned off on both outer cells, so only the middle title
                // cell is framed in light grey and the title looks centred on its own.
                row1Cell1.disableBorderSide(Rectangle.LEFT);
                row1Cell1.disableBorderSide(Rectangle.TOP);
                row1Cell1.disableBorderSide(Rectangle.RIGHT);
                row1Cell1.disableBorderSide(Rectangle.BOTTOM);

                row1Cell3.disableBorderSide(Rectangle.LEFT);
                row1Cell3.disableBorderSide(Rectangle.TOP);
                row1Cell3.disableBorderSide(Rectangle.RIGHT);
                row1Cell3.disableBorderSide(Rectangle.BOTTOM);

                firstTable.addCell(row1Cell1);
                firstTable.addCell(row1Cell2);
                firstTable.addCell(row1Cell3);
                document.add(firstTable);
                //1.2 do second table

                PdfPTable secondTable = new PdfPTable(3);
                secondTable.setWidths(new int[]{30, 40, 30});

                // The header row uses a black background with a white font. Changing one without
                // the other makes the labels unreadable.
                PdfPCell row2Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell row2Cell2 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell row2Cell3 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                row2Cell1.setFixedHeight(25f);
                row2Cell2.setFixedHeight(25f);
                row2Cell3.setFixedHeight(25f);
                row2Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell1.setBackgroundColor(black);
                row2Cell2.setBackgroundColor(black);
                row2Cell3.setBackgroundColor(black);
                secondTable.addCell(row2Cell1);
                secondTable.addCell(row2Cell2);
                secondTable.addCell(row2Cell3);
                document.add(secondTable);
                //1.3 do third table
                PdfPTable thirdTable = new PdfPTable(3);
                thirdTable.setWidths(new int[]{30, 40, 30});

                // The job values go straight into the cells with no null or empty check, so
                // whatever the model returns is what gets printed.
                PdfPCell row3Cell1 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell row3Cell2 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell row3Cell3 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                row3Cell1.setFixedHeight(25f);
                row3Cell2.setFixedHeight(25f);
                row3Cell3.setFixedHeight(25f);
                row3Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                thirdTable.addCell(row3Cell1);
                thirdTable.addCell(row3Cell2);
                thirdTable.addCell(row3Cell3);
                document.add(thirdTable);
                //1.4 blank row
                Paragraph blankRow = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blankRow);
            }
            //2. do device table
            if (recordInfoModel != null) {
                //2.1 do first table
                PdfPTable firstTable = new PdfPTable(3);
                firstTable.setWidths(new int[]{30, 40, 30});

                PdfPCell row1Cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell row1Cell2 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell row1Cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                row1Cell1.setFixedHeight(25f);
                row1Cell2.setFixedHeight(25f);
                row1Cell3.setFixedHeight(25f);
                row1Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                row1Cell1.setBorderColor(lightGrey);
                row1Cell2.setBorderColor(lightGrey);
                row1Cell3.setBorderColor(lightGrey);
                row1Cell1.disableBorderSide(Rectangle.LEFT);
                row1Cell1.disableBorderSide(Rectangle.TOP);
                row1Cell1.disableBorderSide(Rectangle.RIGHT);
                row1Cell1.disableBorderSide(Rectangle.BOTTOM);

                row1Cell3.disableBorderSide(Rectangle.LEFT);
                row1Cell3.disableBorderSide(Rectangle.TOP);
                row1Cell3.disableBorderSide(Rectangle.RIGHT);
                row1Cell3.disableBorderSide(Rectangle.BOTTOM);

                firstTable.addCell(row1Cell1);
                firstTable.addCell(row1Cell2);
                firstTable.addCell(row1Cell3);
                document.add(firstTable);
                //2.2 do second table
                PdfPTable secondTable = new PdfPTable(3);
                secondTable.setWidths(new int[]{30, 40, 30});
                PdfPCell row2Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell row2Cell2 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell row2Cell3 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                row2Cell1.setFixedHeight(25f);
                row2Cell2.setFixedHeight(25f);
                row2Cell3.setFixedHeight(25f);
                row2Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell1.setBackgroundColor(black);
                row2Cell2.setBackgroundColor(black);
                row2Cell3.setBackgroundColor(black);
                secondTable.addCell(row2Cell1);
                secondTable.addCell(row2Cell2);
                secondTable.addCell(row2Cell3);
                document.add(secondTable);
                //2.3 do third table
                PdfPTable thirdTable = new PdfPTable(3);
                thirdTable.setWidths(new int[]{30, 40, 30});
                PdfPCell row3Cell1 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell row3Cell2 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell row3Cell3 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                row3Cell1.setFixedHeight(25f);
                row3Cell2.setFixedHeight(25f);
                row3Cell3.setFixedHeight(25f);
                row3Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                thirdTable.addCell(row3Cell1);
                thirdTable.addCell(row3Cell2);
                thirdTable.addCell(row3Cell3);
                document.add(thirdTable);
                //2.4 blank row
                Paragraph blankRow = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blankRow);
                //2.5 create Date Table
                PdfPTable fourthTable = new PdfPTable(2);
                // The 30/70 split gives the report-created label column the same 30 share as the
                // first column of the tables above.
                fourthTable.setWidths(new int[]{30, 70});
                PdfPCell row4Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The creation time is the moment of export, not when the record was made. It uses
                // the same pattern as the row times, so both read alike in the PDF.
                String currentTime = DateUtils.getTodayDate();
                String formatTime = DateUtils.getNewFormatTime(context, currentTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell row4Cell2 = new PdfPCell(new Paragraph(formatTime, FontChinese12BoldBlack));
                row4Cell1.setFixedHeight(25f);
                row4Cell2.setFixedHeight(25f);
                row4Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row4Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row4Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row4Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row4Cell1.setBackgroundColor(black);

                fourthTable.addCell(row4Cell1);
                fourthTable.addCell(row4Cell2);
                document.add(fourthTable);
                //2.6 dates table
                PdfPTable fifthTable = new PdfPTable(2);
                PdfPCell row5Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end times are joined with " ~ " exactly as stored and are not passed
                // through formatTime, unlike the creation time and the row times.
                PdfPCell row5Cell2 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                row5Cell1.setFixedHeight(25f);
                row5Cell2.setFixedHeight(25f);
                row5Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row5Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row5Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row5Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row5Cell1.setBackgroundColor(black);

                fifthTable.addCell(row5Cell1);
                fifthTable.addCell(row5Cell2);

                // The widths may be set after the cells are added, as long as this happens before
                // document.add. They match the fourth table so both label columns line up.
                fifthTable.setWidths(new int[]{30, 70});
                document.add(fifthTable);
                //2.7 blank row
                Paragraph blankRow1 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blankRow1);
                //3. emg data table
                //3.1 header
                PdfPTable headerTable = new PdfPTable(14);

                // There are fourteen header cells, in the same order as the data cells built in
                // the loop. Columns 11 and 13 both use the mode label: 11 holds hot or cold, and
                // 13 holds the weight, charge or recover status.
                PdfPCell column1 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese4BoldWhite));
                PdfPCell column2 = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure), FontChinese4BoldWhite));
                PdfPCell column3 = new PdfPCell(new Paragraph(context.getString(R.string.v_sat), FontChinese4BoldWhite));
                PdfPCell column4 = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature), FontChinese4BoldWhite));
                PdfPCell column5 = new PdfPCell(new Paragraph(context.getString(R.string.sh), FontChinese4BoldWhite));
                PdfPCell column6 = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure), FontChinese4BoldWhite));
                PdfPCell column7 = new PdfPCell(new Paragraph(context.getString(R.string.l_sat), FontChinese4BoldWhite));
                PdfPCell column8 = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature), FontChinese4BoldWhite));
                PdfPCell column9 = new PdfPCell(new Paragraph(context.getString(R.string.sc), FontChinese4BoldWhite));
                PdfPCell column10 = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select), FontChinese4BoldWhite));
                PdfPCell column11 = new PdfPCell(new Paragraph(context.getString(R.string.mode), FontChinese4BoldWhite));
                PdfPCell column12 = new PdfPCell(new Paragraph(context.getString(R.string.weight), FontChinese4BoldWhite));
                PdfPCell column13 = new PdfPCell(new Paragraph(context.getString(R.string.mode), FontChinese4BoldWhite));
                PdfPCell column14 = new PdfPCell(new Paragraph(context.getString(R.string.export_vacuum), FontChinese4BoldWhite));

                column1.setFixedHeight(25f);
                column2.setFixedHeight(25f);
                column3.setFixedHeight(25f);
                column4.setFixedHeight(25f);
                column5.setFixedHeight(25f);
                column6.setFixedHeight(25f);
                column7.setFixedHeight(25f);
                column8.setFixedHeight(25f);
                column9.setFixedHeight(25f);
                column10.setFixedHeight(25f);
                column11.setFixedHeight(25f);
                column12.setFixedHeight(25f);
                column13.setFixedHeight(25f);
                column14.setFixedHeight(25f);

                column1.setHorizontalAlignment(Element.ALIGN_CENTER);
                column2.setHorizontalAlignment(Element.ALIGN_CENTER);
                column3.setHorizontalAlignment(Element.ALIGN_CENTER);
                column4.setHorizontalAlignment(Element.ALIGN_CENTER);
                column5.setHorizontalAlignment(Element.ALIGN_CENTER);
                column6.setHorizontalAlignment(Element.ALIGN_CENTER);
                column7.setHorizontalAlignment(Element.ALIGN_CENTER);
                column8.setHorizontalAlignment(Element.ALIGN_CENTER);
                column9.setHorizontalAlignment(Element.ALIGN_CENTER);
                column10.setHorizontalAlignment(Element.ALIGN_CENTER);
                column11.setHorizontalAlignment(Element.ALIGN_CENTER);
                column12.setHorizontalAlignment(Element.ALIGN_CENTER);
                column13.setHorizontalAlignment(Element.ALIGN_CENTER);
                column14.setHorizontalAlignment(Element.ALIGN_CENTER);

                column1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                column1.setBackgroundColor(black);
                column2.setBackgroundColor(black);
                column3.setBackgroundColor(black);
                column4.setBackgroundColor(black);
                column5.setBackgroundColor(black);
                column6.setBackgroundColor(black);
                column7.setBackgroundColor(black);
                column8.setBackgroundColor(black);
                column9.setBackgroundColor(black);
                column10.setBackgroundColor(black);
                column11.setBackgroundColor(black);
                column12.setBackgroundColor(black);
                column13.setBackgroundColor(black);
                column14.setBackgroundColor(black);

                headerTable.addCell(column1);
                headerTable.addCell(column2);
                headerTable.addCell(column3);
                headerTable.addCell(column4);
                headerTable.addCell(column5);
                headerTable.addCell(column6);
                headerTable.addCell(column7);
                headerTable.addCell(column8);
                headerTable.addCell(column9);
                headerTable.addCell(column10);
                headerTable.addCell(column11);
                headerTable.addCell(column12);
                headerTable.addCell(column13);
                headerTable.addCell(column14);
                // The array needs exactly 14 entries, one per column. A different length makes
                // setWidths throw DocumentException, and the method then returns false. The
                // entries add up to 100.
                headerTable.setWidths(new int[]{8, 7, 7, 7, 7, 7, 7, 7, 7, 8, 6, 8, 6, 8});
                document.add(headerTable);
                //3.2 body
                for (int i = 0; i < emgRecordDataModelList.size(); i++) {
                    EMGRecordDataModel emgRecordDataModel = emgRecordDataModelList.get(i);

                    String stringTime = emgRecordDataModel.getRecordTime();
                    //handle format processing
                    stringTime = DateUtils.getNewFormatTime(context, stringTime, "MM/dd/yyy HH:mm:ss");
                    // These floats are joined to their unit through Float.toString. So 12.5
                    // becomes "12.5", 100 becomes "100.0", and values of 10,000,000 or more use
                    // exponent form, such as "1.0E7".
                    float pressureZero = emgRecordDataModel.getLowPressure();
                    float pressureTwo = emgRecordDataModel.getHighPressure();
                    float temperatureZero = emgRecordDataModel.getLowTemp();
                    float temperatureTwo = emgRecordDataModel.getHighTemp();
                    float temperatureOne = emgRecordDataModel.getVsat();
                    float temperatureThree = emgRecordDataModel.getSh();
                    float temperatureFour = emgRecordDataModel.getLsat();
                    float temperatureFive = emgRecordDataModel.getSc();
                    String refrigerantType = emgRecordDataModel.getRefrigerant();

                    PdfPCell pdfPCell1;
                    PdfPCell pdfPCell2;
                    PdfPCell pdfPCell3;
                    PdfPCell pdfPCell4;
                    PdfPCell pdfPCell5;
                    PdfPCell pdfPCell6;
                    PdfPCell pdfPCell7;
                    PdfPCell pdfPCell8;
                    PdfPCell pdfPCell9;
                    PdfPCell pdfPCell10;
                    PdfPCell pdfPCell11;
                    PdfPCell pdfPCell12;
                    PdfPCell pdfPCell13;
                    PdfPCell pdfPCell14;
                    PdfPTable dataRecordTable = new PdfPTable(14);
                    pdfPCell1 = new PdfPCell(new Paragraph(stringTime, FontChinese4BoldBlack));


                    //do low pressure cell
                    if (pressureZero < 32757) {
                        // Below 32757 the pressure is shown as a reading with its unit. From 32757
                        // up, the cell defaults to "---", and only 32759 ("E02") and 32760 or
                        // 32761 ("-OL-") get their own text.
                        pdfPCell2 = new PdfPCell(new Paragraph(pressureZero + emgRecordDataModel.getPressureUnit(), FontChinese4BoldPL));
                    } else {
                        pdfPCell2 = new PdfPCell(new Paragraph("---", FontChinese4BoldPL));
                        // The cast truncates toward zero, so 32759.8 still shows "E02". Values
                        // 32757, 32758, and 32762 and up stay "---".
                        int lowPressure = (int) pressureZero;
                        switch (lowPressure) {
                            case 32759:
                                pdfPCell2 = new PdfPCell(new Paragraph("E02", FontChinese4BoldPL));
                                break;
                            case 32760:
                            case 32761:
                                pdfPCell2 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldPL));
                                break;
                            default:
                                break;
                        }
                    }
                    //do v_sat temperatureOne
                    if (temperatureOne >= 32767) {
                        // A v_sat of 32767 or more shows "---". This column has no error codes.
                        pdfPCell3 = new PdfPCell(new Paragraph("---", FontChinese4BoldEV));
                    } else {
                        pdfPCell3 = new PdfPCell(new Paragraph(temperatureOne + emgRecordDataModel.getTemperUnit(), FontChinese4BoldEV));
                    }
                    // do low temperature
                    pdfPCell4 = new PdfPCell(new Paragraph(temperatureZero + emgRecordDataModel.getTemperUnit(), FontChinese4BoldTL));
                    // Low temperature has no range guard. The reading with its unit is the
                    // default, and it is replaced only when the truncated value is exactly 32764
                    // ("E01"), 32765 ("-OL-"), 32766 ("E02") or 32767 ("---"). For example,
                    // 32766.4 shows "E02", while 32768 prints as a number.
                    int lowTemperature = (int) temperatureZero;
                    switch (lowTemperature) {
                        case 32766:
                            pdfPCell4 = new PdfPCell(new Paragraph("E02", FontChinese4BoldTL));
                            break;
                        case 32767:
                            pdfPCell4 = new PdfPCell(new Paragraph("---", FontChinese4BoldTL));
                            break;
                        case 32764:
                            pdfPCell4 = new PdfPCell(new Paragraph("E01", FontChinese4BoldTL));
                            break;
                        case 32765:
                            pdfPCell4 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTL));
                            break;
                        default:
                            break;
                    }
                    //do temperatureThree sh
                    if (temperatureThree >= 3000 || temperatureThree <= -3000) {
                        // Both bounds are inclusive. 3000 and -3000 show "---", while 2999.9 and
                        // -2999.9 print with the unit.
                        pdfPCell5 = new PdfPCell(new Paragraph("---", FontChinese4BoldSH));
                    } else {
                        pdfPCell5 = new PdfPCell(new Paragraph(temperatureThree + emgRecordDataModel.getTemperUnit(), FontChinese4BoldSH));
                    }

                    //do high pressure
                    if (pressureTwo < 32757) {
                        // High pressure follows the same thresholds and codes as low pressure, but
                        // uses the PH font.
                        pdfPCell6 = new PdfPCell(new Paragraph(pressureTwo + emgRecordDataModel.getPressureUnit(), FontChinese4BoldPH));
                    } else {
                        pdfPCell6 = new PdfPCell(new Paragraph("---", FontChinese4BoldPH));
                        int highPressure = (int) pressureTwo;
                        switch (highPressure) {
                            case 32759:
                                pdfPCell6 = new PdfPCell(new Paragraph("E02", FontChinese4BoldPH));
                                break;
                            case 32760:
                            case 32761:
                                pdfPCell6 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldPH));
                                break;
                            default:
                                break;
                        }
                    }
                    //do temperatureFour
                    if (temperatureFour >= 32767) {
                        // The l_sat column follows the same single 32767 cut-off as v_sat.
                        pdfPCell7 = new PdfPCell(new Paragraph("---", FontChinese4BoldCO));
                    } else {
                        pdfPCell7 = new PdfPCell(new Paragraph(temperatureFour + emgRecordDataModel.getTemperUnit(), FontChinese4BoldCO));
                    }
                    //do high temperature
                    pdfPCell8 = new PdfPCell(new Paragraph(temperatureTwo + emgRecordDataModel.getTemperUnit(), FontChinese4BoldTH));
                    // High temperature uses the same exact codes 32764 to 32767 as low
                    // temperature, with the same truncating cast and no range guard.
                    int highTemperatureSignal = (int) temperatureTwo;
                    switch (highTemperatureSignal) {
                        case 32766:
                            pdfPCell8 = new PdfPCell(new Paragraph("E02", FontChinese4BoldTH));
                            break;
                        case 32767:
                            pdfPCell8 = new PdfPCell(new Paragraph("---", FontChinese4BoldTH));
                            break;
                        case 32764:
                            pdfPCell8 = new PdfPCell(new Paragraph("E01", FontChinese4BoldTH));
                            break;
                        case 32765:
                            pdfPCell8 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTH));
                            break;
                        default:
                            break;
                    }
                    //do temperatureFive
                    if (temperatureFive >= 3000 || temperatureFive <= -3000) {
                        // SC uses the same inclusive ±3000 limits as SH.
                        pdfPCell9 = new PdfPCell(new Paragraph("---", FontChinese4BoldSC));
                    } else {
                        pdfPCell9 = new PdfPCell(new Paragraph(temperatureFive + emgRecordDataModel.getTemperUnit(), FontChinese4BoldSC));
                    }

                    //do refrigerantType
                    pdfPCell10 = new PdfPCell(new Paragraph(refrigerantType, FontChinese4BoldBlack));

                    // Only mode 1 shows hot. Every other value, including 0 and negative values,
                    // shows cold.
                    int mode = emgRecordDataModel.getMode();
                    String modeValue = context.getString(R.string.mode_cold);
                    if (mode == 1) {
                        modeValue = context.getString(R.string.mode_hot);
                    }
                    pdfPCell11 = new PdfPCell(new Paragraph(modeValue, FontChinese4BoldBlack));
                    float weightModeValue = emgRecordDataModel.getWeightValue();
                    // The bound is 4294967296 (2^32), which a float holds exactly. A float has
                    // only 24 significant bits, so 4294967295 already rounds to 2^32 and shows
                    // "---".
                    if (weightModeValue < 4294967296.0F) {
                        pdfPCell12 = new PdfPCell(new Paragraph(weightModeValue + emgRecordDataModel.getWeightUnit(), FontChinese4BoldWEIGHT));
                    } else {
                        pdfPCell12 = new PdfPCell(new Paragraph("---", FontChinese4BoldWEIGHT));
                    }
                    // Status 0 shows weight and 1 shows charge. Every other value falls to
                    // recover.
                    int weightMode = emgRecordDataModel.getWeightStatus();
                    String weightModeStr;
                    switch (weightMode) {
                        case 0:
                            weightModeStr = context.getString(R.string.label_weight);
                            break;
                        case 1:
                            weightModeStr = context.getString(R.string.label_charge);
                            break;
                        default:
                            weightModeStr = context.getString(R.string.label_recover);
                            break;
                    }
                    pdfPCell13 = new PdfPCell(new Paragraph(weightModeStr, FontChinese4BoldBlack));
                    float vacuumValue = emgRecordDataModel.getVacuumValue();
                    // The bound is inclusive. 65535 shows "---", and 65534 prints with the vacuum
                    // unit.
                    if (vacuumValue >= 65535) {
                        pdfPCell14 = new PdfPCell(new Paragraph("---", FontChinese4BoldVACUUM));
                    } else {
                        pdfPCell14 = new PdfPCell(new Paragraph(vacuumValue + emgRecordDataModel.getVacuumUnit(), FontChinese4BoldVACUUM));
                    }
                    // Data rows use the same fixed height of 25 as the header, so long values do
                    // not make a row taller.
                    pdfPCell1.setFixedHeight(25f);
                    pdfPCell2.setFixedHeight(25f);
                    pdfPCell3.setFixedHeight(25f);
                    pdfPCell4.setFixedHeight(25f);
                    pdfPCell5.setFixedHeight(25f);
                    pdfPCell6.setFixedHeight(25f);
                    pdfPCell7.setFixedHeight(25f);
                    pdfPCell8.setFixedHeight(25f);
                    pdfPCell9.setFixedHeight(25f);
                    pdfPCell10.setFixedHeight(25f);
                    pdfPCell11.setFixedHeight(25f);
                    pdfPCell12.setFixedHeight(25f);
                    pdfPCell13.setFixedHeight(25f);
                    pdfPCell14.setFixedHeight(25f);

                    pdfPCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell14.setHorizontalAlignment(Element.ALIGN_CENTER);

                    pdfPCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    dataRecordTable.addCell(pdfPCell1);
                    dataRecordTable.addCell(pdfPCell2);
                    dataRecordTable.addCell(pdfPCell3);
                    dataRecordTable.addCell(pdfPCell4);
                    dataRecordTable.addCell(pdfPCell5);
                    dataRecordTable.addCell(pdfPCell6);
                    dataRecordTable.addCell(pdfPCell7);
                    dataRecordTable.addCell(pdfPCell8);
                    dataRecordTable.addCell(pdfPCell9);
                    dataRecordTable.addCell(pdfPCell10);
                    dataRecordTable.addCell(pdfPCell11);
                    dataRecordTable.addCell(pdfPCell12);
                    dataRecordTable.addCell(pdfPCell13);
                    dataRecordTable.addCell(pdfPCell14);

                    // These widths must stay identical to the header widths. Otherwise the data
                    // columns drift out from under their labels.
                    dataRecordTable.setWidths(new int[]{8, 7, 7, 7, 7, 7, 7, 7, 7, 8, 6, 8, 6, 8});
                    document.add(dataRecordTable);
                }
            }
            //4. close document
            document.close();
            // True is returned only after close(), which finishes writing the PDF to the file.
            return true;
        } catch (FileNotFoundException e) {
            // A failure is only printed. The caller learns of it solely through the false return.
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }

/**
 * This builds the PDF report for EMG devices. The report is made of a job block, a device block
 * and one table row per EMG record. context, file and the models are read from fields, and context
 * must be non-null because every label comes from string resources.
 */
    /**
     * These per-column fonts are used only for the value cells of the record rows, one per
     * measured column. The header cells use the white font instead.
     */

    /**
     * 创建EMG设备的PDF
     */
    public boolean createPDFEMGPT () {
        // This builds the whole report into file. It returns true only after the document has been
        // closed. It returns false when the file cannot be opened or iText rejects a table. Other
        // exceptions are not caught and reach the caller.
        Document document = new Document();
        try {
            // The writer has to be attached before document.open(). Otherwise nothing added to the
            // document reaches the file, and the FileOutputStream opened here is what can raise
            // FileNotFoundException.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // This is called before any cell is built, because every Paragraph below reads the
            // Font fields. They are null until set.
            setFont();
            document.open();
            // 1、添加job
            if (jobsModel != null) {
                PdfPTable table1 = new PdfPTable(3);
                // 设置列宽
                int widths1[] = {30, 40, 30};
                // The widths {30, 40, 30} give 30%, 40% and 30% of the table width. The array
                // length must equal the 3 columns passed to the constructor, or setWidths throws
                // DocumentException.
                table1.setWidths(widths1);
                // 单元格
                PdfPCell cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("",
                        FontChinese14BoldBlack));
                // With a fixed height, a row does not grow to fit its text. A long job name,
                // customer or notes value is cut off at 25pt rather than wrapped.
                cell1.setFixedHeight(25f);
                cell2.setFixedHeight(25f);
                cell3.setFixedHeight(25f);
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell1.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);
                // The blank side cells lose all four borders so that only the centered title cell
                // is outlined. That makes the 3-column row look like a single centered heading.
                cell1.disableBorderSide(1);//无上边框
                cell1.disableBorderSide(2);//无下边框
                cell1.disableBorderSide(4);//无左边框
                cell1.disableBorderSide(8);//无右边框
                cell3.disableBorderSide(1);//无上边框
                cell3.disableBorderSide(2);//无下边框
                cell3.disableBorderSide(4);//无左边框
                cell3.disableBorderSide(8);//无右边框
                table1.addCell(cell1);
                table1.addCell(cell2);
                table1.addCell(cell3);
                document.add(table1);

                PdfPTable table2 = new PdfPTable(3);
                // 设置列宽
                int widths2[] = {30, 40, 30};
                table2.setWidths(widths2);
                // 单元格
                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name),FontChinese14BoldWhite));
                PdfPCell cell5 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer),FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes),FontChinese14BoldWhite));
                cell4.setFixedHeight(25f);
                cell5.setFixedHeight(25f);
                cell6.setFixedHeight(25f);
                cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // Header cells pair a black background with the white font. Value rows keep the
                // default background and use black text.
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table2.addCell(cell4);
                table2.addCell(cell5);
                table2.addCell(cell6);
                document.add(table2);

                PdfPTable table3 = new PdfPTable(3);
                // 设置列宽
                int widths3[] = {30, 40, 30};
                table3.setWidths(widths3);
                // 单元格
                PdfPCell cell7 = new PdfPCell(new Paragraph(jobsModel.getJobName(),FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(),FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(jobsModel.getNotes(),FontChinese14BoldBlack));
                cell7.setFixedHeight(25f);
                cell8.setFixedHeight(25f);
                cell9.setFixedHeight(25f);
                cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table3.addCell(cell7);
                table3.addCell(cell8);
                table3.addCell(cell9);
                document.add(table3);
                //添加空白
                Paragraph elements4 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                // The one-space paragraph with 18pt leading puts a blank gap between blocks. The
                // white font keeps the space itself invisible.
                document.add(elements4);
            }

            // The device and record sections are written only when recordInfoModel is set. Either
            // section can be missing on its own, so the file may contain only the job block, only
            // the device block, or neither.
            if (recordInfoModel != null) {
                // 2.1、设备信息
                PdfPTable table4 = new PdfPTable(3);
                // 设置列宽
                int widths4[] = {30, 40, 30};
                table4.setWidths(widths4);
                // 单元格
                PdfPCell cell10 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell11 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cell12 = new PdfPCell(new Paragraph("",
                        FontChinese14BoldBlack));
                cell10.setFixedHeight(25f);
                cell11.setFixedHeight(25f);
                cell12.setFixedHeight(25f);
                cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderColor(lightGrey);
                cell11.setBorderColor(lightGrey);
                cell12.setBorderColor(lightGrey);
                cell10.disableBorderSide(1);//无上边框
                cell10.disableBorderSide(2);//无下边框
                cell10.disableBorderSide(4);//无左边框
                cell10.disableBorderSide(8);//无右边框
                cell12.disableBorderSide(1);//无上边框
                cell12.disableBorderSide(2);//无下边框
                cell12.disableBorderSide(4);//无左边框
                cell12.disableBorderSide(8);//无右边框
                table4.addCell(cell10);
                table4.addCell(cell11);
                table4.addCell(cell12);
                document.add(table4);

                // 2.2、设备基本信息
                PdfPTable table5 = new PdfPTable(3);
                // 设置列宽
                int widths5[] = {30, 40, 30};
                table5.setWidths(widths5);
                // 单元格
                PdfPCell cell13 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1),FontChinese14BoldWhite));
                PdfPCell cell14 = new PdfPCell(new Paragraph("MAC",FontChinese14BoldWhite));
                PdfPCell cell15 = new PdfPCell(new Paragraph(context.getString(R.string.device_type),FontChinese14BoldWhite));
                cell13.setFixedHeight(25f);
                cell14.setFixedHeight(25f);
                cell15.setFixedHeight(25f);
                cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell13.setBackgroundColor(black);
                cell14.setBackgroundColor(black);
                cell15.setBackgroundColor(black);
                table5.addCell(cell13);
                table5.addCell(cell14);
                table5.addCell(cell15);
                document.add(table5);

                PdfPTable table6 = new PdfPTable(3);
                // 设置列宽
                int widths6[] = {30, 40, 30};
                table6.setWidths(widths6);
                // 单元格
                PdfPCell cell16 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(),FontChinese12BoldBlack));
                PdfPCell cell17 = new PdfPCell(new Paragraph(recordInfoModel.getMac(),FontChinese12BoldBlack));
                // The device type uses the larger 14 font, unlike the name and MAC cells beside
                // it.
                PdfPCell cell18 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(),FontChinese14BoldBlack));
                cell16.setFixedHeight(25f);
                cell17.setFixedHeight(25f);
                cell18.setFixedHeight(25f);
                cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table6.addCell(cell16);
                table6.addCell(cell17);
                table6.addCell(cell18);
                document.add(table6);
                //添加空白
                Paragraph elements7 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(elements7);

                // 2.3、设备记录基本信息
                PdfPTable table7 = new PdfPTable(2);
                // 设置列宽
                int widths7[] = {30, 70};
                // This is a two-column label/value row split 30% to 70%, so its array must hold
                // exactly two entries.
                table7.setWidths(widths7);
                // 单元格
                PdfPCell cell19 = new PdfPCell(new Paragraph(context.getString(R.string.report_created),FontChinese14BoldWhite));
                // The "report created" time is the moment the PDF is generated, not a record time.
                // It is formatted with the same pattern as the row times.
                String current = DateUtils.getTodayDate();
                String timeFormat = "MM/dd/yyy HH:mm:ss";
                current = DateUtils.getNewFormatTime(context, current, timeFormat);
                PdfPCell cell20 = new PdfPCell(new Paragraph(current,FontChinese12BoldBlack));
                cell19.setFixedHeight(25f);
                cell20.setFixedHeight(25f);
                cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell19.setBackgroundColor(black);
                table7.addCell(cell19);
                table7.addCell(cell20);
                document.add(table7);

                PdfPTable table8 = new PdfPTable(2);
                // 设置列宽
                int widths8[] = {30, 70};
                table8.setWidths(widths8);
                // 单元格
                PdfPCell cell21 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates),FontChinese14BoldWhite));
                // Start and end times are joined as they are, with " ~ " between them. Unlike the
                // row times, they do not pass through DateUtils.getNewFormatTime.
                PdfPCell cell22 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(),FontChinese12BoldBlack));
                cell21.setFixedHeight(25f);
                cell22.setFixedHeight(25f);
                cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell21.setBackgroundColor(black);
                table8.addCell(cell21);
                table8.addCell(cell22);
                document.add(table8);

                //添加空白
                Paragraph elements9 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(elements9);

                PdfPTable table9 = new PdfPTable(11);
                // 设置列宽
                int widths9[] = {10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
                // The weights are relative and sum to 100: the time column gets 10% and each of
                // the other ten gets 9%. setWidths throws DocumentException if the array length
                // differs from the column count.
                table9.setWidths(widths9);
                // 单元格
                PdfPCell cell23 = new PdfPCell(new Paragraph(context.getString(R.string.time),FontChinese4BoldWhite));
                PdfPCell cell24 = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure),FontChinese4BoldWhite));
                PdfPCell cell25 = new PdfPCell(new Paragraph(context.getString(R.string.v_sat),FontChinese4BoldWhite));
                PdfPCell cell26 = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature),FontChinese4BoldWhite));
                PdfPCell cell27 = new PdfPCell(new Paragraph(context.getString(R.string.sh),FontChinese4BoldWhite));
                PdfPCell cell28 = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure),FontChinese4BoldWhite));
                PdfPCell cell29 = new PdfPCell(new Paragraph(context.getString(R.string.l_sat),FontChinese4BoldWhite));
                PdfPCell cell30 = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature),FontChinese4BoldWhite));
                PdfPCell cell31 = new PdfPCell(new Paragraph(context.getString(R.string.sc),FontChinese4BoldWhite));
                PdfPCell cell32 = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select),FontChinese4BoldWhite));
                PdfPCell cell33 = new PdfPCell(new Paragraph(context.getString(R.string.mode),FontChinese4BoldWhite));
                cell23.setFixedHeight(25f);
                cell24.setFixedHeight(25f);
                cell25.setFixedHeight(25f);
                cell26.setFixedHeight(25f);
                cell27.setFixedHeight(25f);
                cell28.setFixedHeight(25f);
                cell29.setFixedHeight(25f);
                cell30.setFixedHeight(25f);
                cell31.setFixedHeight(25f);
                cell32.setFixedHeight(25f);
                cell33.setFixedHeight(25f);
                cell23.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell24.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell25.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell26.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell27.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell28.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell29.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell30.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell32.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell33.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell23.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell24.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell25.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell26.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell27.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell28.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell29.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell30.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell31.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell32.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell33.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell23.setBackgroundColor(black);
                cell24.setBackgroundColor(black);
                cell25.setBackgroundColor(black);
                cell26.setBackgroundColor(black);
                cell27.setBackgroundColor(black);
                cell28.setBackgroundColor(black);
                cell29.setBackgroundColor(black);
                cell30.setBackgroundColor(black);
                cell31.setBackgroundColor(black);
                cell32.setBackgroundColor(black);
                cell33.setBackgroundColor(black);
                table9.addCell(cell23);
                table9.addCell(cell24);
                table9.addCell(cell25);
                table9.addCell(cell26);
                table9.addCell(cell27);
                table9.addCell(cell28);
                table9.addCell(cell29);
                table9.addCell(cell30);
                table9.addCell(cell31);
                table9.addCell(cell32);
                table9.addCell(cell33);
                document.add(table9);

                EMGRecordDataModel model;
                // The loop runs only when recordInfoModel is non-null, and then
                // emgRecordDataModelList must also be non-null, since size() is called on it. An
                // empty list leaves just the header row.
                for (int i = 0; i < emgRecordDataModelList.size(); i++) {
                    model = emgRecordDataModelList.get(i);
                    String recordTime = model.getRecordTime();
                    String timeFormat2 = "MM/dd/yyy HH:mm:ss";
                    String timeShow = DateUtils.getNewFormatTime(context, recordTime, timeFormat2);
                    float lowPressure = model.getLowPressure();
                    float highPressure = model.getHighPressure();
                    float lowTemp = model.getLowTemp();
                    float highTemp = model.getHighTemp();
                    float vsat = model.getVsat();
                    float sh = model.getSh();
                    float lsat = model.getLsat();
                    float sc = model.getSc();
                    String refrigerant = model.getRefrigerant();

                    // Each record gets its own 11-column table whose widths match the header
                    // table's. That is what keeps every row's columns lined up under the headers,
                    // so changing one widths array means changing the other.
                    PdfPTable table10 = new PdfPTable(11);
                    // 设置列宽
                    int widths10[] = {10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
                    table10.setWidths(widths10);
                    // 单元格
                    PdfPCell cell34 = new PdfPCell(new Paragraph(timeShow,FontChinese4BoldBlack));
                    PdfPCell cell35;
                    // Values below 32757 print as a reading with the pressure unit appended
                    // directly, so 12.5f becomes "12.5" followed by the unit text and 100f becomes
                    // "100.0". Values from 32757 up are never printed as numbers; the else branch
                    // picks a label instead.
                    if (lowPressure < 32757.0f) {
                        cell35 = new PdfPCell(new Paragraph(lowPressure + model.getPressureUnit(),FontChinese4BoldPL));
                    } else {
                        cell35 = new PdfPCell(new Paragraph("---",FontChinese4BoldPL));
                        // The cast truncates, so 32759.0f and 32759.9f both show "E02" and 32760.x
                        // or 32761.x show "-OL-". Any other value of 32757 or more, including
                        // 32757 and 32758 themselves, keeps the "---" set just above.
                        switch ((int)lowPressure) {
                            case 32759:
                                cell35 = new PdfPCell(new Paragraph("E02",FontChinese4BoldPL));
                                break;
                            case 32760:
                            case 32761:
                                cell35 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldPL));
                                break;
                        }
                    }
                    PdfPCell cell36;
                    // Unlike the pressure columns there is one cut-off and no labels here.
                    // Anything of 32767 or more shows "---", so 32766.9f still prints as a number.
                    if (vsat >= 32767.0f) {
                        cell36 = new PdfPCell(new Paragraph("---",FontChinese4BoldEV));
                    } else {
                        cell36 = new PdfPCell(new Paragraph(vsat + model.getTemperUnit(),FontChinese4BoldEV));
                    }
                    // The temperature unit is appended with no space, so 21.5f gives "21.5"
                    // directly followed by the unit text.
                    PdfPCell cell37 = new PdfPCell(new Paragraph(lowTemp + model.getTemperUnit(),FontChinese4BoldTL));
                    // Only these four exact integer parts replace the reading. The check comes
                    // after the cell is built, and there is no range test, so 32764.9f still shows
                    // "E01" while 32768f or -5.7f print as plain readings.
                    switch ((int) lowTemp) {
                        case 32764:
                            cell37 = new PdfPCell(new Paragraph("E01",FontChinese4BoldTL));
                            break;
                        case 32765:
                            cell37 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldTL));
                            break;
                        case 32766:
                            cell37 = new PdfPCell(new Paragraph("E02",FontChinese4BoldTL));
                            break;
                        case 32767:
                            cell37 = new PdfPCell(new Paragraph("---",FontChinese4BoldTL));
                            break;
                    }
                    PdfPCell cell38;
                    // A magnitude of 3000 or more, in either direction, shows "---". The bounds
                    // are inclusive, so 3000 and -3000 are both hidden while 2999.9 prints.
                    if (sh >= 3000 || sh <= -3000) {
                        cell38 = new PdfPCell(new Paragraph("---",FontChinese4BoldSH));
                    } else {
                        cell38 = new PdfPCell(new Paragraph(sh + model.getTemperUnit(),FontChinese4BoldSH));
                    }
                    PdfPCell cell39;
                    // This has the same thresholds and labels as low pressure, so the two pressure
                    // columns stay consistent. Keep them in step when either is changed.
                    if (highPressure < 32757.0f) {
                        cell39 = new PdfPCell(new Paragraph(highPressure + model.getPressureUnit(),FontChinese4BoldPH));
                    } else {
                        cell39 = new PdfPCell(new Paragraph("---",FontChinese4BoldPH));
                        switch ((int)highPressure) {
                            case 32759:
                                cell39 = new PdfPCell(new Paragraph("E02",FontChinese4BoldPH));
                                break;
                            case 32760:
                            case 32761:
                                cell39 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldPH));
                                break;
                        }
                    }
                    PdfPCell cell40;
                    // This has the same single 32767 cut-off as the vsat column, with no labelled
                    // cases.
                    if (lsat >= 32767.0f) {
                        cell40 = new PdfPCell(new Paragraph("---",FontChinese4BoldCO));
                    } else {
                        cell40 = new PdfPCell(new Paragraph(lsat + model.getTemperUnit(),FontChinese4BoldCO));
                    }
                    PdfPCell cell41 = new PdfPCell(new Paragraph(highTemp + model.getTemperUnit(),FontChinese4BoldTH));
                    // This follows the same rule as the low-temperature column. Only integer parts
                    // 32764 to 32767 are swapped for a label, and every other value, however
                    // large, prints with the temperature unit.
                    switch ((int) highTemp) {
                        case 32764:
                            cell41 = new PdfPCell(new Paragraph("E01",FontChinese4BoldTH));
                            break;
                        case 32765:
                            cell41 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldTH));
                            break;
                        case 32766:
                            cell41 = new PdfPCell(new Paragraph("E02",FontChinese4BoldTH));
                            break;
                        case 32767:
                            cell41 = new PdfPCell(new Paragraph("---",FontChinese4BoldTH));
                            break;
                    }
                    PdfPCell cell42;
                    // This uses the same inclusive ±3000 bound as the SH column. For example,
                    // -3000.0f shows "---" and -2999.5f prints with the temperature unit.
                    if (sc >= 3000.0f || sc <= -3000.0f) {
                        cell42 = new PdfPCell(new Paragraph("---",FontChinese4BoldSC));
                    } else {
                        cell42 = new PdfPCell(new Paragraph(sc + model.getTemperUnit(),FontChinese4BoldSC));
                    }
                    // The refrigerant text is printed as the model returns it, with no unit or
                    // check.
                    PdfPCell cell43 = new PdfPCell(new Paragraph(refrigerant,FontChinese4BoldBlack));
                    String mode = context.getString(R.string.mode_cold);
                    // Only mode 1 shows mode_hot. Every other value, including 0 or an unknown
                    // code, falls back to mode_cold.
                    if (model.getMode() == 1) {
                        mode = context.getString(R.string.mode_hot);
                    }
                    PdfPCell cell44 = new PdfPCell(new Paragraph(mode,FontChinese4BoldBlack));
                    // Every data cell is fixed at the same 25pt height as the header row, so each
                    // record stays one line tall whatever its text.
                    cell34.setFixedHeight(25f);
                    cell35.setFixedHeight(25f);
                    cell36.setFixedHeight(25f);
                    cell37.setFixedHeight(25f);
                    cell38.setFixedHeight(25f);
                    cell39.setFixedHeight(25f);
                    cell40.setFixedHeight(25f);
                    cell41.setFixedHeight(25f);
                    cell42.setFixedHeight(25f);
                    cell43.setFixedHeight(25f);
                    cell44.setFixedHeight(25f);
                    cell34.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell35.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell36.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell37.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell38.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell39.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell40.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell41.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell42.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell43.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell44.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell34.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell35.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell36.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell37.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell38.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell39.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell40.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell41.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell42.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell43.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell44.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    // Cells are added in the same order as the header cells in table9. Reordering
                    // either side puts values under the wrong heading.
                    table10.addCell(cell34);
                    table10.addCell(cell35);
                    table10.addCell(cell36);
                    table10.addCell(cell37);
                    table10.addCell(cell38);
                    table10.addCell(cell39);
                    table10.addCell(cell40);
                    table10.addCell(cell41);
                    table10.addCell(cell42);
                    table10.addCell(cell43);
                    table10.addCell(cell44);
                    document.add(table10);
                }
            }
            // Closing the document is what finishes the PDF in the file. It runs only on the
            // success path, right before true is returned.
            document.close();
            return true;

        } catch (FileNotFoundException e) {
            // Failures are only printed, and the caller sees false.
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

/**
 * Writes one PDF report into file from the job, the device record and its EMG rows held in the
 * fields. Context supplies every localised label, so it and file must be set before
 * createPDFEMGPTAndWeight runs.
 */
    /**
     * 创建pdf
     */

    public boolean createPDFEMGPTAndWeight() {
        // Returns true only after the document is closed. A file that cannot be opened or a layout
        // that iText rejects returns false. Runtime exceptions, such as a null list below,
        // propagate to the caller.
        Document document = new Document();
        try {
            // The writer is attached before document.open(); iText only sends page content to
            // writers registered by then. Closing the document later also closes this output
            // stream.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // 设置中文字体
            setFont();
            // 打开文件
            document.open();
            // Without a job the whole job block is skipped, and the device block becomes the first
            // content in the document.
            if (jobsModel != null) {
                // Job 标题
                PdfPTable pdfPTable = new PdfPTable(3);
                // The 30/40/30 split places the title in the middle column. The two side cells are
                // empty and have all borders disabled, so only the centred cell shows its light
                // grey frame.
                pdfPTable.setWidths(new int[]{30, 40, 30});
                PdfPCell cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                // A fixed height keeps every row at 25pt, and text too long for the cell is not
                // allowed to grow the row.
                cell1.setFixedHeight(25.0f);
                cell2.setFixedHeight(25.0f);
                cell3.setFixedHeight(25.0f);

                cell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cell3.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cell1.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);

                cell1.disableBorderSide(Rectangle.LEFT);
                cell1.disableBorderSide(Rectangle.RIGHT);
                cell1.disableBorderSide(Rectangle.TOP);
                cell1.disableBorderSide(Rectangle.BOTTOM);

                cell3.disableBorderSide(Rectangle.LEFT);
                cell3.disableBorderSide(Rectangle.RIGHT);
                cell3.disableBorderSide(Rectangle.TOP);
                cell3.disableBorderSide(Rectangle.BOTTOM);

                pdfPTable.addCell(cell1);
                pdfPTable.addCell(cell2);
                pdfPTable.addCell(cell3);
                document.add(pdfPTable);

                PdfPTable jobInfo1 = new PdfPTable(3);
                jobInfo1.setWidths(new int[]{30, 40, 30});
                PdfPCell preCell1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell preCell2 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell preCell3 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                preCell1.setFixedHeight(25.0f);
                preCell2.setFixedHeight(25.0f);
                preCell3.setFixedHeight(25.0f);

                preCell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                preCell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                preCell3.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                preCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                preCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                preCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                preCell1.setBackgroundColor(black);
                preCell2.setBackgroundColor(black);
                preCell3.setBackgroundColor(black);

                jobInfo1.addCell(preCell1);
                jobInfo1.addCell(preCell2);
                jobInfo1.addCell(preCell3);
                document.add(jobInfo1);

                PdfPTable jobInfo2 = new PdfPTable(3);
                jobInfo2.setWidths(new int[]{30, 40, 30});
                PdfPCell jCell1 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell jCell2 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell jCell3 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));

                jCell1.setFixedHeight(25.0f);
                jCell2.setFixedHeight(25.0f);
                jCell3.setFixedHeight(25.0f);

                jCell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                jCell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                jCell3.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                jCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                jCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                jCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                jobInfo2.addCell(jCell1);
                jobInfo2.addCell(jCell2);
                jobInfo2.addCell(jCell3);
                document.add(jobInfo2);
                // This spacer is a single space with 18pt leading in the white font, so it adds
                // vertical gap without visible text.
                document.add(new Paragraph(18.0f, " ", FontChinese14BoldWhite));

            }
                // 创建设备信息
            if (recordInfoModel != null) {
                // Device Information 标题
                PdfPTable pdfPTable = new PdfPTable(3);
                pdfPTable.setWidths(new int[]{30, 40, 30});
                PdfPCell cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                cell1.setFixedHeight(25.0f);
                cell2.setFixedHeight(25.0f);
                cell3.setFixedHeight(25.0f);

                cell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cell3.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cell1.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);

                cell1.disableBorderSide(Rectangle.LEFT);
                cell1.disableBorderSide(Rectangle.RIGHT);
                cell1.disableBorderSide(Rectangle.TOP);
                cell1.disableBorderSide(Rectangle.BOTTOM);

                cell3.disableBorderSide(Rectangle.LEFT);
                cell3.disableBorderSide(Rectangle.RIGHT);
                cell3.disableBorderSide(Rectangle.TOP);
                cell3.disableBorderSide(Rectangle.BOTTOM);

                pdfPTable.addCell(cell1);
                pdfPTable.addCell(cell2);
                pdfPTable.addCell(cell3);
                document.add(pdfPTable);
                PdfPTable info1 = new PdfPTable(3);
                info1.setWidths(new int[]{30, 40, 30});
                PdfPCell pdfPCell1 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell pdfPCell2 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell pdfPCell3 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));

                pdfPCell1.setFixedHeight(25.0f);
                pdfPCell2.setFixedHeight(25.0f);
                pdfPCell3.setFixedHeight(25.0f);

                pdfPCell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                pdfPCell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                pdfPCell3.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                pdfPCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCell1.setBackgroundColor(black);
                pdfPCell2.setBackgroundColor(black);
                pdfPCell3.setBackgroundColor(black);

                info1.addCell(pdfPCell1);
                info1.addCell(pdfPCell2);
                info1.addCell(pdfPCell3);
                document.add(info1);

                PdfPTable info2 = new PdfPTable(3);
                info2.setWidths(new int[]{30, 40, 30});
                PdfPCell oCell1 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell oCell2 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell oCell3 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                oCell1.setFixedHeight(25.0f);
                oCell2.setFixedHeight(25.0f);
                oCell3.setFixedHeight(25.0f);

                oCell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                oCell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                oCell3.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                oCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                oCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                oCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                info2.addCell(oCell1);
                info2.addCell(oCell2);
                info2.addCell(oCell3);
                document.add(info2);
                // Same invisible spacer, separating the device row from the report time rows.
                document.add(new Paragraph(18.0f, " ", FontChinese14BoldWhite));

                PdfPTable info3 = new PdfPTable(2);
                info3.setWidths(new int[]{30, 70});
                PdfPCell pCell1 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The "created" time is the moment of export, not any stored record time.
                String recordTime = DateUtils.getTodayDate();
                recordTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell pCell2 = new PdfPCell(new Paragraph(recordTime, FontChinese12BoldBlack));

                pCell1.setFixedHeight(25.0f);
                pCell2.setFixedHeight(25.0f);

                pCell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                pCell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                pCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                // Only the label cell gets the black background. The value cell keeps the default
                // background so its black text stays readable.
                pCell1.setBackgroundColor(black);

                info3.addCell(pCell1);
                info3.addCell(pCell2);
                document.add(info3);

                PdfPTable info4 = new PdfPTable(2);
                info4.setWidths(new int[]{30, 70});
                PdfPCell oneCell1 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end times are joined exactly as stored. They do not get the date
                // formatting applied to the created time and to each row's time.
                PdfPCell oneCell2 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                oneCell1.setFixedHeight(25.0f);
                oneCell2.setFixedHeight(25.0f);

                oneCell1.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                oneCell2.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                oneCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                oneCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                oneCell1.setBackgroundColor(black);

                info4.addCell(oneCell1);
                info4.addCell(oneCell2);
                document.add(info4);


                // 数据表头
                document.add(new Paragraph(18.0f, " ",FontChinese14BoldWhite));
                PdfPTable pdfPTableTimeList = new PdfPTable(13);
                // Widths are relative: eleven 8s and two 6s add up to 100, so each entry is a
                // percentage of the table width. The array length must equal the 13 columns, or
                // setWidths throws DocumentException. Each data row repeats this array so its
                // columns line up under the header.
                pdfPTableTimeList.setWidths(new int[]{8, 8, 8,8,8,8,8,8,8,8,6,8,6});
                PdfPCell cellDataTime = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese4BoldWhite));
                PdfPCell cellDataLowPressure = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure), FontChinese4BoldWhite));
                PdfPCell cellDataVat = new PdfPCell(new Paragraph(context.getString(R.string.v_sat), FontChinese4BoldWhite));
                PdfPCell cellDataLowTemp = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature), FontChinese4BoldWhite));
                PdfPCell cellDataSH = new PdfPCell(new Paragraph(context.getString(R.string.sh), FontChinese4BoldWhite));
                PdfPCell cellDataHighPressure = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure), FontChinese4BoldWhite));
                PdfPCell cellDataLat = new PdfPCell(new Paragraph(context.getString(R.string.l_sat), FontChinese4BoldWhite));
                PdfPCell cellDataHighTemp = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature), FontChinese4BoldWhite));
                PdfPCell cellDataSC = new PdfPCell(new Paragraph(context.getString(R.string.sc), FontChinese4BoldWhite));
                PdfPCell cellRefrigerant = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select), FontChinese4BoldWhite));
                PdfPCell cellMode = new PdfPCell(new Paragraph(context.getString(R.string.mode), FontChinese4BoldWhite));
                PdfPCell cellWeight = new PdfPCell(new Paragraph(context.getString(R.string.weight), FontChinese4BoldWhite));
                // Columns 11 and 13 share the same "mode" label. Column 11 holds the hot/cold mode
                // and column 13 the weighing status.
                PdfPCell cellModeWeight = new PdfPCell(new Paragraph(context.getString(R.string.mode), FontChinese4BoldWhite));

                cellDataTime.setFixedHeight(25.0f);
                cellDataLowPressure.setFixedHeight(25.0f);
                cellDataVat.setFixedHeight(25.0f);
                cellDataLowTemp.setFixedHeight(25.0f);
                cellDataSH.setFixedHeight(25.0f);
                cellDataHighPressure.setFixedHeight(25.0f);
                cellDataLat.setFixedHeight(25.0f);
                cellDataHighTemp.setFixedHeight(25.0f);
                cellDataSC.setFixedHeight(25.0f);
                cellRefrigerant.setFixedHeight(25.0f);
                cellMode.setFixedHeight(25.0f);
                cellWeight.setFixedHeight(25.0f);
                cellModeWeight.setFixedHeight(25.0f);

                cellDataTime.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataLowPressure.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataVat.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataLowTemp.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataSH.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataHighPressure.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataLat.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataHighTemp.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellDataSC.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellRefrigerant.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellMode.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellWeight.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                cellModeWeight.setHorizontalAlignment(Paragraph.ALIGN_CENTER);

                cellDataTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataLowPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataVat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataLowTemp.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataSH.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataHighPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataLat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataHighTemp.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataSC.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRefrigerant.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellMode.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellWeight.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellModeWeight.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cellDataTime.setBackgroundColor(black);
                cellDataLowPressure.setBackgroundColor(black);
                cellDataVat.setBackgroundColor(black);
                cellDataLowTemp.setBackgroundColor(black);
                cellDataSH.setBackgroundColor(black);
                cellDataHighPressure.setBackgroundColor(black);
                cellDataLat.setBackgroundColor(black);
                cellDataHighTemp.setBackgroundColor(black);
                cellDataSC.setBackgroundColor(black);
                cellRefrigerant.setBackgroundColor(black);
                cellMode.setBackgroundColor(black);
                cellWeight.setBackgroundColor(black);
                cellModeWeight.setBackgroundColor(black);

                // This add order fixes the column order every data row must follow: time, low
                // pressure, Vsat, low temperature, SH, high pressure, Lsat, high temperature, SC,
                // refrigerant, mode, weight, weight mode.
                pdfPTableTimeList.addCell(cellDataTime);
                pdfPTableTimeList.addCell(cellDataLowPressure);
                pdfPTableTimeList.addCell(cellDataVat);
                pdfPTableTimeList.addCell(cellDataLowTemp);
                pdfPTableTimeList.addCell(cellDataSH);
                pdfPTableTimeList.addCell(cellDataHighPressure);
                pdfPTableTimeList.addCell(cellDataLat);
                pdfPTableTimeList.addCell(cellDataHighTemp);
                pdfPTableTimeList.addCell(cellDataSC);
                pdfPTableTimeList.addCell(cellRefrigerant);
                pdfPTableTimeList.addCell(cellMode);
                pdfPTableTimeList.addCell(cellWeight);
                pdfPTableTimeList.addCell(cellModeWeight);

                document.add(pdfPTableTimeList);

                PdfPCell dataCellDataTime;
                PdfPCell dataCellDataLowPressure;
                PdfPCell dataCellDataVat;
                PdfPCell dataCellDataLowTemp;
                PdfPCell dataCellDataSH;
                PdfPCell dataCellDataHighPressure;
                PdfPCell dataCellDataLat;
                PdfPCell dataCellDataHighTemp;
                PdfPCell dataCellDataSC;
                PdfPCell dataCellRefrigerant;
                PdfPCell dataCellMode;
                PdfPCell dataCellWeight;
                PdfPCell dataCellModeWeight;

                // The list is read only inside the device block, so it must be non-null whenever
                // recordInfoModel is set. An empty list leaves the header row with no data rows
                // under it.
                for (int i = 0;i < emgRecordDataModelList.size();i++){

                    EMGRecordDataModel emgRecordDataModel = emgRecordDataModelList.get(i);
                    String time = emgRecordDataModel.getRecordTime();
                    // Each row's stored time is reformatted with the same pattern as the report
                    // creation time, so both read alike.
                    time = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
                    float lowPressure = emgRecordDataModel.getLowPressure();
                    float highPressure = emgRecordDataModel.getHighPressure();
                    float lowTemp = emgRecordDataModel.getLowTemp();
                    float highTemp = emgRecordDataModel.getHighTemp();
                    float vsat = emgRecordDataModel.getVsat();
                    float sh = emgRecordDataModel.getSh();
                    float lsat = emgRecordDataModel.getLsat();
                    float sc = emgRecordDataModel.getSc();
                    String refrigerant = emgRecordDataModel.getRefrigerant();

                    // 数据行

                    PdfPTable pdfPTableTimeListData = new PdfPTable(13);
                    // Each record becomes its own one-row table with the header's widths. Its 13
                    // cells must be added in the header's column order, because iText fills cells
                    // left to right.
                    pdfPTableTimeListData.setWidths(new int[]{8, 8, 8,8,8,8,8,8,8,8,6,8,6});
                    dataCellDataTime = new PdfPCell(new Paragraph(time, FontChinese4BoldBlack));
                    // Pressure readings below 32757 are printed with their unit. Float-to-string
                    // concatenation gives, for example, 120.5f + "psi" = "120.5psi". Any value at
                    // or above 32757 is treated as a code and is never printed as a number.
                    if (lowPressure < 32757) {
                        dataCellDataLowPressure = new PdfPCell(new Paragraph(lowPressure + emgRecordDataModel.getPressureUnit(), FontChinese4BoldPL));
                    } else {
                        // "---" is the fallback for every code not matched below, including 32757,
                        // 32758 and anything above 32761. The switch casts to int, which drops the
                        // fraction, so 32760.7 is matched as 32760.
                        dataCellDataLowPressure = new PdfPCell(new Paragraph("---", FontChinese4BoldPL));
                        switch ((int) lowPressure) {
                            case 32760:
                            case 32761:
                                dataCellDataLowPressure = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldPL));
                                break;
                            case 32759:
                                dataCellDataLowPressure = new PdfPCell(new Paragraph("E02", FontChinese4BoldPL));
                                break;
                            default:
                                break;
                        }
                    }
                    // Saturation values at or above 32767 show "---". Every lower value, including
                    // negatives, is printed with the temperature unit.
                    if (vsat >= 32767) {
                        dataCellDataVat = new PdfPCell(new Paragraph("---", FontChinese4BoldEV));
                    } else {
                        // The temperature unit is appended the same way as the pressure unit, for
                        // example 5.0f + "°F" gives "5.0°F".
                        dataCellDataVat = new PdfPCell(new Paragraph(vsat + emgRecordDataModel.getTemperUnit(), FontChinese4BoldEV));
                    }
                    dataCellDataLowTemp = new PdfPCell(new Paragraph(lowTemp + emgRecordDataModel.getTemperUnit(), FontChinese4BoldTL));
                    // Unlike pressure, low temperature has no threshold. The numeric text is built
                    // first and is replaced only when the integer part is exactly 32764, 32765,
                    // 32766 or 32767. Any other reading, however large, keeps its numeric text.
                    switch ((int) lowTemp) {
                        case 32764:
                            dataCellDataLowTemp = new PdfPCell(new Paragraph("E01", FontChinese4BoldTL));
                            break;
                        case 32766:
                            dataCellDataLowTemp = new PdfPCell(new Paragraph("E02", FontChinese4BoldTL));
                            break;
                        case 32765:
                            dataCellDataLowTemp = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTL));
                            break;
                        case 32767:
                            dataCellDataLowTemp = new PdfPCell(new Paragraph("---", FontChinese4BoldTL));
                            break;
                        default:
                            break;
                    }
                    // The band is exclusive at both ends. 2999.9 and -2999.9 are printed, while
                    // exactly 3000 or -3000 already show "---".
                    if (sh >= 3000 || sh <= -3000) {
                        dataCellDataSH = new PdfPCell(new Paragraph("---", FontChinese4BoldSH));
                    } else {
                        dataCellDataSH = new PdfPCell(new Paragraph(sh + emgRecordDataModel.getTemperUnit(), FontChinese4BoldSH));
                    }
                    // Same rules as low pressure. Values below 32757 print with their unit, 32759
                    // gives "E02", 32760 and 32761 give "-OL-", and any other value at or above
                    // 32757 gives "---".
                    if (highPressure < 32757) {
                        dataCellDataHighPressure = new PdfPCell(new Paragraph(highPressure + emgRecordDataModel.getPressureUnit(), FontChinese4BoldPH));
                    } else {
                        dataCellDataHighPressure = new PdfPCell(new Paragraph("---", FontChinese4BoldPH));
                        switch ((int) highPressure) {
                            case 32760:
                            case 32761:
                                dataCellDataHighPressure = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldPH));
                                break;
                            case 32759:
                                dataCellDataHighPressure = new PdfPCell(new Paragraph("E02", FontChinese4BoldPH));
                                break;
                            default:
                                break;
                        }
                    }

                    // Same rule as the evaporation column: 32767 or more shows "---", everything
                    // below is printed.
                    if (lsat >= 32767) {
                        dataCellDataLat = new PdfPCell(new Paragraph("---", FontChinese4BoldCO));
                    } else {
                        dataCellDataLat = new PdfPCell(new Paragraph(lsat + emgRecordDataModel.getTemperUnit(), FontChinese4BoldCO));
                    }

                    dataCellDataHighTemp = new PdfPCell(new Paragraph(highTemp + emgRecordDataModel.getTemperUnit(), FontChinese4BoldTH));
                    // Same four codes and the same rule as low temperature: only an exact integer
                    // part replaces the numeric text.
                    switch ((int) highTemp) {
                        case 32764:
                            dataCellDataHighTemp = new PdfPCell(new Paragraph("E01", FontChinese4BoldTH));
                            break;
                        case 32766:
                            dataCellDataHighTemp = new PdfPCell(new Paragraph("E02", FontChinese4BoldTH));
                            break;
                        case 32765:
                            dataCellDataHighTemp = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTH));
                            break;
                        case 32767:
                            dataCellDataHighTemp = new PdfPCell(new Paragraph("---", FontChinese4BoldTH));
                            break;
                        default:
                            break;
                    }
                    // Same band as superheat: only values strictly between -3000 and 3000 are
                    // printed.
                    if (sc >= 3000 || sc <= -3000) {
                        dataCellDataSC = new PdfPCell(new Paragraph("---", FontChinese4BoldSC));
                    } else {
                        dataCellDataSC = new PdfPCell(new Paragraph(sc + emgRecordDataModel.getTemperUnit(), FontChinese4BoldSC));
                    }
                    // The refrigerant name is shown as stored, with no sentinel handling.
                    dataCellRefrigerant = new PdfPCell(new Paragraph(refrigerant, FontChinese4BoldBlack));

                    String mode = context.getString(R.string.mode_cold);
                    // Only mode 1 is labelled hot. Mode 0 and every other value are labelled cold.
                    if (emgRecordDataModel.getMode() == 1) {
                        mode = context.getString(R.string.mode_hot);
                    }

                    dataCellMode = new PdfPCell(new Paragraph(mode, FontChinese4BoldBlack));
                    float weightValue = emgRecordDataModel.getWeightValue();
                    // In this comparison the long constant is widened to float, which rounds it to
                    // 4294967296f. A weight stored as 4294967295 rounds to that same float, so it
                    // falls to "---" together with everything larger.
                    if (weightValue < 0xFFFFFFFFL){//把0xFFFFFFFF认为是脏数据
                        dataCellWeight = new PdfPCell(new Paragraph(weightValue + emgRecordDataModel.getWeightUnit(), FontChinese4BoldWEIGHT));
                    }else {
                        dataCellWeight = new PdfPCell(new Paragraph("---", FontChinese4BoldWEIGHT));
                    }
                    int weightStatus = emgRecordDataModel.getWeightStatus();
                    // Status 0 maps to the weighing label and 1 to charging. Every other value,
                    // not only 2, is labelled as recovery.
                    String modeWeight = weightStatus==0?context.getString(R.string.label_weight):
                                        (weightStatus==1? context.getString(R.string.label_charge):
                                        context.getString(R.string.label_recover));

                    dataCellModeWeight = new PdfPCell(new Paragraph(modeWeight, FontChinese4BoldBlack));

                    dataCellDataTime.setFixedHeight(25.0f);
                    dataCellDataLowPressure.setFixedHeight(25.0f);
                    dataCellDataVat.setFixedHeight(25.0f);
                    dataCellDataLowTemp.setFixedHeight(25.0f);
                    dataCellDataSH.setFixedHeight(25.0f);
                    dataCellDataHighPressure.setFixedHeight(25.0f);
                    dataCellDataLat.setFixedHeight(25.0f);
                    dataCellDataHighTemp.setFixedHeight(25.0f);
                    dataCellDataSC.setFixedHeight(25.0f);
                    dataCellRefrigerant.setFixedHeight(25.0f);
                    dataCellMode.setFixedHeight(25.0f);
                    dataCellWeight.setFixedHeight(25.0f);
                    dataCellModeWeight.setFixedHeight(25.0f);

                    dataCellDataTime.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataLowPressure.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataVat.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataLowTemp.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataSH.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataHighPressure.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataLat.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataHighTemp.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellDataSC.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellRefrigerant.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellMode.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellWeight.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                    dataCellModeWeight.setHorizontalAlignment(Paragraph.ALIGN_CENTER);

                    dataCellDataTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataLowPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataVat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataLowTemp.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataSH.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataHighPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataLat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataHighTemp.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellDataSC.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellRefrigerant.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellMode.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellWeight.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataCellModeWeight.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    pdfPTableTimeListData.addCell(dataCellDataTime);
                    pdfPTableTimeListData.addCell(dataCellDataLowPressure);
                    pdfPTableTimeListData.addCell(dataCellDataVat);
                    pdfPTableTimeListData.addCell(dataCellDataLowTemp);
                    pdfPTableTimeListData.addCell(dataCellDataSH);
                    pdfPTableTimeListData.addCell(dataCellDataHighPressure);
                    pdfPTableTimeListData.addCell(dataCellDataLat);
                    pdfPTableTimeListData.addCell(dataCellDataHighTemp);
                    pdfPTableTimeListData.addCell(dataCellDataSC);
                    pdfPTableTimeListData.addCell(dataCellRefrigerant);
                    pdfPTableTimeListData.addCell(dataCellMode);
                    pdfPTableTimeListData.addCell(dataCellWeight);
                    pdfPTableTimeListData.addCell(dataCellModeWeight);

                    document.add(pdfPTableTimeListData);
                }
            }
            // 关闭文档
            document.close();
            // Reached only after close(), so true means the whole document has been written out.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

// Builds the PDF export of EMG vacuum records, with job, device and report sections.
    /**
     * Supplies localized strings and is passed to DateUtils.getNewFormatTime.
     */
    /**
     * The output target; it is opened with FileOutputStream, which replaces existing content.
     */

    /**
     * When null, the job section is left out of the export.
     */
    /**
     * When null, the device, report and readings sections are all left out.
     */



    /**
     * Read only when recordInfoModel is non-null, and then it must not be null.
     */


    /**
     * Writes the job, device and report sections to file and returns true once the document is
     * closed. It returns false only when the file cannot be opened or iText raises a
     * DocumentException. Runtime exceptions, such as a null field, propagate to the caller.
     */
    public boolean createPDFEMGVacuum() {
        Document document = new Document();
        try {
            // The writer must be attached to the document before document.open(). Opening the file
            // here replaces any existing content at that path.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // Every cell below reads the font fields, so fonts are set before any Paragraph is
            // built.
            setFont();
            document.open();


            // The sections are independent: the job block is skipped when jobsModel is null, and
            // the device block can still follow.
            if (jobsModel != null) {
                // Widths are relative, so {30, 40, 30} gives 30%, 40% and 30% of the table width.
                // The array length must match the 3 columns, or setWidths throws
                // DocumentException.
                int[] topTableWidth = {30, 40, 30};
                PdfPTable topTable = new PdfPTable(3);
                topTable.setWidths(topTableWidth);
                // The empty side cells have every border disabled, so only the centre title shows
                // a light-grey box.
                PdfPCell topCell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell topCell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell topCell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // Every row in the export uses a fixed height of 25 points to keep the sections
                // aligned.
                topCell1.setFixedHeight(25);
                topCell2.setFixedHeight(25);
                topCell3.setFixedHeight(25);

                topCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                topCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                topCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                topCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                topCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                topCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                topCell1.setBorderColor(lightGrey);
                topCell2.setBorderColor(lightGrey);
                topCell3.setBorderColor(lightGrey);

                topCell1.disableBorderSide(PdfPCell.LEFT);
                topCell1.disableBorderSide(PdfPCell.TOP);
                topCell1.disableBorderSide(PdfPCell.RIGHT);
                topCell1.disableBorderSide(PdfPCell.BOTTOM);

                topCell3.disableBorderSide(PdfPCell.LEFT);
                topCell3.disableBorderSide(PdfPCell.TOP);
                topCell3.disableBorderSide(PdfPCell.RIGHT);
                topCell3.disableBorderSide(PdfPCell.BOTTOM);

                topTable.addCell(topCell1);
                topTable.addCell(topCell2);
                topTable.addCell(topCell3);
                document.add(topTable);

                PdfPTable block1Table1 = new PdfPTable(3);
                int[] block1Table1Width = {30, 40, 30};
                block1Table1.setWidths(block1Table1Width);
                PdfPCell block1Cell1b1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell block1Cell2b1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell block1Cell3b1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                block1Cell1b1.setFixedHeight(25);
                block1Cell2b1.setFixedHeight(25);
                block1Cell3b1.setFixedHeight(25);
                block1Cell1b1.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell2b1.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell3b1.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell1b1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell2b1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell3b1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // The header rows pair a black background with the white font; the value rows
                // below keep the default background and black text.
                block1Cell1b1.setBackgroundColor(black);
                block1Cell2b1.setBackgroundColor(black);
                block1Cell3b1.setBackgroundColor(black);
                block1Table1.addCell(block1Cell1b1);
                block1Table1.addCell(block1Cell2b1);
                block1Table1.addCell(block1Cell3b1);
                document.add(block1Table1);

                PdfPTable block1Table2 = new PdfPTable(3);
                int[] block1Table2Width = {30, 40, 30};
                block1Table2.setWidths(block1Table2Width);
                PdfPCell block2Cell1b2 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell block2Cell2b2 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell block2Cell3b2 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                block2Cell1b2.setFixedHeight(25);
                block2Cell2b2.setFixedHeight(25);
                block2Cell3b2.setFixedHeight(25);
                block2Cell1b2.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell2b2.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell3b2.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell1b2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block2Cell2b2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block2Cell3b2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Table2.addCell(block2Cell1b2);
                block1Table2.addCell(block2Cell2b2);
                block1Table2.addCell(block2Cell3b2);
                document.add(block1Table2);

                // The single space gives the line content, so the 18-point leading adds a gap
                // between sections. The white font keeps it from showing.
                Paragraph firstParag = new Paragraph(18, " ", FontChinese14BoldWhite);//这个参数是行距
                document.add(firstParag);
            }


            // The device section, the report dates and the readings table appear only when
            // recordInfoModel is set. emgRecordDataModelList is read inside this block, so it must
            // be non-null whenever recordInfoModel is non-null.
            if (recordInfoModel != null) {

                int[] topTableWidth = {30, 40, 30};
                PdfPTable topTable = new PdfPTable(3);
                topTable.setWidths(topTableWidth);
                PdfPCell topCell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell topCell2 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell topCell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                topCell1.setFixedHeight(25);
                topCell2.setFixedHeight(25);
                topCell3.setFixedHeight(25);
                topCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                topCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                topCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                topCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                topCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                topCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                topCell1.setBorderColor(lightGrey);
                topCell2.setBorderColor(lightGrey);
                topCell3.setBorderColor(lightGrey);

                topCell1.disableBorderSide(PdfPCell.LEFT);
                topCell1.disableBorderSide(PdfPCell.TOP);
                topCell1.disableBorderSide(PdfPCell.RIGHT);
                topCell1.disableBorderSide(PdfPCell.BOTTOM);

                topCell3.disableBorderSide(PdfPCell.LEFT);
                topCell3.disableBorderSide(PdfPCell.TOP);
                topCell3.disableBorderSide(PdfPCell.RIGHT);
                topCell3.disableBorderSide(PdfPCell.BOTTOM);

                topTable.addCell(topCell1);
                topTable.addCell(topCell2);
                topTable.addCell(topCell3);
                document.add(topTable);

                // This header row uses the same 30/40/30 split as the value row beneath it, so the
                // labels sit over their values.
                PdfPTable block1Table1 = new PdfPTable(3);
                int[] block1Table1Width = {30, 40, 30};
                block1Table1.setWidths(block1Table1Width);
                PdfPCell block1Cell1b1 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                // "MAC" is a literal, so it is the same in every locale.
                PdfPCell block1Cell2b1 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell block1Cell3b1 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                block1Cell1b1.setFixedHeight(25);
                block1Cell2b1.setFixedHeight(25);
                block1Cell3b1.setFixedHeight(25);
                block1Cell1b1.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell2b1.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell3b1.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell1b1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell2b1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell3b1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell1b1.setBackgroundColor(black);
                block1Cell2b1.setBackgroundColor(black);
                block1Cell3b1.setBackgroundColor(black);
                block1Table1.addCell(block1Cell1b1);
                block1Table1.addCell(block1Cell2b1);
                block1Table1.addCell(block1Cell3b1);
                document.add(block1Table1);

                PdfPTable block1Table2 = new PdfPTable(3);
                int[] block1Table2Width = {30, 40, 30};
                block1Table2.setWidths(block1Table2Width);
                PdfPCell block2Cell1b2 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell block2Cell2b2 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell block2Cell3b2 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                block2Cell1b2.setFixedHeight(25);
                block2Cell2b2.setFixedHeight(25);
                block2Cell3b2.setFixedHeight(25);
                block2Cell1b2.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell2b2.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell3b2.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell1b2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block2Cell2b2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block2Cell3b2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Table2.addCell(block2Cell1b2);
                block1Table2.addCell(block2Cell2b2);
                block1Table2.addCell(block2Cell3b2);
                document.add(block1Table2);

                Paragraph firstParag = new Paragraph(18, " ", FontChinese14BoldWhite);//这个参数是行距
                document.add(firstParag);


                // From here the rows switch to a 30/70 label/value layout.
                PdfPTable block2Table1 = new PdfPTable(2);
                int[] block2Table1Width = {30, 70};
                block2Table1.setWidths(block2Table1Width);
                PdfPCell block1Cell1b5 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The report-created time is the moment of export, not the time of any record.
                String createdTime = DateUtils.getTodayDate();
                String strCreatedTime = DateUtils.getNewFormatTime(context, createdTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell block1Cell2b5 = new PdfPCell(new Paragraph(strCreatedTime, FontChinese12BoldBlack));
                block1Cell1b5.setFixedHeight(25);
                block1Cell2b5.setFixedHeight(25);
                block1Cell1b5.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell2b5.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell1b5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell2b5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell1b5.setBackgroundColor(black);
                block2Table1.addCell(block1Cell1b5);
                block2Table1.addCell(block1Cell2b5);
                document.add(block2Table1);

                PdfPTable block2Table2 = new PdfPTable(2);
                int[] block2Table2Width = {30, 70};
                block2Table2.setWidths(block2Table2Width);

                PdfPCell block2Cell1b6 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // The start and end times are printed as stored, not passed through formatTime
                // like the other times. A null on either side prints as "null".
                PdfPCell block2Cell2b6 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                block2Cell1b6.setFixedHeight(25);
                block2Cell2b6.setFixedHeight(25);
                block2Cell1b6.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell2b6.setHorizontalAlignment(Element.ALIGN_CENTER);
                block2Cell1b6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block2Cell2b6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block2Cell1b6.setBackgroundColor(black);
                block2Table2.addCell(block2Cell1b6);
                block2Table2.addCell(block2Cell2b6);
                document.add(block2Table2);

                Paragraph firstParag2 = new Paragraph(18, " ", FontChinese14BoldWhite);//这个参数是行距
                document.add(firstParag2);


                PdfPTable block3Table1 = new PdfPTable(2);
                int[] block3Table1Width = {30, 70};
                block3Table1.setWidths(block3Table1Width);

                // The readings header uses the 10-point white font, while each reading row uses
                // the 8-point black font.
                PdfPCell block1Cell1b7 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese10BoldWhite));
                PdfPCell block1Cell2b7 = new PdfPCell(new Paragraph(context.getString(R.string.export_vacuum), FontChinese10BoldWhite));
                block1Cell1b7.setFixedHeight(25);
                block1Cell2b7.setFixedHeight(25);
                block1Cell1b7.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell2b7.setHorizontalAlignment(Element.ALIGN_CENTER);
                block1Cell1b7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell2b7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                block1Cell1b7.setBackgroundColor(black);
                block1Cell2b7.setBackgroundColor(black);

                block3Table1.addCell(block1Cell1b7);
                block3Table1.addCell(block1Cell2b7);
                document.add(block3Table1);

                // Each reading gets its own two-column table, added in list order. An empty list
                // leaves only the Time/Vacuum header row.
                for (int i = 0; i < emgRecordDataModelList.size(); i++) {
                    EMGRecordDataModel emgRecordDataModel = emgRecordDataModelList.get(i);
                    String strTime = emgRecordDataModel.getRecordTime();
                    String strTime2 = DateUtils.getNewFormatTime(context, strTime, "MM/dd/yyy HH:mm:ss");
                    float value = emgRecordDataModel.getVacuumValue();

                    PdfPTable block4Table1 = new PdfPTable(2);
                    int[] block4Table1Width = {30, 70};
                    block4Table1.setWidths(block4Table1Width);
                    PdfPCell block1Cell6b8 = new PdfPCell(new Paragraph(strTime2, FontChinese8BoldBlack));
                    // Both branches below assign this cell, so it is never null when its height is
                    // set.
                    PdfPCell block1Cell7b8 = null;
                    // 65535 and above marks an invalid reading
                    if (value >= 65535.0F) {
                        block1Cell7b8 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    } else {
                        // Uses the float's default text form followed directly by the unit with no
                        // space, e.g. 12.5 and the unit give "12.5" plus the unit.
                        block1Cell7b8 = new PdfPCell(new Paragraph(value + emgRecordDataModel.getVacuumUnit(), FontChinese8BoldBlack));
                    }
                    block1Cell6b8.setFixedHeight(25);
                    block1Cell7b8.setFixedHeight(25);
                    block1Cell6b8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    block1Cell7b8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    block1Cell6b8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    block1Cell7b8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    block4Table1.addCell(block1Cell6b8);
                    block4Table1.addCell(block1Cell7b8);

                    document.add(block4Table1);
                }

            }

            // Closing finishes the PDF. It is reached only when every add above succeeded.
            document.close();

            return true;
        } catch (FileNotFoundException | DocumentException e) {
            // The failure is only logged; callers learn of it through the false return.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the report into file and returns true once the document has been closed. The job
     * block appears only when jobsModel is set. The device block, summary and record rows appear
     * only when recordInfoModel is set. It returns false when the file cannot be opened or iText
     * rejects a table. Any other exception, such as a NullPointerException from a null context or
     * list, leaves the method.
     */
    public boolean createPDFICT() {
        Document document = new Document();
        try {
            // The writer must be attached before document.open so content goes to the file. A file
            // that cannot be created throws FileNotFoundException, and the method returns false.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // This runs before any cell is built, because every cell below reads the Font fields.
            setFont();
            document.open();
            if (jobsModel != null) {
                PdfPTable tableTitle = new PdfPTable(3);
                // Widths are relative, so the middle column takes 40 of 100 parts. The array
                // length must equal the column count, or setWidths throws DocumentException and
                // the method returns false.
                tableTitle.setWidths(new int[]{30, 40, 30});
                // The side cells are empty with all four borders turned off, so only the centre
                // title cell shows a frame.
                PdfPCell cellTitle00 = new PdfPCell(new Paragraph("" , FontChinese14BoldBlack));
                PdfPCell cellTitle01 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cellTitle02 = new PdfPCell(new Paragraph("" , FontChinese14BoldBlack));
                cellTitle00.setFixedHeight(25.0f);
                cellTitle01.setFixedHeight(25.0f);
                cellTitle02.setFixedHeight(25.0f);
                cellTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle00.setBorderColor(lightGrey);
                cellTitle01.setBorderColor(lightGrey);
                cellTitle02.setBorderColor(lightGrey);
                cellTitle00.disableBorderSide(PdfPCell.TOP);
                cellTitle00.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle00.disableBorderSide(PdfPCell.LEFT);
                cellTitle00.disableBorderSide(PdfPCell.RIGHT);
                cellTitle02.disableBorderSide(PdfPCell.TOP);
                cellTitle02.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle02.disableBorderSide(PdfPCell.LEFT);
                cellTitle02.disableBorderSide(PdfPCell.RIGHT);
                tableTitle.addCell(cellTitle00);
                tableTitle.addCell(cellTitle01);
                tableTitle.addCell(cellTitle02);
                document.add(tableTitle);

                PdfPTable tableNote = new PdfPTable(3);
                tableNote.setWidths(new int[]{30, 40, 30});
                PdfPCell cellNoteTitle00 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cellNoteTitle01 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cellNoteTitle02 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cellNoteTitle00.setFixedHeight(25.0f);
                cellNoteTitle01.setFixedHeight(25.0f);
                cellNoteTitle02.setFixedHeight(25.0f);
                cellNoteTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteTitle00.setBackgroundColor(black);
                cellNoteTitle01.setBackgroundColor(black);
                cellNoteTitle02.setBackgroundColor(black);
                tableNote.addCell(cellNoteTitle00);
                tableNote.addCell(cellNoteTitle01);
                tableNote.addCell(cellNoteTitle02);
                document.add(tableNote);

                PdfPTable tableNoteValue = new PdfPTable(3);
                tableNoteValue.setWidths(new int[]{30, 40, 30});
                PdfPCell cellNoteValue00 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cellNoteValue01 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cellNoteValue02 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                cellNoteValue00.setFixedHeight(25.0f);
                cellNoteValue01.setFixedHeight(25.0f);
                cellNoteValue02.setFixedHeight(25.0f);
                cellNoteValue00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteValue01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteValue02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteValue00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteValue01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteValue02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                tableNoteValue.addCell(cellNoteValue00);
                tableNoteValue.addCell(cellNoteValue01);
                tableNoteValue.addCell(cellNoteValue02);
                document.add(tableNoteValue);

                // This is a blank gap between blocks: 18-point leading with a single white space,
                // so nothing visible prints.
                Paragraph paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);
            }

            // The device block is independent of the job block, so either, both or neither may
            // appear.
            if (recordInfoModel != null) {
                PdfPTable tableTitle = new PdfPTable(3);
                tableTitle.setWidths(new int[]{30, 40, 30});
                PdfPCell cellTitle00 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cellTitle01 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cellTitle02 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cellTitle00.setFixedHeight(25.0f);
                cellTitle01.setFixedHeight(25.0f);
                cellTitle02.setFixedHeight(25.0f);
                cellTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle00.setBorderColor(lightGrey);
                cellTitle01.setBorderColor(lightGrey);
                cellTitle02.setBorderColor(lightGrey);
                cellTitle00.disableBorderSide(PdfPCell.TOP);
                cellTitle00.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle00.disableBorderSide(PdfPCell.LEFT);
                cellTitle00.disableBorderSide(PdfPCell.RIGHT);
                cellTitle02.disableBorderSide(PdfPCell.TOP);
                cellTitle02.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle02.disableBorderSide(PdfPCell.LEFT);
                cellTitle02.disableBorderSide(PdfPCell.RIGHT);
                tableTitle.addCell(cellTitle00);
                tableTitle.addCell(cellTitle01);
                tableTitle.addCell(cellTitle02);
                document.add(tableTitle);

                PdfPTable tableDeviceManagerModel = new PdfPTable(3);
                tableDeviceManagerModel.setWidths(new int[]{30, 40, 30});
                PdfPCell cellDeviceModelTitle00 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell cellDeviceModelTitle01 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cellDeviceModelTitle02 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                cellDeviceModelTitle00.setFixedHeight(25.0f);
                cellDeviceModelTitle01.setFixedHeight(25.0f);
                cellDeviceModelTitle02.setFixedHeight(25.0f);
                cellDeviceModelTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelTitle00.setBackgroundColor(black);
                cellDeviceModelTitle01.setBackgroundColor(black);
                cellDeviceModelTitle02.setBackgroundColor(black);
                tableDeviceManagerModel.addCell(cellDeviceModelTitle00);
                tableDeviceManagerModel.addCell(cellDeviceModelTitle01);
                tableDeviceManagerModel.addCell(cellDeviceModelTitle02);
                document.add(tableDeviceManagerModel);

                PdfPTable tableDeviceManagerModelValue = new PdfPTable(3);
                tableDeviceManagerModelValue.setWidths(new int[]{30, 40, 30});
                PdfPCell cellDeviceModelValue00 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell cellDeviceModelValue01 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell cellDeviceModelValue02 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                cellDeviceModelValue00.setFixedHeight(25.0f);
                cellDeviceModelValue01.setFixedHeight(25.0f);
                cellDeviceModelValue02.setFixedHeight(25.0f);
                cellDeviceModelValue00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelValue01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelValue02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelValue00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelValue01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelValue02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                tableDeviceManagerModelValue.addCell(cellDeviceModelValue00);
                tableDeviceManagerModelValue.addCell(cellDeviceModelValue01);
                tableDeviceManagerModelValue.addCell(cellDeviceModelValue02);
                document.add(tableDeviceManagerModelValue);

                Paragraph paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);

                PdfPTable tableCreatePerson = new PdfPTable(2);
                tableCreatePerson.setWidths(new int[]{30, 70});
                PdfPCell cellTitle = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // "Report created" is the time of export, not of recording.
                String createTime = DateUtils.getTodayDate();
                createTime = DateUtils.getNewFormatTime(context, createTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell cellValue = new PdfPCell(new Paragraph(createTime, FontChinese12BoldBlack));
                cellTitle.setFixedHeight(25.0f);
                cellValue.setFixedHeight(25.0f);
                cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle.setBackgroundColor(black);
                tableCreatePerson.addCell(cellTitle);
                tableCreatePerson.addCell(cellValue);
                document.add(tableCreatePerson);

                PdfPTable tableTestDate = new PdfPTable(2);
                tableTestDate.setWidths(new int[]{30, 70});
                PdfPCell cellTileTestDate = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Plain string concatenation is used here, so a null start or end time prints as
                // "null".
                PdfPCell cellValueTestDate = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                cellTileTestDate.setFixedHeight(25.0f);
                cellValueTestDate.setFixedHeight(25.0f);
                cellTileTestDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellValueTestDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTileTestDate.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellValueTestDate.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTileTestDate.setBackgroundColor(black);
                tableTestDate.addCell(cellTileTestDate);
                tableTestDate.addCell(cellValueTestDate);
                document.add(tableTestDate);

                paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);

                PdfPTable tableDeviceModel01Max = new PdfPTable(4);
                tableDeviceModel01Max.setWidths(new int[]{25, 25, 25, 25});
                PdfPCell cellDeviceModel01MaxOne = new PdfPCell(new Paragraph(context.getString(R.string.channel), FontChinese8BoldWhite));
                PdfPCell cellDeviceModel01MaxTwo = new PdfPCell(new Paragraph(context.getString(R.string.max), FontChinese8BoldWhite));
                PdfPCell cellDeviceModel01MaxThree = new PdfPCell(new Paragraph(context.getString(R.string.min), FontChinese8BoldWhite));
                PdfPCell cellDeviceModel01MaxFour = new PdfPCell(new Paragraph(context.getString(R.string.avg), FontChinese8BoldWhite));
                cellDeviceModel01MaxOne.setFixedHeight(25.0f);
                cellDeviceModel01MaxTwo.setFixedHeight(25.0f);
                cellDeviceModel01MaxThree.setFixedHeight(25.0f);
                cellDeviceModel01MaxFour.setFixedHeight(25.0f);
                cellDeviceModel01MaxOne.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxTwo.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxThree.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxFour.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxOne.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxTwo.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxThree.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxFour.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxOne.setBackgroundColor(black);
                cellDeviceModel01MaxTwo.setBackgroundColor(black);
                cellDeviceModel01MaxThree.setBackgroundColor(black);
                cellDeviceModel01MaxFour.setBackgroundColor(black);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxOne);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxTwo);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxThree);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxFour);
                // Readings of 32757 and above are status codes, not temperatures (32760 = OH, 32761 = OL)
                float t1 = 0, t2 = 0;
                int t1Count = 0, t2Count = 0;
                // The start values sit outside the accepted range, so the first counted reading
                // replaces both. The checks after the loop compare against these same numbers to
                // mean "no reading", so keep them in step.
                float Max1 = -32767, Min1 = 32767;
                float Max2 = -32767, Min2 = 32767;
                // The list must not be null here. With an empty list the counts stay zero, every
                // summary cell prints a dash, and no record rows follow.
                for (int i = 0; i < ictRecordDataModelList.size(); i++) {
                    ICTRecordDataModel model = ictRecordDataModelList.get(i);
                    float temper1 = model.getTemp1();
                    // Status codes from 32757 up are skipped so they never pull the max, min or
                    // average.
                    if (temper1 < 32757) {
                        t1 += temper1;
                        t1Count++;
                        if (temper1 > Max1) Max1 = temper1;
                        if (temper1 < Min1) Min1 = temper1;
                    }
                    float temper2 = model.getTemp2();
                    if (temper2 < 32757) {
                        t2 += temper2;
                        t2Count++;
                        if (temper2 > Max2) Max2 = temper2;
                        if (temper2 < Min2) Min2 = temper2;
                    }
                }
                // 根据范围，适当保持小数点
                float finalT1 = 32767;
                // The average rounds half up to one decimal, even at 100 and above, unlike the max
                // and min cells. For example, 20.0, 21.0 and 21.5 sum to 62.5, and 62.5 / 3 =
                // 20.833, which gives 20.8.
                if (t1Count > 0) {
                    finalT1 = BigDecimal.valueOf(t1 / t1Count).setScale(1, RoundingMode.HALF_UP).floatValue();
                }
                // 32767 is never printed; the average cell checks t2Count instead.
                float finalT2 = 32767;
                if (t2Count > 0) {
                    finalT2 = BigDecimal.valueOf(t2 / t2Count).setScale(1, RoundingMode.HALF_UP).floatValue();
                }
                PdfPCell cellDeviceModel01MaxOneTemp1 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_1), FontChinese8BoldBlack));
                PdfPCell cellDeviceModel01MaxTwoTemp1;
                // Max1 still at its start value means no Temp1 reading was counted.
                if (Max1 > -32767) {
                    if (Max1 >= 100) {
                        // The summary uses the first record's unit for every value. get(0) is
                        // reached only after a reading was counted, so the list is not empty.
                        // Values of 100 and above print as whole numbers rounded half up, so 123.5
                        // becomes "124". Anything below 100, negatives included, keeps the
                        // Float.toString form: 23.0 prints "23.0" and -150.0 prints "-150.0".
                        cellDeviceModel01MaxTwoTemp1 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Max1).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxTwoTemp1 = new PdfPCell(new Paragraph(Max1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxTwoTemp1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxThreeTemp1;
                // Min1 falls below 32767 only once a reading under 32757 is counted, so this tests
                // for at least one Temp1 reading.
                if (Min1 < 32767) {
                    if (Min1 >= 100) {
                        cellDeviceModel01MaxThreeTemp1 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Min1).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxThreeTemp1 = new PdfPCell(new Paragraph(Min1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxThreeTemp1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxFourTemp1;
                // The count, not finalT1, decides between the average and a dash.
                if (t1Count > 0) {
                    cellDeviceModel01MaxFourTemp1 = new PdfPCell(new Paragraph(finalT1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                } else {
                    cellDeviceModel01MaxFourTemp1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                cellDeviceModel01MaxOneTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxTwoTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxThreeTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxFourTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxOneTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxTwoTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxThreeTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxFourTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxOneTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxTwoTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxThreeTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxFourTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxOneTemp1.setBackgroundColor(white);
                cellDeviceModel01MaxTwoTemp1.setBackgroundColor(white);
                cellDeviceModel01MaxThreeTemp1.setBackgroundColor(white);
                cellDeviceModel01MaxFourTemp1.setBackgroundColor(white);
                // Cells fill the four-column table left to right: the header row, then Temp1, then
                // Temp2. Each group must add exactly four cells or later rows shift, and iText
                // does not render an incomplete last row.
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxOneTemp1);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxTwoTemp1);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxThreeTemp1);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxFourTemp1);

                PdfPCell cellDeviceModel01MaxOneTemp2 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_2), FontChinese8BoldBlack));
                PdfPCell cellDeviceModel01MaxTwoTemp2;
                if (Max2 > -32767) {
                    if (Max2 >= 100) {
                        cellDeviceModel01MaxTwoTemp2 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Max2).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxTwoTemp2 = new PdfPCell(new Paragraph(Max2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxTwoTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxThreeTemp2;
                if (Min2 < 32767) {
                    if (Min2 >= 100) {
                        cellDeviceModel01MaxThreeTemp2 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Min2).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxThreeTemp2 = new PdfPCell(new Paragraph(Min2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxThreeTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxFourTemp2;
                if (t2Count > 0) {
                    cellDeviceModel01MaxFourTemp2 = new PdfPCell(new Paragraph(finalT2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                } else {
                    cellDeviceModel01MaxFourTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                cellDeviceModel01MaxOneTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxTwoTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxThreeTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxFourTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxOneTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxTwoTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxThreeTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxFourTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxOneTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxTwoTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxThreeTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxFourTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxOneTemp2.setBackgroundColor(white);
                cellDeviceModel01MaxTwoTemp2.setBackgroundColor(white);
                cellDeviceModel01MaxThreeTemp2.setBackgroundColor(white);
                cellDeviceModel01MaxFourTemp2.setBackgroundColor(white);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxOneTemp2);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxTwoTemp2);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxThreeTemp2);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxFourTemp2);
                // The table is added once, after all twelve cells, so the header and both channel
                // rows stay together.
                document.add(tableDeviceModel01Max);

                // This adds the same spacer paragraph object a second time.
                document.add(paragraph);

                PdfPTable tableRecordHeaderL = new PdfPTable(5);
                tableRecordHeaderL.setWidths(new int[]{20, 20, 20, 20, 20});
                PdfPCell cellTime = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese8BoldWhite));
                PdfPCell cellTemper1 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_1), FontChinese8BoldWhite));
                PdfPCell cellTemper2 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_2), FontChinese8BoldWhite));
                PdfPCell cellTDif = new PdfPCell(new Paragraph(context.getString(R.string.t_dif), FontChinese8BoldWhite));
                PdfPCell cellTemper3 = new PdfPCell(new Paragraph("NTC", FontChinese8BoldWhite));
                cellTime.setFixedHeight(25.0f);
                cellTemper1.setFixedHeight(25.0f);
                cellTemper2.setFixedHeight(25.0f);
                cellTDif.setFixedHeight(25.0f);
                cellTemper3.setFixedHeight(25.0f);
                cellTime.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTemper1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTemper2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTDif.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTemper3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTemper1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTemper2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTDif.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTemper3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTime.setBackgroundColor(black);
                cellTemper1.setBackgroundColor(black);
                cellTemper2.setBackgroundColor(black);
                cellTDif.setBackgroundColor(black);
                cellTemper3.setBackgroundColor(black);
                tableRecordHeaderL.addCell(cellTime);
                tableRecordHeaderL.addCell(cellTemper1);
                tableRecordHeaderL.addCell(cellTemper2);
                tableRecordHeaderL.addCell(cellTDif);
                tableRecordHeaderL.addCell(cellTemper3);
                document.add(tableRecordHeaderL);

                for (int i = 0; i < ictRecordDataModelList.size(); i++) {
                    ICTRecordDataModel ictRecordDataModel = ictRecordDataModelList.get(i);
                    String recordTime = ictRecordDataModel.getRecordTime();
                    recordTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                    float temper1 = ictRecordDataModel.getTemp1();
                    float temper2 = ictRecordDataModel.getTemp2();
                    float temper3 = ictRecordDataModel.getNtc();
                    // Each row prints its own record's unit, while the summary uses the first
                    // record's unit.
                    String TemperUnit = ictRecordDataModel.getTemperUnit();

                    // Each record gets its own five-column table with the same widths as the
                    // header table, so the columns line up. Change both widths together.
                    PdfPTable tableRecordLeftData1Table2 = new PdfPTable(5);
                    tableRecordLeftData1Table2.setWidths(new int[]{20, 20, 20, 20, 20});
                    // The header cells are already in the document, so reusing these variables for
                    // the row leaves the header unchanged.
                    cellTime = new PdfPCell(new Paragraph(recordTime, FontChinese6BoldBlack));
                    // Any other code from 32757 up that is neither OH nor OL prints as a dash.
                    if (temper1 < 32757) {
                        if (temper1 >= 100) {
                            // This overwrites temper1 with its rounded value, so the T-dif cell
                            // below subtracts the whole number shown here rather than the raw
                            // reading. For example, 120.4 and 50.2 give 69.8, not 70.2.
                            temper1 = BigDecimal.valueOf(temper1).setScale(0, RoundingMode.HALF_UP).floatValue();
                            // The int cast drops the ".0" that Float.toString would add, so 120.0
                            // prints as "120".
                            cellTemper1 = new PdfPCell(new Paragraph(((int) temper1) + TemperUnit, FontChinese6BoldBlack));
                        } else {
                            cellTemper1 = new PdfPCell(new Paragraph(temper1 + TemperUnit, FontChinese6BoldBlack));
                        }
                    } else if (temper1 == 32760) {
                        cellTemper1 = new PdfPCell(new Paragraph("OH", FontChinese6BoldBlack));
                    } else if (temper1 == 32761) {
                        cellTemper1 = new PdfPCell(new Paragraph("OL", FontChinese6BoldBlack));
                    } else {
                        cellTemper1 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    if (temper2 < 32757) {
                        if (temper2 >= 100) {
                            // The same applies to temper2: the difference uses the rounded value,
                            // so 80.0 and 100.4 give -20.0 rather than -20.4.
                            temper2 = BigDecimal.valueOf(temper2).setScale(0, RoundingMode.HALF_UP).floatValue();
                            cellTemper2 = new PdfPCell(new Paragraph(((int) temper2) + TemperUnit, FontChinese6BoldBlack));
                        } else {
                            cellTemper2 = new PdfPCell(new Paragraph(temper2 + TemperUnit, FontChinese6BoldBlack));
                        }
                    } else if (temper2 == 32760) {
                        cellTemper2 = new PdfPCell(new Paragraph("OH", FontChinese6BoldBlack));
                    } else if (temper2 == 32761) {
                        cellTemper2 = new PdfPCell(new Paragraph("OL", FontChinese6BoldBlack));
                    } else {
                        cellTemper2 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    if (temper1 < 32757 && temper2 < 32757) {
                        // This is reached only when both channels hold readings, so a status code
                        // on either side shows a dash. The result rounds half up to one decimal
                        // and may be negative. For example, 25.0 and 18.25 give 6.75, which prints
                        // as 6.8.
                        float tdif = BigDecimal.valueOf(temper1 - temper2).setScale(1, RoundingMode.HALF_UP).floatValue();
                        cellTDif = new PdfPCell(new Paragraph(tdif + TemperUnit, FontChinese6BoldBlack));
                    } else {
                        cellTDif = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }
                    // The NTC value is not overwritten after rounding because no difference is
                    // computed from it.
                    if (temper3 < 32757) {
                        if (temper3 >= 100) {
                            cellTemper3 = new PdfPCell(new Paragraph(BigDecimal.valueOf(temper3).setScale(0, RoundingMode.HALF_UP).toString() + TemperUnit, FontChinese6BoldBlack));
                        } else {
                            cellTemper3 = new PdfPCell(new Paragraph(temper3 + TemperUnit, FontChinese6BoldBlack));
                        }
                    } else if (temper3 == 32760) {
                        cellTemper3 = new PdfPCell(new Paragraph("OH", FontChinese6BoldBlack));
                    } else if (temper3 == 32761) {
                        cellTemper3 = new PdfPCell(new Paragraph("OL", FontChinese6BoldBlack));
                    } else {
                        cellTemper3 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    cellTime.setFixedHeight(25.0f);
                    cellTemper1.setFixedHeight(25.0f);
                    cellTemper2.setFixedHeight(25.0f);
                    cellTDif.setFixedHeight(25.0f);
                    cellTemper3.setFixedHeight(25.0f);
                    cellTime.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTemper1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTemper2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTDif.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTemper3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTemper1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTemper2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTDif.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTemper3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    // The add order must match the header: time, Temp1, Temp2, T-dif, NTC.
                    tableRecordLeftData1Table2.addCell(cellTime);
                    tableRecordLeftData1Table2.addCell(cellTemper1);
                    tableRecordLeftData1Table2.addCell(cellTemper2);
                    tableRecordLeftData1Table2.addCell(cellTDif);
                    tableRecordLeftData1Table2.addCell(cellTemper3);
                    document.add(tableRecordLeftData1Table2);
                }
            }

            // Closing finishes the PDF. true is returned only after this succeeds.
            document.close();

            return true;
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }

/**
 * Builds one PDF report from the fields below: a job block when jobsModel is set, and a device
 * block with statistics and one row per reading when recordInfoModel is set. Each block is skipped
 * as a whole when its model is null.
 */
    /**
     * Target of the FileOutputStream in createPDFIPT(). If it cannot be opened for writing, the
     * method returns false before anything is drawn.
     */

    /**
     * Must be non-null whenever recordInfoModel is set, because size() is called on it. An empty
     * list is accepted: every statistic prints "---" and only the column header row is written.
     */


    /**
     * These are read only after setFont() has run in createPDFIPT().
     */


    /**
     * 单个record 导出PDF
     */
    public boolean createPDFIPT() {

        // new Document() uses iText's defaults, A4 pages with 36pt margins. Every table below
        // fills the width between those margins.
        Document document = new Document();
        try {
            // The writer must be registered before open(). Otherwise the content added later goes
            // to no output.
            PdfWriter.getInstance(document, new FileOutputStream(file));

            // Runs before any Paragraph is built, because every cell below reads one of the font
            // fields.
            setFont();

            // Content can only be added after open(). iText rejects add() on a document that is
            // not open.
            document.open();

            // job info
            if (null != jobsModel) {
                // 创建表格对象
                PdfPTable titleTableJobs = new PdfPTable(3);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                titleTableJobs.setWidths(new int[]{30, 40, 30});
                // 创建表格标题
                PdfPCell pdfPCellTitleJobsLift = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell pdfPCellTitleJobs = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell pdfPCellTitleJobsRight = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                (pdfPCellTitleJobsLift).setFixedHeight(25f);
                (pdfPCellTitleJobs).setFixedHeight(25f);
                (pdfPCellTitleJobsRight).setFixedHeight(25f);

                (pdfPCellTitleJobsLift).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellTitleJobs).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellTitleJobsRight).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellTitleJobsLift).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellTitleJobs).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellTitleJobsRight).setVerticalAlignment(Element.ALIGN_MIDDLE);

                // With all four sides of the side cells disabled below, only the middle cell shows
                // a grey box. The heading looks like a label centred over 40% of the width
                // (30/40/30).
                pdfPCellTitleJobsLift.setBorderColor(lightGrey);
                pdfPCellTitleJobs.setBorderColor(lightGrey);
                pdfPCellTitleJobsRight.setBorderColor(lightGrey);

                // 去除左右两个单元格的全部边框
                (pdfPCellTitleJobsLift).disableBorderSide(PdfPCell.TOP);
                (pdfPCellTitleJobsLift).disableBorderSide(PdfPCell.LEFT);
                (pdfPCellTitleJobsLift).disableBorderSide(PdfPCell.RIGHT);
                (pdfPCellTitleJobsLift).disableBorderSide(PdfPCell.BOTTOM);

                (pdfPCellTitleJobsRight).disableBorderSide(PdfPCell.LEFT);
                (pdfPCellTitleJobsRight).disableBorderSide(PdfPCell.TOP);
                (pdfPCellTitleJobsRight).disableBorderSide(PdfPCell.RIGHT);
                (pdfPCellTitleJobsRight).disableBorderSide(PdfPCell.BOTTOM);

                // 把标题添加到表格中
                titleTableJobs.addCell(pdfPCellTitleJobsLift);
                titleTableJobs.addCell(pdfPCellTitleJobs);
                titleTableJobs.addCell(pdfPCellTitleJobsRight);
                // 将表格添加到文档中
                document.add(titleTableJobs);
                // 创建表头
                PdfPTable headerTableJobs = new PdfPTable(3);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                headerTableJobs.setWidths(new int[]{30, 40, 30});
                PdfPCell pdfPCellHeaderJobName = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell pdfPCellHeaderCustomerr = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell pdfPCellHeaderNotes = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                (pdfPCellHeaderJobName).setFixedHeight(25f);
                (pdfPCellHeaderCustomerr).setFixedHeight(25f);
                (pdfPCellHeaderNotes).setFixedHeight(25f);

                (pdfPCellHeaderJobName).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellHeaderCustomerr).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellHeaderNotes).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellHeaderJobName).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellHeaderCustomerr).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellHeaderNotes).setVerticalAlignment(Element.ALIGN_MIDDLE);

                // The header text uses a white font, so the black background is what makes it
                // readable on a white page.
                pdfPCellHeaderJobName.setBackgroundColor(black); //设置背景色
                pdfPCellHeaderCustomerr.setBackgroundColor(black); //设置背景色
                pdfPCellHeaderNotes.setBackgroundColor(black); //设置背景色

                // 把标题添加到表格中
                headerTableJobs.addCell(pdfPCellHeaderJobName);
                headerTableJobs.addCell(pdfPCellHeaderCustomerr);
                headerTableJobs.addCell(pdfPCellHeaderNotes);
                // 将表格添加到文档中
                document.add(headerTableJobs);

                // This is a separate table from the header row above. It keeps the same {30, 40,
                // 30} widths so its columns line up under the headers.
                PdfPTable titleTableJobs2 = new PdfPTable(3);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                titleTableJobs2.setWidths(new int[]{30, 40, 30});
                // 创建表格内容
                PdfPCell pdfPCellJobName = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellCustomerr = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                // Every cell here has a fixed 25pt height. The row does not grow, so notes that
                // need more than one line are not fully shown.
                PdfPCell pdfPCellNotes = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));

                (pdfPCellJobName).setFixedHeight(25f);
                (pdfPCellCustomerr).setFixedHeight(25f);
                (pdfPCellNotes).setFixedHeight(25f);

                (pdfPCellJobName).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellCustomerr).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellNotes).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellJobName).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellCustomerr).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellNotes).setVerticalAlignment(Element.ALIGN_MIDDLE);

                // 把内容添加到表格中
                titleTableJobs2.addCell(pdfPCellJobName);
                titleTableJobs2.addCell(pdfPCellCustomerr);
                titleTableJobs2.addCell(pdfPCellNotes);
                // 将表格添加到文档中
                document.add(titleTableJobs2);
                // 空行
                Paragraph paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                // The blank paragraph uses an 18pt leading, which adds an 18pt vertical gap
                // between blocks.
                document.add(paragraph);
            }

            // device Info
            if (null != recordInfoModel) {
                // 创建表格对象
                PdfPTable titleTable = new PdfPTable(3);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                titleTable.setWidths(new int[]{30, 40, 30});
                // 创建表格标题
                PdfPCell pdfPCellTitleLift = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell pdfPCellTitle = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell pdfPCellTitleRight = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                (pdfPCellTitleLift).setFixedHeight(25f);
                (pdfPCellTitle).setFixedHeight(25f);
                (pdfPCellTitleRight).setFixedHeight(25f);

                (pdfPCellTitleLift).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellTitle).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellTitleRight).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellTitleLift).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellTitle).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellTitleRight).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellTitleLift.setBorderColor(lightGrey);
                pdfPCellTitle.setBorderColor(lightGrey);
                pdfPCellTitleRight.setBorderColor(lightGrey);

                // 去除左右两个单元格的全部边框
                (pdfPCellTitleLift).disableBorderSide(PdfPCell.TOP);
                (pdfPCellTitleLift).disableBorderSide(PdfPCell.LEFT);
                (pdfPCellTitleLift).disableBorderSide(PdfPCell.RIGHT);
                (pdfPCellTitleLift).disableBorderSide(PdfPCell.BOTTOM);
                (pdfPCellTitleRight).disableBorderSide(PdfPCell.LEFT);
                (pdfPCellTitleRight).disableBorderSide(PdfPCell.TOP);
                (pdfPCellTitleRight).disableBorderSide(PdfPCell.RIGHT);
                (pdfPCellTitleRight).disableBorderSide(PdfPCell.BOTTOM);

                // 把标题添加到表格中
                titleTable.addCell(pdfPCellTitleLift);
                titleTable.addCell(pdfPCellTitle);
                titleTable.addCell(pdfPCellTitleRight);
                // 将表格添加到文档中
                document.add(titleTable);

                // 创建表头
                PdfPTable headerTable = new PdfPTable(3);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                headerTable.setWidths(new int[]{30, 40, 30});
                // setWidths() must get exactly one value per column. A length that does not match
                // the column count throws DocumentException, and the method returns false.
                PdfPCell pdfPCellHeaderName = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell pdfPCellHeaderMac = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell pdfPCellHeaderModel = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));

                (pdfPCellHeaderName).setFixedHeight(25f);
                (pdfPCellHeaderMac).setFixedHeight(25f);
                (pdfPCellHeaderModel).setFixedHeight(25f);

                (pdfPCellHeaderName).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellHeaderMac).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellHeaderModel).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellHeaderName).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellHeaderMac).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellHeaderModel).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellHeaderName.setBackgroundColor(black); //设置背景色
                pdfPCellHeaderMac.setBackgroundColor(black); //设置背景色
                pdfPCellHeaderModel.setBackgroundColor(black); //设置背景色

                // 把标题添加到表格中
                headerTable.addCell(pdfPCellHeaderName);
                headerTable.addCell(pdfPCellHeaderMac);
                headerTable.addCell(pdfPCellHeaderModel);
                // 将表格添加到文档中
                document.add(headerTable);

                PdfPTable titleTable2 = new PdfPTable(3);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                titleTable2.setWidths(new int[]{30, 40, 30});
                // 创建表格内容
                PdfPCell pdfPCellName = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellMac = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell pdfPCellModel = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                (pdfPCellName).setFixedHeight(25f);
                (pdfPCellMac).setFixedHeight(25f);
                (pdfPCellModel).setFixedHeight(25f);

                (pdfPCellName).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellMac).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellModel).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellName).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellMac).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellModel).setVerticalAlignment(Element.ALIGN_MIDDLE);

                // 把内容添加到表格中
                titleTable2.addCell(pdfPCellName);
                titleTable2.addCell(pdfPCellMac);
                titleTable2.addCell(pdfPCellModel);
                // 将表格添加到文档中
                document.add(titleTable2);


                // 空行
                Paragraph paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);

                // 日期 时间 表格
                PdfPTable timeTable = new PdfPTable(2);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                timeTable.setWidths(new int[]{30, 70});
                // 创建表头
                PdfPCell pdfPCellReportCreated = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // This is the moment of export, not a time taken from the record.
                String createTime = DateUtils.getTodayDate();
                String formatTimeCreated = DateUtils.getNewFormatTime(context, createTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell pdfPCellReportCreatedTime = new PdfPCell(new Paragraph(formatTimeCreated, FontChinese12BoldBlack));

                (pdfPCellReportCreated).setFixedHeight(25f);
                (pdfPCellReportCreatedTime).setFixedHeight(25f);

                (pdfPCellReportCreated).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellReportCreatedTime).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellReportCreated).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellReportCreatedTime).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellReportCreated.setBackgroundColor(black); //设置背景色

                timeTable.addCell(pdfPCellReportCreated);
                timeTable.addCell(pdfPCellReportCreatedTime);
                document.add(timeTable);

                PdfPTable timeTable2 = new PdfPTable(2);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                timeTable2.setWidths(new int[]{30, 70});
                // 创建表头
                PdfPCell pdfPCellReportDates = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end times are printed as stored, without passing through
                // DateUtils.getNewFormatTime like the created time and row times.
                PdfPCell pdfPCellReportDatesTime = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                (pdfPCellReportDates).setFixedHeight(25f);
                (pdfPCellReportDatesTime).setFixedHeight(25f);

                (pdfPCellReportDates).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellReportDatesTime).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellReportDates).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellReportDatesTime).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellReportDates.setBackgroundColor(black); //设置背景色

                timeTable2.addCell(pdfPCellReportDates);
                timeTable2.addCell(pdfPCellReportDatesTime);
                document.add(timeTable2);

                // This paragraph is added again after the statistics table, giving a second 18pt
                // gap.
                paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);
                // 统计表格 最大值 最小值 平均值
                PdfPTable statisticalTable = new PdfPTable(4);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                statisticalTable.setWidths(new int[]{25, 25, 25, 25});
                // 创建表头
                PdfPCell pdfPCellNameStatis = new PdfPCell(new Paragraph("探头名称", FontChinese8BoldWhite));
                // Header order is name, max, min, avg. Each row below must add its cells in that
                // same order, whatever the cell variables are called.
                PdfPCell pdfPCellStartTime = new PdfPCell(new Paragraph(context.getString(R.string.max), FontChinese8BoldWhite));
                PdfPCell pdfPCellStopTime = new PdfPCell(new Paragraph(context.getString(R.string.min), FontChinese8BoldWhite));
                PdfPCell pdfPCellRecordInterval = new PdfPCell(new Paragraph(context.getString(R.string.avg), FontChinese8BoldWhite));

                (pdfPCellNameStatis).setFixedHeight(25f);
                (pdfPCellStartTime).setFixedHeight(25f);
                (pdfPCellStopTime).setFixedHeight(25f);
                (pdfPCellRecordInterval).setFixedHeight(25f);

                (pdfPCellNameStatis).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellStartTime).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellStopTime).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellRecordInterval).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellNameStatis).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellStartTime).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellStopTime).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellRecordInterval).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellNameStatis.setBackgroundColor(black); //设置背景色
                pdfPCellStartTime.setBackgroundColor(black); //设置背景色
                pdfPCellStopTime.setBackgroundColor(black); //设置背景色
                pdfPCellRecordInterval.setBackgroundColor(black); //设置背景色

                statisticalTable.addCell(pdfPCellNameStatis);
                statisticalTable.addCell(pdfPCellStartTime);
                statisticalTable.addCell(pdfPCellStopTime);
                statisticalTable.addCell(pdfPCellRecordInterval);

                // 求出内置探头 外置探头 最大值 最小值 以及平均值
                float maxTemp1 = -32767;
                // Max starts at -32767 and min at 32767, so the first valid reading replaces both.
                // If max is still at -32767, or min still at 32767, after the loop, no valid
                // reading was seen and the cell prints "---".
                float mixTemp1 = 32767;
                // This start value is never printed. Each average is read only when its count is
                // above zero.
                float avgTemp1 = 32767;
                float sumTemp1 = 0;
                int countInner = 0;

                float maxTemp2 = -32767;
                float mixTemp2 = 32767;
                float avgTemp2 = 32767;
                float sumTemp2 = 0;
                int countOuter = 0;

                float maxHumidity1 = -32767;
                float mixHumidity1 = 32767;
                float avgHumidity1 = 32767;
                float sumHumidity1 = 0;
                int countHum = 0;
                // 计算内置探头 外置探头 最大值 最小值 以及平均值 湿度 最大值 最小值 以及平均值
                for (int i = 0; i < iptRecordDataModelList.size(); i++) {
                    IPTRecordDataModel iptRecordDataModel = iptRecordDataModelList.get(i);
                    // 内置探头
                    float temp1 = iptRecordDataModel.getTemp1();
                    // Values of 32757 and above are codes, not measurements, so they stay out of
                    // the sum, count, max and min. The data rows show 32758 as HH, 32759 as LL,
                    // and every other code as "---".
                    if (temp1 < 32757) {
                        sumTemp1 = sumTemp1 + temp1;
                        countInner = countInner + 1;
                        if (temp1 > maxTemp1) {
                            maxTemp1 = temp1;
                        }
                        if (temp1 < mixTemp1) {
                            mixTemp1 = temp1;
                        }
                    }
                    // 湿度
                    float humidity1 = iptRecordDataModel.getHumidity1();
                    if (humidity1 < 32757) {
                        sumHumidity1 = sumHumidity1 + humidity1;
                        countHum = countHum + 1;
                        if (humidity1 > maxHumidity1) {
                            maxHumidity1 = humidity1;
                        }
                        if (humidity1 < mixHumidity1) {
                            mixHumidity1 = humidity1;
                        }
                    }
                    // 外置探头
                    float temp2 = iptRecordDataModel.getTemp2();
                    if (temp2 < 32757) {
                        sumTemp2 = sumTemp2 + temp2;
                        countOuter = countOuter + 1;
                        if (temp2 > maxTemp2) {
                            maxTemp2 = temp2;
                        }
                        if (temp2 < mixTemp2) {
                            mixTemp2 = temp2;
                        }
                    }
                }
                // 内置探头的平均值
                if (countInner > 0) {
                    // The average is a float division, rounded to one decimal with HALF_UP.
                    // Example: 20.1, 20.2 and 20.4 sum to 60.7, and 60.7 / 3 ≈ 20.233 gives 20.2.
                    // A value of exactly 20.25 would give 20.3.
                    BigDecimal bg = BigDecimal.valueOf(sumTemp1 / countInner);
                    avgTemp1 = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                // 内置探头的平均湿度
                if (countHum > 0) {
                    BigDecimal bg = BigDecimal.valueOf(sumHumidity1 / countHum);
                    avgHumidity1 = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                // 外置探头的平均值
                if (countOuter > 0) {
                    BigDecimal bg = BigDecimal.valueOf(sumTemp2 / countOuter);
                    avgTemp2 = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }

                PdfPCell pdfPCellNameStatisInnerTemp = new PdfPCell(new Paragraph("内置探头", FontChinese8BoldBlack));
                String maxTempStrInner, mixTempStrInner, avgTempStrInner;
                // 内置探头温度
                // 最大值
                if (maxTemp1 > -32767) {
                    // BigDecimal.valueOf widens the float to double first. 20.2f becomes
                    // 20.200000762939453, and setScale(1) brings the printed text back to "20.2".
                    BigDecimal bigDecimal = BigDecimal.valueOf(maxTemp1);
                    BigDecimal bigDecimalRes = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                    // get(0) is reached only after at least one valid reading, so the list is
                    // non-empty here. All statistics use the first record's unit, on the
                    // assumption that every row shares it.
                    maxTempStrInner = bigDecimalRes.toString() + iptRecordDataModelList.get(0).getTemperUnit();
                } else {
                    maxTempStrInner = "---";
                }
                // 内置探头湿度
                if (maxHumidity1 > -32767) {
                    BigDecimal bigDecimalHumidity = BigDecimal.valueOf(maxHumidity1);
                    BigDecimal bigDecimalHumidityRes = bigDecimalHumidity.setScale(1, BigDecimal.ROUND_HALF_UP);
                    // The inner cell reads "temperature/humidity". For example, 25.3 plus the
                    // unit, then "/48.0%". Either half can be "---" on its own when that channel
                    // had no valid reading.
                    maxTempStrInner += "/" + bigDecimalHumidityRes.toString() + "%";
                } else {
                    maxTempStrInner += "/---";
                }
                // 最大 温度 + 湿度
                PdfPCell pdfPCellStartTimeStatisInner = new PdfPCell(new Paragraph(maxTempStrInner, FontChinese8BoldBlack));

                // 最小值
                if (mixTemp1 < 32767) {
                    BigDecimal bigDecimal = BigDecimal.valueOf(mixTemp1);
                    BigDecimal bigDecimalRes = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                    mixTempStrInner = bigDecimalRes.toString() + iptRecordDataModelList.get(0).getTemperUnit();
                } else {
                    mixTempStrInner = "---";
                }
                // 内置探头湿度
                if (mixHumidity1 < 32767) {
                    BigDecimal bigDecimalHumidity = BigDecimal.valueOf(mixHumidity1);
                    BigDecimal bigDecimalHumidityRes = bigDecimalHumidity.setScale(1, BigDecimal.ROUND_HALF_UP);
                    mixTempStrInner += "/" + bigDecimalHumidityRes.toString() + "%";
                } else {
                    mixTempStrInner += "/---";
                }
                // 最小 温度 + 湿度
                PdfPCell pdfPCellStopTimeStatisInner = new PdfPCell(new Paragraph(mixTempStrInner, FontChinese8BoldBlack));

                // 平均值
                if (countInner > 0) {
                    // avgTemp1 was already rounded at the average step. It is rounded again only
                    // because floatValue() cannot hold one decimal exactly; see the widening note
                    // above.
                    BigDecimal bigDecimal = BigDecimal.valueOf(avgTemp1);
                    BigDecimal bigDecimalRes = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                    avgTempStrInner = bigDecimalRes.toString() + iptRecordDataModelList.get(0).getTemperUnit();
                } else {
                    avgTempStrInner = "---";
                }
                // 内置探头湿度
                if (countHum > 0) {
                    BigDecimal bigDecimalHumidity = BigDecimal.valueOf(avgHumidity1);
                    BigDecimal bigDecimalHumidityRes = bigDecimalHumidity.setScale(1, BigDecimal.ROUND_HALF_UP);
                    avgTempStrInner += "/" + bigDecimalHumidityRes.toString() + "%";
                } else {
                    avgTempStrInner += "/---";
                }
                // 平均 温度 + 湿度
                PdfPCell pdfPCellRecordIntervalStatisInner = new PdfPCell(new Paragraph(avgTempStrInner, FontChinese8BoldBlack));

                // 设置高度
                (pdfPCellNameStatisInnerTemp).setFixedHeight(25f);
                (pdfPCellStartTimeStatisInner).setFixedHeight(25f);
                (pdfPCellStopTimeStatisInner).setFixedHeight(25f);
                (pdfPCellRecordIntervalStatisInner).setFixedHeight(25f);

                // 设置水平对齐
                (pdfPCellNameStatisInnerTemp).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellStartTimeStatisInner).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellStopTimeStatisInner).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellRecordIntervalStatisInner).setHorizontalAlignment(Element.ALIGN_CENTER);

                // 设置垂直对齐
                (pdfPCellNameStatisInnerTemp).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellStartTimeStatisInner).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellStopTimeStatisInner).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellRecordIntervalStatisInner).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellNameStatisInnerTemp.setBackgroundColor(white); //设置背景色
                pdfPCellStartTimeStatisInner.setBackgroundColor(white); //设置背景色
                pdfPCellStopTimeStatisInner.setBackgroundColor(white); //设置背景色
                pdfPCellRecordIntervalStatisInner.setBackgroundColor(white); //设置背景色

                statisticalTable.addCell(pdfPCellNameStatisInnerTemp);
                statisticalTable.addCell(pdfPCellStartTimeStatisInner);
                statisticalTable.addCell(pdfPCellStopTimeStatisInner);
                statisticalTable.addCell(pdfPCellRecordIntervalStatisInner);

                // 外置探头
                PdfPCell pdfPCellNameStatisOuterTemp = new PdfPCell(new Paragraph("外置探头", FontChinese8BoldBlack));
                // The outer probe row shows temperature only. The one humidity channel is reported
                // in the inner row.
                String maxTempStrOuter, mixTempStrOuter, avgTempStrOuter;

                // 最大值
                if (maxTemp2 > -32767) {
                    BigDecimal bigDecimal = BigDecimal.valueOf(maxTemp2);
                    BigDecimal bigDecimalRes = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                    maxTempStrOuter = bigDecimalRes.toString() + iptRecordDataModelList.get(0).getTemperUnit();
                } else {
                    maxTempStrOuter = "---";
                }
                PdfPCell pdfPCellStartTimeStatisOuter = new PdfPCell(new Paragraph(maxTempStrOuter, FontChinese8BoldBlack));

                // 最小值
                if (mixTemp2 < 32767) {
                    BigDecimal bigDecimal = BigDecimal.valueOf(mixTemp2);
                    BigDecimal bigDecimalRes = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                    mixTempStrOuter = bigDecimalRes.toString() + iptRecordDataModelList.get(0).getTemperUnit();
                } else {
                    mixTempStrOuter = "---";
                }
                // 最小 温度
                PdfPCell pdfPCellStopTimeStatisOuter = new PdfPCell(new Paragraph(mixTempStrOuter, FontChinese8BoldBlack));

                // 平均值
                if (countOuter > 0) {
                    BigDecimal bigDecimal = BigDecimal.valueOf(avgTemp2);
                    BigDecimal bigDecimalRes = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                    avgTempStrOuter = bigDecimalRes.toString() + iptRecordDataModelList.get(0).getTemperUnit();
                } else {
                    avgTempStrOuter = "---";
                }
                // 平均 温度
                PdfPCell pdfPCellRecordIntervalStatisOuter = new PdfPCell(new Paragraph(avgTempStrOuter, FontChinese8BoldBlack));

                // 设置高度
                (pdfPCellNameStatisOuterTemp).setFixedHeight(25f);
                (pdfPCellStartTimeStatisOuter).setFixedHeight(25f);
                (pdfPCellStopTimeStatisOuter).setFixedHeight(25f);
                (pdfPCellRecordIntervalStatisOuter).setFixedHeight(25f);

                // 设置水平对齐
                (pdfPCellNameStatisOuterTemp).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellStartTimeStatisOuter).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellStopTimeStatisOuter).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellRecordIntervalStatisOuter).setHorizontalAlignment(Element.ALIGN_CENTER);

                // 设置垂直对齐
                (pdfPCellNameStatisOuterTemp).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellStartTimeStatisOuter).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellStopTimeStatisOuter).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellRecordIntervalStatisOuter).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellNameStatisOuterTemp.setBackgroundColor(white); //设置背景色
                pdfPCellStartTimeStatisOuter.setBackgroundColor(white); //设置背景色
                pdfPCellStopTimeStatisOuter.setBackgroundColor(white); //设置背景色
                pdfPCellRecordIntervalStatisOuter.setBackgroundColor(white); //设置背景色

                statisticalTable.addCell(pdfPCellNameStatisOuterTemp);
                statisticalTable.addCell(pdfPCellStartTimeStatisOuter);
                statisticalTable.addCell(pdfPCellStopTimeStatisOuter);
                statisticalTable.addCell(pdfPCellRecordIntervalStatisOuter);

                // The table is added once, after both rows, so the header and the two rows stay in
                // one table.
                document.add(statisticalTable);

                // 空行
                document.add(paragraph);

                // 数据表格 表头
                PdfPTable leadingTable = new PdfPTable(4);
                //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                leadingTable.setWidths(new int[]{25, 25, 25, 25});
                // 创建表头
                PdfPCell pdfPCellTime = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese8BoldWhite));
                // These three headers are fixed Chinese strings, not string resources, so they
                // read the same in every locale.
                PdfPCell pdfPCellInnerTemp = new PdfPCell(new Paragraph("环境温度", FontChinese8BoldWhite));
                PdfPCell pdfPCellInnerHumidity = new PdfPCell(new Paragraph("环境湿度", FontChinese8BoldWhite));
                PdfPCell pdfPCellOuterTemp = new PdfPCell(new Paragraph("探头温度", FontChinese8BoldWhite));

                (pdfPCellTime).setFixedHeight(25f);
                (pdfPCellInnerTemp).setFixedHeight(25f);
                (pdfPCellInnerHumidity).setFixedHeight(25f);
                (pdfPCellOuterTemp).setFixedHeight(25f);

                (pdfPCellTime).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellInnerTemp).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellInnerHumidity).setHorizontalAlignment(Element.ALIGN_CENTER);
                (pdfPCellOuterTemp).setHorizontalAlignment(Element.ALIGN_CENTER);

                (pdfPCellTime).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellInnerTemp).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellInnerHumidity).setVerticalAlignment(Element.ALIGN_MIDDLE);
                (pdfPCellOuterTemp).setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellTime.setBackgroundColor(black); //设置背景色
                pdfPCellInnerTemp.setBackgroundColor(black); //设置背景色
                pdfPCellInnerHumidity.setBackgroundColor(black); //设置背景色
                pdfPCellOuterTemp.setBackgroundColor(black); //设置背景色

                // Column order is time, temp1, humidity1, temp2. The data rows must add their
                // cells in this order.
                leadingTable.addCell(pdfPCellTime);
                leadingTable.addCell(pdfPCellInnerTemp);
                leadingTable.addCell(pdfPCellInnerHumidity);
                leadingTable.addCell(pdfPCellOuterTemp);
                document.add(leadingTable);

                // 数据
                for (int i = 0; i < iptRecordDataModelList.size(); i++) {

                    IPTRecordDataModel iptRecordDataModel = iptRecordDataModelList.get(i);
                    String recoardTime = iptRecordDataModel.getRecordTime();
                    // Uses the same date pattern as the report-created time, so both read alike.
                    String formatTime = DateUtils.getNewFormatTime(context, recoardTime, "MM/dd/yyy HH:mm:ss");

                    // 文字内容 环境温度
                    float temp1 = iptRecordDataModel.getTemp1();
                    // 湿度
                    float humidity1 = iptRecordDataModel.getHumidity1();
                    // 外置探头
                    float temp2 = iptRecordDataModel.getTemp2();
                    // The unit comes from each row here, unlike the statistics, which take it from
                    // the first row.
                    String temperUnit = iptRecordDataModel.getTemperUnit();

                    // Each reading is its own one-row table. Its widths must stay equal to the
                    // header table's {25, 25, 25, 25}, or the columns drift out of line.
                    PdfPTable dataTable = new PdfPTable(4);
                    //设置表格标题单元格占比，如果不设置就是按照对应比例平均分配
                    dataTable.setWidths(new int[]{25, 25, 25, 25});


                    PdfPCell pdfPCellTime2 = new PdfPCell(new Paragraph(formatTime, FontChinese8BoldBlack));
                    PdfPCell pdfPCellInnerTemp2;
                    // This uses the same 32757 threshold as the statistics. The value is
                    // concatenated as a float with no rounding, so 23.45f prints "23.45" and 23f
                    // prints "23.0". The value 32757 itself, and anything from 32760 up, falls
                    // through to "---".
                    if (temp1 < 32757) {
                        pdfPCellInnerTemp2 = new PdfPCell(new Paragraph(temp1 + temperUnit, FontChinese8BoldBlack));
                    } else if (temp1 == 32758) {
                        // 高位
                        pdfPCellInnerTemp2 = new PdfPCell(new Paragraph("HH", FontChinese8BoldBlack));
                    } else if (temp1 == 32759) {
                        // 低位
                         pdfPCellInnerTemp2 = new PdfPCell(new Paragraph("LL", FontChinese8BoldBlack));
                    } else {
                        // 数据丢失
                         pdfPCellInnerTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    }
                    PdfPCell pdfPCellOuterTemp2;
                    if (temp2 < 32757) {
                        pdfPCellOuterTemp2 = new PdfPCell(new Paragraph(temp2 + temperUnit, FontChinese8BoldBlack));
                    } else if(temp2 == 32758) {
                        // 高位
                        pdfPCellOuterTemp2 = new PdfPCell(new Paragraph("HH", FontChinese8BoldBlack));
                    }else if(temp2 == 32759) {
                        // 低位
                        pdfPCellOuterTemp2 = new PdfPCell(new Paragraph("LL", FontChinese8BoldBlack));
                    }else{
                        // 数据丢失
                        pdfPCellOuterTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    }
                    PdfPCell pdfPCellInnerHumidity2;
                    if (humidity1 < 32757) {
                        pdfPCellInnerHumidity2 = new PdfPCell(new Paragraph(humidity1 + "%", FontChinese8BoldBlack));
                    } else if(humidity1 == 32758){
                        // 高位
                        pdfPCellInnerHumidity2 = new PdfPCell(new Paragraph("HH", FontChinese8BoldBlack));
                    }else if(humidity1 == 32759){
                        // 低位
                        pdfPCellInnerHumidity2 = new PdfPCell(new Paragraph("LL", FontChinese8BoldBlack));
                    }else{
                        // 数据丢失
                        pdfPCellInnerHumidity2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    }

                    pdfPCellTime2.setFixedHeight(25f);
                    pdfPCellInnerTemp2.setFixedHeight(25f);
                    pdfPCellOuterTemp2.setFixedHeight(25f);
                    pdfPCellInnerHumidity2.setFixedHeight(25f);

                    pdfPCellTime2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCellInnerTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCellOuterTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCellInnerHumidity2.setHorizontalAlignment(Element.ALIGN_CENTER);

                    pdfPCellTime2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCellInnerTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCellOuterTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCellInnerHumidity2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // 把数据添加到表格中
                    dataTable.addCell(pdfPCellTime2);
                    // Cells are created temp1, temp2, humidity1. The add order, not the creation
                    // order, puts humidity in the third column to match the header.
                    dataTable.addCell(pdfPCellInnerTemp2);
                    dataTable.addCell(pdfPCellInnerHumidity2);
                    dataTable.addCell(pdfPCellOuterTemp2);
                    // 将表格添加到文档中
                    document.add(dataTable);
                }
            }

            // close() finishes the PDF and also closes the FileOutputStream passed to the writer.
            // The file is complete only after this call.
            document.close();
            return true;
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
            // Only a file that cannot be opened or content that iText rejects gives false. Any
            // other exception is not caught here.
            return false;
        }
    }

    /**
     * Builds the leak report into file from the fields set on this object: an optional job
     * section, then an optional device section with one row per reading. Returns true only when
     * close() was reached. It returns false on FileNotFoundException or DocumentException. Other
     * runtime exceptions propagate to the caller.
     */
    public boolean createPDFIld() {
        Document document = new Document();
        try {
            // The writer must be bound to the document before open(). Opening the stream creates
            // or truncates file, and an unwritable path ends here as false.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // Every cell below reads the font fields, so this must run before any Paragraph is
            // built.
            setFont();
            document.open();
            //---------------------------------------------------------------------------------------------
            // Job info
            if (jobsModel != null) {
                // Widths are relative, not absolute. 30/40/30 gives 30%, 40% and 30% of the table
                // width. The column count comes from the array length, so the two always agree.
                int[] orginalJobsWidths = {30, 40, 30};
                PdfPTable tableJobs1 = new PdfPTable(orginalJobsWidths.length);
                tableJobs1.setWidths(orginalJobsWidths);
                // The blank side cells lose all four borders below, which leaves only the middle
                // title cell framed and centred over the table.
                PdfPCell cellJobs1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // context must be set before this method runs, because every label is read from
                // its string resources.
                PdfPCell cellJobs2 = new PdfPCell(new Paragraph(this.context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cellJobs3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                //行高
                cellJobs1.setFixedHeight(25f);
                // A fixed 25-point row does not grow. Text that wraps beyond it, such as long
                // notes, is cut off instead of pushing the row taller.
                cellJobs2.setFixedHeight(25f);
                cellJobs3.setFixedHeight(25f);
                //水平居中
                cellJobs1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobs2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobs3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                cellJobs1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobs2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobs3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //边框颜色(灰白色)
                cellJobs1.setBorderColor(this.lightGrey);
                cellJobs2.setBorderColor(this.lightGrey);
                cellJobs3.setBorderColor(this.lightGrey);
                //隐藏边框 top:1 bottom:2 left:4 right:8
                cellJobs1.disableBorderSide(1);
                cellJobs1.disableBorderSide(2);
                cellJobs1.disableBorderSide(4);
                cellJobs1.disableBorderSide(8);
                cellJobs3.disableBorderSide(1);
                cellJobs3.disableBorderSide(2);
                cellJobs3.disableBorderSide(4);
                cellJobs3.disableBorderSide(8);

                //向表格添加数据
                tableJobs1.addCell(cellJobs1);
                tableJobs1.addCell(cellJobs2);
                tableJobs1.addCell(cellJobs3);

                document.add(tableJobs1);

                // 标题View
                PdfPTable table2 = new PdfPTable(orginalJobsWidths.length);
                table2.setWidths(orginalJobsWidths);
                // White bold text on a black background forms the column header row for the job
                // values below.
                PdfPCell table2_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell table2_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell table2_cell3 = new PdfPCell(new Paragraph(this.context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                //行高
                table2_cell1.setFixedHeight(25f);
                table2_cell2.setFixedHeight(25f);
                table2_cell3.setFixedHeight(25f);
                //水平居中
                table2_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table2_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table2_cell1.setBackgroundColor(this.black);
                table2_cell2.setBackgroundColor(this.black);
                table2_cell3.setBackgroundColor(this.black);

                //向表格添加数据
                table2.addCell(table2_cell1);
                table2.addCell(table2_cell2);
                table2.addCell(table2_cell3);

                document.add(table2);

                //1.数据信息
                PdfPTable table4 = new PdfPTable(orginalJobsWidths.length);
                table4.setWidths(orginalJobsWidths);
                // Notes use the 14-point font, while name and customer use the 12-point one.
                PdfPCell table4_cell1 = new PdfPCell(new Paragraph(this.jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell table4_cell2 = new PdfPCell(new Paragraph(this.jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell table4_cell3 = new PdfPCell(new Paragraph(this.jobsModel.getNotes(), FontChinese14BoldBlack));

                //行高
                table4_cell1.setFixedHeight(25f);
                table4_cell2.setFixedHeight(25f);
                table4_cell3.setFixedHeight(25f);
                //水平居中
                table4_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table4_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                table4.addCell(table4_cell1);
                table4.addCell(table4_cell2);
                table4.addCell(table4_cell3);

                document.add(table4);

                //空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));
            }
            //---------------------------------------------------------------------------------------------
            //device info
            if (recordInfoModel != null) {
                int[] orginalDeviceWidths = {30, 40, 30};

                PdfPTable table1_1 = new PdfPTable(orginalDeviceWidths.length);
                table1_1.setWidths(orginalDeviceWidths);
                PdfPCell table1_1_cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell table1_1_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell table1_1_cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                //行高
                table1_1_cell1.setFixedHeight(25f);
                table1_1_cell2.setFixedHeight(25f);
                table1_1_cell3.setFixedHeight(25f);
                //水平居中
                table1_1_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1_1_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1_1_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table1_1_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table1_1_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table1_1_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //边框颜色(灰白色)
                table1_1_cell1.setBorderColor(this.lightGrey);
                table1_1_cell2.setBorderColor(this.lightGrey);
                table1_1_cell3.setBorderColor(this.lightGrey);
                //隐藏边框 top:1 bottom:2 left:4 right:8
                table1_1_cell1.disableBorderSide(1);
                table1_1_cell1.disableBorderSide(2);
                table1_1_cell1.disableBorderSide(4);
                table1_1_cell1.disableBorderSide(8);
                table1_1_cell3.disableBorderSide(1);
                table1_1_cell3.disableBorderSide(2);
                table1_1_cell3.disableBorderSide(4);
                table1_1_cell3.disableBorderSide(8);

                //向表格添加数据
                table1_1.addCell(table1_1_cell1);
                table1_1.addCell(table1_1_cell2);
                table1_1.addCell(table1_1_cell3);

                document.add(table1_1);

                // 标题View
                PdfPTable table2 = new PdfPTable(orginalDeviceWidths.length);
                table2.setWidths(orginalDeviceWidths);
                PdfPCell table2_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                // This header is a literal and is not taken from string resources, so it reads the
                // same in every locale.
                PdfPCell table2_cell2 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell table2_cell3 = new PdfPCell(new Paragraph(this.context.getString(R.string.device_type), FontChinese14BoldWhite));

                //行高
                table2_cell1.setFixedHeight(25f);
                table2_cell2.setFixedHeight(25f);
                table2_cell3.setFixedHeight(25f);
                //水平居中
                table2_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table2_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table2_cell1.setBackgroundColor(this.black);
                table2_cell2.setBackgroundColor(this.black);
                table2_cell3.setBackgroundColor(this.black);

                //向表格添加数据
                table2.addCell(table2_cell1);
                table2.addCell(table2_cell2);
                table2.addCell(table2_cell3);

                document.add(table2);

                //1.数据信息
                PdfPTable table4 = new PdfPTable(orginalDeviceWidths.length);
                table4.setWidths(orginalDeviceWidths);
                PdfPCell table4_cell1 = new PdfPCell(new Paragraph(this.recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell table4_cell2 = new PdfPCell(new Paragraph(this.recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell table4_cell3 = new PdfPCell(new Paragraph(this.recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                //行高
                table4_cell1.setFixedHeight(25f);
                table4_cell2.setFixedHeight(25f);
                table4_cell3.setFixedHeight(25f);
                //水平居中
                table4_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table4_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                table4.addCell(table4_cell1);
                table4.addCell(table4_cell2);
                table4.addCell(table4_cell3);

                document.add(table4);

                //空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));
                // Label and value rows are two columns at 30% and 70% of the width.
                int[] reportWidths = {30, 70};

                // 创建时间
                PdfPTable table5_1 = new PdfPTable(reportWidths.length);
                table5_1.setWidths(reportWidths);
                PdfPCell table5_1_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.report_created), FontChinese14BoldWhite));

                // The created time is the moment of export, not a recording time. Exporting the
                // same record twice gives two different created rows.
                String utcString = DateUtils.getTodayDate();
                String strUtc2Str = DateUtils.getNewFormatTime(this.context, utcString, "MM/dd/yyy HH:mm:ss");
                PdfPCell table5_1_cell2 = new PdfPCell(new Paragraph(strUtc2Str, FontChinese12BoldBlack));

                //行高
                table5_1_cell1.setFixedHeight(25f);
                table5_1_cell2.setFixedHeight(25f);
                //水平居中
                table5_1_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table5_1_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table5_1_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table5_1_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table5_1_cell1.setBackgroundColor(this.black);

                table5_1.addCell(table5_1_cell1);
                table5_1.addCell(table5_1_cell2);

                document.add(table5_1);

                // 起止时间
                PdfPTable table5_2 = new PdfPTable(reportWidths.length);
                table5_2.setWidths(reportWidths);
                PdfPCell table5_2_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end are joined as returned. By Java string concatenation, a null
                // getter shows up as the text "null" on either side of the tilde.
                PdfPCell table5_2_cell2 = new PdfPCell(new Paragraph(this.recordInfoModel.getStartTime() + " ~ " + this.recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                //行高
                table5_2_cell1.setFixedHeight(25f);
                table5_2_cell2.setFixedHeight(25f);
                //水平居中
                table5_2_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table5_2_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table5_2_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table5_2_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table5_2_cell1.setBackgroundColor(this.black);

                table5_2.addCell(table5_2_cell1);
                table5_2.addCell(table5_2_cell2);

                document.add(table5_2);

                //空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

                //记录数据表头
                int[] reportW1idths = {30, 70};

                PdfPTable table6_1 = new PdfPTable(reportW1idths.length);
                table6_1.setWidths(reportW1idths);
                // The header uses 10-point bold white type on black, and the rows below use
                // 8-point type to fit 25-point rows.
                PdfPCell table6_1_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.time), FontChinese10BoldWhite));

                //行高
                table6_1_cell1.setFixedHeight(25f);
                //水平居中
                table6_1_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table6_1_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table6_1_cell1.setBackgroundColor(this.black);

                // The unit is given only in this header. The reading cells below hold bare
                // integers.
                PdfPCell table6_1_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.leakage_value) + "(ppm)", FontChinese10BoldWhite));

                //行高
                table6_1_cell2.setFixedHeight(25f);
                //水平居中
                table6_1_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table6_1_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table6_1_cell2.setBackgroundColor(this.black);

                table6_1.addCell(table6_1_cell1);
                table6_1.addCell(table6_1_cell2);

                document.add(table6_1);

                // Each record gets its own two-column table, so iText can break the page between
                // any two readings. The header row is a separate table above, so it is printed
                // once and not repeated on later pages. An empty list leaves just the header. The
                // list must be non-null whenever recordInfoModel is set, or size() throws.
                for (int i = 0; i < this.ildRecordDataModelList.size(); i++) {
                    ILDRecordDataModel recordDataModel = this.ildRecordDataModelList.get(i);
                    String strRecordTime = recordDataModel.getRecordTime();
                    String timeStr = DateUtils.getNewFormatTime(this.context, strRecordTime, "MM/dd/yyy HH:mm:ss");
                    // If getLeakage returns a fractional value, this cast drops the fraction
                    // toward zero, so 12.9 prints as 12. The sentinel test below also runs on the
                    // truncated value, so 43605.7 counts as qualitative too.
                    int leakageValue = (int) recordDataModel.getLeakage();

                    int[] reportQ1widths = {30, 70};

                    PdfPTable table7_1 = new PdfPTable(reportQ1widths.length);
                    table7_1.setWidths(reportQ1widths);
                    PdfPCell table7_cell1 = new PdfPCell(new Paragraph(timeStr, FontChinese8BoldBlack));

                    PdfPCell table7_cell2;
                    // 43605 marks a qualitative (non-numeric) reading
                    if (leakageValue == 43605) {
                        table7_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.model_qualitative), FontChinese8BoldBlack));

                    } else {
                        // Any value other than the sentinel is printed as a plain integer,
                        // including zero and negatives.
                        table7_cell2 = new PdfPCell(new Paragraph(String.valueOf(leakageValue), FontChinese8BoldBlack));
                    }

                    //行高
                    table7_cell1.setFixedHeight(25f);
                    table7_cell2.setFixedHeight(25f);
                    //水平居中
                    table7_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table7_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    //垂直居中
                    table7_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table7_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    table7_1.addCell(table7_cell1);
                    table7_1.addCell(table7_cell2);

                    document.add(table7_1);
                }
            }
            // The file is a complete PDF only after close() has run.
            document.close();
        } catch (FileNotFoundException | DocumentException e) {
            // The caller sees only false. The exception detail goes no further than the stack
            // trace output.
            e.printStackTrace();
            return false;
        }
        return true;
    }

/**
 * Writes the job, device and measurement data held in the fields below into a PDF at file;
 * context, file and the models must be set before createPDFLMC is called.
 */
	/**
	 * Font fields stay unset until setFont runs, which createPDFLMC does before building any cell.
	 */
    /**
     * Target of the PDF; FileOutputStream creates or truncates it when the writer is attached.
     */

    /**
     * Only read when recordInfoModel is non-null, so it must not be null in that case; an empty
     * list yields just the data header row.
     */

    // 创建LMC PDF
	public boolean createPDFLMC() {
		// 1.建立文档
		Document document = new Document();
		// 2.建立一个书写器
		try {
            // The writer has to be attached before document.open(), or nothing added afterwards
            // reaches the file. A path that cannot be opened fails here with
            // FileNotFoundException, and the method returns false.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // 设置字体样式
            setFont();
            // 3.打开文档
            document.open();

            // 任务信息
            if(jobsModel != null) {
                // Each row is its own PdfPTable, so every three-column table repeats the same
                // widths to keep the columns aligned down the page.
                PdfPTable jobTable = new PdfPTable(3);
                // Widths are relative and sum to 100, so the columns take 30%, 40% and 30% of the
                // table width. setWidths throws DocumentException if the array length differs from
                // the column count.
                jobTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                // The empty side cells only fill the first and third columns so the title sits in
                // the middle; iText does not render a row left incomplete.
                PdfPCell cellJobEnd0 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cellJobEnd = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cellJobEnd1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cellJobEnd0.setFixedHeight(25);// 固定高度
                cellJobEnd.setFixedHeight(25);// 固定高度
                cellJobEnd1.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellJobEnd0.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobEnd.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobEnd1.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellJobEnd0.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobEnd.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobEnd1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // 边框颜色
                cellJobEnd0.setBorderColor(lightGrey);
                cellJobEnd.setBorderColor(lightGrey);
                cellJobEnd1.setBorderColor(lightGrey);
                // All four sides of the side cells are turned off, so only the middle title cell
                // shows the light grey border.
                cellJobEnd0.disableBorderSide(PdfPCell.TOP);
                cellJobEnd0.disableBorderSide(PdfPCell.BOTTOM);
                cellJobEnd0.disableBorderSide(PdfPCell.LEFT);
                cellJobEnd0.disableBorderSide(PdfPCell.RIGHT);
                cellJobEnd1.disableBorderSide(PdfPCell.TOP);
                cellJobEnd1.disableBorderSide(PdfPCell.BOTTOM);
                cellJobEnd1.disableBorderSide(PdfPCell.LEFT);
                cellJobEnd1.disableBorderSide(PdfPCell.RIGHT);
                // Cells fill the row left to right, so the order of these adds fixes the column
                // order.
                jobTable.addCell(cellJobEnd0);
                jobTable.addCell(cellJobEnd);
                jobTable.addCell(cellJobEnd1);

                // The job section is only written when jobsModel is non-null; with it null the PDF
                // starts at the device section.
                document.add(jobTable);

                // job名称  客户名称  备注
                PdfPTable jobTitleTable = new PdfPTable(3);
                jobTitleTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                // White text is only readable because these header cells get a black background
                // below.
                PdfPCell cellJobName = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cellJobCustomer = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cellJobNotes = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cellJobName.setFixedHeight(25);// 固定高度
                cellJobCustomer.setFixedHeight(25);// 固定高度
                cellJobNotes.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellJobName.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobCustomer.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobNotes.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellJobName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobCustomer.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobNotes.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // 背景色
                cellJobName.setBackgroundColor(black);
                cellJobCustomer.setBackgroundColor(black);
                cellJobNotes.setBackgroundColor(black);
                jobTitleTable.addCell(cellJobName);
                jobTitleTable.addCell(cellJobCustomer);
                jobTitleTable.addCell(cellJobNotes);
                document.add(jobTitleTable);

                // 各个值
                PdfPTable jobTitleValueTable = new PdfPTable(3);
                jobTitleValueTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                // The value cells set no background, so they use black fonts.
                PdfPCell cellJobNameValue = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cellJobCustomerValue = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cellJobNotesValue = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                // A fixed height means a value needing more than 25 points, such as long notes, is
                // not shown in full rather than growing the row.
                cellJobNameValue.setFixedHeight(25);// 固定高度
                cellJobCustomerValue.setFixedHeight(25);// 固定高度
                cellJobNotesValue.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellJobNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobCustomerValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobNotesValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellJobNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobCustomerValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobNotesValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                jobTitleValueTable.addCell(cellJobNameValue);
                jobTitleValueTable.addCell(cellJobCustomerValue);
                jobTitleValueTable.addCell(cellJobNotesValue);
                // A spacer paragraph follows: a single space with 18-point leading in white text,
                // so it adds vertical gap without visible text.
                document.add(jobTitleValueTable);

                // 空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));
            }

            // 设备信息
            if(recordInfoModel != null) {
                // The device, date and measurement sections are all tied to recordInfoModel; with
                // it null, none of them is written, and with both models null no content is added
                // before close.
                PdfPTable deviceTable = new PdfPTable(3);
                deviceTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                PdfPCell cellDeviceEnd0 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cellDeviceEnd = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cellDeviceEnd1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cellDeviceEnd0.setFixedHeight(25);// 固定高度
                cellDeviceEnd.setFixedHeight(25);// 固定高度
                cellDeviceEnd1.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellDeviceEnd0.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceEnd.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceEnd1.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellDeviceEnd0.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceEnd.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceEnd1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // 边框颜色
                cellDeviceEnd0.setBorderColor(lightGrey);
                cellDeviceEnd.setBorderColor(lightGrey);
                cellDeviceEnd1.setBorderColor(lightGrey);
                cellDeviceEnd0.disableBorderSide(PdfPCell.TOP);
                cellDeviceEnd0.disableBorderSide(PdfPCell.BOTTOM);
                cellDeviceEnd0.disableBorderSide(PdfPCell.LEFT);
                cellDeviceEnd0.disableBorderSide(PdfPCell.RIGHT);
                cellDeviceEnd1.disableBorderSide(PdfPCell.TOP);
                cellDeviceEnd1.disableBorderSide(PdfPCell.BOTTOM);
                cellDeviceEnd1.disableBorderSide(PdfPCell.LEFT);
                cellDeviceEnd1.disableBorderSide(PdfPCell.RIGHT);
                deviceTable.addCell(cellDeviceEnd0);
                deviceTable.addCell(cellDeviceEnd);
                deviceTable.addCell(cellDeviceEnd1);

                document.add(deviceTable);

                // 设备信息
                PdfPTable deviceTitleTable = new PdfPTable(3);
                deviceTitleTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                PdfPCell cellDeviceName = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                // "MAC" and the status header below are fixed strings rather than resources, so
                // they read the same in every locale.
                PdfPCell cellDeviceMac = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cellDeviceType = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                cellDeviceName.setFixedHeight(25);// 固定高度
                cellDeviceMac.setFixedHeight(25);// 固定高度
                cellDeviceType.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellDeviceName.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceMac.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceType.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellDeviceName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceMac.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceType.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // 背景色
                cellDeviceName.setBackgroundColor(black);
                cellDeviceMac.setBackgroundColor(black);
                cellDeviceType.setBackgroundColor(black);
                deviceTitleTable.addCell(cellDeviceName);
                deviceTitleTable.addCell(cellDeviceMac);
                deviceTitleTable.addCell(cellDeviceType);
                document.add(deviceTitleTable);

                // 各个值
                PdfPTable deviceTitleValueTable = new PdfPTable(3);
                deviceTitleValueTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                PdfPCell cellDeviceNameValue = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell cellDeviceMacValue = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell cellDeviceTypeValue = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                cellDeviceNameValue.setFixedHeight(25);// 固定高度
                cellDeviceMacValue.setFixedHeight(25);// 固定高度
                cellDeviceTypeValue.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellDeviceNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceMacValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceTypeValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellDeviceNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceMacValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceTypeValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                deviceTitleValueTable.addCell(cellDeviceNameValue);
                deviceTitleValueTable.addCell(cellDeviceMacValue);
                deviceTitleValueTable.addCell(cellDeviceTypeValue);
                document.add(deviceTitleValueTable);

                // 空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

                // 报告创建时间
                PdfPTable reportCreatedTable = new PdfPTable(2);
                // The first column matches the 30 of the three-column tables; the 70 spans the
                // other two columns (40 + 30).
                reportCreatedTable.setWidths(new int[]{30, 70}); // 设置每一列的宽度
                PdfPCell cellReportCreated= new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // This is the moment the PDF is generated, not a time taken from the record.
                String time = DateUtils.getTodayDate();
                time = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
                PdfPCell cellReportCreatedValue= new PdfPCell(new Paragraph(time, FontChinese12BoldBlack));
                cellReportCreated.setFixedHeight(25);// 固定高度
                cellReportCreatedValue.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellReportCreated.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellReportCreatedValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellReportCreated.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellReportCreatedValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // 背景色
                cellReportCreated.setBackgroundColor(black);
                reportCreatedTable.addCell(cellReportCreated);
                reportCreatedTable.addCell(cellReportCreatedValue);
                document.add(reportCreatedTable);

                // 报告日期
                PdfPTable reportDatesTable = new PdfPTable(2);
                reportDatesTable.setWidths(new int[]{30, 70}); // 设置每一列的宽度
                PdfPCell cellReportDates= new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Plain string concatenation: start "A" and end "B" give "A ~ B"; a null getter
                // result prints as "null".
                PdfPCell cellReportDatesValue= new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                cellReportDates.setFixedHeight(25);// 固定高度
                cellReportDatesValue.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellReportDates.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellReportDatesValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellReportDates.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellReportDatesValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // 背景色
                cellReportDates.setBackgroundColor(black);
                reportDatesTable.addCell(cellReportDates);
                reportDatesTable.addCell(cellReportDatesValue);
                document.add(reportDatesTable);

                // 空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

                // 测量数据信息
                PdfPTable dataTable = new PdfPTable(3);
                // Same widths as the value rows added in the loop, so the header lines up with
                // every record row.
                dataTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                PdfPCell cellDataTime = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese10BoldWhite));
                PdfPCell cellDataStatus = new PdfPCell(new Paragraph("状态", FontChinese8BoldWhite));
                PdfPCell cellDataWeight = new PdfPCell(new Paragraph(context.getString(R.string.weight), FontChinese8BoldWhite));
                cellDataTime.setFixedHeight(25);// 固定高度
                cellDataStatus.setFixedHeight(25);// 固定高度
                cellDataWeight.setFixedHeight(25);// 固定高度
                // 设置水平方向居中
                cellDataTime.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDataStatus.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDataWeight.setHorizontalAlignment(Element.ALIGN_CENTER);
                // 设置垂直方向居中
                cellDataTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataStatus.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDataWeight.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // 背景色
                cellDataTime.setBackgroundColor(black);
                cellDataStatus.setBackgroundColor(black);
                cellDataWeight.setBackgroundColor(black);
                dataTable.addCell(cellDataTime);
                dataTable.addCell(cellDataStatus);
                dataTable.addCell(cellDataWeight);
                document.add(dataTable);
                // 数据
                for (int i = 0; i < lmcRecordDataModelList.size(); i++) {
                    LMCRecordDataModel lmcRecordDataModel = lmcRecordDataModelList.get(i);
                    String dataTimeStr = lmcRecordDataModel.getRecordTime();
                    // Each record time is reformatted with the same pattern as the report created
                    // time.
                    dataTimeStr = DateUtils.getNewFormatTime(context, dataTimeStr, "MM/dd/yyy HH:mm:ss");
                    String dataStatusStr = lmcRecordDataModel.getStatusStr(context);
                    String weightStr = lmcRecordDataModel.getWeightStr();

                    // Widths must match dataTable's for the columns to line up with the header.
                    PdfPTable dataValueTable = new PdfPTable(3);
                    dataValueTable.setWidths(new int[]{30, 40, 30}); // 设置每一列的宽度
                    PdfPCell cellDataTimeValue = new PdfPCell(new Paragraph(dataTimeStr, FontChinese8BoldBlack));
                    PdfPCell cellDataStatusValue = new PdfPCell(new Paragraph(dataStatusStr, FontChinese8BoldBlack));
                    PdfPCell cellDataWeightValue = new PdfPCell(new Paragraph(weightStr, FontChinese8BoldBlack));
                    cellDataTimeValue.setFixedHeight(25);// 固定高度
                    cellDataStatusValue.setFixedHeight(25);// 固定高度
                    cellDataWeightValue.setFixedHeight(25);// 固定高度
                    // 设置水平方向居中
                    cellDataTimeValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellDataStatusValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellDataWeightValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                    // 设置垂直方向居中
                    cellDataTimeValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellDataStatusValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellDataWeightValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    dataValueTable.addCell(cellDataTimeValue);
                    dataValueTable.addCell(cellDataStatusValue);
                    dataValueTable.addCell(cellDataWeightValue);
                    document.add(dataValueTable);
                }
            }
			
			// 5.关闭文档
			document.close();
			// Reached only after close, which finishes writing the file.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Only FileNotFoundException and DocumentException map to false; any other exception
			// propagates to the caller.
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		}
	}

/**
 * Writes one PDF report to file. It has an optional job block, then an optional device block with
 * report times and a row per recorded measurement. Each block is skipped when its model is null.
 */
    /**
     * Fonts for the reading columns, one per measured quantity. They start as null and are public,
     * so whatever is assigned here before or during setFont() decides how each column is drawn.
     * The refrigerant and time cells use FontChinese4BoldBlack instead.
     */


    

    /**
     * 创建描边的PDF文档
     * @return true if the document was written, false on error
     */
    public boolean createPDFLMGPT() {
        boolean flag = true;
        //1、创建文档
        Document document = new Document();
        try {
            // The FileOutputStream truncates an existing file at this path. A missing directory
            // surfaces as FileNotFoundException and makes the method return false.
            PdfWriter.getInstance(document,
                    new FileOutputStream(file));

            // Must run before any Paragraph below is built, because every cell reads the font and
            // colour fields at construction time.
            setFont();

            document.open();

            // The job block is only written when jobsModel is non-null. The device and record
            // sections below do not depend on it.
            if (jobsModel != null) {
                PdfPTable titleTableJobs = new PdfPTable(3);
                titleTableJobs.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellJobsInfoLeft = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell pdfPCellJobsInfo = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell pdfPCellJobsInfoRight = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                pdfPCellJobsInfoLeft.setFixedHeight(25);
                pdfPCellJobsInfo.setFixedHeight(25);
                pdfPCellJobsInfoRight.setFixedHeight(25);

                pdfPCellJobsInfoLeft.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellJobsInfo.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellJobsInfoRight.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellJobsInfoLeft.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellJobsInfo.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellJobsInfoRight.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellJobsInfoLeft.setBorderColor(lightGrey);
                pdfPCellJobsInfo.setBorderColor(lightGrey);
                pdfPCellJobsInfoRight.setBorderColor(lightGrey);

                // All four sides are turned off on the side cells so that only the middle title
                // cell shows a light grey border. The 30:40:30 widths give the middle cell 40% of
                // the table width.
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.TOP);
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.RIGHT);
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.LEFT);
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.BOTTOM);


                // Mirror of the left cell. Keeping both sides borderless keeps the title box
                // centred.
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.TOP);
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.RIGHT);
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.LEFT);
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.BOTTOM);

                titleTableJobs.addCell(pdfPCellJobsInfoLeft);
                titleTableJobs.addCell(pdfPCellJobsInfo);
                titleTableJobs.addCell(pdfPCellJobsInfoRight);
                document.add(titleTableJobs);


                PdfPTable pdfPtableJobs = new PdfPTable(3);
                pdfPtableJobs.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellJobName = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell pdfPCellCustomerName = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell pdfPCellNotes = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                pdfPCellJobName.setFixedHeight(25);
                pdfPCellCustomerName.setFixedHeight(25);
                pdfPCellNotes.setFixedHeight(25);

                pdfPCellJobName.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellCustomerName.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellNotes.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellJobName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellCustomerName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellNotes.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellJobName.setBackgroundColor(black);
                pdfPCellCustomerName.setBackgroundColor(black);
                pdfPCellNotes.setBackgroundColor(black);



                pdfPtableJobs.addCell(pdfPCellJobName);
                pdfPtableJobs.addCell(pdfPCellCustomerName);
                pdfPtableJobs.addCell(pdfPCellNotes);

                document.add(pdfPtableJobs);

                PdfPTable pdfPTableJobsValue = new PdfPTable(3);
                pdfPTableJobsValue.setWidths(new int[]{30, 40, 30});

                // A null job name, customer name or notes is passed to the Paragraph as-is.
                PdfPCell pdfPCellJobNameValue = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellCustomerNameValue = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellNotesValue = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));

                pdfPCellJobNameValue.setFixedHeight(25);
                pdfPCellCustomerNameValue.setFixedHeight(25);
                pdfPCellNotesValue.setFixedHeight(25);

                pdfPCellJobNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellCustomerNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellNotesValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellJobNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellCustomerNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellNotesValue.setVerticalAlignment(Element.ALIGN_MIDDLE);



                pdfPTableJobsValue.addCell(pdfPCellJobNameValue);
                pdfPTableJobsValue.addCell(pdfPCellCustomerNameValue);
                pdfPTableJobsValue.addCell(pdfPCellNotesValue);

                document.add(pdfPTableJobsValue);

                // A single space in the white font with leading 18 prints nothing visible. It only
                // adds about 18 points of vertical gap between blocks.
                document.add(new Paragraph(18,  " ", FontChinese14BoldWhite));
            }

            // The record rows sit inside this check, so no measurements are written without
            // recordInfoModel even if the list has entries.
            if (recordInfoModel != null) {
                PdfPTable titleTableDevice = new PdfPTable(3);
                titleTableDevice.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellDeviceInfoLeft = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell pdfPCellDeviceInfo = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell pdfPCellDeviceRight = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                pdfPCellDeviceInfoLeft.setFixedHeight(25);
                pdfPCellDeviceInfo.setFixedHeight(25);
                pdfPCellDeviceRight.setFixedHeight(25);

                pdfPCellDeviceInfoLeft.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceInfo.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceRight.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellDeviceInfoLeft.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceInfo.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceRight.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellDeviceInfoLeft.setBorderColor(lightGrey);
                pdfPCellDeviceInfo.setBorderColor(lightGrey);
                pdfPCellDeviceRight.setBorderColor(lightGrey);

                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.TOP);
                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.RIGHT);
                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.LEFT);
                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.BOTTOM);


                pdfPCellDeviceRight.disableBorderSide(Rectangle.TOP);
                pdfPCellDeviceRight.disableBorderSide(Rectangle.RIGHT);
                pdfPCellDeviceRight.disableBorderSide(Rectangle.LEFT);
                pdfPCellDeviceRight.disableBorderSide(Rectangle.BOTTOM);

                titleTableDevice.addCell(pdfPCellDeviceInfoLeft);
                titleTableDevice.addCell(pdfPCellDeviceInfo);
                titleTableDevice.addCell(pdfPCellDeviceRight);
                document.add(titleTableDevice);

                PdfPTable pdfPtable = new PdfPTable(3);
                pdfPtable.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellDeviceName = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell pdfPCellMAC = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell pdfPCellDeviceType = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));

                pdfPCellDeviceName.setFixedHeight(25);
                pdfPCellMAC.setFixedHeight(25);
                pdfPCellDeviceType.setFixedHeight(25);

                pdfPCellDeviceName.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellMAC.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceType.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellDeviceName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellMAC.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceType.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellDeviceName.setBackgroundColor(black);
                pdfPCellMAC.setBackgroundColor(black);
                pdfPCellDeviceType.setBackgroundColor(black);


                pdfPtable.addCell(pdfPCellDeviceName);
                pdfPtable.addCell(pdfPCellMAC);
                pdfPtable.addCell(pdfPCellDeviceType);
                document.add(pdfPtable);

                PdfPTable pdfPTableValue = new PdfPTable(3);
                pdfPTableValue.setWidths(new int[]{30, 40, 30});

                // Device name, MAC and type are taken from recordInfoModel without checks, like
                // the job values above.
                PdfPCell pdfPCellDeviceNameValue = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellMACValue = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell pdfPCellDeviceTypeValue = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                pdfPCellDeviceNameValue.setFixedHeight(25);
                pdfPCellMACValue.setFixedHeight(25);
                pdfPCellDeviceTypeValue.setFixedHeight(25);

                pdfPCellDeviceNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellMACValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceTypeValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellDeviceNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellMACValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceTypeValue.setVerticalAlignment(Element.ALIGN_MIDDLE);



                pdfPTableValue.addCell(pdfPCellDeviceNameValue);
                pdfPTableValue.addCell(pdfPCellMACValue);
                pdfPTableValue.addCell(pdfPCellDeviceTypeValue);
                document.add(pdfPTableValue);

                // Same invisible spacer as after the job block, separating device details from the
                // report times.
                document.add(new Paragraph(18,  " ", FontChinese14BoldWhite));

                PdfPTable pdfPTableReportCreated = new PdfPTable(2);
                // Two columns at 30:70, so the label cell takes the same 30% as the first column
                // of the three-column tables above it.
                pdfPTableReportCreated.setWidths(new int[]{30, 70});

                PdfPCell pdfPCellReportCreated = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The creation time is taken when the PDF is built, not from the record, so
                // re-exporting the same record changes this value.
                String reportCreatedStr_105 = DateUtils.getTodayDate();
                String disTime = DateUtils.getNewFormatTime(context, reportCreatedStr_105, "MM/dd/yyy HH:mm:ss");
                PdfPCell pdfPCellReportCreatedValue = new PdfPCell(new Paragraph(disTime, FontChinese12BoldBlack));

                pdfPCellReportCreated.setFixedHeight(25);
                pdfPCellReportCreatedValue.setFixedHeight(25);

                pdfPCellReportCreated.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellReportCreatedValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellReportCreated.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellReportCreatedValue.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellReportCreated.setBackgroundColor(black);


                pdfPTableReportCreated.addCell(pdfPCellReportCreated);
                pdfPTableReportCreated.addCell(pdfPCellReportCreatedValue);
                document.add(pdfPTableReportCreated);

                PdfPTable pdfPTableDate = new PdfPTable(2);
                pdfPTableDate.setWidths(new int[]{30, 70});

                PdfPCell pdfPCellReportDate = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));

                // Start and end times are inserted as stored, without the formatting applied to
                // the creation time and the per-row times.
                PdfPCell pdfPCellReportDateValue = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                pdfPCellReportDate.setFixedHeight(25);
                pdfPCellReportDateValue.setFixedHeight(25);

                pdfPCellReportDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellReportDateValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellReportDate.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellReportDateValue.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellReportDate.setBackgroundColor(black);


                pdfPTableDate.addCell(pdfPCellReportDate);
                pdfPTableDate.addCell(pdfPCellReportDateValue);
                document.add(pdfPTableDate);

                // Spacer between the report-time rows and the measurement table.
                document.add(new Paragraph(18,  " ", FontChinese14BoldWhite));

                PdfPTable pdfPtableRecord = new PdfPTable(10);
                // Ten equal weights give each column 10% of the table width. The long header
                // labels must fit in that width at the small font.
                pdfPtableRecord.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10});

                PdfPCell pdfPCellTime = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese4BoldWhite));
                PdfPCell pdfPCellLowPressure = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure), FontChinese4BoldWhite));
                PdfPCell pdfPCellvsat = new PdfPCell(new Paragraph(context.getString(R.string.v_sat), FontChinese4BoldWhite));
                PdfPCell pdfPCellLowTemperature = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature), FontChinese4BoldWhite));
                PdfPCell pdfPCellSuperheat = new PdfPCell(new Paragraph(context.getString(R.string.sh), FontChinese4BoldWhite));
                PdfPCell pdfPCellHighPressure = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure), FontChinese4BoldWhite));
                PdfPCell pdfPCellLsat = new PdfPCell(new Paragraph(context.getString(R.string.l_sat), FontChinese4BoldWhite));
                PdfPCell pdfPCellHighTemperature = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature), FontChinese4BoldWhite));
                PdfPCell pdfPCellSubcooling = new PdfPCell(new Paragraph(context.getString(R.string.sc), FontChinese4BoldWhite));
                PdfPCell pdfPCellRefrigerant = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select), FontChinese4BoldWhite));

                // Fixed height keeps every header cell at 25 points whatever the label length, so
                // rows stay uniform.
                pdfPCellTime.setFixedHeight(25);
                pdfPCellLowPressure.setFixedHeight(25);
                pdfPCellvsat.setFixedHeight(25);
                pdfPCellLowTemperature.setFixedHeight(25);
                pdfPCellSuperheat.setFixedHeight(25);
                pdfPCellHighPressure.setFixedHeight(25);
                pdfPCellLsat.setFixedHeight(25);
                pdfPCellHighTemperature.setFixedHeight(25);
                pdfPCellSubcooling.setFixedHeight(25);
                pdfPCellRefrigerant.setFixedHeight(25);

                pdfPCellTime.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellLowPressure.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellvsat.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellLowTemperature.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellSuperheat.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellHighPressure.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellLsat.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellHighTemperature.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellSubcooling.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellRefrigerant.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellLowPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellvsat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellLowTemperature.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellSuperheat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellHighPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellLsat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellHighTemperature.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellSubcooling.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellRefrigerant.setVerticalAlignment(Element.ALIGN_MIDDLE);


                pdfPCellTime.setBackgroundColor(black);
                pdfPCellLowPressure.setBackgroundColor(black);
                pdfPCellvsat.setBackgroundColor(black);
                pdfPCellLowTemperature.setBackgroundColor(black);
                pdfPCellSuperheat.setBackgroundColor(black);
                pdfPCellHighPressure.setBackgroundColor(black);
                pdfPCellLsat.setBackgroundColor(black);
                pdfPCellHighTemperature.setBackgroundColor(black);
                pdfPCellSubcooling.setBackgroundColor(black);
                pdfPCellRefrigerant.setBackgroundColor(black);


                pdfPtableRecord.addCell(pdfPCellTime);
                pdfPtableRecord.addCell(pdfPCellLowPressure);
                pdfPtableRecord.addCell(pdfPCellvsat);
                pdfPtableRecord.addCell(pdfPCellLowTemperature);
                pdfPtableRecord.addCell(pdfPCellSuperheat);
                pdfPtableRecord.addCell(pdfPCellHighPressure);
                pdfPtableRecord.addCell(pdfPCellLsat);
                pdfPtableRecord.addCell(pdfPCellHighTemperature);
                pdfPtableRecord.addCell(pdfPCellSubcooling);
                pdfPtableRecord.addCell(pdfPCellRefrigerant);
                document.add(pdfPtableRecord);

                // Precondition: when recordInfoModel is non-null, dmgRecordDataModelList must be
                // non-null. Only FileNotFoundException and DocumentException are caught below, so
                // any other exception thrown here leaves the method without returning a flag. An
                // empty list yields the header row with no data rows.
                for (int i = 0; i < dmgRecordDataModelList.size(); i++) {
                    DMGRecordDataModel dmgRecordDataModel = dmgRecordDataModelList.get(i);

                    String recordTimeStr = dmgRecordDataModel.getRecordTime();
                    String disTimeStr = DateUtils.getNewFormatTime(context, recordTimeStr, "MM/dd/yyy HH:mm:ss");
                    float pl1= dmgRecordDataModel.getLowPressure();
                    float ph1= dmgRecordDataModel.getHighPressure();
                    float tl1= dmgRecordDataModel.getLowTemp();
                    float th1= dmgRecordDataModel.getHighTemp();
                    float cv1= dmgRecordDataModel.getVsat();
                    float sh1= dmgRecordDataModel.getSh();
                    float co1= dmgRecordDataModel.getLsat();
                    float sc1= dmgRecordDataModel.getSc();
                    String refridgerant= dmgRecordDataModel.getRefrigerant();

                    // Each record is its own one-row table. It only lines up with the header
                    // because it has the same 10 columns and equal widths, so a width change must
                    // be made in both places.
                    PdfPTable pdfPtable_unit_value = new PdfPTable(10);
                    pdfPtable_unit_value.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10});
                    PdfPCell pdfPCell_time_value = new PdfPCell(new Paragraph(disTimeStr, FontChinese4BoldBlack));
                    PdfPCell pdfPCell_PL_value;
                    // Pressure readings at or above 32757 are codes, not measurements. 32760 and
                    // 32761 show "-OL-", and 32759 shows "E02". 32757, 32758 and anything from
                    // 32762 up fall through to "---".
                    if (pl1<32757)
                    {
                        // The float's string form is joined straight to the unit with no space.
                        // For example, 101.5 with unit "psi" gives "101.5psi", and a whole value
                        // 300 gives "300.0psi".
                        pdfPCell_PL_value= new PdfPCell(new Paragraph( pl1+dmgRecordDataModel.getPressureUnit(), FontChinese4BoldPL ));
                    }else {
                        pdfPCell_PL_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldPL ));

                        // The float is truncated toward zero before matching, so 32760.7 is
                        // treated as code 32760.
                        switch ((int) pl1)
                        {
                            case 32760://PL OL	32760
                            case 32761:
                                pdfPCell_PL_value= new PdfPCell(new Paragraph( "-OL-", FontChinese4BoldPL ));
                                break;
                            case 32759: //PL E-02	32759
                                pdfPCell_PL_value= new PdfPCell(new Paragraph( "E02", FontChinese4BoldPL));
                                break;
                        }
                    }

                    PdfPCell pdfPCell_CV_value;
                    // Vsat has a single sentinel: 32767 or above shows "---" without
                    // distinguishing error codes. Anything below it, including large negatives, is
                    // printed.
                    if (cv1>= 32767)
                    {
                        pdfPCell_CV_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldEV ));
                    }else {
                        pdfPCell_CV_value= new PdfPCell(new Paragraph(cv1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldEV));
                    }


                    PdfPCell pdfPCell_TL_value = new PdfPCell(new Paragraph(tl1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldTL ));
                    // Low temperature has no range check: only 32764 to 32767 are mapped (E01,
                    // -OL-, E02, ---). Every other value, including 32763 or 32768, is printed as
                    // a number with the unit. Since (int) truncates, 32764.9 also maps to E01.
                    switch ((int) tl1)
                    {
                        case 32767:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("---", FontChinese4BoldTL ));
                            break;
                        case 32766:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("E02", FontChinese4BoldTL));
                            break;
                        case 32765:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTL));
                            break;
                        case 32764:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("E01", FontChinese4BoldTL));
                            break;
                    }

                    PdfPCell pdfPCell_SH_value;
                    // Superheat uses a symmetric bound instead of sentinel codes. Magnitudes of
                    // 3000 or more, for example 3000 or -3000.5, show "---", and 2999.9 is
                    // printed.
                    if (sh1>=3000 || sh1<=-3000)
                    {
                        pdfPCell_SH_value= new PdfPCell(new Paragraph("---", FontChinese4BoldSH ));
                    }else {
                        pdfPCell_SH_value= new PdfPCell(new Paragraph(sh1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldSH ));
                    }


                    PdfPCell pdfPCell_PH_value;
                    // High pressure uses the same thresholds and codes as low pressure. Both
                    // branches must change together to keep the two columns consistent.
                    if (ph1<32757)
                    {
                        pdfPCell_PH_value= new PdfPCell(new Paragraph( ph1+dmgRecordDataModel.getPressureUnit(), FontChinese4BoldPH ));
                    }else {
                        pdfPCell_PH_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldPH ));

                        switch ((int) ph1)
                        {
                            case 32760:
                            case 32761:
                                pdfPCell_PH_value= new PdfPCell(new Paragraph( "-OL-", FontChinese4BoldPH));
                                break;
                            case 32759:
                                pdfPCell_PH_value= new PdfPCell(new Paragraph( "E02", FontChinese4BoldPH));
                                break;
                        }
                    }


                    PdfPCell pdfPCell_CO_value;
                    // Same single cutoff as Vsat: 32767 or above shows "---".
                    if (co1>=32767)
                    {
                        pdfPCell_CO_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldCO));
                    }else {
                        pdfPCell_CO_value= new PdfPCell(new Paragraph( co1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldCO ));
                    }

                    PdfPCell pdfPCell_TH_value= new PdfPCell(new Paragraph(th1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldTH ));

                    // Same code table as low temperature. Any value outside 32764 to 32767 is
                    // printed as a number.
                    switch ((int) th1)
                    {
                        case 32767:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("---", FontChinese4BoldTH ));
                            break;
                        case 32766:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("E02", FontChinese4BoldTH));
                            break;
                        case 32765:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTH));
                            break;
                        case 32764:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("E01", FontChinese4BoldTH));
                            break;
                    }


                    PdfPCell pdfPCell_SC_value;
                    // Same symmetric bound as superheat: values with a magnitude of 3000 or more
                    // show "---".
                    if (sc1>=3000 || sc1<=-3000){
                        pdfPCell_SC_value= new PdfPCell(new Paragraph("---", FontChinese4BoldSC ));

                    }else {
                        pdfPCell_SC_value= new PdfPCell(new Paragraph(sc1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldSC ));
                    }

                    // The refrigerant string is shown as stored and uses the plain black font, not
                    // a per-column font.
                    PdfPCell pdfPCell_Refridgant_value= new PdfPCell(new Paragraph(refridgerant, FontChinese4BoldBlack));

                    // Same 25-point fixed height as the header, so data rows match header rows in
                    // height.
                    pdfPCell_time_value.setFixedHeight(25);
                    pdfPCell_PL_value.setFixedHeight(25);
                    pdfPCell_CV_value.setFixedHeight(25);
                    pdfPCell_TL_value.setFixedHeight(25);
                    pdfPCell_SH_value.setFixedHeight(25);
                    pdfPCell_PH_value.setFixedHeight(25);
                    pdfPCell_CO_value.setFixedHeight(25);
                    pdfPCell_TH_value.setFixedHeight(25);
                    pdfPCell_SC_value.setFixedHeight(25);
                    pdfPCell_Refridgant_value.setFixedHeight(25);

                    pdfPCell_time_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_PL_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_CV_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_TL_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_SH_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_PH_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_CO_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_TH_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_SC_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_Refridgant_value.setHorizontalAlignment(Element.ALIGN_CENTER);


                    pdfPCell_time_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_PL_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_CV_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_TL_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_SH_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_PH_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_CO_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_TH_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_SC_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_Refridgant_value.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // The cells must be added in the same order as the header cells above (time,
                    // low pressure, Vsat, low temperature, SH, high pressure, Lsat, high
                    // temperature, SC, refrigerant). The Vsat value is cv1 and the Lsat value is
                    // co1, so reordering either list shifts every value under the wrong heading.
                    pdfPtable_unit_value.addCell(pdfPCell_time_value);
                    pdfPtable_unit_value.addCell(pdfPCell_PL_value);
                    pdfPtable_unit_value.addCell(pdfPCell_CV_value);
                    pdfPtable_unit_value.addCell(pdfPCell_TL_value);
                    pdfPtable_unit_value.addCell(pdfPCell_SH_value);
                    pdfPtable_unit_value.addCell(pdfPCell_PH_value);
                    pdfPtable_unit_value.addCell(pdfPCell_CO_value);
                    pdfPtable_unit_value.addCell(pdfPCell_TH_value);
                    pdfPtable_unit_value.addCell(pdfPCell_SC_value);
                    pdfPtable_unit_value.addCell(pdfPCell_Refridgant_value);
                    document.add(pdfPtable_unit_value);

                }
            }


            //5、关闭文档
            document.close();
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

/**
 * Writes a PDF report to file from jobsModel, recordInfoModel and miniSVGRecordDataModelList, with
 * labels taken from context's string resources. The fields are read, not passed in, so they must
 * be set before createPDFMiniSvg is called.
 */
    /**
     * Returns true only when the whole document was written and closed. Only FileNotFoundException
     * and DocumentException become false; any other exception leaves the method.
     */
    public boolean createPDFMiniSvg() {
        Document document = new Document();

        try {
            // The writer has to be attached before document.open(), otherwise the content added
            // below would not be written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(file));

            // This runs before any cell is built, since every Paragraph below reads the Font
            // fields and the cells read the colours.
            setFont();

            document.open();

            // A null jobsModel skips the whole job section, and the device section then starts the
            // page.
            if (null != jobsModel) {
                PdfPTable jobTableTop = new PdfPTable(3);
                // The widths are relative: 30 + 40 + 30 = 100, so the middle column gets 40% of
                // the table width and each side gets 30%.
                jobTableTop.setWidths(new int[]{30, 40, 30});
                PdfPCell cel1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cel2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cel3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                cel1.setFixedHeight(25f);
                cel2.setFixedHeight(25f);
                cel3.setFixedHeight(25f);

                cel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                cel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                cel1.setBorderColor(lightGrey);
                cel2.setBorderColor(lightGrey);
                cel3.setBorderColor(lightGrey);

                // The two outer title cells are empty and have no borders, so only the centred
                // middle cell shows a light-grey frame.
                cel1.disableBorderSide(Rectangle.LEFT);
                cel1.disableBorderSide(Rectangle.RIGHT);
                cel1.disableBorderSide(Rectangle.BOTTOM);
                cel1.disableBorderSide(Rectangle.TOP);

                cel3.disableBorderSide(Rectangle.LEFT);
                cel3.disableBorderSide(Rectangle.RIGHT);
                cel3.disableBorderSide(Rectangle.BOTTOM);
                cel3.disableBorderSide(Rectangle.TOP);

                jobTableTop.addCell(cel1);
                jobTableTop.addCell(cel2);
                jobTableTop.addCell(cel3);

                document.add(jobTableTop);

                PdfPTable jobTableHead = new PdfPTable(3);
                jobTableHead.setWidths(new int[]{30, 40, 30});
                PdfPCell hcel1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell hcel2 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell hcel3 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                hcel1.setFixedHeight(25f);
                hcel2.setFixedHeight(25f);
                hcel3.setFixedHeight(25f);

                hcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                hcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                hcel1.setBackgroundColor(black);
                hcel2.setBackgroundColor(black);
                hcel3.setBackgroundColor(black);

                jobTableHead.addCell(hcel1);
                jobTableHead.addCell(hcel2);
                jobTableHead.addCell(hcel3);

                document.add(jobTableHead);

                PdfPTable jobTableBody = new PdfPTable(3);
                jobTableBody.setWidths(new int[]{30, 40, 30});
                PdfPCell bcel1 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell bcel2 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell bcel3 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));

                // A fixed height does not grow with the text, so long names or notes get no extra
                // room in the row.
                bcel1.setFixedHeight(25f);
                bcel2.setFixedHeight(25f);
                bcel3.setFixedHeight(25f);

                bcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                bcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                jobTableBody.addCell(bcel1);
                jobTableBody.addCell(bcel2);
                jobTableBody.addCell(bcel3);

                document.add(jobTableBody);

                // This is a spacer line with 18pt leading. The white font keeps the single space
                // from showing.
                Paragraph blank = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blank);
            }

            // The device info, the dates and the whole reading table sit inside this check, so the
            // reading list is read only when recordInfoModel is set.
            if (null != recordInfoModel) {
                PdfPTable jobTableTop = new PdfPTable(3);
                jobTableTop.setWidths(new int[]{30, 40, 30});
                PdfPCell cel1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cel2 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cel3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                cel1.setFixedHeight(25f);
                cel2.setFixedHeight(25f);
                cel3.setFixedHeight(25f);

                cel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                cel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                cel1.setBorderColor(lightGrey);
                cel2.setBorderColor(lightGrey);
                cel3.setBorderColor(lightGrey);

                cel1.disableBorderSide(Rectangle.LEFT);
                cel1.disableBorderSide(Rectangle.RIGHT);
                cel1.disableBorderSide(Rectangle.BOTTOM);
                cel1.disableBorderSide(Rectangle.TOP);

                cel3.disableBorderSide(Rectangle.LEFT);
                cel3.disableBorderSide(Rectangle.RIGHT);
                cel3.disableBorderSide(Rectangle.BOTTOM);
                cel3.disableBorderSide(Rectangle.TOP);

                jobTableTop.addCell(cel1);
                jobTableTop.addCell(cel2);
                jobTableTop.addCell(cel3);

                document.add(jobTableTop);

                PdfPTable recordTableHead = new PdfPTable(3);
                recordTableHead.setWidths(new int[]{30, 40, 30});
                PdfPCell hcel1 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell hcel2 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell hcel3 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));

                hcel1.setFixedHeight(25f);
                hcel2.setFixedHeight(25f);
                hcel3.setFixedHeight(25f);

                hcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                hcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                hcel1.setBackgroundColor(black);
                hcel2.setBackgroundColor(black);
                hcel3.setBackgroundColor(black);

                recordTableHead.addCell(hcel1);
                recordTableHead.addCell(hcel2);
                recordTableHead.addCell(hcel3);

                document.add(recordTableHead);

                PdfPTable recordTableBody = new PdfPTable(3);
                recordTableBody.setWidths(new int[]{30, 40, 30});
                PdfPCell bcel1 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell bcel2 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell bcel3 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                bcel1.setFixedHeight(25f);
                bcel2.setFixedHeight(25f);
                bcel3.setFixedHeight(25f);

                bcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                bcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                recordTableBody.addCell(bcel1);
                recordTableBody.addCell(bcel2);
                recordTableBody.addCell(bcel3);

                document.add(recordTableBody);

                Paragraph blank = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blank);

                // The two-column label/value rows use 30/70 widths, so the label column keeps the
                // same 30% as the first column of the tables above.
                PdfPTable tableTwo = new PdfPTable(2);
                tableTwo.setWidths(new int[]{30, 70});
                PdfPCell thead = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                String no = DateUtils.getTodayDate();
                String now = DateUtils.getNewFormatTime(context, no, "MM/dd/yyy HH:mm:ss");
                PdfPCell tbody = new PdfPCell(new Paragraph(now, FontChinese12BoldBlack));

                thead.setFixedHeight(25f);
                tbody.setFixedHeight(25f);

                thead.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                tbody.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                thead.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                tbody.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                thead.setBackgroundColor(black);

                tableTwo.addCell(thead);
                tableTwo.addCell(tbody);

                document.add(tableTwo);

                PdfPTable tableThree = new PdfPTable(2);
                tableThree.setWidths(new int[]{30, 70});
                PdfPCell rthead = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Plain string joining is used here, so a null start or end time prints as "null"
                // on either side of " ~ ".
                PdfPCell rthody = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                rthead.setFixedHeight(25f);
                rthody.setFixedHeight(25f);

                rthead.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                rthody.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                rthead.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                rthody.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                rthead.setBackgroundColor(black);

                tableThree.addCell(rthead);
                tableThree.addCell(rthody);

                document.add(tableThree);

                // The table is created first, but the spacer is added before it, so the gap falls
                // between the dates row and the reading header.
                PdfPTable pdfTable = new PdfPTable(4);
                Paragraph blanks = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blanks);

                // Four equal parts of 25 give each column a quarter of the width. Every row table
                // below uses the same widths so its cells line up under this header.
                pdfTable.setWidths(new int[]{25, 25, 25, 25});
                PdfPCell hcell1 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese10BoldWhite));
                PdfPCell hcell2 = new PdfPCell(new Paragraph(context.getString(R.string.export_vacuum), FontChinese8BoldWhite));
                PdfPCell hcell3 = new PdfPCell(new Paragraph(context.getString(R.string.tamb), FontChinese8BoldWhite));
                PdfPCell hcell4 = new PdfPCell(new Paragraph(context.getString(R.string.th20), FontChinese8BoldWhite));

                hcell1.setFixedHeight(25f);
                hcell2.setFixedHeight(25f);
                hcell3.setFixedHeight(25f);
                hcell4.setFixedHeight(25f);

                hcell1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcell2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcell3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcell4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                hcell1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcell4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                hcell1.setBackgroundColor(black);
                hcell2.setBackgroundColor(black);
                hcell3.setBackgroundColor(black);
                hcell4.setBackgroundColor(black);

                pdfTable.addCell(hcell1);
                pdfTable.addCell(hcell2);
                pdfTable.addCell(hcell3);
                pdfTable.addCell(hcell4);

                document.add(pdfTable);

                // Each reading becomes its own one-row table with the same layout as the header.
                // An empty list leaves only the header row.
                for (int i = 0; i < miniSVGRecordDataModelList.size(); i++) {
                    MiniSVGRecordDataModel recordData = miniSVGRecordDataModelList.get(i);
                    String atime = recordData.getRecordTime();
                    String tidyup = DateUtils.getNewFormatTime(context, atime, "MM/dd/yyy HH:mm:ss");
                    float avacuum = recordData.getVacuum();
                    float atamb = recordData.getTamb();
                    float ath2o = recordData.getTh2o();

                    PdfPTable pdfTablea = new PdfPTable(4);

                    pdfTablea.setWidths(new int[]{25, 25, 25, 25});
                    PdfPCell bcell1 = new PdfPCell(new Paragraph(tidyup, FontChinese8BoldBlack));
                    PdfPCell bcell2;

                    // out-of-range readings are shown as "---"
                    if (avacuum < 4.2949673E09F) {
                        // The float is turned into text and the unit is joined directly after it,
                        // with no space. For example, 23.5f is followed by the unit as "23.5" plus
                        // the unit.
                        bcell2 = new PdfPCell(new Paragraph(avacuum + recordData.getVacuumUnit(), FontChinese8BoldBlack));
                    } else {
                        bcell2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    }

                    // Tamb has no cutoff, so every ambient reading is printed with its unit.
                    PdfPCell bcell3 = new PdfPCell(new Paragraph(atamb + recordData.getTemperUnit(), FontChinese8BoldBlack));
                    PdfPCell bcell4;
                    // Readings of 999.9 or more show "---". A NaN reading fails this test and is
                    // printed as a number followed by the temperature unit.
                    if (ath2o >= 999.9d) {
                        bcell4 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    } else {
                        bcell4 = new PdfPCell(new Paragraph(ath2o + recordData.getTemperUnit(), FontChinese8BoldBlack));
                    }

                    bcell1.setFixedHeight(25f);
                    bcell2.setFixedHeight(25f);
                    bcell3.setFixedHeight(25f);
                    bcell4.setFixedHeight(25f);

                    bcell1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    bcell2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    bcell3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    bcell4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                    bcell1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    bcell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    bcell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    bcell4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                    pdfTablea.addCell(bcell1);
                    pdfTablea.addCell(bcell2);
                    pdfTablea.addCell(bcell3);
                    pdfTablea.addCell(bcell4);

                    document.add(pdfTablea);
                }
            }

            // Closing finishes the file. The method reaches true only if every add above
            // succeeded.
            document.close();
            return true;

        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

/**
 * Builds a PDF report from a job, a device record and its list of readings, and writes it to the
 * file field. Each row is its own table with the same relative widths, so columns line up down the
 * page.
 */
    /**
     * Read only when recordInfoModel is non-null. It must then be non-null as well, because the
     * row loops call size() on it without a check. An empty list gives a header row with no data
     * rows.
     */

    /**
     * These fonts and the two colors below are read by every cell. They must all hold values
     * before createPDFPgw builds its first cell.
     */


    /**
     * Returns true once the document is closed. It returns false only on FileNotFoundException or
     * DocumentException. Any other exception, such as a null model field, propagates to the
     * caller.
     */
    public boolean createPDFPgw() {


        Document document = new Document();//创建Document

        // The writer is attached to the document before open(). iText only writes pages that are
        // added after a writer is bound and the document is opened.
        try {
            // 创建PdfWriter对象 第一个参数是对文档对象的引用，第二个参数是文件的实际名称，在该名称中还会给出其输出路径。
            PdfWriter.getInstance(document, new FileOutputStream(file));

            // Called before any table is built so the font fields are ready when the cells use
            // them.
            setFont();

            // 打开文档
            document.open();


//job 名称
            if (null != jobsModel) {

                // The title row is centered by blank side columns. Widths 30/40/30 are relative,
                // so the title gets 40% of the table width.
                PdfPTable jojTitle = new PdfPTable(3);
                jojTitle.setWidths(new int[]{30, 40, 30});
                PdfPCell jobCell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell jobCelltitle = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell jobCell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                jobCell1.setFixedHeight(25);
                jobCelltitle.setFixedHeight(25);
                jobCell3.setFixedHeight(25);

                jobCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                jobCelltitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                jobCell3.setHorizontalAlignment(Element.ALIGN_CENTER);

                jobCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                jobCelltitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                jobCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                jobCell1.setBorderColor(lightGrey);
                jobCelltitle.setBorderColor(lightGrey);
                jobCell3.setBorderColor(lightGrey);

                // Every border of both side cells is turned off. Only the middle title cell keeps
                // its light grey outline.
                jobCell1.disableBorderSide(Rectangle.TOP);
                jobCell1.disableBorderSide(Rectangle.BOTTOM);
                jobCell1.disableBorderSide(Rectangle.LEFT);
                jobCell1.disableBorderSide(Rectangle.RIGHT);
                jobCell3.disableBorderSide(Rectangle.TOP);
                jobCell3.disableBorderSide(Rectangle.BOTTOM);
                jobCell3.disableBorderSide(Rectangle.LEFT);
                jobCell3.disableBorderSide(Rectangle.RIGHT);

                jojTitle.addCell(jobCell1);
                jojTitle.addCell(jobCelltitle);
                jojTitle.addCell(jobCell3);
                document.add(jojTitle);


                // This header row uses white text on a black background. It sits directly above a
                // data row with the same 30/40/30 widths so the labels align with their values.
                PdfPTable jobtitle = new PdfPTable(3);
                jobtitle.setWidths(new int[]{30, 40, 30});

                PdfPCell cell11 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cell12 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cell13 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));


                cell11.setFixedHeight(25);
                cell12.setFixedHeight(25);
                cell13.setFixedHeight(25);

                cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell13.setHorizontalAlignment(Element.ALIGN_CENTER);

                cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cell11.setBackgroundColor(black);
                cell12.setBackgroundColor(black);
                cell13.setBackgroundColor(black);

                jobtitle.addCell(cell11);
                jobtitle.addCell(cell12);
                jobtitle.addCell(cell13);

                document.add(jobtitle);


                PdfPTable jobTable = new PdfPTable(3);
                jobTable.setWidths(new int[]{30, 40, 30});

                // A fixed height of 25 does not grow with the text. Long job names, customer names
                // or notes are cut off rather than wrapped onto more lines.
                PdfPCell cell1_1 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cell1_2 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cell1_3 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));


                cell1_1.setFixedHeight(25);
                cell1_2.setFixedHeight(25);
                cell1_3.setFixedHeight(25);

                cell1_1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1_2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1_3.setHorizontalAlignment(Element.ALIGN_CENTER);

                cell1_1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell1_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell1_3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                jobTable.addCell(cell1_1);
                jobTable.addCell(cell1_2);
                jobTable.addCell(cell1_3);
                document.add(jobTable);


                // This spacer paragraph has a leading of 18 and a blank white string. It adds
                // about 18pt of vertical gap and prints nothing visible.
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

            }




            //设备 名称

            if (null != recordInfoModel) {
                PdfPTable deviceTitle = new PdfPTable(3);
                deviceTitle.setWidths(new int[]{30, 40, 30});
                PdfPCell deviceCell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell deviceCelltitle = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell deviceCell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                deviceCell1.setFixedHeight(25);
                deviceCelltitle.setFixedHeight(25);
                deviceCell3.setFixedHeight(25);

                deviceCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                deviceCelltitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                deviceCell3.setHorizontalAlignment(Element.ALIGN_CENTER);

                deviceCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                deviceCelltitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                deviceCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                deviceCell1.setBorderColor(lightGrey);
                deviceCelltitle.setBorderColor(lightGrey);
                deviceCell3.setBorderColor(lightGrey);

                deviceCell1.disableBorderSide(Rectangle.TOP);
                deviceCell1.disableBorderSide(Rectangle.BOTTOM);
                deviceCell1.disableBorderSide(Rectangle.LEFT);
                deviceCell1.disableBorderSide(Rectangle.RIGHT);
                deviceCell3.disableBorderSide(Rectangle.TOP);
                deviceCell3.disableBorderSide(Rectangle.BOTTOM);
                deviceCell3.disableBorderSide(Rectangle.LEFT);
                deviceCell3.disableBorderSide(Rectangle.RIGHT);

                deviceTitle.addCell(deviceCell1);
                deviceTitle.addCell(deviceCelltitle);
                deviceTitle.addCell(deviceCell3);
                document.add(deviceTitle);



                PdfPTable devicetitle = new PdfPTable(3);
                devicetitle.setWidths(new int[]{30, 40, 30});

                PdfPCell cell21 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell cell22 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cell23 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));


                cell21.setFixedHeight(25);
                cell22.setFixedHeight(25);
                cell23.setFixedHeight(25);

                cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell23.setHorizontalAlignment(Element.ALIGN_CENTER);

                cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell23.setVerticalAlignment(Element.ALIGN_MIDDLE);


                cell21.setBackgroundColor(black);
                cell22.setBackgroundColor(black);
                cell23.setBackgroundColor(black);

                devicetitle.addCell(cell21);
                devicetitle.addCell(cell22);
                devicetitle.addCell(cell23);

                document.add(devicetitle);


                PdfPTable deviceTable = new PdfPTable(3);
                deviceTable.setWidths(new int[]{30, 40, 30});

                PdfPCell device2_1 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell device2_2 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell device2_3 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));


                device2_1.setFixedHeight(25);
                device2_2.setFixedHeight(25);
                device2_3.setFixedHeight(25);

                device2_1.setHorizontalAlignment(Element.ALIGN_CENTER);
                device2_2.setHorizontalAlignment(Element.ALIGN_CENTER);
                device2_3.setHorizontalAlignment(Element.ALIGN_CENTER);

                device2_1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                device2_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                device2_3.setVerticalAlignment(Element.ALIGN_MIDDLE);


                deviceTable.addCell(device2_1);
                deviceTable.addCell(device2_2);
                deviceTable.addCell(device2_3);

                document.add(deviceTable);



                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));




                //report

                PdfPTable reTitle = new PdfPTable(2);
                reTitle.setWidths(new int[]{30, 70});

                PdfPCell reportCell1 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));

                // This is the time the PDF is generated, not the time of any reading.
                String timeUTC = DateUtils.getTodayDate();
                String recordTime = DateUtils.getNewFormatTime(context,timeUTC,"MM/dd/yyy HH:mm:ss");
                PdfPCell reportCell2 = new PdfPCell(new Paragraph(recordTime, FontChinese12BoldBlack));

                reportCell1.setFixedHeight(25);
                reportCell2.setFixedHeight(25);


                reportCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                reportCell2.setHorizontalAlignment(Element.ALIGN_CENTER);


                reportCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                reportCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);


                // Only the label cell gets the black background. The value cell keeps the default
                // white so its black text stays readable.
                reportCell1.setBackgroundColor(black);


                reTitle.addCell(reportCell1);
                reTitle.addCell(reportCell2);


                document.add(reTitle);




                PdfPTable reTitleData = new PdfPTable(2);
                reTitleData.setWidths(new int[]{30, 70});

                PdfPCell reportCell1_1 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // The start and end times are joined with " ~ " as they come from the model. They
                // are not reformatted like the report and row times.
                PdfPCell reportCell2_1 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));


                reportCell1_1.setFixedHeight(25);
                reportCell2_1.setFixedHeight(25);


                reportCell1_1.setHorizontalAlignment(Element.ALIGN_CENTER);
                reportCell2_1.setHorizontalAlignment(Element.ALIGN_CENTER);


                reportCell1_1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                reportCell2_1.setVerticalAlignment(Element.ALIGN_MIDDLE);


                reportCell1_1.setBackgroundColor(black);


                reTitleData.addCell(reportCell1_1);
                reTitleData.addCell(reportCell2_1);


                document.add(reTitleData);



                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

                //PT-500 / PT-800: time, pressure and temperature
                if (recordInfoModel.getDeviceTypeStr().equals("PT-500")||(recordInfoModel.getDeviceTypeStr().equals("PT-800"))) {


                    // The header widths 30/35/35 must match reTitleTable1 in the loop, or the
                    // header and data columns drift apart.
                    PdfPTable reTitleTable = new PdfPTable(3);

                    reTitleTable.setWidths(new int[]{30, 35, 35});


                    PdfPCell time = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese10BoldWhite));
                    PdfPCell pressure = new PdfPCell(new Paragraph(context.getString(R.string.pt_pressure), FontChinese10BoldWhite));
                    PdfPCell temperate = new PdfPCell(new Paragraph(context.getString(R.string.pt_temperature), FontChinese10BoldWhite));

                    time.setFixedHeight(25);
                    pressure.setFixedHeight(25);
                    temperate.setFixedHeight(25);


                    time.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pressure.setHorizontalAlignment(Element.ALIGN_CENTER);
                    temperate.setHorizontalAlignment(Element.ALIGN_CENTER);

                    time.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    temperate.setVerticalAlignment(Element.ALIGN_MIDDLE);


                    time.setBackgroundColor(black);
                    pressure.setBackgroundColor(black);
                    temperate.setBackgroundColor(black);


                    reTitleTable.addCell(time);
                    reTitleTable.addCell(pressure);
                    reTitleTable.addCell(temperate);

                    document.add(reTitleTable);


                    // One single-row table is added per reading, in list order. No sorting or
                    // deduplication is done here.
                    for (int i = 0; i < pgwRecordDataModelList.size(); i++) {
                        PGWRecordDataModel pgwRecordDataModel = pgwRecordDataModelList.get(i);
                        String timeUTC11 = pgwRecordDataModel.getRecordTime();
                        String recordTime11 = DateUtils.getNewFormatTime(context,timeUTC11,"MM/dd/yyy HH:mm:ss");

                        float pre = pgwRecordDataModel.getPressure();
                        float tem = pgwRecordDataModel.getTemperature();


                        PdfPTable reTitleTable1 = new PdfPTable(3);

                        reTitleTable1.setWidths(new int[]{30, 35, 35});


                        PdfPCell time1 = new PdfPCell(new Paragraph(recordTime11, FontChinese8BoldBlack));
                        PdfPCell pressure1 = null;
                        // values at or above 65535 are invalid readings
                        if (pre >= 65535) {
                            pressure1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                        } else {
                            // The float is concatenated with the unit and no space in between. For
                            // example, 12.5f with "psi" prints "12.5psi", and 100f prints
                            // "100.0psi".
                            pressure1 = new PdfPCell(new Paragraph(pre + pgwRecordDataModel.getPressureUnit(), FontChinese8BoldBlack));
                        }
                        PdfPCell temperate1 = null;

                        // temuint must be non-null, or equals() throws.
                        String temuint = pgwRecordDataModel.getTemperUnit();
                        // The two cutoffs are the same temperature in each scale: 150 × 9/5 + 32 =
                        // 302. For any other unit string no cutoff applies and the value is always
                        // printed.
                        if (temuint.equals("℃") && tem >= 150) {
                            temperate1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                        } else if (temuint.equals("℉") && tem >= 302.0) {
                            temperate1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                        } else {
                            temperate1 = new PdfPCell(new Paragraph(tem + temuint, FontChinese8BoldBlack));
                        }


                        time1.setFixedHeight(25);
                        pressure1.setFixedHeight(25);
                        temperate1.setFixedHeight(25);


                        time1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pressure1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        temperate1.setHorizontalAlignment(Element.ALIGN_CENTER);

                        time1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        pressure1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        temperate1.setVerticalAlignment(Element.ALIGN_MIDDLE);


                        reTitleTable1.addCell(time1);
                        reTitleTable1.addCell(pressure1);
                        reTitleTable1.addCell(temperate1);

                        document.add(reTitleTable1);


                    }
                } else {


                    // Types other than PT-500 and PT-800 use a two-column layout. Any temperature
                    // in their readings is not written.
                    PdfPTable reTitleTable = new PdfPTable(2);

                    reTitleTable.setWidths(new int[]{30, 70});


                    PdfPCell time = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese10BoldWhite));
                    PdfPCell pressure = new PdfPCell(new Paragraph(context.getString(R.string.pt_pressure), FontChinese10BoldWhite));


                    time.setFixedHeight(25);
                    pressure.setFixedHeight(25);


                    time.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pressure.setHorizontalAlignment(Element.ALIGN_CENTER);


                    time.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pressure.setVerticalAlignment(Element.ALIGN_MIDDLE);


                    time.setBackgroundColor(black);
                    pressure.setBackgroundColor(black);


                    reTitleTable.addCell(time);
                    reTitleTable.addCell(pressure);


                    document.add(reTitleTable);


                    for (int i = 0; i < pgwRecordDataModelList.size(); i++) {
                        PGWRecordDataModel pgwRecordDataModel = pgwRecordDataModelList.get(i);
                        String timeUTC11 = pgwRecordDataModel.getRecordTime();
                        String timeUTC12 = DateUtils.getNewFormatTime(context,timeUTC11,"MM/dd/yyy HH:mm:ss");

                        float pre = pgwRecordDataModel.getPressure();


                        // These widths must stay 30/70 to match the header table above.
                        PdfPTable reTitleTable1 = new PdfPTable(2);

                        reTitleTable1.setWidths(new int[]{30, 70});


                        PdfPCell time1 = new PdfPCell(new Paragraph(timeUTC12, FontChinese8BoldBlack));
                        PdfPCell pressure1 = null;
                        // This is the same raw cutoff as in the three-column branch. Keep the two
                        // in step if the threshold changes.
                        if (pre >= 65535) {
                            pressure1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                        } else {
                            pressure1 = new PdfPCell(new Paragraph(pre + pgwRecordDataModel.getPressureUnit(), FontChinese8BoldBlack));
                        }


                        time1.setFixedHeight(25);
                        pressure1.setFixedHeight(25);


                        time1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pressure1.setHorizontalAlignment(Element.ALIGN_CENTER);


                        time1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        pressure1.setVerticalAlignment(Element.ALIGN_MIDDLE);


                        reTitleTable1.addCell(time1);
                        reTitleTable1.addCell(pressure1);


                        document.add(reTitleTable1);


                    }

                }

            }

            // The document is closed only on the success path. If an exception is thrown, close()
            // is skipped.
            document.close();
            return true;
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();

        }
        return false;
    }

/**
 * Builds a PDF report into file from jobsModel, recordInfoModel and smgRecordDataModelList,
 * reading context for localized labels and date formatting. Each section is built as its own
 * PdfPTable and added to the document in turn, so sections follow the order of the code.
 */
    /**
     * Writes the whole report and returns true, or false if the file cannot be opened or iText
     * rejects content. The job section appears only when jobsModel is non-null. The device, dates
     * and data sections appear only when recordInfoModel is non-null, so with it null no data rows
     * are written even when the list has entries.
     */
    public boolean createPDFSMG() {
        boolean result = true;
        // The default page size and margins set the usable width that the relative column widths
        // below divide up.
        Document document = new Document();    //创建document对象
        try {

            // The writer must be attached before document.open(), otherwise iText has nothing to
            // write the pages to. FileOutputStream creates or truncates the file. A missing parent
            // directory raises FileNotFoundException, and the method then returns false.
            PdfWriter.getInstance(document, new FileOutputStream(file));   //实例化PdfWriter对象
            // Must run before the first Paragraph is built, since every cell below reads the font
            // and colour fields.
            setFont();
            document.open();// 打开文档
            if (jobsModel != null) {
                //job信息
                //label "job info"
                PdfPTable infoTable1 = new PdfPTable(3);
                // Widths are relative shares of the table width. 30/40/30 puts the label in the
                // middle 40%.
                infoTable1.setWidths(new int[]{30, 40, 30});
                PdfPCell cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cell1.setFixedHeight(25);
                cell2.setFixedHeight(25);
                cell3.setFixedHeight(25);
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell1.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);
                // All four borders of the blank side cells are disabled, so only the middle cell
                // shows a grey frame. The result looks like a centered caption.
                cell1.disableBorderSide(Rectangle.TOP);
                cell1.disableBorderSide(Rectangle.BOTTOM);
                cell1.disableBorderSide(Rectangle.LEFT);
                cell1.disableBorderSide(Rectangle.RIGHT);
                cell3.disableBorderSide(Rectangle.TOP);
                cell3.disableBorderSide(Rectangle.BOTTOM);
                cell3.disableBorderSide(Rectangle.LEFT);
                cell3.disableBorderSide(Rectangle.RIGHT);
                infoTable1.addCell(cell1);
                infoTable1.addCell(cell2);
                infoTable1.addCell(cell3);
                document.add(infoTable1);//添加 title column

                // Header row of white text on black. Column order here must match the value row
                // below.
                PdfPTable infoTable2 = new PdfPTable(3);
                infoTable2.setWidths(new int[]{30, 40, 30});
                PdfPCell cell11 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cell12 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cell13 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cell11.setFixedHeight(25);
                cell12.setFixedHeight(25);
                cell13.setFixedHeight(25);
                cell11.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell12.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell13.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell11.setBackgroundColor(black);
                cell12.setBackgroundColor(black);
                cell13.setBackgroundColor(black);
                infoTable2.addCell(cell11);
                infoTable2.addCell(cell12);
                infoTable2.addCell(cell13);
                document.add(infoTable2); //添加 title column
                PdfPTable infoTable3 = new PdfPTable(3);
                infoTable3.setWidths(new int[]{30, 40, 30});

                // Values in the same order as the header row: job name, customer, notes.
                PdfPCell cell21 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cell22 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cell23 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                cell21.setFixedHeight(25);
                cell22.setFixedHeight(25);
                cell23.setFixedHeight(25);
                cell21.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell22.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell23.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell23.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                infoTable3.addCell(cell21);
                infoTable3.addCell(cell22);
                infoTable3.addCell(cell23);
                document.add(infoTable3);
                // A single space with 18pt leading, in a white font so nothing shows, acts as
                // vertical gap between sections.
                Paragraph breakspace = new Paragraph(18f, " ", FontChinese14BoldWhite);//空格
                document.add(breakspace);
            }

            // Device info, report dates and the data table all depend on recordInfoModel.
            if (recordInfoModel != null) {

                //设备信息
                //label:设备信息
                PdfPTable infoTable4 = new PdfPTable(3);
                infoTable4.setWidths(new int[]{30, 40, 30});
                PdfPCell cell31 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell32 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cell33 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cell31.setFixedHeight(25);
                cell32.setFixedHeight(25);
                cell33.setFixedHeight(25);
                cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell32.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell33.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell31.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell32.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell33.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell31.setBorderColor(lightGrey);
                cell32.setBorderColor(lightGrey);
                cell33.setBorderColor(lightGrey);
                cell31.disableBorderSide(Rectangle.TOP);
                cell31.disableBorderSide(Rectangle.BOTTOM);
                cell31.disableBorderSide(Rectangle.LEFT);
                cell31.disableBorderSide(Rectangle.RIGHT);
                cell33.disableBorderSide(Rectangle.TOP);
                cell33.disableBorderSide(Rectangle.BOTTOM);
                cell33.disableBorderSide(Rectangle.LEFT);
                cell33.disableBorderSide(Rectangle.RIGHT);
                infoTable4.addCell(cell31);
                infoTable4.addCell(cell32);
                infoTable4.addCell(cell33);
                document.add(infoTable4);

                PdfPTable infoTable5 = new PdfPTable(3);
                infoTable5.setWidths(new int[]{30, 40, 30});
                PdfPCell cell41 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                // This header is a fixed literal and is not taken from string resources.
                PdfPCell cell42 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cell43 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                cell41.setFixedHeight(25);
                cell42.setFixedHeight(25);
                cell43.setFixedHeight(25);
                cell41.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell42.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell43.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell41.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell42.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell43.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell41.setBackgroundColor(black);
                cell42.setBackgroundColor(black);
                cell43.setBackgroundColor(black);
                infoTable5.addCell(cell41);
                infoTable5.addCell(cell42);
                infoTable5.addCell(cell43);
                document.add(infoTable5);
                PdfPTable infoTable6 = new PdfPTable(3);
                infoTable6.setWidths(new int[]{30, 40, 30});

                // Values follow the header order: device name, MAC, device type.
                PdfPCell cell51 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell cell52 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell cell53 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                cell51.setFixedHeight(25);
                cell52.setFixedHeight(25);
                cell53.setFixedHeight(25);
                cell51.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell52.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell53.setHorizontalAlignment(Element.ALIGN_CENTER);//设置水平居中
                cell51.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell52.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                cell53.setVerticalAlignment(Element.ALIGN_MIDDLE);//垂直居中
                infoTable6.addCell(cell51);
                infoTable6.addCell(cell52);
                infoTable6.addCell(cell53);
                document.add(infoTable6);
                Paragraph breakspace1 = new Paragraph(18f, " ", FontChinese14BoldWhite);//空格
                document.add(breakspace1);


                //Record Date
                //labels
                PdfPTable infoTable7 = new PdfPTable(2);
                // Two-column label/value rows. Only the label cell gets the black background.
                infoTable7.setWidths(new int[]{30, 70});
                PdfPCell cell61 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The "created" time is the moment the PDF is generated, not a time taken from the
                // record.
                String currentTime = DateUtils.getTodayDate();
                String formattedCreatedTime = DateUtils.getNewFormatTime(context, currentTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell cell62 = new PdfPCell(new Paragraph(formattedCreatedTime, FontChinese12BoldBlack));
                cell61.setFixedHeight(25);
                cell62.setFixedHeight(25);
                cell61.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell62.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell61.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell62.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell61.setBackgroundColor(black);
                infoTable7.addCell(cell61);
                infoTable7.addCell(cell62);
                document.add(infoTable7);

                PdfPTable infoTable8 = new PdfPTable(2);
                infoTable8.setWidths(new int[]{30, 70});
                PdfPCell cell71 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end times are shown as stored, joined by " ~ ". Unlike record times,
                // they do not go through formatDateTime.
                PdfPCell cell72 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                cell71.setFixedHeight(25);
                cell72.setFixedHeight(25);
                cell71.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell72.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell71.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell72.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell71.setBackgroundColor(black);
                infoTable8.addCell(cell71);
                infoTable8.addCell(cell72);
                document.add(infoTable8);
                Paragraph breakspace2 = new Paragraph(18f, " ", FontChinese14BoldWhite);//空格
                document.add(breakspace2);

                //添加数据列表
                PdfPTable infoTable9 = new PdfPTable(10);
                // Ten equal columns. Each data row below is a separate table with the same widths,
                // which is what keeps its columns aligned with this header.
                infoTable9.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10});
                //labels
                PdfPCell cell91 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese6BoldWhite));
                PdfPCell cell92 = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure), FontChinese6BoldWhite));
                PdfPCell cell93 = new PdfPCell(new Paragraph(context.getString(R.string.v_sat), FontChinese6BoldWhite));
                PdfPCell cell94 = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature), FontChinese6BoldWhite));
                PdfPCell cell95 = new PdfPCell(new Paragraph(context.getString(R.string.sh), FontChinese6BoldWhite));
                PdfPCell cell96 = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure), FontChinese6BoldWhite));
                PdfPCell cell97 = new PdfPCell(new Paragraph(context.getString(R.string.l_sat), FontChinese6BoldWhite));
                PdfPCell cell98 = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature), FontChinese6BoldWhite));
                PdfPCell cell99 = new PdfPCell(new Paragraph(context.getString(R.string.sc), FontChinese6BoldWhite));
                // The tenth column holds the refrigerant name. Header cells are added in this
                // order, and addCell fills columns left to right.
                PdfPCell cell910 = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select), FontChinese6BoldWhite));

                cell91.setFixedHeight(25);
                cell92.setFixedHeight(25);
                cell93.setFixedHeight(25);
                cell94.setFixedHeight(25);
                cell95.setFixedHeight(25);
                cell96.setFixedHeight(25);
                cell97.setFixedHeight(25);
                cell98.setFixedHeight(25);
                cell99.setFixedHeight(25);
                cell910.setFixedHeight(25);

                cell91.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell92.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell93.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell94.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell95.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell96.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell97.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell98.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell99.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell910.setHorizontalAlignment(Element.ALIGN_CENTER);

                cell91.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell92.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell93.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell94.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell95.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell96.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell97.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell98.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell99.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell910.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cell91.setBackgroundColor(black);
                cell92.setBackgroundColor(black);
                cell93.setBackgroundColor(black);
                cell94.setBackgroundColor(black);
                cell95.setBackgroundColor(black);
                cell96.setBackgroundColor(black);
                cell97.setBackgroundColor(black);
                cell98.setBackgroundColor(black);
                cell99.setBackgroundColor(black);
                cell910.setBackgroundColor(black);

                infoTable9.addCell(cell91);
                infoTable9.addCell(cell92);
                infoTable9.addCell(cell93);
                infoTable9.addCell(cell94);
                infoTable9.addCell(cell95);
                infoTable9.addCell(cell96);
                infoTable9.addCell(cell97);
                infoTable9.addCell(cell98);
                infoTable9.addCell(cell99);
                infoTable9.addCell(cell910);
                document.add(infoTable9);

                //data
                for (int i = 0; i < smgRecordDataModelList.size(); i++) {
                    SMGRecordDataModel smgRecordDataModel = smgRecordDataModelList.get(i);
                    String recordTime = smgRecordDataModel.getRecordTime();
                    // Uses the same pattern as the created time, so both date columns read alike.
                    String formattedRecordTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                    float lowPressure = smgRecordDataModel.getLowPressure();
                    float highPressure = smgRecordDataModel.getHighPressure();
                    float lowTemp = smgRecordDataModel.getLowTemp();
                    float highTemp = smgRecordDataModel.getHighTemp();
                    float vsat = smgRecordDataModel.getVsat();
                    float sh = smgRecordDataModel.getSh();
                    float lsat = smgRecordDataModel.getLsat();
                    float sc = smgRecordDataModel.getSc();
                    String refrigerant = smgRecordDataModel.getRefrigerant();

                    PdfPTable infoTable10 = new PdfPTable(10);
                    infoTable10.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10});
                    PdfPCell text1 = new PdfPCell(new Paragraph(formattedRecordTime, FontChinese6BoldBlack));

                    //low pressure
                    // readings of 32764..32767 are device status codes, not values
                    PdfPCell text2 = new PdfPCell(new Paragraph(lowPressure + smgRecordDataModel.getPressureUnit(), FontChinese6BoldBlack));
                    // The cast truncates toward zero, so any reading from 32764.0 up to just below
                    // 32767.0 matches a status case. For example 32765.9 becomes 32765 and prints
                    // "-OL-" instead of a number.
                    switch ((int) lowPressure) {
                        case 32766:
                            text2 = new PdfPCell(new Paragraph("E02", FontChinese6BoldBlack));
                            break;
                        case 32765:
                            text2 = new PdfPCell(new Paragraph("-OL-", FontChinese6BoldBlack));
                            break;
                        case 32764:
                            text2 = new PdfPCell(new Paragraph("E01", FontChinese6BoldBlack));
                            break;
                        default:
                            // Negative pressures are not printed directly. The value shown is
                            // whatever LMGMainActivity.getMinChartPressure returns for this unit
                            // and reading.
                            if (lowPressure < 0) {
                                float minPressure = LMGMainActivity.getMinChartPressure(smgRecordDataModel.getPressureUnit(), lowPressure);
                                text2 = new PdfPCell(new Paragraph(minPressure + smgRecordDataModel.getPressureUnit(), FontChinese6BoldBlack));
                            }
                            break;
                    }

                    //vsat
                    PdfPCell text3 = new PdfPCell(new Paragraph(vsat + smgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
                    // Both bounds are inclusive: 32764.0 or -32764.0 prints "---", while 32763.9
                    // prints as "32763.9" followed by the temperature unit.
                    if (vsat >= 32764.0F || vsat <= -32764.0F) {
                        text3 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    //low temp
                    PdfPCell text4 = new PdfPCell(new Paragraph(lowTemp + smgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
                    // Here 32767 is also a status case and shows "---".
                    switch ((int) lowTemp) {
                        case 32766:
                            text4 = new PdfPCell(new Paragraph("E02", FontChinese6BoldBlack));
                            break;
                        case 32765:
                            text4 = new PdfPCell(new Paragraph("-OL-", FontChinese6BoldBlack));
                            break;
                        case 32764:
                            text4 = new PdfPCell(new Paragraph("E01", FontChinese6BoldBlack));
                            break;
                        case 32767:
                            text4 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                            break;
                    }

                    //sh
                    PdfPCell text5 = new PdfPCell(new Paragraph(sh + smgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
                    // Superheat uses a narrower ±3000 band than the saturation columns. 3000.0
                    // prints "---" and 2999.5 prints as a number.
                    if (sh >= 3000.0F || sh <= -3000.0F) {
                        text5 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    //high pressure
                    PdfPCell text6 = new PdfPCell(new Paragraph(highPressure + smgRecordDataModel.getPressureUnit(), FontChinese6BoldBlack));
                    // Same status mapping and negative handling as the low pressure column.
                    switch ((int) highPressure) {
                        case 32766:
                            text6 = new PdfPCell(new Paragraph("E02", FontChinese6BoldBlack));
                            break;
                        case 32765:
                            text6 = new PdfPCell(new Paragraph("-OL-", FontChinese6BoldBlack));
                            break;
                        case 32764:
                            text6 = new PdfPCell(new Paragraph("E01", FontChinese6BoldBlack));
                            break;
                        default:
                            if (highPressure < 0) {
                                float pressure = LMGMainActivity.getMinChartPressure(smgRecordDataModel.getPressureUnit(), highPressure);
                                text6 = new PdfPCell(new Paragraph(pressure + smgRecordDataModel.getPressureUnit(), FontChinese6BoldBlack));
                            }
                            break;
                    }

                    //lsat
                    PdfPCell text7 = new PdfPCell(new Paragraph(lsat + smgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
                    if (lsat >= 32764.0F || lsat <= -32764.0F) {
                        text7 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    //high temp
                    PdfPCell text8 = new PdfPCell(new Paragraph(highTemp + smgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
                    // Same status mapping as the low temperature column, including 32767 as "---".
                    switch ((int) highTemp) {
                        case 32766:
                            text8 = new PdfPCell(new Paragraph("E02", FontChinese6BoldBlack));
                            break;
                        case 32765:
                            text8 = new PdfPCell(new Paragraph("-OL-", FontChinese6BoldBlack));
                            break;
                        case 32764:
                            text8 = new PdfPCell(new Paragraph("E01", FontChinese6BoldBlack));
                            break;
                        case 32767:
                            text8 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                            break;
                    }

                    //sc
                    PdfPCell text9 = new PdfPCell(new Paragraph(sc + smgRecordDataModel.getTemperUnit(), FontChinese6BoldBlack));
                    // Same ±3000 band as superheat. The two checks should be kept matching if
                    // either changes.
                    if (sc >= 3000.0F || sc <= -3000.0F) {
                        text9 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }
                    // Refrigerant text is printed as-is, with no unit or status check.
                    PdfPCell text10 = new PdfPCell(new Paragraph(refrigerant, FontChinese6BoldBlack));
                    // Sizing and alignment are applied here, after every switch and threshold
                    // check, because those checks may replace a cell with a new PdfPCell. Settings
                    // applied earlier would be lost on the replacement.
                    text1.setFixedHeight(25);
                    text2.setFixedHeight(25);
                    text3.setFixedHeight(25);
                    text4.setFixedHeight(25);
                    text5.setFixedHeight(25);
                    text6.setFixedHeight(25);
                    text7.setFixedHeight(25);
                    text8.setFixedHeight(25);
                    text9.setFixedHeight(25);
                    text10.setFixedHeight(25);

                    text1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text4.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text5.setHorizontalAlignment(Element.ALIGN_CENTER);

                    text6.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text9.setHorizontalAlignment(Element.ALIGN_CENTER);
                    text10.setHorizontalAlignment(Element.ALIGN_CENTER);

                    text1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text5.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    text6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    text10.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // The add order defines the column order and must match the header cells
                    // cell91 through cell910.
                    infoTable10.addCell(text1);
                    infoTable10.addCell(text2);
                    infoTable10.addCell(text3);
                    infoTable10.addCell(text4);
                    infoTable10.addCell(text5);
                    infoTable10.addCell(text6);
                    infoTable10.addCell(text7);
                    infoTable10.addCell(text8);
                    infoTable10.addCell(text9);
                    infoTable10.addCell(text10);

                    document.add(infoTable10);
                }

            }
            // Closing finishes the PDF in the file. It is reached only when no exception was
            // thrown above.
            document.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (DocumentException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

/**
 * Builds PDF reports into file using iText. Each section is a stack of separately added tables,
 * one per visual row, that share width ratios so their columns align.
 */
    /**
     * Writes the standard temperature report to file. The job block is written only when jobsModel
     * is set, and the record block only when recordInfoModel is set. It returns true once the
     * document is closed. It returns false on FileNotFoundException or DocumentException; any
     * other exception propagates to the caller.
     */
    public boolean createPDFStandard() {
        Document doc = new Document();
        try {
            // The writer must be bound to the document before doc.open(). Opening the
            // FileOutputStream truncates any existing file at this path.
            PdfWriter.getInstance(doc, new FileOutputStream(file));
            // The fonts must be set before any cell is built, because every Paragraph below reads
            // the font fields. It also runs after getInstance has opened the output stream, so the
            // file already exists even if a later step fails.
            setFont();
            doc.open();
            //写标题
            if (jobsModel != null) {
                PdfPTable table = new PdfPTable(3);
                // The widths are relative shares of the table width, not points. For example,
                // 30/40/30 gives the middle column 40% of the width.
                table.setWidths(new int[]{30, 40, 30});

                // The empty side cells have every border disabled, so only the centred title cell
                // shows a light-grey frame. The 30/40/30 widths keep the title in the middle.
                PdfPCell cell = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // A fixed height of 25 keeps every row the same size. Text that needs more height
                // than this is cut off rather than wrapped onto extra lines.
                cell.setFixedHeight(25);
                cell2.setFixedHeight(25);
                cell3.setFixedHeight(25);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);

                cell.disableBorderSide(Rectangle.LEFT);
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.RIGHT);
                cell.disableBorderSide(Rectangle.BOTTOM);

                cell3.disableBorderSide(Rectangle.LEFT);
                cell3.disableBorderSide(Rectangle.TOP);
                cell3.disableBorderSide(Rectangle.RIGHT);
                cell3.disableBorderSide(Rectangle.BOTTOM);

                table.addCell(cell);
                table.addCell(cell2);
                table.addCell(cell3);

                doc.add(table);

                PdfPTable table2 = new PdfPTable(3);
                table2.setWidths(new int[]{30, 40, 30});

                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cell5 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cell4.setFixedHeight(25);
                cell5.setFixedHeight(25);
                cell6.setFixedHeight(25);
                cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table2.addCell(cell4);
                table2.addCell(cell5);
                table2.addCell(cell6);
                doc.add(table2);

                PdfPTable table3 = new PdfPTable(3);
                table3.setWidths(new int[]{30, 40, 30});

                PdfPCell cell7 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                cell7.setFixedHeight(25);
                cell8.setFixedHeight(25);
                cell9.setFixedHeight(25);
                cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table3.addCell(cell7);
                table3.addCell(cell8);
                table3.addCell(cell9);
                doc.add(table3);

                // This is a vertical spacer. A single space with a leading of 18 adds a gap before
                // the next section without showing any text.
                Paragraph paragraph = new Paragraph(18, " ", FontChinese14BoldWhite);
                doc.add(paragraph);
            }


            if (recordInfoModel != null) {
                //写具体内容
                PdfPTable table4 = new PdfPTable(2);
                table4.setWidths(new int[]{30, 70});

                PdfPCell cell10 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The "created" time is the moment of export, not a time from the record. It is
                // formatted with the same pattern as the reading timestamps below.
                String currentUTCTime = DateUtils.getTodayDate();
                String nowTime = DateUtils.getNewFormatTime(context, currentUTCTime, "MM/dd/yyy HH:mm:ss");

                PdfPCell cell11 = new PdfPCell(new Paragraph(nowTime, FontChinese12BoldBlack));
                cell10.setFixedHeight(25);
                cell11.setFixedHeight(25);
                cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cell10.setBackgroundColor(black);

                table4.addCell(cell10);
                table4.addCell(cell11);
                doc.add(table4);

                PdfPTable table5 = new PdfPTable(2);
                table5.setWidths(new int[]{30, 70});

                PdfPCell cell12 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // The start and end times are printed as stored, without reformatting. A null
                // value appears as the text "null" through string concatenation.
                PdfPCell cell13 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                cell12.setFixedHeight(25);
                cell13.setFixedHeight(25);
                cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cell12.setBackgroundColor(black);

                table5.addCell(cell12);
                table5.addCell(cell13);
                doc.add(table5);

                Paragraph paragraph2 = new Paragraph(18, " ", FontChinese14BoldWhite);
                doc.add(paragraph2);

                // Both branches below assign table6, so it is never null when it is added to the
                // document.
                PdfPTable table6 = null;
                // columnCount is the number of device columns. It sets the width of every reading
                // row, so it must equal the number of device cells in the header.
                int columnCount = 1;

                String deviceNames = recordInfoModel.getDeviceName();
                // A name list without a comma is treated as a single device, which gives a
                // 2-column layout and leaves columnCount at 1. getDeviceName must not return null
                // here, or contains throws a NullPointerException.
                if (!deviceNames.contains(",")) {
                    table6 = new PdfPTable(2);
                    table6.setWidths(new int[]{25, 75});

                    PdfPCell cell14 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese8BoldWhite));
                    PdfPCell cell15 = new PdfPCell(new Paragraph(deviceNames, FontChinese8BoldWhite));

                    cell14.setFixedHeight(25);
                    cell15.setFixedHeight(25);

                    cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell15.setHorizontalAlignment(Element.ALIGN_CENTER);

                    cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    cell14.setBackgroundColor(black);
                    cell15.setBackgroundColor(black);

                    table6.addCell(cell14);
                    table6.addCell(cell15);
                } else {
                    // For example, "A,B,C" gives 3 names and a 4-column table: one time column
                    // plus one column per device. String.split drops trailing empty pieces, so
                    // "A,B," gives only 2 names.
                    String[] nameArray = deviceNames.split(",");
                    // Counts above 4 fall through the switch and keep iText's equal column widths.
                    columnCount = nameArray.length;
                    table6 = new PdfPTable(1 + columnCount);
                    // other column counts keep the table's default equal widths
                    switch (columnCount) {
                        case 2:
                            table6.setWidths(new int[]{20, 40, 40});
                            break;
                        case 3:
                            table6.setWidths(new int[]{16, 28, 28, 28});
                            break;
                        case 4:
                            table6.setWidths(new int[]{16, 21, 21, 21, 21});
                            break;
                    }

                    PdfPCell cell14 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese8BoldWhite));
                    cell14.setFixedHeight(25);
                    cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell14.setBackgroundColor(black);
                    table6.addCell(cell14);

                    for (String name : nameArray) {
                        PdfPCell cellx = new PdfPCell(new Paragraph(name, FontChinese8BoldWhite));
                        cellx.setFixedHeight(25);
                        cellx.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellx.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        cellx.setBackgroundColor(black);
                        table6.addCell(cellx);
                    }
                }
                doc.add(table6);

                // standardDataList must be non-null whenever recordInfoModel is set. An empty list
                // produces only the header row.
                for (int i = 0; i < standardDataList.size(); i++) {
                    TempDiffDeviceDataModel standardDataModel = standardDataList.get(i);
                    String time = standardDataModel.getTime();
                    String formatTime = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
                    // Each reading row is its own table, with the same column count and width
                    // ratios as the header in table6, so the columns line up down the page.
                    PdfPTable table7 = new PdfPTable(1 + columnCount);
                    // These widths must stay identical to the header's for the same columnCount.
                    // Case 1 repeats the 25/75 split used for the single-device header.
                    switch (columnCount) {
                        case 1:
                            table7.setWidths(new int[]{25, 75});
                            break;
                        case 2:
                            table7.setWidths(new int[]{20, 40, 40});
                            break;
                        case 3:
                            table7.setWidths(new int[]{16, 28, 28, 28});
                            break;
                        case 4:
                            table7.setWidths(new int[]{16, 21, 21, 21, 21});
                            break;
                    }

                    PdfPCell cellx = new PdfPCell(new Paragraph(formatTime, FontChinese8BoldBlack));
                    cellx.setFixedHeight(25);
                    cellx.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellx.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table7.addCell(cellx);

                    List<BlueToothAndDataModel> tempDataList = standardDataModel.getDeviceAndDataList();
                    // Each reading fills the next column, so the list order must match the order
                    // of the device names in the header. The list needs exactly columnCount
                    // entries to fill the row, because iText leaves out a row that isn't complete.
                    for (BlueToothAndDataModel model : tempDataList) {
                        // A null ICT record for any device throws a NullPointerException here.
                        // That exception is not caught below, so it escapes createPDFStandard.
                        ICTRecordDataModel tempDataModel = model.getIctRecordData();
                        float t1 = tempDataModel.getTemp1();
                        float t2 = tempDataModel.getTemp2();
                        String decimalSegmentation = tempDataModel.getTemperUnit();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("T1:");
                        // 32767 and above marks a missing reading
                        if (t1 < 32767) {
                            stringBuilder.append(t1);
                            stringBuilder.append(decimalSegmentation);
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append("--");
                            stringBuilder.append(",");
                        }
                        stringBuilder.append("T2:");
                        // This uses the same missing-reading threshold as T1. No comma follows T2,
                        // because it is the last value in the cell.
                        if (t2 < 32767) {
                            stringBuilder.append(t2);
                            stringBuilder.append(decimalSegmentation);
                        } else {
                            stringBuilder.append("--");
                        }

                        // For example, t1 = 23.5 with t2 missing gives "T1:23.5" followed by the
                        // unit string, then ",T2:--".
                        PdfPCell cellp = new PdfPCell(new Paragraph(stringBuilder.toString(), FontChinese8BoldBlack));

                        cellp.setFixedHeight(25);
                        cellp.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cellp.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table7.addCell(cellp);
                    }

                    doc.add(table7);
                }
            }
            // Closing the document flushes the pages and closes the file. This line is reached
            // only when nothing above threw.
            doc.close();
            return true;
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the vacuum report to file. It has the same optional job block as the standard report,
     * followed by device details, report times and one row per vacuum reading. It returns false on
     * FileNotFoundException or DocumentException, and true otherwise.
     */
    public boolean createPDFSvp() {
        Document doc = new Document();
        try {
            PdfWriter.getInstance(doc, new FileOutputStream(file));
            setFont();
            doc.open();
            //写标题
            if (jobsModel != null) {
                PdfPTable table = new PdfPTable(3);
                table.setWidths(new int[]{30, 40, 30});

                PdfPCell cell = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cell.setFixedHeight(25);
                cell2.setFixedHeight(25);
                cell3.setFixedHeight(25);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);

                cell.disableBorderSide(Rectangle.LEFT);
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.RIGHT);
                cell.disableBorderSide(Rectangle.BOTTOM);

                cell3.disableBorderSide(Rectangle.LEFT);
                cell3.disableBorderSide(Rectangle.TOP);
                cell3.disableBorderSide(Rectangle.RIGHT);
                cell3.disableBorderSide(Rectangle.BOTTOM);

                table.addCell(cell);
                table.addCell(cell2);
                table.addCell(cell3);

                doc.add(table);

                PdfPTable table2 = new PdfPTable(3);
                table2.setWidths(new int[]{30, 40, 30});

                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cell5 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cell4.setFixedHeight(25);
                cell5.setFixedHeight(25);
                cell6.setFixedHeight(25);
                cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table2.addCell(cell4);
                table2.addCell(cell5);
                table2.addCell(cell6);
                doc.add(table2);

                PdfPTable table3 = new PdfPTable(3);
                table3.setWidths(new int[]{30, 40, 30});

                PdfPCell cell7 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                cell7.setFixedHeight(25);
                cell8.setFixedHeight(25);
                cell9.setFixedHeight(25);
                cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table3.addCell(cell7);
                table3.addCell(cell8);
                table3.addCell(cell9);
                doc.add(table3);

                Paragraph paragraph = new Paragraph(18, " ", FontChinese14BoldWhite);
                doc.add(paragraph);
            }

            if (recordInfoModel != null) {
                // This is the device section title. It uses the same borderless side cells as the
                // job title, so only the middle label is framed.
                PdfPTable table4 = new PdfPTable(3);
                table4.setWidths(new int[]{30, 40, 30});

                PdfPCell cell10 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell11 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cell12 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cell10.setFixedHeight(25);
                cell11.setFixedHeight(25);
                cell12.setFixedHeight(25);
                cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderColor(lightGrey);
                cell11.setBorderColor(lightGrey);
                cell12.setBorderColor(lightGrey);

                cell10.disableBorderSide(Rectangle.LEFT);
                cell10.disableBorderSide(Rectangle.TOP);
                cell10.disableBorderSide(Rectangle.RIGHT);
                cell10.disableBorderSide(Rectangle.BOTTOM);

                cell12.disableBorderSide(Rectangle.LEFT);
                cell12.disableBorderSide(Rectangle.TOP);
                cell12.disableBorderSide(Rectangle.RIGHT);
                cell12.disableBorderSide(Rectangle.BOTTOM);

                table4.addCell(cell10);
                table4.addCell(cell11);
                table4.addCell(cell12);

                doc.add(table4);

                PdfPTable table5 = new PdfPTable(3);
                table5.setWidths(new int[]{30, 40, 30});

                PdfPCell cell13 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                // "MAC" is a literal, so this header stays the same in every language, while the
                // other headers come from string resources.
                PdfPCell cell14 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cell15 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                cell13.setFixedHeight(25);
                cell14.setFixedHeight(25);
                cell15.setFixedHeight(25);
                cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell14.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell15.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell13.setBackgroundColor(black);
                cell14.setBackgroundColor(black);
                cell15.setBackgroundColor(black);

                table5.addCell(cell13);
                table5.addCell(cell14);
                table5.addCell(cell15);

                doc.add(table5);

                PdfPTable table6 = new PdfPTable(3);
                table6.setWidths(new int[]{30, 40, 30});

                // Here the device name is shown as one value and is never split on commas, unlike
                // in the standard report.
                PdfPCell cell16 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell cell17 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell cell18 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                cell16.setFixedHeight(25);
                cell17.setFixedHeight(25);
                cell18.setFixedHeight(25);
                cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);

                table6.addCell(cell16);
                table6.addCell(cell17);
                table6.addCell(cell18);

                doc.add(table6);

                Paragraph paragraph2 = new Paragraph(18, " ", FontChinese14BoldWhite);
                doc.add(paragraph2);

                PdfPTable table7 = new PdfPTable(2);
                table7.setWidths(new int[]{30, 70});

                PdfPCell cell19 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                String currentUTCTime = DateUtils.getTodayDate();
                String nowTime = DateUtils.getNewFormatTime(context, currentUTCTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell cell20 = new PdfPCell(new Paragraph(nowTime, FontChinese12BoldBlack));
                cell19.setFixedHeight(25);
                cell20.setFixedHeight(25);
                cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);

                cell19.setBackgroundColor(black);

                table7.addCell(cell19);
                table7.addCell(cell20);

                doc.add(table7);

                PdfPTable table8 = new PdfPTable(2);
                table8.setWidths(new int[]{30, 70});

                PdfPCell cell21 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                PdfPCell cell22 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                cell21.setFixedHeight(25);
                cell22.setFixedHeight(25);
                cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell21.setBackgroundColor(black);

                table8.addCell(cell21);
                table8.addCell(cell22);
                doc.add(table8);

                Paragraph paragraph3 = new Paragraph(18, " ", FontChinese14BoldWhite);
                doc.add(paragraph3);

                PdfPTable table9 = new PdfPTable(2);
                table9.setWidths(new int[]{30, 70});

                // The time header uses the 10pt font while the vacuum header uses 8pt.
                PdfPCell cell23 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese10BoldWhite));

                PdfPCell cell24 = new PdfPCell(new Paragraph(context.getString(R.string.export_vacuum), FontChinese8BoldWhite));
                cell23.setFixedHeight(25);
                cell24.setFixedHeight(25);
                cell23.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell24.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell23.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell24.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell23.setBackgroundColor(black);
                cell24.setBackgroundColor(black);
                table9.addCell(cell23);
                table9.addCell(cell24);

                doc.add(table9);
                // svpRecordDataModelList must be non-null whenever recordInfoModel is set. Each
                // reading becomes its own 2-column table with the same 30/70 split as the header.
                for (int i = 0; i < svpRecordDataModelList.size(); i++) {
                    SVPRecordDataModel svpRecordDataModel = svpRecordDataModelList.get(i);

                    String time = svpRecordDataModel.getRecordTime();
                    String formatTime = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
                    float t1 = svpRecordDataModel.getVacuum();

                    PdfPTable table10 = new PdfPTable(2);
                    table10.setWidths(new int[]{30, 70});

                    PdfPCell cell25 = new PdfPCell(new Paragraph(formatTime, FontChinese8BoldBlack));
                    // Float concatenation prints at least one decimal place, so a vacuum of 500
                    // shows as "500.0" with the unit appended and no space between them. Vacuum
                    // values have no missing-reading check, unlike the temperatures.
                    PdfPCell cell26 = new PdfPCell(new Paragraph(t1 + svpRecordDataModel.getVacuumUnit(), FontChinese8BoldBlack));
                    cell25.setFixedHeight(25);
                    cell26.setFixedHeight(25);
                    cell25.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell26.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell25.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell26.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table10.addCell(cell25);
                    table10.addCell(cell26);

                    doc.add(table10);
                }
            }
            doc.close();
            return true;
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }

/**
 * PDF 文件导出工具类
 */
    /**
     * All of these must be set before createPDFTempDiff runs. context resolves every label string,
     * and file is the output target.
     */

    /**
     * Required whenever recordInfoModel is not null.
     */


    /**
     * 创建温度差标签历史记录报告
     *
     * @return 创建成功返回true，创建失败返回false
     */
    public boolean createPDFTempDiff() {
        // 创建Document对象
        Document document = new Document();
        try {
            // 获取PdfWriter实例
            PdfWriter.getInstance(document, new FileOutputStream(file));

            // 设置字体
            setFont();
            
            // 打开document
            document.open();

            // 工作信息数据存在则写入
            if (jobsModel != null) {
                // Job Info
                PdfPTable tableJobInfo = new PdfPTable(3);
                // The widths are relative, 30:40:30. The three job tables share them so their
                // columns line up on the page.
                int[] widthsJobInfo = new int[]{30, 40, 30};
                tableJobInfo.setWidths(widthsJobInfo);

                // The two side cells are empty and lose all four borders, so only the centred
                // title shows a frame.
                PdfPCell cellJobInfoLeft = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cellJobInfoCenter = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cellJobInfoRight = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cellJobInfoLeft.setFixedHeight(25);
                cellJobInfoCenter.setFixedHeight(25);
                cellJobInfoRight.setFixedHeight(25);
                cellJobInfoLeft.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobInfoCenter.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobInfoRight.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobInfoLeft.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobInfoCenter.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobInfoRight.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobInfoLeft.setBorderColor(lightGrey);
                cellJobInfoCenter.setBorderColor(lightGrey);
                cellJobInfoRight.setBorderColor(lightGrey);
                cellJobInfoLeft.disableBorderSide(Rectangle.TOP);
                cellJobInfoLeft.disableBorderSide(Rectangle.BOTTOM);
                cellJobInfoLeft.disableBorderSide(Rectangle.LEFT);
                cellJobInfoLeft.disableBorderSide(Rectangle.RIGHT);
                cellJobInfoRight.disableBorderSide(Rectangle.TOP);
                cellJobInfoRight.disableBorderSide(Rectangle.BOTTOM);
                cellJobInfoRight.disableBorderSide(Rectangle.LEFT);
                cellJobInfoRight.disableBorderSide(Rectangle.RIGHT);

                tableJobInfo.addCell(cellJobInfoLeft);
                tableJobInfo.addCell(cellJobInfoCenter);
                tableJobInfo.addCell(cellJobInfoRight);
                document.add(tableJobInfo);

                // Job Name, Customer, Notes Title
                PdfPTable tableJobItem = new PdfPTable(3);
                int[] widthsJobItem = new int[]{30, 40, 30};
                tableJobItem.setWidths(widthsJobItem);

                PdfPCell cellJobName = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cellJobCustomer = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cellJobNote = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cellJobName.setFixedHeight(25);
                cellJobCustomer.setFixedHeight(25);
                cellJobNote.setFixedHeight(25);
                cellJobName.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobCustomer.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobNote.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobCustomer.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobNote.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobName.setBackgroundColor(black);
                cellJobCustomer.setBackgroundColor(black);
                cellJobNote.setBackgroundColor(black);

                tableJobItem.addCell(cellJobName);
                tableJobItem.addCell(cellJobCustomer);
                tableJobItem.addCell(cellJobNote);
                document.add(tableJobItem);

                // Job Name, Customer, Notes DATA
                PdfPTable table = new PdfPTable(3);
                int[] widths = new int[]{30, 40, 30};
                table.setWidths(widths);

                PdfPCell cellJobNameData = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cellJobCustomerData = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cellJobNoteData = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                // A fixed height of 25 does not grow with the text, so a name, customer or note
                // needing more than one line is cut off.
                cellJobNameData.setFixedHeight(25);
                cellJobCustomerData.setFixedHeight(25);
                cellJobNoteData.setFixedHeight(25);
                cellJobNameData.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobCustomerData.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobNoteData.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobNameData.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobCustomerData.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobNoteData.setVerticalAlignment(Element.ALIGN_MIDDLE);

                table.addCell(cellJobNameData);
                table.addCell(cellJobCustomerData);
                table.addCell(cellJobNoteData);
                document.add(table);

                // 增加一空行
                Paragraph paragraphSpace = new Paragraph(18, " ", FontChinese14BoldWhite);
                // The leading of 18 sets the height of the gap, and the white font keeps the
                // single space invisible.
                document.add(paragraphSpace);
            }

            // 记录信息数据存在则写入
            if (recordInfoModel != null) {
                // Report Created
                PdfPTable tableCreatedTitle = new PdfPTable(2);
                int[] widthsCreatedTitle = new int[]{30, 70};
                tableCreatedTitle.setWidths(widthsCreatedTitle);

                PdfPCell cellCreatedTitle = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The created time is the moment of export, not a value taken from the record.
                String createdTime = DateUtils.getTodayDate();
                String nowTimeString = DateUtils.getNewFormatTime(context, createdTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell cellCreatedData = new PdfPCell(new Paragraph(nowTimeString, FontChinese12BoldBlack));
                cellCreatedTitle.setFixedHeight(25);
                cellCreatedData.setFixedHeight(25);
                cellCreatedTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellCreatedData.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellCreatedTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellCreatedData.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellCreatedTitle.setBackgroundColor(black);

                tableCreatedTitle.addCell(cellCreatedTitle);
                tableCreatedTitle.addCell(cellCreatedData);
                document.add(tableCreatedTitle);

                // Report Dates
                PdfPTable tableDatesTitle = new PdfPTable(2);
                int[] widthsDatesTitle = new int[]{30, 70};
                tableDatesTitle.setWidths(widthsDatesTitle);

                PdfPCell cellDatesTitle = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end times are joined as stored, without the formatting applied to the
                // created time and the row times.
                PdfPCell cellDatesData = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                cellDatesTitle.setFixedHeight(25);
                cellDatesData.setFixedHeight(25);
                cellDatesTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDatesData.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDatesTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDatesData.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDatesTitle.setBackgroundColor(black);

                tableDatesTitle.addCell(cellDatesTitle);
                tableDatesTitle.addCell(cellDatesData);
                document.add(tableDatesTitle);

                // 增加一空行
                Paragraph paragraphSpace = new Paragraph(18, " ", FontChinese14BoldWhite);
                document.add(paragraphSpace);

                // Channel, Max, Min, Avg
                PdfPTable tableRecordInfoTitle = new PdfPTable(4);
                int[] widthsRecordInfoTitle = new int[]{25, 25, 25, 25};
                tableRecordInfoTitle.setWidths(widthsRecordInfoTitle);

                PdfPCell cellRecordInfoChannelTitle = new PdfPCell(new Paragraph(context.getString(R.string.channel), FontChinese8BoldWhite));
                PdfPCell cellRecordInfoMaxTitle = new PdfPCell(new Paragraph(context.getString(R.string.max), FontChinese8BoldWhite));
                PdfPCell cellRecordInfoMinTitle = new PdfPCell(new Paragraph(context.getString(R.string.min), FontChinese8BoldWhite));
                PdfPCell cellRecordInfoAvgTitle = new PdfPCell(new Paragraph(context.getString(R.string.avg), FontChinese8BoldWhite));
                cellRecordInfoChannelTitle.setFixedHeight(25);
                cellRecordInfoMaxTitle.setFixedHeight(25);
                cellRecordInfoMinTitle.setFixedHeight(25);
                cellRecordInfoAvgTitle.setFixedHeight(25);
                cellRecordInfoChannelTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoMaxTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoMinTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoAvgTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoChannelTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoMaxTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoMinTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoAvgTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoChannelTitle.setBackgroundColor(black);
                cellRecordInfoMaxTitle.setBackgroundColor(black);
                cellRecordInfoMinTitle.setBackgroundColor(black);
                cellRecordInfoAvgTitle.setBackgroundColor(black);

                // This table holds a header row followed by two channel rows. Cells fill it four
                // at a time, so the order of addCell calls decides which column each value lands
                // in.
                tableRecordInfoTitle.addCell(cellRecordInfoChannelTitle);
                tableRecordInfoTitle.addCell(cellRecordInfoMaxTitle);
                tableRecordInfoTitle.addCell(cellRecordInfoMinTitle);
                tableRecordInfoTitle.addCell(cellRecordInfoAvgTitle);

                // 32767 表示无效值，-32767 / 32767 作为最大值、最小值的初始值
                float sum1 = 0, sum2 = 0;
                int sumCount1 = 0, sumCount2 = 0;
                // Readings of 32767 or more are treated as invalid. Max and min start at the
                // opposite ends of that range, so a channel with no valid reading keeps -32767 and
                // 32767, and the checks below turn those into "---". avg1 and avg2 keep 32767 the
                // same way.
                float max1 = -32767, max2 = -32767, min1 = 32767, min2 = 32767;
                float avg1 = 32767, avg2 = 32767;
                // The list is read only inside the recordInfoModel branch and must not be null
                // there. An empty list gives "---" in every summary cell and no data rows.
                for (int i = 0; i < ictRecordDataModelList.size(); i++) {
                    ICTRecordDataModel dataModel = ictRecordDataModelList.get(i);

                    float temp1 = dataModel.getTemp1();
                    // Invalid readings are left out of the sum, the count and the extremes, so the
                    // average covers valid readings only. For readings 20.0, 21.0 and 32767 the
                    // count is 2 and the average is 20.5.
                    if (temp1 < 32767) {
                        sum1 += temp1;
                        sumCount1 += 1;
                        if (temp1 > max1)
                            max1 = temp1;
                        if (temp1 < min1)
                            min1 = temp1;
                    }

                    float temp2 = dataModel.getTemp2();
                    if (temp2 < 32767) {
                        sum2 += temp2;
                        sumCount2 += 1;
                        if (temp2 > max2)
                            max2 = temp2;
                        if (temp2 < min2)
                            min2 = temp2;
                    }
                }

                // With no valid reading the division is skipped, so a zero count never turns 0/0
                // into NaN.
                if (sumCount1 > 0) {
                    float avg = sum1 / sumCount1;
                    // The float average is widened to double and rounded half up to one decimal.
                    // Readings 20.0, 21.0 and 21.5 sum to 62.5, divide to about 20.833 and print
                    // as 20.8; an average of 20.25 prints as 20.3.
                    avg1 = BigDecimal.valueOf(avg).setScale(1, RoundingMode.HALF_UP).floatValue();
                }

                if (sumCount2 > 0) {
                    float avg = sum2 / sumCount2;
                    avg2 = BigDecimal.valueOf(avg).setScale(1, RoundingMode.HALF_UP).floatValue();
                }

                PdfPCell cellRecordInfoTemp1Title = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_1), FontChinese8BoldBlack));
                PdfPCell cellRecordInfoTemp1Max;
                // get(0) is reached only when at least one valid reading was seen, so the list is
                // not empty here. Every summary cell takes its unit from the first record, while
                // the data rows below use each record's own unit.
                if (max1 > -32767)
                    cellRecordInfoTemp1Max = new PdfPCell(new Paragraph(max1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                else
                    cellRecordInfoTemp1Max = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                PdfPCell cellRecordInfoTemp1Min;
                if (min1 < 32767)
                    cellRecordInfoTemp1Min = new PdfPCell(new Paragraph(min1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                else
                    cellRecordInfoTemp1Min = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                PdfPCell cellRecordInfoTemp1Avg;
                // The average cell tests the count rather than avg1, matching the guard on the
                // rounding above.
                if (sumCount1 > 0)
                    cellRecordInfoTemp1Avg = new PdfPCell(new Paragraph(avg1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                else
                    cellRecordInfoTemp1Avg = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                cellRecordInfoTemp1Title.setFixedHeight(25);
                cellRecordInfoTemp1Max.setFixedHeight(25);
                cellRecordInfoTemp1Min.setFixedHeight(25);
                cellRecordInfoTemp1Avg.setFixedHeight(25);
                cellRecordInfoTemp1Title.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp1Max.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp1Min.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp1Avg.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp1Title.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp1Max.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp1Min.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp1Avg.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp1Title.setBackgroundColor(white);
                cellRecordInfoTemp1Max.setBackgroundColor(white);
                cellRecordInfoTemp1Min.setBackgroundColor(white);
                cellRecordInfoTemp1Avg.setBackgroundColor(white);

                tableRecordInfoTitle.addCell(cellRecordInfoTemp1Title);
                tableRecordInfoTitle.addCell(cellRecordInfoTemp1Max);
                tableRecordInfoTitle.addCell(cellRecordInfoTemp1Min);
                tableRecordInfoTitle.addCell(cellRecordInfoTemp1Avg);

                PdfPCell cellRecordInfoTemp2Title = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_2), FontChinese8BoldBlack));
                PdfPCell cellRecordInfoTemp2Max;
                if (max2 > -32767)
                    cellRecordInfoTemp2Max = new PdfPCell(new Paragraph(max2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                else
                    cellRecordInfoTemp2Max = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                PdfPCell cellRecordInfoTemp2Min;
                if (min2 < 32767)
                    cellRecordInfoTemp2Min = new PdfPCell(new Paragraph(min2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                else
                    cellRecordInfoTemp2Min = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                PdfPCell cellRecordInfoTemp2Avg;
                if (sumCount2 > 0)
                    cellRecordInfoTemp2Avg = new PdfPCell(new Paragraph(avg2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                else
                    cellRecordInfoTemp2Avg = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                cellRecordInfoTemp2Title.setFixedHeight(25);
                cellRecordInfoTemp2Max.setFixedHeight(25);
                cellRecordInfoTemp2Min.setFixedHeight(25);
                cellRecordInfoTemp2Avg.setFixedHeight(25);
                cellRecordInfoTemp2Title.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp2Max.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp2Min.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp2Avg.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTemp2Title.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp2Max.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp2Min.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp2Avg.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTemp2Title.setBackgroundColor(white);
                cellRecordInfoTemp2Max.setBackgroundColor(white);
                cellRecordInfoTemp2Min.setBackgroundColor(white);
                cellRecordInfoTemp2Avg.setBackgroundColor(white);

                tableRecordInfoTitle.addCell(cellRecordInfoTemp2Title);
                tableRecordInfoTitle.addCell(cellRecordInfoTemp2Max);
                tableRecordInfoTitle.addCell(cellRecordInfoTemp2Min);
                tableRecordInfoTitle.addCell(cellRecordInfoTemp2Avg);

                // 增加
                document.add(tableRecordInfoTitle);

                // 增加一空行
                document.add(paragraphSpace);

                // Time, Temp 1, Temp 2, T Diff Title
                PdfPTable tableRecordInfoDataTitle = new PdfPTable(4);
                int[] widthsRecordInfoDataTitle = new int[]{25, 25, 25, 25};
                tableRecordInfoDataTitle.setWidths(widthsRecordInfoDataTitle);

                PdfPCell cellRecordInfoTimeTitle = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese8BoldWhite));
                PdfPCell cellRecordInfoT1Title = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_1), FontChinese8BoldWhite));
                PdfPCell cellRecordInfoT2Title = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_2), FontChinese8BoldWhite));
                PdfPCell cellRecordInfoTDiffTitle = new PdfPCell(new Paragraph(context.getString(R.string.t_dif), FontChinese8BoldWhite));
                cellRecordInfoTimeTitle.setFixedHeight(25);
                cellRecordInfoT1Title.setFixedHeight(25);
                cellRecordInfoT2Title.setFixedHeight(25);
                cellRecordInfoTDiffTitle.setFixedHeight(25);
                cellRecordInfoTimeTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoT1Title.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoT2Title.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTDiffTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellRecordInfoTimeTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoT1Title.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoT2Title.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTDiffTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellRecordInfoTimeTitle.setBackgroundColor(black);
                cellRecordInfoT1Title.setBackgroundColor(black);
                cellRecordInfoT2Title.setBackgroundColor(black);
                cellRecordInfoTDiffTitle.setBackgroundColor(black);

                tableRecordInfoDataTitle.addCell(cellRecordInfoTimeTitle);
                tableRecordInfoDataTitle.addCell(cellRecordInfoT1Title);
                tableRecordInfoDataTitle.addCell(cellRecordInfoT2Title);
                tableRecordInfoDataTitle.addCell(cellRecordInfoTDiffTitle);

                // 增加
                document.add(tableRecordInfoDataTitle);

                for (int i = 0; i < ictRecordDataModelList.size(); i++) {
                    ICTRecordDataModel dataModel = ictRecordDataModelList.get(i);

                    String time = dataModel.getRecordTime();
                    String timeString = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
                    float temp1 = dataModel.getTemp1();
                    float temp2 = dataModel.getTemp2();
                    String unit = dataModel.getTemperUnit();

                    // Each record gets its own four-column table with the same equal widths as the
                    // header, so the rows line up under it.
                    PdfPTable tableRecordInfoList = new PdfPTable(4);
                    int[] widthsRecordInfoList = new int[]{25, 25, 25, 25};
                    tableRecordInfoList.setWidths(widthsRecordInfoList);

                    PdfPCell cellRecordInfoTimeData = new PdfPCell(new Paragraph(timeString, FontChinese8BoldBlack));
                    PdfPCell cellRecordInfoT1Data;
                    // Each row applies the same 32767 rule as the summary, so a skipped reading
                    // shows as "---".
                    if (temp1 < 32767)
                        cellRecordInfoT1Data = new PdfPCell(new Paragraph(temp1 + unit, FontChinese8BoldBlack));
                    else
                        cellRecordInfoT1Data = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    PdfPCell cellRecordInfoT2Data;
                    if (temp2 < 32767)
                        cellRecordInfoT2Data = new PdfPCell(new Paragraph(temp2 + unit, FontChinese8BoldBlack));
                    else
                        cellRecordInfoT2Data = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    PdfPCell cellRecordInfoTDiff;
                    // The difference is temp1 minus temp2 and is shown only when both readings are
                    // valid. Rounding to one decimal hides float noise: 25.3 minus 18.1 can come
                    // out near 7.2000003 and prints as 7.2.
                    if (temp1 < 32767 && temp2 < 32767) {
                        float diff = BigDecimal.valueOf(temp1 - temp2).setScale(1, RoundingMode.HALF_UP).floatValue();
                        cellRecordInfoTDiff = new PdfPCell(new Paragraph(diff + unit, FontChinese8BoldBlack));
                    }
                    else
                        cellRecordInfoTDiff = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    cellRecordInfoTimeData.setFixedHeight(25);
                    cellRecordInfoT1Data.setFixedHeight(25);
                    cellRecordInfoT2Data.setFixedHeight(25);
                    cellRecordInfoTDiff.setFixedHeight(25);
                    cellRecordInfoTimeData.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellRecordInfoT1Data.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellRecordInfoT2Data.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellRecordInfoTDiff.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellRecordInfoTimeData.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellRecordInfoT1Data.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellRecordInfoT2Data.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellRecordInfoTDiff.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    tableRecordInfoList.addCell(cellRecordInfoTimeData);
                    tableRecordInfoList.addCell(cellRecordInfoT1Data);
                    tableRecordInfoList.addCell(cellRecordInfoT2Data);
                    tableRecordInfoList.addCell(cellRecordInfoTDiff);

                    // 增加
                    document.add(tableRecordInfoList);
                }
            }

            // 关闭文档
            document.close();
            // true is returned only after close() has finished writing the document.
            return true;
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

/**
 * Builds a PDF report from the job, the device record and its vacuum readings. It reads the
 * context, models, list and target file from the fields below.
 */
    /**
     * 创建PDF  vgw
     */
    public boolean createPDFVgw() {
        //创建文件
        Document document = new Document();
        // Only these two exceptions turn into a false return. Any other exception, such as a null
        // model field, propagates to the caller.
        try {
            // The writer must be attached before document.open(), or nothing is written to the
            // file. Opening the stream creates or truncates the target file, so a failed export
            // can leave a partial file behind.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // 初始化字体
            setFont();
            // 打开文档
            document.open();

            // The job section is skipped entirely when there is no job, and the device section
            // then starts at the top of the page.
            if (jobsModel != null) {
                PdfPTable table = new PdfPTable(3);
                // The widths are relative weights: 30/40/30 gives the columns 30%, 40% and 30% of
                // the table width. The header and value tables use the same weights so their
                // columns line up.
                table.setWidths(new int[]{30, 40, 30});
                PdfPCell cell = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // The row height is fixed at 25pt. Text that does not fit is not given a taller
                // row.
                cell.setFixedHeight(25);
                cell2.setFixedHeight(25);
                cell3.setFixedHeight(25);
                // In iText, horizontal alignment 1 is centre and vertical alignment 5 is middle.
                cell.setHorizontalAlignment(1);
                cell2.setHorizontalAlignment(1);
                cell3.setHorizontalAlignment(1);
                cell.setVerticalAlignment(5);
                cell2.setVerticalAlignment(5);
                cell3.setVerticalAlignment(5);
                cell.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);
                // All four borders are turned off on the two outer cells. Only the middle title
                // cell keeps its light-grey frame.
                cell.disableBorderSide(Rectangle.LEFT);
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.RIGHT);
                cell.disableBorderSide(Rectangle.BOTTOM);
                cell3.disableBorderSide(Rectangle.LEFT);
                cell3.disableBorderSide(Rectangle.TOP);
                cell3.disableBorderSide(Rectangle.RIGHT);
                cell3.disableBorderSide(Rectangle.BOTTOM);
                table.addCell(cell);
                table.addCell(cell2);
                table.addCell(cell3);
                document.add(table);


                PdfPTable table1 = new PdfPTable(3);
                table1.setWidths(new int[]{30, 40, 30});
                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cell5 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cell4.setFixedHeight(25);
                cell5.setFixedHeight(25);
                cell6.setFixedHeight(25);
                cell4.setHorizontalAlignment(1);
                cell5.setHorizontalAlignment(1);
                cell6.setHorizontalAlignment(1);
                cell4.setVerticalAlignment(5);
                cell5.setVerticalAlignment(5);
                cell6.setVerticalAlignment(5);
                // White text on a black background marks the column headings.
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table1.addCell(cell4);
                table1.addCell(cell5);
                table1.addCell(cell6);
                document.add(table1);


                PdfPTable table2 = new PdfPTable(3);
                table2.setWidths(new int[]{30, 40, 30});
                PdfPCell cell7 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                cell7.setFixedHeight(25);
                cell8.setFixedHeight(25);
                cell9.setFixedHeight(25);
                cell7.setHorizontalAlignment(1);
                cell8.setHorizontalAlignment(1);
                cell9.setHorizontalAlignment(1);
                cell7.setVerticalAlignment(5);
                cell8.setVerticalAlignment(5);
                cell9.setVerticalAlignment(5);
                table2.addCell(cell7);
                table2.addCell(cell8);
                table2.addCell(cell9);
                document.add(table2);

                // A blank paragraph with 18pt leading acts as vertical spacing between sections.
                // The white font keeps it invisible.
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

            }


            // The reading rows are built only inside this block. A non-null recordInfoModel
            // therefore requires vgwRecordDataModelList to be non-null. An empty list yields just
            // the heading row.
            if (recordInfoModel != null) {

                PdfPTable table = new PdfPTable(3);
                table.setWidths(new int[]{30, 40, 30});
                PdfPCell cell = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cell.setFixedHeight(25);
                cell2.setFixedHeight(25);
                cell3.setFixedHeight(25);
                cell.setHorizontalAlignment(1);
                cell2.setHorizontalAlignment(1);
                cell3.setHorizontalAlignment(1);
                cell.setVerticalAlignment(5);
                cell2.setVerticalAlignment(5);
                cell3.setVerticalAlignment(5);
                cell.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);
                cell.disableBorderSide(Rectangle.LEFT);
                cell.disableBorderSide(Rectangle.TOP);
                cell.disableBorderSide(Rectangle.RIGHT);
                cell.disableBorderSide(Rectangle.BOTTOM);
                cell3.disableBorderSide(Rectangle.LEFT);
                cell3.disableBorderSide(Rectangle.TOP);
                cell3.disableBorderSide(Rectangle.RIGHT);
                cell3.disableBorderSide(Rectangle.BOTTOM);
                table.addCell(cell);
                table.addCell(cell2);
                table.addCell(cell3);
                document.add(table);


                PdfPTable table1 = new PdfPTable(3);
                table1.setWidths(new int[]{30, 40, 30});
                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.device_name_1), FontChinese14BoldWhite));
                // This label is a literal and is not taken from the string resources.
                PdfPCell cell5 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.device_type), FontChinese14BoldWhite));
                cell4.setFixedHeight(25);
                cell5.setFixedHeight(25);
                cell6.setFixedHeight(25);
                cell4.setHorizontalAlignment(1);
                cell5.setHorizontalAlignment(1);
                cell6.setHorizontalAlignment(1);
                cell4.setVerticalAlignment(5);
                cell5.setVerticalAlignment(5);
                cell6.setVerticalAlignment(5);
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table1.addCell(cell4);
                table1.addCell(cell5);
                table1.addCell(cell6);
                document.add(table1);


                PdfPTable table2 = new PdfPTable(3);
                table2.setWidths(new int[]{30, 40, 30});
                PdfPCell cell7 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                cell7.setFixedHeight(25);
                cell8.setFixedHeight(25);
                cell9.setFixedHeight(25);
                cell7.setHorizontalAlignment(1);
                cell8.setHorizontalAlignment(1);
                cell9.setHorizontalAlignment(1);
                cell7.setVerticalAlignment(5);
                cell8.setVerticalAlignment(5);
                cell9.setVerticalAlignment(5);
                table2.addCell(cell7);
                table2.addCell(cell8);
                table2.addCell(cell9);
                document.add(table2);

                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));


                PdfPTable tableTime = new PdfPTable(2);
                tableTime.setWidths(new int[]{30, 70});
                PdfPCell cellCreated1 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.report_created), FontChinese14BoldWhite));

                // The creation time is taken at export, not from the record. Its pattern is the
                // same one used for each reading below.
                String now = DateUtils.getTodayDate();
                String strNow = DateUtils.getNewFormatTime(context, now, "MM/dd/yyy HH:mm:ss");

                PdfPCell cellCreated2 = new PdfPCell(new Paragraph(strNow, FontChinese12BoldBlack));
                cellCreated1.setFixedHeight(25);
                cellCreated2.setFixedHeight(25);
                cellCreated1.setHorizontalAlignment(1);
                cellCreated2.setHorizontalAlignment(1);
                cellCreated1.setVerticalAlignment(5);
                cellCreated2.setVerticalAlignment(5);
                // Only the label cell gets the black background; the value cell keeps the default.
                cellCreated1.setBackgroundColor(black);
                tableTime.addCell(cellCreated1);
                tableTime.addCell(cellCreated2);
                document.add(tableTime);


                PdfPTable tableStartTime = new PdfPTable(2);
                tableStartTime.setWidths(new int[]{30, 70});
                PdfPCell cellStart1 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.report_dates), FontChinese14BoldWhite));

                String start = recordInfoModel.getStartTime();
                String end = recordInfoModel.getEndTime();
                // Start and end are joined as given. A null value appears as the text "null".
                String strStartEnd = start + " ~ " + end;

                PdfPCell cellStart2 = new PdfPCell(new Paragraph(strStartEnd, FontChinese12BoldBlack));
                cellStart1.setFixedHeight(25);
                cellStart2.setFixedHeight(25);
                cellStart1.setHorizontalAlignment(1);
                cellStart2.setHorizontalAlignment(1);
                cellStart1.setVerticalAlignment(5);
                cellStart2.setVerticalAlignment(5);
                cellStart1.setBackgroundColor(black);
                tableStartTime.addCell(cellStart1);
                tableStartTime.addCell(cellStart2);
                document.add(tableStartTime);


                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

                // The heading row uses the 30/70 weights so it aligns with every reading row added
                // in the loop.
                PdfPTable tableNames = new PdfPTable(2);
                tableNames.setWidths(new int[]{30, 70});
                PdfPCell cellTime = new PdfPCell(new Paragraph(context.getResources().getString(R.string.time), FontChinese10BoldWhite));
                PdfPCell cellVacuum = new PdfPCell(new Paragraph("Vacuum", FontChinese10BoldWhite));

                cellTime.setFixedHeight(25);
                cellVacuum.setFixedHeight(25);
                cellTime.setHorizontalAlignment(1);
                cellVacuum.setHorizontalAlignment(1);
                cellTime.setVerticalAlignment(5);
                cellVacuum.setVerticalAlignment(5);
                cellTime.setBackgroundColor(black);
                cellVacuum.setBackgroundColor(black);
                tableNames.addCell(cellTime);
                tableNames.addCell(cellVacuum);
                document.add(tableNames);

                for (int i = 0; i < vgwRecordDataModelList.size(); i++) {
                    VGWRecordDataModel vgwRecordDataModel = vgwRecordDataModelList.get(i);
                    //TIME
                    String time = vgwRecordDataModel.getRecordTime();
                    String mtime = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
                    //VACUUM
                    float vacuum = vgwRecordDataModel.getVacuum();

                    // Each reading is its own one-row table, added directly to the document in
                    // list order.
                    PdfPTable rowTable = new PdfPTable(2);
                    rowTable.setWidths(new int[]{30, 70});
                    PdfPCell cellTemp1 = new PdfPCell(new Paragraph(mtime, FontChinese8BoldBlack));

                    // values of 65535 and above are shown as no reading
                    PdfPCell cellTemp2;
                    if (vacuum >= 65535) {
                        cellTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    } else {
                        // The float is followed directly by the unit with no space. For example,
                        // 500f with unit "X" prints as "500.0X".
                        cellTemp2 = new PdfPCell(new Paragraph(vacuum + vgwRecordDataModel.getVacuumUnit(), FontChinese8BoldBlack));
                    }


                    cellTemp1.setFixedHeight(25);
                    cellTemp2.setFixedHeight(25);
                    cellTemp1.setHorizontalAlignment(1);
                    cellTemp2.setHorizontalAlignment(1);
                    cellTemp1.setVerticalAlignment(5);
                    cellTemp2.setVerticalAlignment(5);
                    rowTable.addCell(cellTemp1);
                    rowTable.addCell(cellTemp2);
                    document.add(rowTable);
                }
            }

            // 关闭文档
            document.close();
            // True is returned only after the document has been closed.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

/**
 * Writes hold-pressure and vacuum test results to a PDF file with iText. The layout is a logo and
 * title row, a block of basic information, and then tables of results.
 */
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

/**
 * Holds the inputs for one PDF export; which fields are filled depends on the constructor used.
 * There is no validation, and every list stays null until it is set.
 */
    /**
     * Set only by the first constructor, and there is no setter, so a test-report instance keeps
     * these fields null for its whole life.
     */

    /**
     * Set only by the second constructor; no setter can fill it on a job-mode instance.
     */

    /**
     * Device-specific lists are not set by either constructor. Each one stays null unless its
     * setter is called, so an empty list and an unset list are different states.
     */

    /*******************************************jobs start***************************************************/
    public ExportPDFUtil(Context context, File file, JobsModel jm, RecordInfoModel ti) {
        // Job-mode constructor. testReportList is left null, so code reading this instance must
        // not assume both modes' data are present.
        this.context = context;
        this.file = file;
        this.jobsModel = jm;
        this.recordInfoModel = ti;
    }

    /*******************************************test_report start***************************************************/
    public ExportPDFUtil(Context context, File file, List<TestReportModel> testReportList) {
        // Test-report mode constructor. jobsModel and recordInfoModel stay null here.
        this.context = context;
        this.file = file;
        this.testReportList = testReportList;
    }

    /**
     * Every setter keeps the caller's list reference rather than a copy, so later changes the
     * caller makes to that list show through the matching getter.
     */
    public void setVgwRecordDataModelList(List<VGWRecordDataModel> vgwRecordDataModelList) {
        this.vgwRecordDataModelList = vgwRecordDataModelList;
    }

    public void setDmgRecordDataModelList(List<DMGRecordDataModel> dmgRecordDataModelList) {
        this.dmgRecordDataModelList = dmgRecordDataModelList;
    }

    public void setStandardDataList(List<TempDiffDeviceDataModel> standardDataList) {
        this.standardDataList = standardDataList;
    }

    public void setMiniSVGRecordDataModelList(List<MiniSVGRecordDataModel> miniSVGRecordDataModelList) {
        this.miniSVGRecordDataModelList = miniSVGRecordDataModelList;
    }

    public void setIptRecordDataModelList(List<IPTRecordDataModel> iptRecordDataModelList) {
        this.iptRecordDataModelList = iptRecordDataModelList;
    }

    public void setEmgRecordDataModelList(List<EMGRecordDataModel> emgRecordDataModelList) {
        this.emgRecordDataModelList = emgRecordDataModelList;
    }

    public void setIctRecordDataModelList(List<ICTRecordDataModel> ictRecordDataModelList) {
        this.ictRecordDataModelList = ictRecordDataModelList;
    }

    public void setIldRecordDataModelList(List<ILDRecordDataModel> ildRecordDataModelList) {
        this.ildRecordDataModelList = ildRecordDataModelList;
    }

    public void setSvpRecordDataModelList(List<SVPRecordDataModel> svpRecordDataModelList) {
        this.svpRecordDataModelList = svpRecordDataModelList;
    }

    public void setPgwRecordDataModelList(List<PGWRecordDataModel> pgwRecordDataModelList) {
        this.pgwRecordDataModelList = pgwRecordDataModelList;
    }

    public void setSmgRecordDataModelList(List<SMGRecordDataModel> smgRecordDataModelList) {
        this.smgRecordDataModelList = smgRecordDataModelList;
    }

    public void setLmcRecordDataModelList(List<LMCRecordDataModel> lmcRecordDataModelList) {
        this.lmcRecordDataModelList = lmcRecordDataModelList;
    }

    /**
     * Every getter returns the stored reference itself, or null if its setter was never called.
     */
    public List<VGWRecordDataModel> getVgwRecordDataModelList() {
        return vgwRecordDataModelList;
    }

    public List<DMGRecordDataModel> getDmgRecordDataModelList() {
        return dmgRecordDataModelList;
    }

    public List<TempDiffDeviceDataModel> getStandardDataList() {
        return standardDataList;
    }

    public List<MiniSVGRecordDataModel> getMiniSVGRecordDataModelList() {
        return miniSVGRecordDataModelList;
    }

    public List<IPTRecordDataModel> getIptRecordDataModelList() {
        return iptRecordDataModelList;
    }

    public List<EMGRecordDataModel> getEmgRecordDataModelList() {
        return emgRecordDataModelList;
    }

    public List<ICTRecordDataModel> getIctRecordDataModelList() {
        return ictRecordDataModelList;
    }

    public List<ILDRecordDataModel> getIldRecordDataModelList() {
        return ildRecordDataModelList;
    }

    public List<SVPRecordDataModel> getSvpRecordDataModelList() {
        return svpRecordDataModelList;
    }

    public List<PGWRecordDataModel> getPgwRecordDataModelList() {
        return pgwRecordDataModelList;
    }

    public List<SMGRecordDataModel> getSmgRecordDataModelList() {
        return smgRecordDataModelList;
    }

    public List<LMCRecordDataModel> getLmcRecordDataModelList() {
        return lmcRecordDataModelList;
    }
}
