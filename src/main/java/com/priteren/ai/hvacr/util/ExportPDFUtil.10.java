package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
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
import java.math.BigDecimal;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;

/**
 * Builds one PDF report from the fields below: a job block when jobsModel is set, and a device
 * block with statistics and one row per reading when recordInfoModel is set. Each block is skipped
 * as a whole when its model is null.
 */
public class ExportPDFUtil {

    private Context context;
    /**
     * Target of the FileOutputStream in createPDFIPT(). If it cannot be opened for writing, the
     * method returns false before anything is drawn.
     */
    private File file;
    private JobsModel jobsModel;                // 任务信息
    private RecordInfoModel recordInfoModel;    // 设备信息

    /**
     * Must be non-null whenever recordInfoModel is set, because size() is called on it. An empty
     * list is accepted: every statistic prints "---" and only the column header row is written.
     */
    private List<IPTRecordDataModel> iptRecordDataModelList;    // 数据列表

    private BaseColor lightGrey;    // 浅灰
    private BaseColor black;
    private BaseColor white;    // 白色

    /**
     * These are read only after setFont() has run in createPDFIPT().
     */
    private Font FontChinese8BoldWhite;     // 表格内容大小8 字体白色
    private Font FontChinese12BoldBlack;    // 表格内容大小12 字体黑色
    private Font FontChinese14BoldWhite;    // 表格内容大小14 字体白色
    private Font FontChinese8BoldBlack;     // 表格内容大小8 字体黑色
    private Font FontChinese14BoldBlack;    // 表格内容大小14 字体黑色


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

}
