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
 * Writes one PDF to file from up to three sources: job details, device details, and one row per
 * EMG record, with every label text coming from context.
 */
public class ExportPDFUtil {
    private File file;
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;
    private List<EMGRecordDataModel> emgRecordDataModelList;

    private Context context;
    private BaseColor lightGrey;
    private BaseColor black;
    private Font FontChinese14BoldWhite;
    private Font FontChinese14BoldBlack;
    private Font FontChinese4BoldWhite;
    private Font FontChinese4BoldBlack;
    private Font FontChinese12BoldBlack;

    /**
     * Each measurement column has its own font: PL and PH for pressure, TL and TH for temperature,
     * EV, CO, SH and SC for the derived readings, plus VACUUM and WEIGHT. These fields stay null
     * until assigned, and every data cell reads them.
     */
    public Font FontChinese4BoldPL = null;
    public Font FontChinese4BoldPH = null;
    public Font FontChinese4BoldTL = null;
    public Font FontChinese4BoldTH = null;
    public Font FontChinese4BoldEV = null;
    public Font FontChinese4BoldCO = null;
    public Font FontChinese4BoldSH = null;
    public Font FontChinese4BoldSC = null;
    public Font FontChinese4BoldVACUUM = null;
    public Font FontChinese4BoldWEIGHT = null;

