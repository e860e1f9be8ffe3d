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

public class ExportPDFUtil {
    private File file;
    private Context context;

    private RecordInfoModel recordInfoModel;
    private JobsModel jobsModel;
    private List<ICTRecordDataModel> ictRecordDataModelList;

    private Font FontChinese14BoldBlack;
    private Font FontChinese14BoldWhite;
    private Font FontChinese12BoldBlack;
    private Font FontChinese8BoldBlack;
    private Font FontChinese8BoldWhite;
    private Font FontChinese6BoldBlack;

    private BaseColor lightGrey, black, white;

    /**
     * Builds the report into file and returns true once the document has been closed. The job
     * block appears only when jobsModel is set. The device block, summary and record rows appear
     * only when recordInfoModel is set. It returns false when the file cannot be opened or iText
     * rejects a table. Any other exception, such as a NullPointerException from a null context or
     * list, leaves the method.
     */
    public boolean createPDFICT() {
        Document document = new Document();
        try {
            // The writer must be attached before document.open so content goes to the file. A file
            // that cannot be created throws FileNotFoundException, and the method returns false.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // This runs before any cell is built, because every cell below reads the Font fields.
            setFont();
            document.open();
            if (jobsModel != null) {
                PdfPTable tableTitle = new PdfPTable(3);
                // Widths are relative, so the middle column takes 40 of 100 parts. The array
                // length must equal the column count, or setWidths throws DocumentException and
                // the method returns false.
                tableTitle.setWidths(new int[]{30, 40, 30});
                // The side cells are empty with all four borders turned off, so only the centre
                // title cell shows a frame.
                PdfPCell cellTitle00 = new PdfPCell(new Paragraph("" , FontChinese14BoldBlack));
                PdfPCell cellTitle01 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cellTitle02 = new PdfPCell(new Paragraph("" , FontChinese14BoldBlack));
                cellTitle00.setFixedHeight(25.0f);
                cellTitle01.setFixedHeight(25.0f);
                cellTitle02.setFixedHeight(25.0f);
                cellTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle00.setBorderColor(lightGrey);
                cellTitle01.setBorderColor(lightGrey);
                cellTitle02.setBorderColor(lightGrey);
                cellTitle00.disableBorderSide(PdfPCell.TOP);
                cellTitle00.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle00.disableBorderSide(PdfPCell.LEFT);
                cellTitle00.disableBorderSide(PdfPCell.RIGHT);
                cellTitle02.disableBorderSide(PdfPCell.TOP);
                cellTitle02.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle02.disableBorderSide(PdfPCell.LEFT);
                cellTitle02.disableBorderSide(PdfPCell.RIGHT);
                tableTitle.addCell(cellTitle00);
                tableTitle.addCell(cellTitle01);
                tableTitle.addCell(cellTitle02);
                document.add(tableTitle);

                PdfPTable tableNote = new PdfPTable(3);
                tableNote.setWidths(new int[]{30, 40, 30});
                PdfPCell cellNoteTitle00 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cellNoteTitle01 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cellNoteTitle02 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cellNoteTitle00.setFixedHeight(25.0f);
                cellNoteTitle01.setFixedHeight(25.0f);
                cellNoteTitle02.setFixedHeight(25.0f);
                cellNoteTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteTitle00.setBackgroundColor(black);
                cellNoteTitle01.setBackgroundColor(black);
                cellNoteTitle02.setBackgroundColor(black);
                tableNote.addCell(cellNoteTitle00);
                tableNote.addCell(cellNoteTitle01);
                tableNote.addCell(cellNoteTitle02);
                document.add(tableNote);

                PdfPTable tableNoteValue = new PdfPTable(3);
                tableNoteValue.setWidths(new int[]{30, 40, 30});
                PdfPCell cellNoteValue00 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cellNoteValue01 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cellNoteValue02 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                cellNoteValue00.setFixedHeight(25.0f);
                cellNoteValue01.setFixedHeight(25.0f);
                cellNoteValue02.setFixedHeight(25.0f);
                cellNoteValue00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteValue01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteValue02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellNoteValue00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteValue01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellNoteValue02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                tableNoteValue.addCell(cellNoteValue00);
                tableNoteValue.addCell(cellNoteValue01);
                tableNoteValue.addCell(cellNoteValue02);
                document.add(tableNoteValue);

                // This is a blank gap between blocks: 18-point leading with a single white space,
                // so nothing visible prints.
                Paragraph paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);
            }

            // The device block is independent of the job block, so either, both or neither may
            // appear.
            if (recordInfoModel != null) {
                PdfPTable tableTitle = new PdfPTable(3);
                tableTitle.setWidths(new int[]{30, 40, 30});
                PdfPCell cellTitle00 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cellTitle01 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cellTitle02 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cellTitle00.setFixedHeight(25.0f);
                cellTitle01.setFixedHeight(25.0f);
                cellTitle02.setFixedHeight(25.0f);
                cellTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle00.setBorderColor(lightGrey);
                cellTitle01.setBorderColor(lightGrey);
                cellTitle02.setBorderColor(lightGrey);
                cellTitle00.disableBorderSide(PdfPCell.TOP);
                cellTitle00.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle00.disableBorderSide(PdfPCell.LEFT);
                cellTitle00.disableBorderSide(PdfPCell.RIGHT);
                cellTitle02.disableBorderSide(PdfPCell.TOP);
                cellTitle02.disableBorderSide(PdfPCell.BOTTOM);
                cellTitle02.disableBorderSide(PdfPCell.LEFT);
                cellTitle02.disableBorderSide(PdfPCell.RIGHT);
                tableTitle.addCell(cellTitle00);
                tableTitle.addCell(cellTitle01);
                tableTitle.addCell(cellTitle02);
                document.add(tableTitle);

                PdfPTable tableDeviceManagerModel = new PdfPTable(3);
                tableDeviceManagerModel.setWidths(new int[]{30, 40, 30});
                PdfPCell cellDeviceModelTitle00 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell cellDeviceModelTitle01 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cellDeviceModelTitle02 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                cellDeviceModelTitle00.setFixedHeight(25.0f);
                cellDeviceModelTitle01.setFixedHeight(25.0f);
                cellDeviceModelTitle02.setFixedHeight(25.0f);
                cellDeviceModelTitle00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelTitle01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelTitle02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelTitle00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelTitle01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelTitle02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelTitle00.setBackgroundColor(black);
                cellDeviceModelTitle01.setBackgroundColor(black);
                cellDeviceModelTitle02.setBackgroundColor(black);
                tableDeviceManagerModel.addCell(cellDeviceModelTitle00);
                tableDeviceManagerModel.addCell(cellDeviceModelTitle01);
                tableDeviceManagerModel.addCell(cellDeviceModelTitle02);
                document.add(tableDeviceManagerModel);

                PdfPTable tableDeviceManagerModelValue = new PdfPTable(3);
                tableDeviceManagerModelValue.setWidths(new int[]{30, 40, 30});
                PdfPCell cellDeviceModelValue00 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell cellDeviceModelValue01 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell cellDeviceModelValue02 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                cellDeviceModelValue00.setFixedHeight(25.0f);
                cellDeviceModelValue01.setFixedHeight(25.0f);
                cellDeviceModelValue02.setFixedHeight(25.0f);
                cellDeviceModelValue00.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelValue01.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelValue02.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModelValue00.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelValue01.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModelValue02.setVerticalAlignment(Element.ALIGN_MIDDLE);
                tableDeviceManagerModelValue.addCell(cellDeviceModelValue00);
                tableDeviceManagerModelValue.addCell(cellDeviceModelValue01);
                tableDeviceManagerModelValue.addCell(cellDeviceModelValue02);
                document.add(tableDeviceManagerModelValue);

                Paragraph paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);

                PdfPTable tableCreatePerson = new PdfPTable(2);
                tableCreatePerson.setWidths(new int[]{30, 70});
                PdfPCell cellTitle = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // "Report created" is the time of export, not of recording.
                String createTime = DateUtils.getTodayDate();
                createTime = DateUtils.getNewFormatTime(context, createTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell cellValue = new PdfPCell(new Paragraph(createTime, FontChinese12BoldBlack));
                cellTitle.setFixedHeight(25.0f);
                cellValue.setFixedHeight(25.0f);
                cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTitle.setBackgroundColor(black);
                tableCreatePerson.addCell(cellTitle);
                tableCreatePerson.addCell(cellValue);
                document.add(tableCreatePerson);

                PdfPTable tableTestDate = new PdfPTable(2);
                tableTestDate.setWidths(new int[]{30, 70});
                PdfPCell cellTileTestDate = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Plain string concatenation is used here, so a null start or end time prints as
                // "null".
                PdfPCell cellValueTestDate = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                cellTileTestDate.setFixedHeight(25.0f);
                cellValueTestDate.setFixedHeight(25.0f);
                cellTileTestDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellValueTestDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTileTestDate.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellValueTestDate.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTileTestDate.setBackgroundColor(black);
                tableTestDate.addCell(cellTileTestDate);
                tableTestDate.addCell(cellValueTestDate);
                document.add(tableTestDate);

                paragraph = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(paragraph);

                PdfPTable tableDeviceModel01Max = new PdfPTable(4);
                tableDeviceModel01Max.setWidths(new int[]{25, 25, 25, 25});
                PdfPCell cellDeviceModel01MaxOne = new PdfPCell(new Paragraph(context.getString(R.string.channel), FontChinese8BoldWhite));
                PdfPCell cellDeviceModel01MaxTwo = new PdfPCell(new Paragraph(context.getString(R.string.max), FontChinese8BoldWhite));
                PdfPCell cellDeviceModel01MaxThree = new PdfPCell(new Paragraph(context.getString(R.string.min), FontChinese8BoldWhite));
                PdfPCell cellDeviceModel01MaxFour = new PdfPCell(new Paragraph(context.getString(R.string.avg), FontChinese8BoldWhite));
                cellDeviceModel01MaxOne.setFixedHeight(25.0f);
                cellDeviceModel01MaxTwo.setFixedHeight(25.0f);
                cellDeviceModel01MaxThree.setFixedHeight(25.0f);
                cellDeviceModel01MaxFour.setFixedHeight(25.0f);
                cellDeviceModel01MaxOne.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxTwo.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxThree.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxFour.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxOne.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxTwo.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxThree.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxFour.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxOne.setBackgroundColor(black);
                cellDeviceModel01MaxTwo.setBackgroundColor(black);
                cellDeviceModel01MaxThree.setBackgroundColor(black);
                cellDeviceModel01MaxFour.setBackgroundColor(black);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxOne);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxTwo);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxThree);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxFour);
                // Readings of 32757 and above are status codes, not temperatures (32760 = OH, 32761 = OL)
                float t1 = 0, t2 = 0;
                int t1Count = 0, t2Count = 0;
                // The start values sit outside the accepted range, so the first counted reading
                // replaces both. The checks after the loop compare against these same numbers to
                // mean "no reading", so keep them in step.
                float Max1 = -32767, Min1 = 32767;
                float Max2 = -32767, Min2 = 32767;
                // The list must not be null here. With an empty list the counts stay zero, every
                // summary cell prints a dash, and no record rows follow.
                for (int i = 0; i < ictRecordDataModelList.size(); i++) {
                    ICTRecordDataModel model = ictRecordDataModelList.get(i);
                    float temper1 = model.getTemp1();
                    // Status codes from 32757 up are skipped so they never pull the max, min or
                    // average.
                    if (temper1 < 32757) {
                        t1 += temper1;
                        t1Count++;
                        if (temper1 > Max1) Max1 = temper1;
                        if (temper1 < Min1) Min1 = temper1;
                    }
                    float temper2 = model.getTemp2();
                    if (temper2 < 32757) {
                        t2 += temper2;
                        t2Count++;
                        if (temper2 > Max2) Max2 = temper2;
                        if (temper2 < Min2) Min2 = temper2;
                    }
                }
                // 根据范围，适当保持小数点
                float finalT1 = 32767;
                // The average rounds half up to one decimal, even at 100 and above, unlike the max
                // and min cells. For example, 20.0, 21.0 and 21.5 sum to 62.5, and 62.5 / 3 =
                // 20.833, which gives 20.8.
                if (t1Count > 0) {
                    finalT1 = BigDecimal.valueOf((float) (t1 / t1Count)).setScale(1, RoundingMode.HALF_UP).floatValue();
                }
                // 32767 is never printed; the average cell checks t2Count instead.
                float finalT2 = 32767;
                if (t2Count > 0) {
                    finalT2 = BigDecimal.valueOf((float) (t2 / t2Count)).setScale(1, RoundingMode.HALF_UP).floatValue();
                }
                PdfPCell cellDeviceModel01MaxOneTemp1 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_1), FontChinese8BoldBlack));
                PdfPCell cellDeviceModel01MaxTwoTemp1;
                // Max1 still at its start value means no Temp1 reading was counted.
                if (Max1 > -32767) {
                    if (Max1 >= 100) {
                        // The summary uses the first record's unit for every value. get(0) is
                        // reached only after a reading was counted, so the list is not empty.
                        // Values of 100 and above print as whole numbers rounded half up, so 123.5
                        // becomes "124". Anything below 100, negatives included, keeps the
                        // Float.toString form: 23.0 prints "23.0" and -150.0 prints "-150.0".
                        cellDeviceModel01MaxTwoTemp1 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Max1).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxTwoTemp1 = new PdfPCell(new Paragraph(Max1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxTwoTemp1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxThreeTemp1;
                // Min1 falls below 32767 only once a reading under 32757 is counted, so this tests
                // for at least one Temp1 reading.
                if (Min1 < 32767) {
                    if (Min1 >= 100) {
                        cellDeviceModel01MaxThreeTemp1 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Min1).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxThreeTemp1 = new PdfPCell(new Paragraph(Min1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxThreeTemp1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxFourTemp1;
                // The count, not finalT1, decides between the average and a dash.
                if (t1Count > 0) {
                    cellDeviceModel01MaxFourTemp1 = new PdfPCell(new Paragraph(finalT1 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                } else {
                    cellDeviceModel01MaxFourTemp1 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                cellDeviceModel01MaxOneTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxTwoTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxThreeTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxFourTemp1.setFixedHeight(25.0f);
                cellDeviceModel01MaxOneTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxTwoTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxThreeTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxFourTemp1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxOneTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxTwoTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxThreeTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxFourTemp1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxOneTemp1.setBackgroundColor(white);
                cellDeviceModel01MaxTwoTemp1.setBackgroundColor(white);
                cellDeviceModel01MaxThreeTemp1.setBackgroundColor(white);
                cellDeviceModel01MaxFourTemp1.setBackgroundColor(white);
                // Cells fill the four-column table left to right: the header row, then Temp1, then
                // Temp2. Each group must add exactly four cells or later rows shift, and iText
                // does not render an incomplete last row.
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxOneTemp1);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxTwoTemp1);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxThreeTemp1);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxFourTemp1);

                PdfPCell cellDeviceModel01MaxOneTemp2 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_2), FontChinese8BoldBlack));
                PdfPCell cellDeviceModel01MaxTwoTemp2;
                if (Max2 > -32767) {
                    if (Max2 >= 100) {
                        cellDeviceModel01MaxTwoTemp2 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Max2).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxTwoTemp2 = new PdfPCell(new Paragraph(Max2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxTwoTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxThreeTemp2;
                if (Min2 < 32767) {
                    if (Min2 >= 100) {
                        cellDeviceModel01MaxThreeTemp2 = new PdfPCell(new Paragraph(BigDecimal.valueOf(Min2).setScale(0, RoundingMode.HALF_UP).toString() + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    } else {
                        cellDeviceModel01MaxThreeTemp2 = new PdfPCell(new Paragraph(Min2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                    }
                } else {
                    cellDeviceModel01MaxThreeTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                PdfPCell cellDeviceModel01MaxFourTemp2;
                if (t2Count > 0) {
                    cellDeviceModel01MaxFourTemp2 = new PdfPCell(new Paragraph(finalT2 + ictRecordDataModelList.get(0).getTemperUnit(), FontChinese8BoldBlack));
                } else {
                    cellDeviceModel01MaxFourTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                }
                cellDeviceModel01MaxOneTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxTwoTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxThreeTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxFourTemp2.setFixedHeight(25.0f);
                cellDeviceModel01MaxOneTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxTwoTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxThreeTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxFourTemp2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDeviceModel01MaxOneTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxTwoTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxThreeTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxFourTemp2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellDeviceModel01MaxOneTemp2.setBackgroundColor(white);
                cellDeviceModel01MaxTwoTemp2.setBackgroundColor(white);
                cellDeviceModel01MaxThreeTemp2.setBackgroundColor(white);
                cellDeviceModel01MaxFourTemp2.setBackgroundColor(white);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxOneTemp2);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxTwoTemp2);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxThreeTemp2);
                tableDeviceModel01Max.addCell(cellDeviceModel01MaxFourTemp2);
                // The table is added once, after all twelve cells, so the header and both channel
                // rows stay together.
                document.add(tableDeviceModel01Max);

                // This adds the same spacer paragraph object a second time.
                document.add(paragraph);

                PdfPTable tableRecordHeaderL = new PdfPTable(5);
                tableRecordHeaderL.setWidths(new int[]{20, 20, 20, 20, 20});
                PdfPCell cellTime = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese8BoldWhite));
                PdfPCell cellTemper1 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_1), FontChinese8BoldWhite));
                PdfPCell cellTemper2 = new PdfPCell(new Paragraph(context.getString(R.string.ict_temp_2), FontChinese8BoldWhite));
                PdfPCell cellTDif = new PdfPCell(new Paragraph(context.getString(R.string.t_dif), FontChinese8BoldWhite));
                PdfPCell cellTemper3 = new PdfPCell(new Paragraph("NTC", FontChinese8BoldWhite));
                cellTime.setFixedHeight(25.0f);
                cellTemper1.setFixedHeight(25.0f);
                cellTemper2.setFixedHeight(25.0f);
                cellTDif.setFixedHeight(25.0f);
                cellTemper3.setFixedHeight(25.0f);
                cellTime.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTemper1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTemper2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTDif.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTemper3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTemper1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTemper2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTDif.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTemper3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellTime.setBackgroundColor(black);
                cellTemper1.setBackgroundColor(black);
                cellTemper2.setBackgroundColor(black);
                cellTDif.setBackgroundColor(black);
                cellTemper3.setBackgroundColor(black);
                tableRecordHeaderL.addCell(cellTime);
                tableRecordHeaderL.addCell(cellTemper1);
                tableRecordHeaderL.addCell(cellTemper2);
                tableRecordHeaderL.addCell(cellTDif);
                tableRecordHeaderL.addCell(cellTemper3);
                document.add(tableRecordHeaderL);

                for (int i = 0; i < ictRecordDataModelList.size(); i++) {
                    ICTRecordDataModel ictRecordDataModel = ictRecordDataModelList.get(i);
                    String recordTime = ictRecordDataModel.getRecordTime();
                    recordTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                    float temper1 = ictRecordDataModel.getTemp1();
                    float temper2 = ictRecordDataModel.getTemp2();
                    float temper3 = ictRecordDataModel.getNtc();
                    // Each row prints its own record's unit, while the summary uses the first
                    // record's unit.
                    String TemperUnit = ictRecordDataModel.getTemperUnit();

                    // Each record gets its own five-column table with the same widths as the
                    // header table, so the columns line up. Change both widths together.
                    PdfPTable tableRecordLeftData1Table2 = new PdfPTable(5);
                    tableRecordLeftData1Table2.setWidths(new int[]{20, 20, 20, 20, 20});
                    // The header cells are already in the document, so reusing these variables for
                    // the row leaves the header unchanged.
                    cellTime = new PdfPCell(new Paragraph(recordTime, FontChinese6BoldBlack));
                    // Any other code from 32757 up that is neither OH nor OL prints as a dash.
                    if (temper1 < 32757) {
                        if (temper1 >= 100) {
                            // This overwrites temper1 with its rounded value, so the T-dif cell
                            // below subtracts the whole number shown here rather than the raw
                            // reading. For example, 120.4 and 50.2 give 69.8, not 70.2.
                            temper1 = BigDecimal.valueOf(temper1).setScale(0, RoundingMode.HALF_UP).floatValue();
                            // The int cast drops the ".0" that Float.toString would add, so 120.0
                            // prints as "120".
                            cellTemper1 = new PdfPCell(new Paragraph(((int) temper1) + TemperUnit, FontChinese6BoldBlack));
                        } else {
                            cellTemper1 = new PdfPCell(new Paragraph(temper1 + TemperUnit, FontChinese6BoldBlack));
                        }
                    } else if (temper1 == 32760) {
                        cellTemper1 = new PdfPCell(new Paragraph("OH", FontChinese6BoldBlack));
                    } else if (temper1 == 32761) {
                        cellTemper1 = new PdfPCell(new Paragraph("OL", FontChinese6BoldBlack));
                    } else {
                        cellTemper1 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    if (temper2 < 32757) {
                        if (temper2 >= 100) {
                            // The same applies to temper2: the difference uses the rounded value,
                            // so 80.0 and 100.4 give -20.0 rather than -20.4.
                            temper2 = BigDecimal.valueOf(temper2).setScale(0, RoundingMode.HALF_UP).floatValue();
                            cellTemper2 = new PdfPCell(new Paragraph(((int) temper2) + TemperUnit, FontChinese6BoldBlack));
                        } else {
                            cellTemper2 = new PdfPCell(new Paragraph(temper2 + TemperUnit, FontChinese6BoldBlack));
                        }
                    } else if (temper2 == 32760) {
                        cellTemper2 = new PdfPCell(new Paragraph("OH", FontChinese6BoldBlack));
                    } else if (temper2 == 32761) {
                        cellTemper2 = new PdfPCell(new Paragraph("OL", FontChinese6BoldBlack));
                    } else {
                        cellTemper2 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    if (temper1 < 32757 && temper2 < 32757) {
                        // This is reached only when both channels hold readings, so a status code
                        // on either side shows a dash. The result rounds half up to one decimal
                        // and may be negative. For example, 25.0 and 18.25 give 6.75, which prints
                        // as 6.8.
                        float tdif = BigDecimal.valueOf(temper1 - temper2).setScale(1, RoundingMode.HALF_UP).floatValue();
                        cellTDif = new PdfPCell(new Paragraph(tdif + TemperUnit, FontChinese6BoldBlack));
                    } else {
                        cellTDif = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }
                    // The NTC value is not overwritten after rounding because no difference is
                    // computed from it.
                    if (temper3 < 32757) {
                        if (temper3 >= 100) {
                            cellTemper3 = new PdfPCell(new Paragraph(BigDecimal.valueOf(temper3).setScale(0, RoundingMode.HALF_UP).toString() + TemperUnit, FontChinese6BoldBlack));
                        } else {
                            cellTemper3 = new PdfPCell(new Paragraph(temper3 + TemperUnit, FontChinese6BoldBlack));
                        }
                    } else if (temper3 == 32760) {
                        cellTemper3 = new PdfPCell(new Paragraph("OH", FontChinese6BoldBlack));
                    } else if (temper3 == 32761) {
                        cellTemper3 = new PdfPCell(new Paragraph("OL", FontChinese6BoldBlack));
                    } else {
                        cellTemper3 = new PdfPCell(new Paragraph("---", FontChinese6BoldBlack));
                    }

                    cellTime.setFixedHeight(25.0f);
                    cellTemper1.setFixedHeight(25.0f);
                    cellTemper2.setFixedHeight(25.0f);
                    cellTDif.setFixedHeight(25.0f);
                    cellTemper3.setFixedHeight(25.0f);
                    cellTime.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTemper1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTemper2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTDif.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTemper3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTemper1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTemper2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTDif.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cellTemper3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    // The add order must match the header: time, Temp1, Temp2, T-dif, NTC.
                    tableRecordLeftData1Table2.addCell(cellTime);
                    tableRecordLeftData1Table2.addCell(cellTemper1);
                    tableRecordLeftData1Table2.addCell(cellTemper2);
                    tableRecordLeftData1Table2.addCell(cellTDif);
                    tableRecordLeftData1Table2.addCell(cellTemper3);
                    document.add(tableRecordLeftData1Table2);
                }
            }

            // Closing finishes the PDF. true is returned only after this succeeds.
            document.close();

            return true;
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }


}
