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
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import com.priteren.common_module.utils.DateUtils;

// Builds the PDF export of EMG vacuum records, with job, device and report sections.
public class ExportPDFUtil {

    /**
     * Supplies localized strings and is passed to DateUtils.getNewFormatTime.
     */
    private Context context;
    /**
     * The output target; it is opened with FileOutputStream, which replaces existing content.
     */
    private File file;
    private Font FontChinese14BoldWhite;
    private Font FontChinese14BoldBlack;
    private Font FontChinese12BoldBlack;
    private Font FontChinese8BoldBlack;
    private Font FontChinese10BoldWhite;

    /**
     * When null, the job section is left out of the export.
     */
    private JobsModel jobsModel;
    /**
     * When null, the device, report and readings sections are all left out.
     */
    private RecordInfoModel recordInfoModel;

    private BaseColor black;
    private BaseColor lightGrey;


    /**
     * Read only when recordInfoModel is non-null, and then it must not be null.
     */
    private List<EMGRecordDataModel> emgRecordDataModelList;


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
}
