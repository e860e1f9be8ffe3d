package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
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
 * Writes one PDF report to file. It has an optional job block, then an optional device block with
 * report times and a row per recorded measurement. Each block is skipped when its model is null.
 */
public class ExportPDFUtil {
    /**
     * Fonts for the reading columns, one per measured quantity. They start as null and are public,
     * so whatever is assigned here before or during setFont() decides how each column is drawn.
     * The refrigerant and time cells use FontChinese4BoldBlack instead.
     */
    public  Font FontChinese4BoldPL = null ;
    public  Font FontChinese4BoldPH = null ;
    public  Font FontChinese4BoldTL = null ;
    public  Font FontChinese4BoldTH = null ;
    public  Font FontChinese4BoldEV = null ;
    public  Font FontChinese4BoldCO = null ;
    public  Font FontChinese4BoldSH = null ;
    public  Font FontChinese4BoldSC = null ;

    private Context context;
    private File file;
    private List<DMGRecordDataModel> dmgRecordDataModelList;
    private RecordInfoModel recordInfoModel;
    private JobsModel jobsModel;

    private BaseColor lightGrey;
    private BaseColor black;
    private Font FontChinese14BoldWhite;
    private Font FontChinese14BoldBlack;
    private Font FontChinese4BoldWhite;
    private Font FontChinese4BoldBlack;
    private Font FontChinese12BoldBlack;
    

    /**
     * 创建描边的PDF文档
     * @return true if the document was written, false on error
     */
    public boolean createPDFLMGPT() {
        boolean flag = true;
        //1、创建文档
        Document document = new Document();
        try {
            // The FileOutputStream truncates an existing file at this path. A missing directory
            // surfaces as FileNotFoundException and makes the method return false.
            PdfWriter.getInstance(document,
                    new FileOutputStream(file));

            // Must run before any Paragraph below is built, because every cell reads the font and
            // colour fields at construction time.
            setFont();

            document.open();

            // The job block is only written when jobsModel is non-null. The device and record
            // sections below do not depend on it.
            if (jobsModel != null) {
                PdfPTable titleTableJobs = new PdfPTable(3);
                titleTableJobs.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellJobsInfoLeft = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell pdfPCellJobsInfo = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell pdfPCellJobsInfoRight = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                pdfPCellJobsInfoLeft.setFixedHeight(25);
                pdfPCellJobsInfo.setFixedHeight(25);
                pdfPCellJobsInfoRight.setFixedHeight(25);

                pdfPCellJobsInfoLeft.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellJobsInfo.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellJobsInfoRight.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellJobsInfoLeft.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellJobsInfo.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellJobsInfoRight.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellJobsInfoLeft.setBorderColor(lightGrey);
                pdfPCellJobsInfo.setBorderColor(lightGrey);
                pdfPCellJobsInfoRight.setBorderColor(lightGrey);

                // All four sides are turned off on the side cells so that only the middle title
                // cell shows a light grey border. The 30:40:30 widths give the middle cell 40% of
                // the table width.
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.TOP);
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.RIGHT);
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.LEFT);
                pdfPCellJobsInfoLeft.disableBorderSide(Rectangle.BOTTOM);


