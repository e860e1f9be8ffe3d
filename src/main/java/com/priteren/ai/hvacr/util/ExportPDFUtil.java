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
}
