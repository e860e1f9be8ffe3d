package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivity;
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
 * Builds a PDF report into file from jobsModel, recordInfoModel and smgRecordDataModelList,
 * reading context for localized labels and date formatting. Each section is built as its own
 * PdfPTable and added to the document in turn, so sections follow the order of the code.
 */
public class ExportPDFUtil {
    private Context context;
    private File file;
    private List<SMGRecordDataModel> smgRecordDataModelList;

    private Font FontChinese14BoldBlack;
    private Font FontChinese12BoldBlack;
    private Font FontChinese6BoldBlack;
    private Font FontChinese6BoldWhite;
    private Font FontChinese14BoldWhite;
    private BaseColor black;
    private BaseColor lightGrey;

    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;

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


}
