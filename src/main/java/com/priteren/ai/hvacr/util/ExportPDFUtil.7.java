package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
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
import java.util.List;

import com.priteren.common_module.utils.DateUtils;

/**
 * Writes one PDF report into file from the job, the device record and its EMG rows held in the
 * fields. Context supplies every localised label, so it and file must be set before
 * createPDFEMGPTAndWeight runs.
 */
public class ExportPDFUtil {

    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;
    private List<EMGRecordDataModel> emgRecordDataModelList;
    private File file;
    private Context context;
    private Font FontChinese12BoldBlack;
    private Font FontChinese14BoldBlack;
    private BaseColor black;
    private BaseColor lightGrey;
    private Font FontChinese14BoldWhite;
    private Font FontChinese4BoldWhite;
    public Font FontChinese4BoldPL = null;              // 低压
    public Font FontChinese4BoldPH = null;              // 高压
    public Font FontChinese4BoldTL = null;              // 低温
    public Font FontChinese4BoldTH = null;              // 高温
    public Font FontChinese4BoldEV = null;              // 蒸发
    public Font FontChinese4BoldCO = null;              // 冷凝
    public Font FontChinese4BoldSH = null;              // 过热度
    public Font FontChinese4BoldSC = null;              // 过冷度
    public Font FontChinese4BoldWEIGHT = null;			// 加注重量/回收重量
    private Font FontChinese4BoldBlack;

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

}
