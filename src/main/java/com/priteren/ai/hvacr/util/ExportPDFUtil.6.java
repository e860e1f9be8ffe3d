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

/**
 * This builds the PDF report for EMG devices. The report is made of a job block, a device block
 * and one table row per EMG record. context, file and the models are read from fields, and context
 * must be non-null because every label comes from string resources.
 */
public class ExportPDFUtil {
    private Context context;
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;
    private List<EMGRecordDataModel> emgRecordDataModelList;
    private File file;

    private Font FontChinese12BoldBlack,FontChinese14BoldBlack ,FontChinese14BoldWhite,FontChinese4BoldWhite,FontChinese4BoldBlack;
    private BaseColor black, lightGrey;
    /**
     * These per-column fonts are used only for the value cells of the record rows, one per
     * measured column. The header cells use the white font instead.
     */
    public Font FontChinese4BoldPL = null;
    public Font FontChinese4BoldPH = null;
    public Font FontChinese4BoldTL = null;
    public Font FontChinese4BoldTH = null;
    public Font FontChinese4BoldEV = null;
    public Font FontChinese4BoldCO = null;
    public Font FontChinese4BoldSH = null;
    public Font FontChinese4BoldSC = null;

    /**
     * 创建EMG设备的PDF
     */
    public boolean createPDFEMGPT () {
        // This builds the whole report into file. It returns true only after the document has been
        // closed. It returns false when the file cannot be opened or iText rejects a table. Other
        // exceptions are not caught and reach the caller.
        Document document = new Document();
        try {
            // The writer has to be attached before document.open(). Otherwise nothing added to the
            // document reaches the file, and the FileOutputStream opened here is what can raise
            // FileNotFoundException.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // This is called before any cell is built, because every Paragraph below reads the
            // Font fields. They are null until set.
            setFont();
            document.open();
            // 1、添加job
            if (jobsModel != null) {
                PdfPTable table1 = new PdfPTable(3);
                // 设置列宽
                int widths1[] = {30, 40, 30};
                // The widths {30, 40, 30} give 30%, 40% and 30% of the table width. The array
                // length must equal the 3 columns passed to the constructor, or setWidths throws
                // DocumentException.
                table1.setWidths(widths1);
                // 单元格
                PdfPCell cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("",
                        FontChinese14BoldBlack));
                // With a fixed height, a row does not grow to fit its text. A long job name,
                // customer or notes value is cut off at 25pt rather than wrapped.
                cell1.setFixedHeight(25f);
                cell2.setFixedHeight(25f);
                cell3.setFixedHeight(25f);
                cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell1.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);
                // The blank side cells lose all four borders so that only the centered title cell
                // is outlined. That makes the 3-column row look like a single centered heading.
                cell1.disableBorderSide(1);//无上边框
                cell1.disableBorderSide(2);//无下边框
                cell1.disableBorderSide(4);//无左边框
                cell1.disableBorderSide(8);//无右边框
                cell3.disableBorderSide(1);//无上边框
                cell3.disableBorderSide(2);//无下边框
                cell3.disableBorderSide(4);//无左边框
                cell3.disableBorderSide(8);//无右边框
                table1.addCell(cell1);
                table1.addCell(cell2);
                table1.addCell(cell3);
                document.add(table1);

                PdfPTable table2 = new PdfPTable(3);
                // 设置列宽
                int widths2[] = {30, 40, 30};
                table2.setWidths(widths2);
                // 单元格
                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name),FontChinese14BoldWhite));
                PdfPCell cell5 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer),FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes),FontChinese14BoldWhite));
                cell4.setFixedHeight(25f);
                cell5.setFixedHeight(25f);
                cell6.setFixedHeight(25f);
                cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // Header cells pair a black background with the white font. Value rows keep the
                // default background and use black text.
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table2.addCell(cell4);
                table2.addCell(cell5);
                table2.addCell(cell6);
                document.add(table2);

                PdfPTable table3 = new PdfPTable(3);
                // 设置列宽
                int widths3[] = {30, 40, 30};
                table3.setWidths(widths3);
                // 单元格
                PdfPCell cell7 = new PdfPCell(new Paragraph(jobsModel.getJobName(),FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(),FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(jobsModel.getNotes(),FontChinese14BoldBlack));
                cell7.setFixedHeight(25f);
                cell8.setFixedHeight(25f);
                cell9.setFixedHeight(25f);
                cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table3.addCell(cell7);
                table3.addCell(cell8);
                table3.addCell(cell9);
                document.add(table3);
                //添加空白
                Paragraph elements4 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                // The one-space paragraph with 18pt leading puts a blank gap between blocks. The
                // white font keeps the space itself invisible.
                document.add(elements4);
            }

            // The device and record sections are written only when recordInfoModel is set. Either
            // section can be missing on its own, so the file may contain only the job block, only
            // the device block, or neither.
            if (recordInfoModel != null) {
                // 2.1、设备信息
                PdfPTable table4 = new PdfPTable(3);
                // 设置列宽
                int widths4[] = {30, 40, 30};
                table4.setWidths(widths4);
                // 单元格
                PdfPCell cell10 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell11 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cell12 = new PdfPCell(new Paragraph("",
                        FontChinese14BoldBlack));
                cell10.setFixedHeight(25f);
                cell11.setFixedHeight(25f);
                cell12.setFixedHeight(25f);
                cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell11.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell10.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell11.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell12.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell10.setBorderColor(lightGrey);
                cell11.setBorderColor(lightGrey);
                cell12.setBorderColor(lightGrey);
                cell10.disableBorderSide(1);//无上边框
                cell10.disableBorderSide(2);//无下边框
                cell10.disableBorderSide(4);//无左边框
                cell10.disableBorderSide(8);//无右边框
                cell12.disableBorderSide(1);//无上边框
                cell12.disableBorderSide(2);//无下边框
                cell12.disableBorderSide(4);//无左边框
                cell12.disableBorderSide(8);//无右边框
                table4.addCell(cell10);
                table4.addCell(cell11);
                table4.addCell(cell12);
                document.add(table4);

                // 2.2、设备基本信息
                PdfPTable table5 = new PdfPTable(3);
                // 设置列宽
                int widths5[] = {30, 40, 30};
                table5.setWidths(widths5);
                // 单元格
                PdfPCell cell13 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1),FontChinese14BoldWhite));
                PdfPCell cell14 = new PdfPCell(new Paragraph("MAC",FontChinese14BoldWhite));
                PdfPCell cell15 = new PdfPCell(new Paragraph(context.getString(R.string.device_type),FontChinese14BoldWhite));
                cell13.setFixedHeight(25f);
                cell14.setFixedHeight(25f);
                cell15.setFixedHeight(25f);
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
                document.add(table5);

                PdfPTable table6 = new PdfPTable(3);
                // 设置列宽
                int widths6[] = {30, 40, 30};
                table6.setWidths(widths6);
                // 单元格
                PdfPCell cell16 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(),FontChinese12BoldBlack));
                PdfPCell cell17 = new PdfPCell(new Paragraph(recordInfoModel.getMac(),FontChinese12BoldBlack));
                // The device type uses the larger 14 font, unlike the name and MAC cells beside
                // it.
                PdfPCell cell18 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(),FontChinese14BoldBlack));
                cell16.setFixedHeight(25f);
                cell17.setFixedHeight(25f);
                cell18.setFixedHeight(25f);
                cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table6.addCell(cell16);
                table6.addCell(cell17);
                table6.addCell(cell18);
                document.add(table6);
                //添加空白
                Paragraph elements7 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(elements7);

                // 2.3、设备记录基本信息
                PdfPTable table7 = new PdfPTable(2);
                // 设置列宽
                int widths7[] = {30, 70};
                // This is a two-column label/value row split 30% to 70%, so its array must hold
                // exactly two entries.
                table7.setWidths(widths7);
                // 单元格
                PdfPCell cell19 = new PdfPCell(new Paragraph(context.getString(R.string.report_created),FontChinese14BoldWhite));
                // The "report created" time is the moment the PDF is generated, not a record time.
                // It is formatted with the same pattern as the row times.
                String current = DateUtils.getTodayDate();
                String timeFormat = "MM/dd/yyy HH:mm:ss";
                current = DateUtils.getNewFormatTime(context, current, timeFormat);
                PdfPCell cell20 = new PdfPCell(new Paragraph(current,FontChinese12BoldBlack));
                cell19.setFixedHeight(25f);
                cell20.setFixedHeight(25f);
                cell19.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell20.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell20.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell19.setBackgroundColor(black);
                table7.addCell(cell19);
                table7.addCell(cell20);
                document.add(table7);

                PdfPTable table8 = new PdfPTable(2);
                // 设置列宽
                int widths8[] = {30, 70};
                table8.setWidths(widths8);
                // 单元格
                PdfPCell cell21 = new PdfPCell(new Paragraph(context.getString(R.string.report_dates),FontChinese14BoldWhite));
                // Start and end times are joined as they are, with " ~ " between them. Unlike the
                // row times, they do not pass through DateUtils.getNewFormatTime.
                PdfPCell cell22 = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(),FontChinese12BoldBlack));
                cell21.setFixedHeight(25f);
                cell22.setFixedHeight(25f);
                cell21.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell21.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell22.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell21.setBackgroundColor(black);
                table8.addCell(cell21);
                table8.addCell(cell22);
                document.add(table8);

                //添加空白
                Paragraph elements9 = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(elements9);

                PdfPTable table9 = new PdfPTable(11);
                // 设置列宽
                int widths9[] = {10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
                // The weights are relative and sum to 100: the time column gets 10% and each of
                // the other ten gets 9%. setWidths throws DocumentException if the array length
                // differs from the column count.
                table9.setWidths(widths9);
                // 单元格
                PdfPCell cell23 = new PdfPCell(new Paragraph(context.getString(R.string.time),FontChinese4BoldWhite));
                PdfPCell cell24 = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure),FontChinese4BoldWhite));
                PdfPCell cell25 = new PdfPCell(new Paragraph(context.getString(R.string.v_sat),FontChinese4BoldWhite));
                PdfPCell cell26 = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature),FontChinese4BoldWhite));
                PdfPCell cell27 = new PdfPCell(new Paragraph(context.getString(R.string.sh),FontChinese4BoldWhite));
                PdfPCell cell28 = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure),FontChinese4BoldWhite));
                PdfPCell cell29 = new PdfPCell(new Paragraph(context.getString(R.string.l_sat),FontChinese4BoldWhite));
                PdfPCell cell30 = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature),FontChinese4BoldWhite));
                PdfPCell cell31 = new PdfPCell(new Paragraph(context.getString(R.string.sc),FontChinese4BoldWhite));
                PdfPCell cell32 = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select),FontChinese4BoldWhite));
                PdfPCell cell33 = new PdfPCell(new Paragraph(context.getString(R.string.mode),FontChinese4BoldWhite));
                cell23.setFixedHeight(25f);
                cell24.setFixedHeight(25f);
                cell25.setFixedHeight(25f);
                cell26.setFixedHeight(25f);
                cell27.setFixedHeight(25f);
                cell28.setFixedHeight(25f);
                cell29.setFixedHeight(25f);
                cell30.setFixedHeight(25f);
                cell31.setFixedHeight(25f);
                cell32.setFixedHeight(25f);
                cell33.setFixedHeight(25f);
                cell23.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell24.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell25.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell26.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell27.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell28.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell29.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell30.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell31.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell32.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell33.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell23.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell24.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell25.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell26.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell27.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell28.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell29.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell30.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell31.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell32.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell33.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell23.setBackgroundColor(black);
                cell24.setBackgroundColor(black);
                cell25.setBackgroundColor(black);
                cell26.setBackgroundColor(black);
                cell27.setBackgroundColor(black);
                cell28.setBackgroundColor(black);
                cell29.setBackgroundColor(black);
                cell30.setBackgroundColor(black);
                cell31.setBackgroundColor(black);
                cell32.setBackgroundColor(black);
                cell33.setBackgroundColor(black);
                table9.addCell(cell23);
                table9.addCell(cell24);
                table9.addCell(cell25);
                table9.addCell(cell26);
                table9.addCell(cell27);
                table9.addCell(cell28);
                table9.addCell(cell29);
                table9.addCell(cell30);
                table9.addCell(cell31);
                table9.addCell(cell32);
                table9.addCell(cell33);
                document.add(table9);

                EMGRecordDataModel model;
                // The loop runs only when recordInfoModel is non-null, and then
                // emgRecordDataModelList must also be non-null, since size() is called on it. An
                // empty list leaves just the header row.
                for (int i = 0; i < emgRecordDataModelList.size(); i++) {
                    model = emgRecordDataModelList.get(i);
                    String recordTime = model.getRecordTime();
                    String timeFormat2 = "MM/dd/yyy HH:mm:ss";
                    String timeShow = DateUtils.getNewFormatTime(context, recordTime, timeFormat2);
                    float lowPressure = model.getLowPressure();
                    float highPressure = model.getHighPressure();
                    float lowTemp = model.getLowTemp();
                    float highTemp = model.getHighTemp();
                    float vsat = model.getVsat();
                    float sh = model.getSh();
                    float lsat = model.getLsat();
                    float sc = model.getSc();
                    String refrigerant = model.getRefrigerant();

                    // Each record gets its own 11-column table whose widths match the header
                    // table's. That is what keeps every row's columns lined up under the headers,
                    // so changing one widths array means changing the other.
                    PdfPTable table10 = new PdfPTable(11);
                    // 设置列宽
                    int widths10[] = {10, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
                    table10.setWidths(widths10);
                    // 单元格
                    PdfPCell cell34 = new PdfPCell(new Paragraph(timeShow,FontChinese4BoldBlack));
                    PdfPCell cell35;
                    // Values below 32757 print as a reading with the pressure unit appended
                    // directly, so 12.5f becomes "12.5" followed by the unit text and 100f becomes
                    // "100.0". Values from 32757 up are never printed as numbers; the else branch
                    // picks a label instead.
                    if (lowPressure < 32757.0f) {
                        cell35 = new PdfPCell(new Paragraph(lowPressure + model.getPressureUnit(),FontChinese4BoldPL));
                    } else {
                        cell35 = new PdfPCell(new Paragraph("---",FontChinese4BoldPL));
                        // The cast truncates, so 32759.0f and 32759.9f both show "E02" and 32760.x
                        // or 32761.x show "-OL-". Any other value of 32757 or more, including
                        // 32757 and 32758 themselves, keeps the "---" set just above.
                        switch ((int)lowPressure) {
                            case 32759:
                                cell35 = new PdfPCell(new Paragraph("E02",FontChinese4BoldPL));
                                break;
                            case 32760:
                            case 32761:
                                cell35 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldPL));
                                break;
                        }
                    }
                    PdfPCell cell36;
                    // Unlike the pressure columns there is one cut-off and no labels here.
                    // Anything of 32767 or more shows "---", so 32766.9f still prints as a number.
                    if (vsat >= 32767.0f) {
                        cell36 = new PdfPCell(new Paragraph("---",FontChinese4BoldEV));
                    } else {
                        cell36 = new PdfPCell(new Paragraph(vsat + model.getTemperUnit(),FontChinese4BoldEV));
                    }
                    // The temperature unit is appended with no space, so 21.5f gives "21.5"
                    // directly followed by the unit text.
                    PdfPCell cell37 = new PdfPCell(new Paragraph(lowTemp + model.getTemperUnit(),FontChinese4BoldTL));
                    // Only these four exact integer parts replace the reading. The check comes
                    // after the cell is built, and there is no range test, so 32764.9f still shows
                    // "E01" while 32768f or -5.7f print as plain readings.
                    switch ((int) lowTemp) {
                        case 32764:
                            cell37 = new PdfPCell(new Paragraph("E01",FontChinese4BoldTL));
                            break;
                        case 32765:
                            cell37 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldTL));
                            break;
                        case 32766:
                            cell37 = new PdfPCell(new Paragraph("E02",FontChinese4BoldTL));
                            break;
                        case 32767:
                            cell37 = new PdfPCell(new Paragraph("---",FontChinese4BoldTL));
                            break;
                    }
                    PdfPCell cell38;
                    // A magnitude of 3000 or more, in either direction, shows "---". The bounds
                    // are inclusive, so 3000 and -3000 are both hidden while 2999.9 prints.
                    if (sh >= 3000 || sh <= -3000) {
                        cell38 = new PdfPCell(new Paragraph("---",FontChinese4BoldSH));
                    } else {
                        cell38 = new PdfPCell(new Paragraph(sh + model.getTemperUnit(),FontChinese4BoldSH));
                    }
                    PdfPCell cell39;
                    // This has the same thresholds and labels as low pressure, so the two pressure
                    // columns stay consistent. Keep them in step when either is changed.
                    if (highPressure < 32757.0f) {
                        cell39 = new PdfPCell(new Paragraph(highPressure + model.getPressureUnit(),FontChinese4BoldPH));
                    } else {
                        cell39 = new PdfPCell(new Paragraph("---",FontChinese4BoldPH));
                        switch ((int)highPressure) {
                            case 32759:
                                cell39 = new PdfPCell(new Paragraph("E02",FontChinese4BoldPH));
                                break;
                            case 32760:
                            case 32761:
                                cell39 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldPH));
                                break;
                        }
                    }
                    PdfPCell cell40;
                    // This has the same single 32767 cut-off as the vsat column, with no labelled
                    // cases.
                    if (lsat >= 32767.0f) {
                        cell40 = new PdfPCell(new Paragraph("---",FontChinese4BoldCO));
                    } else {
                        cell40 = new PdfPCell(new Paragraph(lsat + model.getTemperUnit(),FontChinese4BoldCO));
                    }
                    PdfPCell cell41 = new PdfPCell(new Paragraph(highTemp + model.getTemperUnit(),FontChinese4BoldTH));
                    // This follows the same rule as the low-temperature column. Only integer parts
                    // 32764 to 32767 are swapped for a label, and every other value, however
                    // large, prints with the temperature unit.
                    switch ((int) highTemp) {
                        case 32764:
                            cell41 = new PdfPCell(new Paragraph("E01",FontChinese4BoldTH));
                            break;
                        case 32765:
                            cell41 = new PdfPCell(new Paragraph("-OL-",FontChinese4BoldTH));
                            break;
                        case 32766:
                            cell41 = new PdfPCell(new Paragraph("E02",FontChinese4BoldTH));
                            break;
                        case 32767:
                            cell41 = new PdfPCell(new Paragraph("---",FontChinese4BoldTH));
                            break;
                    }
                    PdfPCell cell42;
                    // This uses the same inclusive ±3000 bound as the SH column. For example,
                    // -3000.0f shows "---" and -2999.5f prints with the temperature unit.
                    if (sc >= 3000.0f || sc <= -3000.0f) {
                        cell42 = new PdfPCell(new Paragraph("---",FontChinese4BoldSC));
                    } else {
                        cell42 = new PdfPCell(new Paragraph(sc + model.getTemperUnit(),FontChinese4BoldSC));
                    }
                    // The refrigerant text is printed as the model returns it, with no unit or
                    // check.
                    PdfPCell cell43 = new PdfPCell(new Paragraph(refrigerant,FontChinese4BoldBlack));
                    String mode = context.getString(R.string.mode_cold);
                    // Only mode 1 shows mode_hot. Every other value, including 0 or an unknown
                    // code, falls back to mode_cold.
                    if (model.getMode() == 1) {
                        mode = context.getString(R.string.mode_hot);
                    }
                    PdfPCell cell44 = new PdfPCell(new Paragraph(mode,FontChinese4BoldBlack));
                    // Every data cell is fixed at the same 25pt height as the header row, so each
                    // record stays one line tall whatever its text.
                    cell34.setFixedHeight(25f);
                    cell35.setFixedHeight(25f);
                    cell36.setFixedHeight(25f);
                    cell37.setFixedHeight(25f);
                    cell38.setFixedHeight(25f);
                    cell39.setFixedHeight(25f);
                    cell40.setFixedHeight(25f);
                    cell41.setFixedHeight(25f);
                    cell42.setFixedHeight(25f);
                    cell43.setFixedHeight(25f);
                    cell44.setFixedHeight(25f);
                    cell34.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell35.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell36.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell37.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell38.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell39.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell40.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell41.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell42.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell43.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell44.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell34.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell35.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell36.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell37.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell38.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell39.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell40.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell41.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell42.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell43.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell44.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    // Cells are added in the same order as the header cells in table9. Reordering
                    // either side puts values under the wrong heading.
                    table10.addCell(cell34);
                    table10.addCell(cell35);
                    table10.addCell(cell36);
                    table10.addCell(cell37);
                    table10.addCell(cell38);
                    table10.addCell(cell39);
                    table10.addCell(cell40);
                    table10.addCell(cell41);
                    table10.addCell(cell42);
                    table10.addCell(cell43);
                    table10.addCell(cell44);
                    document.add(table10);
                }
            }
            // Closing the document is what finishes the PDF in the file. It runs only on the
            // success path, right before true is returned.
            document.close();
            return true;

        } catch (FileNotFoundException e) {
            // Failures are only printed, and the caller sees false.
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
