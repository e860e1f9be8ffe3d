package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.BlueToothAndDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.TempDiffDeviceDataModel;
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
 * Builds PDF reports into file using iText. Each section is a stack of separately added tables,
 * one per visual row, that share width ratios so their columns align.
 */
public class ExportPDFUtil {
    private Font FontChinese10BoldWhite;
    private Font FontChinese12BoldBlack;
    private Font FontChinese14BoldBlack;
    private Font FontChinese14BoldWhite;
    private Font FontChinese8BoldBlack;
    private Font FontChinese8BoldWhite;
    private BaseColor black;
    private BaseColor lightGrey;
    private List<TempDiffDeviceDataModel> standardDataList;
    private List<SVPRecordDataModel> svpRecordDataModelList;
    private Context context;
    private File file;
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;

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
}
