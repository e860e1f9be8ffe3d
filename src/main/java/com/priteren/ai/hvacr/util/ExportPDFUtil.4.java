package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;

/**
 * Writes one PDF report into file, with an optional job section and an optional device section
 * with its readings table. file must be set before createPDFDMG runs. context is needed whenever
 * either section is written.
 */
public class ExportPDFUtil {
	private List<DMGRecordDataModel> dmgRecordDataModelList;
	private RecordInfoModel recordInfoModel;
	private JobsModel jobsModel;
	private Context context;
	private File file;
	private Font FontChinese6BoldBlack;
	private Font FontChinese6BoldWhite;
	private Font FontChinese12BoldBlack;
	private Font FontChinese14BoldBlack;
	private Font FontChinese14BoldWhite;
	private BaseColor black;
	private BaseColor lightGrey;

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
}