    /**
     * Returns true only when the whole document was built and closed. A FileNotFoundException or
     * DocumentException is printed and gives false. Any other exception goes to the caller, for
     * example when context is null, or when the record list is null while recordInfoModel is set.
     */
    public boolean createPDFEMGAll() {
        Document document = new Document();
        try {
            // The writer has to be attached before open(), or the document has nothing to write
            // to. Opening the FileOutputStream creates the file or truncates it, even if a later
            // step fails.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // This runs before any cell is built, because every Paragraph below reads the font and
            // colour fields.
            setFont();

            // Each section is optional. A null jobsModel skips the job tables, and a null
            // recordInfoModel skips the device tables, the dates and the whole EMG data table,
            // even when the record list holds rows.
            document.open();
            //1. do jobsModel table
            if (jobsModel != null) {
                //1.1 do first table
                PdfPTable firstTable = new PdfPTable(3);
                // The relative widths 30/40/30 add up to 100, so each one reads as a percent. All
                // three job tables use the same widths, so their columns line up down the page.
                firstTable.setWidths(new int[]{30, 40, 30});

                PdfPCell row1Cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell row1Cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell row1Cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // A fixed height of 25 keeps every row the same size. Text longer than a cell can
                // show does not make the row grow.
                row1Cell1.setFixedHeight(25f);
                row1Cell2.setFixedHeight(25f);
                row1Cell3.setFixedHeight(25f);
                row1Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                row1Cell1.setBorderColor(lightGrey);
                row1Cell2.setBorderColor(lightGrey);
                row1Cell3.setBorderColor(lightGrey);
                // All four borders are turned off on both outer cells, so only the middle title
                // cell is framed in light grey and the title looks centred on its own.
                row1Cell1.disableBorderSide(Rectangle.LEFT);
                row1Cell1.disableBorderSide(Rectangle.TOP);
                row1Cell1.disableBorderSide(Rectangle.RIGHT);
                row1Cell1.disableBorderSide(Rectangle.BOTTOM);

                row1Cell3.disableBorderSide(Rectangle.LEFT);
                row1Cell3.disableBorderSide(Rectangle.TOP);
                row1Cell3.disableBorderSide(Rectangle.RIGHT);
                row1Cell3.disableBorderSide(Rectangle.BOTTOM);

                firstTable.addCell(row1Cell1);
                firstTable.addCell(row1Cell2);
                firstTable.addCell(row1Cell3);
                document.add(firstTable);
                //1.2 do second table

                PdfPTable secondTable = new PdfPTable(3);
                secondTable.setWidths(new int[]{30, 40, 30});

                // The header row uses a black background with a white font. Changing one without
                // the other makes the labels unreadable.
                PdfPCell row2Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell row2Cell2 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell row2Cell3 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                row2Cell1.setFixedHeight(25f);
                row2Cell2.setFixedHeight(25f);
                row2Cell3.setFixedHeight(25f);
                row2Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell1.setBackgroundColor(black);
                row2Cell2.setBackgroundColor(black);
                row2Cell3.setBackgroundColor(black);
                secondTable.addCell(row2Cell1);
                secondTable.addCell(row2Cell2);
                secondTable.addCell(row2Cell3);
                document.add(secondTable);
                //1.3 do third table
                PdfPTable thirdTable = new PdfPTable(3);
                thirdTable.setWidths(new int[]{30, 40, 30});

                // The job values go straight into the cells with no null or empty check, so
                // whatever the model returns is what gets printed.
                PdfPCell row3Cell1 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell row3Cell2 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell row3Cell3 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                row3Cell1.setFixedHeight(25f);
                row3Cell2.setFixedHeight(25f);
                row3Cell3.setFixedHeight(25f);
                row3Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                thirdTable.addCell(row3Cell1);
                thirdTable.addCell(row3Cell2);
                thirdTable.addCell(row3Cell3);
                document.add(thirdTable);
                //1.4 blank row
                Paragraph blankRow = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blankRow);
            }
            //2. do device table
            if (recordInfoModel != null) {
                //2.1 do first table
                PdfPTable firstTable = new PdfPTable(3);
                firstTable.setWidths(new int[]{30, 40, 30});

                PdfPCell row1Cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell row1Cell2 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell row1Cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                row1Cell1.setFixedHeight(25f);
                row1Cell2.setFixedHeight(25f);
                row1Cell3.setFixedHeight(25f);
                row1Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row1Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row1Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                row1Cell1.setBorderColor(lightGrey);
                row1Cell2.setBorderColor(lightGrey);
                row1Cell3.setBorderColor(lightGrey);
                row1Cell1.disableBorderSide(Rectangle.LEFT);
                row1Cell1.disableBorderSide(Rectangle.TOP);
                row1Cell1.disableBorderSide(Rectangle.RIGHT);
                row1Cell1.disableBorderSide(Rectangle.BOTTOM);

                row1Cell3.disableBorderSide(Rectangle.LEFT);
                row1Cell3.disableBorderSide(Rectangle.TOP);
                row1Cell3.disableBorderSide(Rectangle.RIGHT);
                row1Cell3.disableBorderSide(Rectangle.BOTTOM);

                firstTable.addCell(row1Cell1);
                firstTable.addCell(row1Cell2);
                firstTable.addCell(row1Cell3);
                document.add(firstTable);
                //2.2 do second table
                PdfPTable secondTable = new PdfPTable(3);
                secondTable.setWidths(new int[]{30, 40, 30});
                PdfPCell row2Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell row2Cell2 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell row2Cell3 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));
                row2Cell1.setFixedHeight(25f);
                row2Cell2.setFixedHeight(25f);
                row2Cell3.setFixedHeight(25f);
                row2Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row2Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row2Cell1.setBackgroundColor(black);
                row2Cell2.setBackgroundColor(black);
                row2Cell3.setBackgroundColor(black);
                secondTable.addCell(row2Cell1);
                secondTable.addCell(row2Cell2);
                secondTable.addCell(row2Cell3);
                document.add(secondTable);
                //2.3 do third table
                PdfPTable thirdTable = new PdfPTable(3);
                thirdTable.setWidths(new int[]{30, 40, 30});
                PdfPCell row3Cell1 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell row3Cell2 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell row3Cell3 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                row3Cell1.setFixedHeight(25f);
                row3Cell2.setFixedHeight(25f);
                row3Cell3.setFixedHeight(25f);
                row3Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                row3Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row3Cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                thirdTable.addCell(row3Cell1);
                thirdTable.addCell(row3Cell2);
                thirdTable.addCell(row3Cell3);
                document.add(thirdTable);
                //2.4 blank row
                Paragraph blankRow = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blankRow);
                //2.5 create Date Table
                PdfPTable fourthTable = new PdfPTable(2);
                // The 30/70 split gives the report-created label column the same 30 share as the
                // first column of the tables above.
                fourthTable.setWidths(new int[]{30, 70});
                PdfPCell row4Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The creation time is the moment of export, not when the record was made. It uses
                // the same pattern as the row times, so both read alike in the PDF.
                String currentTime = DateUtils.getTodayDate();
                String formatTime = DateUtils.getNewFormatTime(context, currentTime, "MM/dd/yyy HH:mm:ss");
                PdfPCell row4Cell2 = new PdfPCell(new Paragraph(formatTime, FontChinese12BoldBlack));
                row4Cell1.setFixedHeight(25f);
                row4Cell2.setFixedHeight(25f);
                row4Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row4Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row4Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row4Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row4Cell1.setBackgroundColor(black);

                fourthTable.addCell(row4Cell1);
                fourthTable.addCell(row4Cell2);
                document.add(fourthTable);
                //2.6 dates table
                PdfPTable fifthTable = new PdfPTable(2);
                PdfPCell row5Cell1 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end times are joined with " ~ " exactly as stored and are not passed
                // through formatTime, unlike the creation time and the row times.
                PdfPCell row5Cell2 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));
                row5Cell1.setFixedHeight(25f);
                row5Cell2.setFixedHeight(25f);
                row5Cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                row5Cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                row5Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row5Cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                row5Cell1.setBackgroundColor(black);

                fifthTable.addCell(row5Cell1);
                fifthTable.addCell(row5Cell2);

                // The widths may be set after the cells are added, as long as this happens before
                // document.add. They match the fourth table so both label columns line up.
                fifthTable.setWidths(new int[]{30, 70});
                document.add(fifthTable);
                //2.7 blank row
                Paragraph blankRow1 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blankRow1);
                //3. emg data table
                //3.1 header
                PdfPTable headerTable = new PdfPTable(14);

                // There are fourteen header cells, in the same order as the data cells built in
                // the loop. Columns 11 and 13 both use the mode label: 11 holds hot or cold, and
                // 13 holds the weight, charge or recover status.
                PdfPCell column1 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese4BoldWhite));
                PdfPCell column2 = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure), FontChinese4BoldWhite));
                PdfPCell column3 = new PdfPCell(new Paragraph(context.getString(R.string.v_sat), FontChinese4BoldWhite));
                PdfPCell column4 = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature), FontChinese4BoldWhite));
                PdfPCell column5 = new PdfPCell(new Paragraph(context.getString(R.string.sh), FontChinese4BoldWhite));
                PdfPCell column6 = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure), FontChinese4BoldWhite));
                PdfPCell column7 = new PdfPCell(new Paragraph(context.getString(R.string.l_sat), FontChinese4BoldWhite));
                PdfPCell column8 = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature), FontChinese4BoldWhite));
                PdfPCell column9 = new PdfPCell(new Paragraph(context.getString(R.string.sc), FontChinese4BoldWhite));
                PdfPCell column10 = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select), FontChinese4BoldWhite));
                PdfPCell column11 = new PdfPCell(new Paragraph(context.getString(R.string.mode), FontChinese4BoldWhite));
                PdfPCell column12 = new PdfPCell(new Paragraph(context.getString(R.string.weight), FontChinese4BoldWhite));
                PdfPCell column13 = new PdfPCell(new Paragraph(context.getString(R.string.mode), FontChinese4BoldWhite));
                PdfPCell column14 = new PdfPCell(new Paragraph(context.getString(R.string.export_vacuum), FontChinese4BoldWhite));

                column1.setFixedHeight(25f);
                column2.setFixedHeight(25f);
                column3.setFixedHeight(25f);
                column4.setFixedHeight(25f);
                column5.setFixedHeight(25f);
                column6.setFixedHeight(25f);
                column7.setFixedHeight(25f);
                column8.setFixedHeight(25f);
                column9.setFixedHeight(25f);
                column10.setFixedHeight(25f);
                column11.setFixedHeight(25f);
                column12.setFixedHeight(25f);
                column13.setFixedHeight(25f);
                column14.setFixedHeight(25f);

                column1.setHorizontalAlignment(Element.ALIGN_CENTER);
                column2.setHorizontalAlignment(Element.ALIGN_CENTER);
                column3.setHorizontalAlignment(Element.ALIGN_CENTER);
                column4.setHorizontalAlignment(Element.ALIGN_CENTER);
                column5.setHorizontalAlignment(Element.ALIGN_CENTER);
                column6.setHorizontalAlignment(Element.ALIGN_CENTER);
                column7.setHorizontalAlignment(Element.ALIGN_CENTER);
                column8.setHorizontalAlignment(Element.ALIGN_CENTER);
                column9.setHorizontalAlignment(Element.ALIGN_CENTER);
                column10.setHorizontalAlignment(Element.ALIGN_CENTER);
                column11.setHorizontalAlignment(Element.ALIGN_CENTER);
                column12.setHorizontalAlignment(Element.ALIGN_CENTER);
                column13.setHorizontalAlignment(Element.ALIGN_CENTER);
                column14.setHorizontalAlignment(Element.ALIGN_CENTER);

                column1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                column14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                column1.setBackgroundColor(black);
                column2.setBackgroundColor(black);
                column3.setBackgroundColor(black);
                column4.setBackgroundColor(black);
                column5.setBackgroundColor(black);
                column6.setBackgroundColor(black);
                column7.setBackgroundColor(black);
                column8.setBackgroundColor(black);
                column9.setBackgroundColor(black);
                column10.setBackgroundColor(black);
                column11.setBackgroundColor(black);
                column12.setBackgroundColor(black);
                column13.setBackgroundColor(black);
                column14.setBackgroundColor(black);

                headerTable.addCell(column1);
                headerTable.addCell(column2);
                headerTable.addCell(column3);
                headerTable.addCell(column4);
                headerTable.addCell(column5);
                headerTable.addCell(column6);
                headerTable.addCell(column7);
                headerTable.addCell(column8);
                headerTable.addCell(column9);
                headerTable.addCell(column10);
                headerTable.addCell(column11);
                headerTable.addCell(column12);
                headerTable.addCell(column13);
                headerTable.addCell(column14);
                // The array needs exactly 14 entries, one per column. A different length makes
                // setWidths throw DocumentException, and the method then returns false. The
                // entries add up to 100.
                headerTable.setWidths(new int[]{8, 7, 7, 7, 7, 7, 7, 7, 7, 8, 6, 8, 6, 8});
                document.add(headerTable);
                //3.2 body
                for (int i = 0; i < emgRecordDataModelList.size(); i++) {
                    EMGRecordDataModel emgRecordDataModel = emgRecordDataModelList.get(i);

                    String stringTime = emgRecordDataModel.getRecordTime();
                    //handle format processing
                    stringTime = DateUtils.getNewFormatTime(context, stringTime, "MM/dd/yyy HH:mm:ss");
                    // These floats are joined to their unit through Float.toString. So 12.5
                    // becomes "12.5", 100 becomes "100.0", and values of 10,000,000 or more use
                    // exponent form, such as "1.0E7".
                    float pressureZero = emgRecordDataModel.getLowPressure();
                    float pressureTwo = emgRecordDataModel.getHighPressure();
                    float temperatureZero = emgRecordDataModel.getLowTemp();
                    float temperatureTwo = emgRecordDataModel.getHighTemp();
                    float temperatureOne = emgRecordDataModel.getVsat();
                    float temperatureThree = emgRecordDataModel.getSh();
                    float temperatureFour = emgRecordDataModel.getLsat();
                    float temperatureFive = emgRecordDataModel.getSc();
                    String refrigerantType = emgRecordDataModel.getRefrigerant();

                    PdfPCell pdfPCell1;
                    PdfPCell pdfPCell2;
                    PdfPCell pdfPCell3;
                    PdfPCell pdfPCell4;
                    PdfPCell pdfPCell5;
                    PdfPCell pdfPCell6;
                    PdfPCell pdfPCell7;
                    PdfPCell pdfPCell8;
                    PdfPCell pdfPCell9;
                    PdfPCell pdfPCell10;
                    PdfPCell pdfPCell11;
                    PdfPCell pdfPCell12;
                    PdfPCell pdfPCell13;
                    PdfPCell pdfPCell14;
                    PdfPTable dataRecordTable = new PdfPTable(14);
                    pdfPCell1 = new PdfPCell(new Paragraph(stringTime, FontChinese4BoldBlack));


                    //do low pressure cell
                    if (pressureZero < 32757) {
                        // Below 32757 the pressure is shown as a reading with its unit. From 32757
                        // up, the cell defaults to "---", and only 32759 ("E02") and 32760 or
                        // 32761 ("-OL-") get their own text.
                        pdfPCell2 = new PdfPCell(new Paragraph(pressureZero + emgRecordDataModel.getPressureUnit(), FontChinese4BoldPL));
                    } else {
                        pdfPCell2 = new PdfPCell(new Paragraph("---", FontChinese4BoldPL));
                        // The cast truncates toward zero, so 32759.8 still shows "E02". Values
                        // 32757, 32758, and 32762 and up stay "---".
                        int lowPressure = (int) pressureZero;
                        switch (lowPressure) {
                            case 32759:
                                pdfPCell2 = new PdfPCell(new Paragraph("E02", FontChinese4BoldPL));
                                break;
                            case 32760:
                            case 32761:
                                pdfPCell2 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldPL));
                                break;
                            default:
                                break;
                        }
                    }
                    //do v_sat temperatureOne
                    if (temperatureOne >= 32767) {
                        // A v_sat of 32767 or more shows "---". This column has no error codes.
                        pdfPCell3 = new PdfPCell(new Paragraph("---", FontChinese4BoldEV));
                    } else {
                        pdfPCell3 = new PdfPCell(new Paragraph(temperatureOne + emgRecordDataModel.getTemperUnit(), FontChinese4BoldEV));
                    }
                    // do low temperature
                    pdfPCell4 = new PdfPCell(new Paragraph(temperatureZero + emgRecordDataModel.getTemperUnit(), FontChinese4BoldTL));
                    // Low temperature has no range guard. The reading with its unit is the
                    // default, and it is replaced only when the truncated value is exactly 32764
                    // ("E01"), 32765 ("-OL-"), 32766 ("E02") or 32767 ("---"). For example,
                    // 32766.4 shows "E02", while 32768 prints as a number.
                    int lowTemperature = (int) temperatureZero;
                    switch (lowTemperature) {
                        case 32766:
                            pdfPCell4 = new PdfPCell(new Paragraph("E02", FontChinese4BoldTL));
                            break;
                        case 32767:
                            pdfPCell4 = new PdfPCell(new Paragraph("---", FontChinese4BoldTL));
                            break;
                        case 32764:
                            pdfPCell4 = new PdfPCell(new Paragraph("E01", FontChinese4BoldTL));
                            break;
                        case 32765:
                            pdfPCell4 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTL));
                            break;
                        default:
                            break;
                    }
                    //do temperatureThree sh
                    if (temperatureThree >= 3000 || temperatureThree <= -3000) {
                        // Both bounds are inclusive. 3000 and -3000 show "---", while 2999.9 and
                        // -2999.9 print with the unit.
                        pdfPCell5 = new PdfPCell(new Paragraph("---", FontChinese4BoldSH));
                    } else {
                        pdfPCell5 = new PdfPCell(new Paragraph(temperatureThree + emgRecordDataModel.getTemperUnit(), FontChinese4BoldSH));
                    }

                    //do high pressure
                    if (pressureTwo < 32757) {
                        // High pressure follows the same thresholds and codes as low pressure, but
                        // uses the PH font.
                        pdfPCell6 = new PdfPCell(new Paragraph(pressureTwo + emgRecordDataModel.getPressureUnit(), FontChinese4BoldPH));
                    } else {
                        pdfPCell6 = new PdfPCell(new Paragraph("---", FontChinese4BoldPH));
                        int highPressure = (int) pressureTwo;
                        switch (highPressure) {
                            case 32759:
                                pdfPCell6 = new PdfPCell(new Paragraph("E02", FontChinese4BoldPH));
                                break;
                            case 32760:
                            case 32761:
                                pdfPCell6 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldPH));
                                break;
                            default:
                                break;
                        }
                    }
                    //do temperatureFour
                    if (temperatureFour >= 32767) {
                        // The l_sat column follows the same single 32767 cut-off as v_sat.
                        pdfPCell7 = new PdfPCell(new Paragraph("---", FontChinese4BoldCO));
                    } else {
                        pdfPCell7 = new PdfPCell(new Paragraph(temperatureFour + emgRecordDataModel.getTemperUnit(), FontChinese4BoldCO));
                    }
                    //do high temperature
                    pdfPCell8 = new PdfPCell(new Paragraph(temperatureTwo + emgRecordDataModel.getTemperUnit(), FontChinese4BoldTH));
                    // High temperature uses the same exact codes 32764 to 32767 as low
                    // temperature, with the same truncating cast and no range guard.
                    int highTemperatureSignal = (int) temperatureTwo;
                    switch (highTemperatureSignal) {
                        case 32766:
                            pdfPCell8 = new PdfPCell(new Paragraph("E02", FontChinese4BoldTH));
                            break;
                        case 32767:
                            pdfPCell8 = new PdfPCell(new Paragraph("---", FontChinese4BoldTH));
                            break;
                        case 32764:
                            pdfPCell8 = new PdfPCell(new Paragraph("E01", FontChinese4BoldTH));
                            break;
                        case 32765:
                            pdfPCell8 = new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTH));
                            break;
                        default:
                            break;
                    }
                    //do temperatureFive
                    if (temperatureFive >= 3000 || temperatureFive <= -3000) {
                        // SC uses the same inclusive ±3000 limits as SH.
                        pdfPCell9 = new PdfPCell(new Paragraph("---", FontChinese4BoldSC));
                    } else {
                        pdfPCell9 = new PdfPCell(new Paragraph(temperatureFive + emgRecordDataModel.getTemperUnit(), FontChinese4BoldSC));
                    }

                    //do refrigerantType
                    pdfPCell10 = new PdfPCell(new Paragraph(refrigerantType, FontChinese4BoldBlack));

                    // Only mode 1 shows hot. Every other value, including 0 and negative values,
                    // shows cold.
                    int mode = emgRecordDataModel.getMode();
                    String modeValue = context.getString(R.string.mode_cold);
                    if (mode == 1) {
                        modeValue = context.getString(R.string.mode_hot);
                    }
                    pdfPCell11 = new PdfPCell(new Paragraph(modeValue, FontChinese4BoldBlack));
                    float weightModeValue = emgRecordDataModel.getWeightValue();
                    // The bound is 4294967296 (2^32), which a float holds exactly. A float has
                    // only 24 significant bits, so 4294967295 already rounds to 2^32 and shows
                    // "---".
                    if (weightModeValue < 4294967296.0F) {
                        pdfPCell12 = new PdfPCell(new Paragraph(weightModeValue + emgRecordDataModel.getWeightUnit(), FontChinese4BoldWEIGHT));
                    } else {
                        pdfPCell12 = new PdfPCell(new Paragraph("---", FontChinese4BoldWEIGHT));
                    }
                    // Status 0 shows weight and 1 shows charge. Every other value falls to
                    // recover.
                    int weightMode = emgRecordDataModel.getWeightStatus();
                    String weightModeStr;
                    switch (weightMode) {
                        case 0:
                            weightModeStr = context.getString(R.string.label_weight);
                            break;
                        case 1:
                            weightModeStr = context.getString(R.string.label_charge);
                            break;
                        default:
                            weightModeStr = context.getString(R.string.label_recover);
                            break;
                    }
                    pdfPCell13 = new PdfPCell(new Paragraph(weightModeStr, FontChinese4BoldBlack));
                    float vacuumValue = emgRecordDataModel.getVacuumValue();
                    // The bound is inclusive. 65535 shows "---", and 65534 prints with the vacuum
                    // unit.
                    if (vacuumValue >= 65535) {
                        pdfPCell14 = new PdfPCell(new Paragraph("---", FontChinese4BoldVACUUM));
                    } else {
                        pdfPCell14 = new PdfPCell(new Paragraph(vacuumValue + emgRecordDataModel.getVacuumUnit(), FontChinese4BoldVACUUM));
                    }
                    // Data rows use the same fixed height of 25 as the header, so long values do
                    // not make a row taller.
                    pdfPCell1.setFixedHeight(25f);
                    pdfPCell2.setFixedHeight(25f);
                    pdfPCell3.setFixedHeight(25f);
                    pdfPCell4.setFixedHeight(25f);
                    pdfPCell5.setFixedHeight(25f);
                    pdfPCell6.setFixedHeight(25f);
                    pdfPCell7.setFixedHeight(25f);
                    pdfPCell8.setFixedHeight(25f);
                    pdfPCell9.setFixedHeight(25f);
                    pdfPCell10.setFixedHeight(25f);
                    pdfPCell11.setFixedHeight(25f);
                    pdfPCell12.setFixedHeight(25f);
                    pdfPCell13.setFixedHeight(25f);
                    pdfPCell14.setFixedHeight(25f);

                    pdfPCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell13.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell14.setHorizontalAlignment(Element.ALIGN_CENTER);

                    pdfPCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell13.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell14.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    dataRecordTable.addCell(pdfPCell1);
                    dataRecordTable.addCell(pdfPCell2);
                    dataRecordTable.addCell(pdfPCell3);
                    dataRecordTable.addCell(pdfPCell4);
                    dataRecordTable.addCell(pdfPCell5);
                    dataRecordTable.addCell(pdfPCell6);
                    dataRecordTable.addCell(pdfPCell7);
                    dataRecordTable.addCell(pdfPCell8);
                    dataRecordTable.addCell(pdfPCell9);
                    dataRecordTable.addCell(pdfPCell10);
                    dataRecordTable.addCell(pdfPCell11);
                    dataRecordTable.addCell(pdfPCell12);
                    dataRecordTable.addCell(pdfPCell13);
                    dataRecordTable.addCell(pdfPCell14);

                    // These widths must stay identical to the header widths. Otherwise the data
                    // columns drift out from under their labels.
                    dataRecordTable.setWidths(new int[]{8, 7, 7, 7, 7, 7, 7, 7, 7, 8, 6, 8, 6, 8});
                    document.add(dataRecordTable);
                }
            }
            //4. close document
            document.close();
            // True is returned only after close(), which finishes writing the PDF to the file.
            return true;
        } catch (FileNotFoundException e) {
            // A failure is only printed. The caller learns of it solely through the false return.
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }

}