                // Mirror of the left cell. Keeping both sides borderless keeps the title box
                // centred.
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.TOP);
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.RIGHT);
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.LEFT);
                pdfPCellJobsInfoRight.disableBorderSide(Rectangle.BOTTOM);

                titleTableJobs.addCell(pdfPCellJobsInfoLeft);
                titleTableJobs.addCell(pdfPCellJobsInfo);
                titleTableJobs.addCell(pdfPCellJobsInfoRight);
                document.add(titleTableJobs);


                PdfPTable pdfPtableJobs = new PdfPTable(3);
                pdfPtableJobs.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellJobName = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell pdfPCellCustomerName = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell pdfPCellNotes = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                pdfPCellJobName.setFixedHeight(25);
                pdfPCellCustomerName.setFixedHeight(25);
                pdfPCellNotes.setFixedHeight(25);

                pdfPCellJobName.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellCustomerName.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellNotes.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellJobName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellCustomerName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellNotes.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellJobName.setBackgroundColor(black);
                pdfPCellCustomerName.setBackgroundColor(black);
                pdfPCellNotes.setBackgroundColor(black);



                pdfPtableJobs.addCell(pdfPCellJobName);
                pdfPtableJobs.addCell(pdfPCellCustomerName);
                pdfPtableJobs.addCell(pdfPCellNotes);

                document.add(pdfPtableJobs);

                PdfPTable pdfPTableJobsValue = new PdfPTable(3);
                pdfPTableJobsValue.setWidths(new int[]{30, 40, 30});

                // A null job name, customer name or notes is passed to the Paragraph as-is.
                PdfPCell pdfPCellJobNameValue = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellCustomerNameValue = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellNotesValue = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));

                pdfPCellJobNameValue.setFixedHeight(25);
                pdfPCellCustomerNameValue.setFixedHeight(25);
                pdfPCellNotesValue.setFixedHeight(25);

                pdfPCellJobNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellCustomerNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellNotesValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellJobNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellCustomerNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellNotesValue.setVerticalAlignment(Element.ALIGN_MIDDLE);



                pdfPTableJobsValue.addCell(pdfPCellJobNameValue);
                pdfPTableJobsValue.addCell(pdfPCellCustomerNameValue);
                pdfPTableJobsValue.addCell(pdfPCellNotesValue);

                document.add(pdfPTableJobsValue);

                // A single space in the white font with leading 18 prints nothing visible. It only
                // adds about 18 points of vertical gap between blocks.
                document.add(new Paragraph(18,  " ", FontChinese14BoldWhite));
            }

            // The record rows sit inside this check, so no measurements are written without
            // recordInfoModel even if the list has entries.
            if (recordInfoModel != null) {
                PdfPTable titleTableDevice = new PdfPTable(3);
                titleTableDevice.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellDeviceInfoLeft = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell pdfPCellDeviceInfo = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell pdfPCellDeviceRight = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                pdfPCellDeviceInfoLeft.setFixedHeight(25);
                pdfPCellDeviceInfo.setFixedHeight(25);
                pdfPCellDeviceRight.setFixedHeight(25);

                pdfPCellDeviceInfoLeft.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceInfo.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceRight.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellDeviceInfoLeft.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceInfo.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceRight.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellDeviceInfoLeft.setBorderColor(lightGrey);
                pdfPCellDeviceInfo.setBorderColor(lightGrey);
                pdfPCellDeviceRight.setBorderColor(lightGrey);

                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.TOP);
                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.RIGHT);
                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.LEFT);
                pdfPCellDeviceInfoLeft.disableBorderSide(Rectangle.BOTTOM);


                pdfPCellDeviceRight.disableBorderSide(Rectangle.TOP);
                pdfPCellDeviceRight.disableBorderSide(Rectangle.RIGHT);
                pdfPCellDeviceRight.disableBorderSide(Rectangle.LEFT);
                pdfPCellDeviceRight.disableBorderSide(Rectangle.BOTTOM);

                titleTableDevice.addCell(pdfPCellDeviceInfoLeft);
                titleTableDevice.addCell(pdfPCellDeviceInfo);
                titleTableDevice.addCell(pdfPCellDeviceRight);
                document.add(titleTableDevice);

                PdfPTable pdfPtable = new PdfPTable(3);
                pdfPtable.setWidths(new int[]{30, 40, 30});

                PdfPCell pdfPCellDeviceName = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell pdfPCellMAC = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell pdfPCellDeviceType = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));

                pdfPCellDeviceName.setFixedHeight(25);
                pdfPCellMAC.setFixedHeight(25);
                pdfPCellDeviceType.setFixedHeight(25);

                pdfPCellDeviceName.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellMAC.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceType.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellDeviceName.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellMAC.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceType.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellDeviceName.setBackgroundColor(black);
                pdfPCellMAC.setBackgroundColor(black);
                pdfPCellDeviceType.setBackgroundColor(black);


                pdfPtable.addCell(pdfPCellDeviceName);
                pdfPtable.addCell(pdfPCellMAC);
                pdfPtable.addCell(pdfPCellDeviceType);
                document.add(pdfPtable);

                PdfPTable pdfPTableValue = new PdfPTable(3);
                pdfPTableValue.setWidths(new int[]{30, 40, 30});

                // Device name, MAC and type are taken from recordInfoModel without checks, like
                // the job values above.
                PdfPCell pdfPCellDeviceNameValue = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell pdfPCellMACValue = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell pdfPCellDeviceTypeValue = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                pdfPCellDeviceNameValue.setFixedHeight(25);
                pdfPCellMACValue.setFixedHeight(25);
                pdfPCellDeviceTypeValue.setFixedHeight(25);

                pdfPCellDeviceNameValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellMACValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellDeviceTypeValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellDeviceNameValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellMACValue.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellDeviceTypeValue.setVerticalAlignment(Element.ALIGN_MIDDLE);



                pdfPTableValue.addCell(pdfPCellDeviceNameValue);
                pdfPTableValue.addCell(pdfPCellMACValue);
                pdfPTableValue.addCell(pdfPCellDeviceTypeValue);
                document.add(pdfPTableValue);

                // Same invisible spacer as after the job block, separating device details from the
                // report times.
                document.add(new Paragraph(18,  " ", FontChinese14BoldWhite));

                PdfPTable pdfPTableReportCreated = new PdfPTable(2);
                // Two columns at 30:70, so the label cell takes the same 30% as the first column
                // of the three-column tables above it.
                pdfPTableReportCreated.setWidths(new int[]{30, 70});

                PdfPCell pdfPCellReportCreated = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                // The creation time is taken when the PDF is built, not from the record, so
                // re-exporting the same record changes this value.
                String reportCreatedStr_105 = DateUtils.getTodayDate();
                String disTime = DateUtils.getNewFormatTime(context, reportCreatedStr_105, "MM/dd/yyy HH:mm:ss");
                PdfPCell pdfPCellReportCreatedValue = new PdfPCell(new Paragraph(disTime, FontChinese12BoldBlack));

                pdfPCellReportCreated.setFixedHeight(25);
                pdfPCellReportCreatedValue.setFixedHeight(25);

                pdfPCellReportCreated.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellReportCreatedValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellReportCreated.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellReportCreatedValue.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellReportCreated.setBackgroundColor(black);


                pdfPTableReportCreated.addCell(pdfPCellReportCreated);
                pdfPTableReportCreated.addCell(pdfPCellReportCreatedValue);
                document.add(pdfPTableReportCreated);

                PdfPTable pdfPTableDate = new PdfPTable(2);
                pdfPTableDate.setWidths(new int[]{30, 70});

                PdfPCell pdfPCellReportDate = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));

                // Start and end times are inserted as stored, without the formatting applied to
                // the creation time and the per-row times.
                PdfPCell pdfPCellReportDateValue = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                pdfPCellReportDate.setFixedHeight(25);
                pdfPCellReportDateValue.setFixedHeight(25);

                pdfPCellReportDate.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellReportDateValue.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellReportDate.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellReportDateValue.setVerticalAlignment(Element.ALIGN_MIDDLE);

                pdfPCellReportDate.setBackgroundColor(black);


                pdfPTableDate.addCell(pdfPCellReportDate);
                pdfPTableDate.addCell(pdfPCellReportDateValue);
                document.add(pdfPTableDate);

                // Spacer between the report-time rows and the measurement table.
                document.add(new Paragraph(18,  " ", FontChinese14BoldWhite));

                PdfPTable pdfPtableRecord = new PdfPTable(10);
                // Ten equal weights give each column 10% of the table width. The long header
                // labels must fit in that width at the small font.
                pdfPtableRecord.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10});

                PdfPCell pdfPCellTime = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese4BoldWhite));
                PdfPCell pdfPCellLowPressure = new PdfPCell(new Paragraph(context.getString(R.string.low_pressure), FontChinese4BoldWhite));
                PdfPCell pdfPCellvsat = new PdfPCell(new Paragraph(context.getString(R.string.v_sat), FontChinese4BoldWhite));
                PdfPCell pdfPCellLowTemperature = new PdfPCell(new Paragraph(context.getString(R.string.low_temperature), FontChinese4BoldWhite));
                PdfPCell pdfPCellSuperheat = new PdfPCell(new Paragraph(context.getString(R.string.sh), FontChinese4BoldWhite));
                PdfPCell pdfPCellHighPressure = new PdfPCell(new Paragraph(context.getString(R.string.high_pressure), FontChinese4BoldWhite));
                PdfPCell pdfPCellLsat = new PdfPCell(new Paragraph(context.getString(R.string.l_sat), FontChinese4BoldWhite));
                PdfPCell pdfPCellHighTemperature = new PdfPCell(new Paragraph(context.getString(R.string.high_temperature), FontChinese4BoldWhite));
                PdfPCell pdfPCellSubcooling = new PdfPCell(new Paragraph(context.getString(R.string.sc), FontChinese4BoldWhite));
                PdfPCell pdfPCellRefrigerant = new PdfPCell(new Paragraph(context.getString(R.string.refrigerant_select), FontChinese4BoldWhite));

                // Fixed height keeps every header cell at 25 points whatever the label length, so
                // rows stay uniform.
                pdfPCellTime.setFixedHeight(25);
                pdfPCellLowPressure.setFixedHeight(25);
                pdfPCellvsat.setFixedHeight(25);
                pdfPCellLowTemperature.setFixedHeight(25);
                pdfPCellSuperheat.setFixedHeight(25);
                pdfPCellHighPressure.setFixedHeight(25);
                pdfPCellLsat.setFixedHeight(25);
                pdfPCellHighTemperature.setFixedHeight(25);
                pdfPCellSubcooling.setFixedHeight(25);
                pdfPCellRefrigerant.setFixedHeight(25);

                pdfPCellTime.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellLowPressure.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellvsat.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellLowTemperature.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellSuperheat.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellHighPressure.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellLsat.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellHighTemperature.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellSubcooling.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCellRefrigerant.setHorizontalAlignment(Element.ALIGN_CENTER);

                pdfPCellTime.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellLowPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellvsat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellLowTemperature.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellSuperheat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellHighPressure.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellLsat.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellHighTemperature.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellSubcooling.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCellRefrigerant.setVerticalAlignment(Element.ALIGN_MIDDLE);


                pdfPCellTime.setBackgroundColor(black);
                pdfPCellLowPressure.setBackgroundColor(black);
                pdfPCellvsat.setBackgroundColor(black);
                pdfPCellLowTemperature.setBackgroundColor(black);
                pdfPCellSuperheat.setBackgroundColor(black);
                pdfPCellHighPressure.setBackgroundColor(black);
                pdfPCellLsat.setBackgroundColor(black);
                pdfPCellHighTemperature.setBackgroundColor(black);
                pdfPCellSubcooling.setBackgroundColor(black);
                pdfPCellRefrigerant.setBackgroundColor(black);


                pdfPtableRecord.addCell(pdfPCellTime);
                pdfPtableRecord.addCell(pdfPCellLowPressure);
                pdfPtableRecord.addCell(pdfPCellvsat);
                pdfPtableRecord.addCell(pdfPCellLowTemperature);
                pdfPtableRecord.addCell(pdfPCellSuperheat);
                pdfPtableRecord.addCell(pdfPCellHighPressure);
                pdfPtableRecord.addCell(pdfPCellLsat);
                pdfPtableRecord.addCell(pdfPCellHighTemperature);
                pdfPtableRecord.addCell(pdfPCellSubcooling);
                pdfPtableRecord.addCell(pdfPCellRefrigerant);
                document.add(pdfPtableRecord);

                // Precondition: when recordInfoModel is non-null, dmgRecordDataModelList must be
                // non-null. Only FileNotFoundException and DocumentException are caught below, so
                // any other exception thrown here leaves the method without returning a flag. An
                // empty list yields the header row with no data rows.
                for (int i = 0; i < dmgRecordDataModelList.size(); i++) {
                    DMGRecordDataModel dmgRecordDataModel = dmgRecordDataModelList.get(i);

                    String recordTimeStr = dmgRecordDataModel.getRecordTime();
                    String disTimeStr = DateUtils.getNewFormatTime(context, recordTimeStr, "MM/dd/yyy HH:mm:ss");
                    float pl1= dmgRecordDataModel.getLowPressure();
                    float ph1= dmgRecordDataModel.getHighPressure();
                    float tl1= dmgRecordDataModel.getLowTemp();
                    float th1= dmgRecordDataModel.getHighTemp();
                    float cv1= dmgRecordDataModel.getVsat();
                    float sh1= dmgRecordDataModel.getSh();
                    float co1= dmgRecordDataModel.getLsat();
                    float sc1= dmgRecordDataModel.getSc();
                    String refridgerant= dmgRecordDataModel.getRefrigerant();

                    // Each record is its own one-row table. It only lines up with the header
                    // because it has the same 10 columns and equal widths, so a width change must
                    // be made in both places.
                    PdfPTable pdfPtable_unit_value = new PdfPTable(10);
                    pdfPtable_unit_value.setWidths(new int[]{10, 10, 10, 10, 10, 10, 10, 10, 10, 10});
                    PdfPCell pdfPCell_time_value = new PdfPCell(new Paragraph(disTimeStr, FontChinese4BoldBlack));
                    PdfPCell pdfPCell_PL_value;
                    // Pressure readings at or above 32757 are codes, not measurements. 32760 and
                    // 32761 show "-OL-", and 32759 shows "E02". 32757, 32758 and anything from
                    // 32762 up fall through to "---".
                    if (pl1<32757)
                    {
                        // The float's string form is joined straight to the unit with no space.
                        // For example, 101.5 with unit "psi" gives "101.5psi", and a whole value
                        // 300 gives "300.0psi".
                        pdfPCell_PL_value= new PdfPCell(new Paragraph( pl1+dmgRecordDataModel.getPressureUnit(), FontChinese4BoldPL ));
                    }else {
                        pdfPCell_PL_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldPL ));

                        // The float is truncated toward zero before matching, so 32760.7 is
                        // treated as code 32760.
                        switch ((int) pl1)
                        {
                            case 32760://PL OL	32760
                            case 32761:
                                pdfPCell_PL_value= new PdfPCell(new Paragraph( "-OL-", FontChinese4BoldPL ));
                                break;
                            case 32759: //PL E-02	32759
                                pdfPCell_PL_value= new PdfPCell(new Paragraph( "E02", FontChinese4BoldPL));
                                break;
                        }
                    }

                    PdfPCell pdfPCell_CV_value;
                    // Vsat has a single sentinel: 32767 or above shows "---" without
                    // distinguishing error codes. Anything below it, including large negatives, is
                    // printed.
                    if (cv1>= 32767)
                    {
                        pdfPCell_CV_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldEV ));
                    }else {
                        pdfPCell_CV_value= new PdfPCell(new Paragraph(cv1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldEV));
                    }


                    PdfPCell pdfPCell_TL_value = new PdfPCell(new Paragraph(tl1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldTL ));
                    // Low temperature has no range check: only 32764 to 32767 are mapped (E01,
                    // -OL-, E02, ---). Every other value, including 32763 or 32768, is printed as
                    // a number with the unit. Since (int) truncates, 32764.9 also maps to E01.
                    switch ((int) tl1)
                    {
                        case 32767:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("---", FontChinese4BoldTL ));
                            break;
                        case 32766:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("E02", FontChinese4BoldTL));
                            break;
                        case 32765:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTL));
                            break;
                        case 32764:
                            pdfPCell_TL_value= new PdfPCell(new Paragraph("E01", FontChinese4BoldTL));
                            break;
                    }

                    PdfPCell pdfPCell_SH_value;
                    // Superheat uses a symmetric bound instead of sentinel codes. Magnitudes of
                    // 3000 or more, for example 3000 or -3000.5, show "---", and 2999.9 is
                    // printed.
                    if (sh1>=3000 || sh1<=-3000)
                    {
                        pdfPCell_SH_value= new PdfPCell(new Paragraph("---", FontChinese4BoldSH ));
                    }else {
                        pdfPCell_SH_value= new PdfPCell(new Paragraph(sh1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldSH ));
                    }


                    PdfPCell pdfPCell_PH_value;
                    // High pressure uses the same thresholds and codes as low pressure. Both
                    // branches must change together to keep the two columns consistent.
                    if (ph1<32757)
                    {
                        pdfPCell_PH_value= new PdfPCell(new Paragraph( ph1+dmgRecordDataModel.getPressureUnit(), FontChinese4BoldPH ));
                    }else {
                        pdfPCell_PH_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldPH ));

                        switch ((int) ph1)
                        {
                            case 32760:
                            case 32761:
                                pdfPCell_PH_value= new PdfPCell(new Paragraph( "-OL-", FontChinese4BoldPH));
                                break;
                            case 32759:
                                pdfPCell_PH_value= new PdfPCell(new Paragraph( "E02", FontChinese4BoldPH));
                                break;
                        }
                    }


                    PdfPCell pdfPCell_CO_value;
                    // Same single cutoff as Vsat: 32767 or above shows "---".
                    if (co1>=32767)
                    {
                        pdfPCell_CO_value= new PdfPCell(new Paragraph( "---", FontChinese4BoldCO));
                    }else {
                        pdfPCell_CO_value= new PdfPCell(new Paragraph( co1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldCO ));
                    }

                    PdfPCell pdfPCell_TH_value= new PdfPCell(new Paragraph(th1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldTH ));

                    // Same code table as low temperature. Any value outside 32764 to 32767 is
                    // printed as a number.
                    switch ((int) th1)
                    {
                        case 32767:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("---", FontChinese4BoldTH ));
                            break;
                        case 32766:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("E02", FontChinese4BoldTH));
                            break;
                        case 32765:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("-OL-", FontChinese4BoldTH));
                            break;
                        case 32764:
                            pdfPCell_TH_value= new PdfPCell(new Paragraph("E01", FontChinese4BoldTH));
                            break;
                    }


                    PdfPCell pdfPCell_SC_value;
                    // Same symmetric bound as superheat: values with a magnitude of 3000 or more
                    // show "---".
                    if (sc1>=3000 || sc1<=-3000){
                        pdfPCell_SC_value= new PdfPCell(new Paragraph("---", FontChinese4BoldSC ));

                    }else {
                        pdfPCell_SC_value= new PdfPCell(new Paragraph(sc1+dmgRecordDataModel.getTemperUnit(), FontChinese4BoldSC ));
                    }

                    // The refrigerant string is shown as stored and uses the plain black font, not
                    // a per-column font.
                    PdfPCell pdfPCell_Refridgant_value= new PdfPCell(new Paragraph(refridgerant, FontChinese4BoldBlack));

                    // Same 25-point fixed height as the header, so data rows match header rows in
                    // height.
                    pdfPCell_time_value.setFixedHeight(25);
                    pdfPCell_PL_value.setFixedHeight(25);
                    pdfPCell_CV_value.setFixedHeight(25);
                    pdfPCell_TL_value.setFixedHeight(25);
                    pdfPCell_SH_value.setFixedHeight(25);
                    pdfPCell_PH_value.setFixedHeight(25);
                    pdfPCell_CO_value.setFixedHeight(25);
                    pdfPCell_TH_value.setFixedHeight(25);
                    pdfPCell_SC_value.setFixedHeight(25);
                    pdfPCell_Refridgant_value.setFixedHeight(25);

                    pdfPCell_time_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_PL_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_CV_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_TL_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_SH_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_PH_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_CO_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_TH_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_SC_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell_Refridgant_value.setHorizontalAlignment(Element.ALIGN_CENTER);


                    pdfPCell_time_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_PL_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_CV_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_TL_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_SH_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_PH_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_CO_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_TH_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_SC_value.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell_Refridgant_value.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    // The cells must be added in the same order as the header cells above (time,
                    // low pressure, Vsat, low temperature, SH, high pressure, Lsat, high
                    // temperature, SC, refrigerant). The Vsat value is cv1 and the Lsat value is
                    // co1, so reordering either list shifts every value under the wrong heading.
                    pdfPtable_unit_value.addCell(pdfPCell_time_value);
                    pdfPtable_unit_value.addCell(pdfPCell_PL_value);
                    pdfPtable_unit_value.addCell(pdfPCell_CV_value);
                    pdfPtable_unit_value.addCell(pdfPCell_TL_value);
                    pdfPtable_unit_value.addCell(pdfPCell_SH_value);
                    pdfPtable_unit_value.addCell(pdfPCell_PH_value);
                    pdfPtable_unit_value.addCell(pdfPCell_CO_value);
                    pdfPtable_unit_value.addCell(pdfPCell_TH_value);
                    pdfPtable_unit_value.addCell(pdfPCell_SC_value);
                    pdfPtable_unit_value.addCell(pdfPCell_Refridgant_value);
                    document.add(pdfPtable_unit_value);

                }
            }


            //5、关闭文档
            document.close();
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
}
