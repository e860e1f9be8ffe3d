package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;

/**
 * PDF 文件导出工具类
 */
public class ExportPDFUtil {

    /**
     * All of these must be set before createPDFTempDiff runs. context resolves every label string,
     * and file is the output target.
     */
    private Context context;
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;
    private File file;

    /**
     * Required whenever recordInfoModel is not null.
     */
    private List<ICTRecordDataModel> ictRecordDataModelList;

    private Font FontChinese14BoldBlack;
    private Font FontChinese12BoldBlack;
    private Font FontChinese14BoldWhite;
    private Font FontChinese8BoldWhite;
    private Font FontChinese8BoldBlack;
    private BaseColor black, white, lightGrey;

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
}
