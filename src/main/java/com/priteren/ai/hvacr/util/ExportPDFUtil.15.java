package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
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
 * Builds a PDF report from a job, a device record and its list of readings, and writes it to the
 * file field. Each row is its own table with the same relative widths, so columns line up down the
 * page.
 */
public class ExportPDFUtil {


    private Context context;//声明上下文

    private JobsModel jobsModel;

    private RecordInfoModel recordInfoModel;

    private File file;//声明PDF文件

    /**
     * Read only when recordInfoModel is non-null. It must then be non-null as well, because the
     * row loops call size() on it without a check. An empty list gives a header row with no data
     * rows.
     */
    private List<PGWRecordDataModel> pgwRecordDataModelList;

    /**
     * These fonts and the two colors below are read by every cell. They must all hold values
     * before createPDFPgw builds its first cell.
     */
    private Font FontChinese8BoldBlack;
    private Font FontChinese10BoldWhite;
    private Font FontChinese12BoldBlack;
    private Font FontChinese14BoldBlack;
    private Font FontChinese14BoldWhite;

    private BaseColor black, lightGrey;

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


}
