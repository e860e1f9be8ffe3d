package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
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
 * Writes the job, device and measurement data held in the fields below into a PDF at file;
 * context, file and the models must be set before createPDFLMC is called.
 */
public class ExportPDFUtil {

    private Context context;
	/**
	 * Font fields stay unset until setFont runs, which createPDFLMC does before building any cell.
	 */
	private Font FontChinese12BoldBlack;
	private Font FontChinese14BoldBlack;
    private Font FontChinese14BoldWhite;
    private Font FontChinese10BoldWhite;
    private Font FontChinese8BoldWhite;
    private Font FontChinese8BoldBlack;
    private BaseColor black;
    private BaseColor lightGrey;
    /**
     * Target of the PDF; FileOutputStream creates or truncates it when the writer is attached.
     */
    private File file;

    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;
    /**
     * Only read when recordInfoModel is non-null, so it must not be null in that case; an empty
     * list yields just the data header row.
     */
    private List<LMCRecordDataModel> lmcRecordDataModelList;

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

}
