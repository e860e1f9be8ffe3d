package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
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
 * Builds a PDF report from the job, the device record and its vacuum readings. It reads the
 * context, models, list and target file from the fields below.
 */
public class ExportPDFUtil {

    private Context context;
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;
    private List<VGWRecordDataModel> vgwRecordDataModelList;
    private File file;
    private Font FontChinese14BoldBlack;
    private Font FontChinese14BoldWhite;
    private Font FontChinese12BoldBlack;
    private Font FontChinese10BoldWhite;
    private Font FontChinese8BoldBlack;
    private BaseColor black;
    private BaseColor lightGrey;

    /**
     * 创建PDF  vgw
     */
    public boolean createPDFVgw() {
        //创建文件
        Document document = new Document();
        // Only these two exceptions turn into a false return. Any other exception, such as a null
        // model field, propagates to the caller.
        try {
            // The writer must be attached before document.open(), or nothing is written to the
            // file. Opening the stream creates or truncates the target file, so a failed export
            // can leave a partial file behind.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // 初始化字体
            setFont();
            // 打开文档
            document.open();

            // The job section is skipped entirely when there is no job, and the device section
            // then starts at the top of the page.
            if (jobsModel != null) {
                PdfPTable table = new PdfPTable(3);
                // The widths are relative weights: 30/40/30 gives the columns 30%, 40% and 30% of
                // the table width. The header and value tables use the same weights so their
                // columns line up.
                table.setWidths(new int[]{30, 40, 30});
                PdfPCell cell = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // The row height is fixed at 25pt. Text that does not fit is not given a taller
                // row.
                cell.setFixedHeight(25);
                cell2.setFixedHeight(25);
                cell3.setFixedHeight(25);
                // In iText, horizontal alignment 1 is centre and vertical alignment 5 is middle.
                cell.setHorizontalAlignment(1);
                cell2.setHorizontalAlignment(1);
                cell3.setHorizontalAlignment(1);
                cell.setVerticalAlignment(5);
                cell2.setVerticalAlignment(5);
                cell3.setVerticalAlignment(5);
                cell.setBorderColor(lightGrey);
                cell2.setBorderColor(lightGrey);
                cell3.setBorderColor(lightGrey);
                // All four borders are turned off on the two outer cells. Only the middle title
                // cell keeps its light-grey frame.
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
                document.add(table);


                PdfPTable table1 = new PdfPTable(3);
                table1.setWidths(new int[]{30, 40, 30});
                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell cell5 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.jobsetting_notes), FontChinese14BoldWhite));
                cell4.setFixedHeight(25);
                cell5.setFixedHeight(25);
                cell6.setFixedHeight(25);
                cell4.setHorizontalAlignment(1);
                cell5.setHorizontalAlignment(1);
                cell6.setHorizontalAlignment(1);
                cell4.setVerticalAlignment(5);
                cell5.setVerticalAlignment(5);
                cell6.setVerticalAlignment(5);
                // White text on a black background marks the column headings.
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table1.addCell(cell4);
                table1.addCell(cell5);
                table1.addCell(cell6);
                document.add(table1);


                PdfPTable table2 = new PdfPTable(3);
                table2.setWidths(new int[]{30, 40, 30});
                PdfPCell cell7 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));
                cell7.setFixedHeight(25);
                cell8.setFixedHeight(25);
                cell9.setFixedHeight(25);
                cell7.setHorizontalAlignment(1);
                cell8.setHorizontalAlignment(1);
                cell9.setHorizontalAlignment(1);
                cell7.setVerticalAlignment(5);
                cell8.setVerticalAlignment(5);
                cell9.setVerticalAlignment(5);
                table2.addCell(cell7);
                table2.addCell(cell8);
                table2.addCell(cell9);
                document.add(table2);

                // A blank paragraph with 18pt leading acts as vertical spacing between sections.
                // The white font keeps it invisible.
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

            }


            // The reading rows are built only inside this block. A non-null recordInfoModel
            // therefore requires vgwRecordDataModelList to be non-null. An empty list yields just
            // the heading row.
            if (recordInfoModel != null) {

                PdfPTable table = new PdfPTable(3);
                table.setWidths(new int[]{30, 40, 30});
                PdfPCell cell = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cell2 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                cell.setFixedHeight(25);
                cell2.setFixedHeight(25);
                cell3.setFixedHeight(25);
                cell.setHorizontalAlignment(1);
                cell2.setHorizontalAlignment(1);
                cell3.setHorizontalAlignment(1);
                cell.setVerticalAlignment(5);
                cell2.setVerticalAlignment(5);
                cell3.setVerticalAlignment(5);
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
                document.add(table);


                PdfPTable table1 = new PdfPTable(3);
                table1.setWidths(new int[]{30, 40, 30});
                PdfPCell cell4 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.device_name_1), FontChinese14BoldWhite));
                // This label is a literal and is not taken from the string resources.
                PdfPCell cell5 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell cell6 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.device_type), FontChinese14BoldWhite));
                cell4.setFixedHeight(25);
                cell5.setFixedHeight(25);
                cell6.setFixedHeight(25);
                cell4.setHorizontalAlignment(1);
                cell5.setHorizontalAlignment(1);
                cell6.setHorizontalAlignment(1);
                cell4.setVerticalAlignment(5);
                cell5.setVerticalAlignment(5);
                cell6.setVerticalAlignment(5);
                cell4.setBackgroundColor(black);
                cell5.setBackgroundColor(black);
                cell6.setBackgroundColor(black);
                table1.addCell(cell4);
                table1.addCell(cell5);
                table1.addCell(cell6);
                document.add(table1);


                PdfPTable table2 = new PdfPTable(3);
                table2.setWidths(new int[]{30, 40, 30});
                PdfPCell cell7 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell cell8 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell cell9 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));
                cell7.setFixedHeight(25);
                cell8.setFixedHeight(25);
                cell9.setFixedHeight(25);
                cell7.setHorizontalAlignment(1);
                cell8.setHorizontalAlignment(1);
                cell9.setHorizontalAlignment(1);
                cell7.setVerticalAlignment(5);
                cell8.setVerticalAlignment(5);
                cell9.setVerticalAlignment(5);
                table2.addCell(cell7);
                table2.addCell(cell8);
                table2.addCell(cell9);
                document.add(table2);

                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));


                PdfPTable tableTime = new PdfPTable(2);
                tableTime.setWidths(new int[]{30, 70});
                PdfPCell cellCreated1 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.report_created), FontChinese14BoldWhite));

                // The creation time is taken at export, not from the record. Its pattern is the
                // same one used for each reading below.
                String now = DateUtils.getTodayDate();
                String strNow = DateUtils.getNewFormatTime(context, now, "MM/dd/yyy HH:mm:ss");

                PdfPCell cellCreated2 = new PdfPCell(new Paragraph(strNow, FontChinese12BoldBlack));
                cellCreated1.setFixedHeight(25);
                cellCreated2.setFixedHeight(25);
                cellCreated1.setHorizontalAlignment(1);
                cellCreated2.setHorizontalAlignment(1);
                cellCreated1.setVerticalAlignment(5);
                cellCreated2.setVerticalAlignment(5);
                // Only the label cell gets the black background; the value cell keeps the default.
                cellCreated1.setBackgroundColor(black);
                tableTime.addCell(cellCreated1);
                tableTime.addCell(cellCreated2);
                document.add(tableTime);


                PdfPTable tableStartTime = new PdfPTable(2);
                tableStartTime.setWidths(new int[]{30, 70});
                PdfPCell cellStart1 = new PdfPCell(new Paragraph(context.getResources().getString(R.string.report_dates), FontChinese14BoldWhite));

                String start = recordInfoModel.getStartTime();
                String end = recordInfoModel.getEndTime();
                // Start and end are joined as given. A null value appears as the text "null".
                String strStartEnd = start + " ~ " + end;

                PdfPCell cellStart2 = new PdfPCell(new Paragraph(strStartEnd, FontChinese12BoldBlack));
                cellStart1.setFixedHeight(25);
                cellStart2.setFixedHeight(25);
                cellStart1.setHorizontalAlignment(1);
                cellStart2.setHorizontalAlignment(1);
                cellStart1.setVerticalAlignment(5);
                cellStart2.setVerticalAlignment(5);
                cellStart1.setBackgroundColor(black);
                tableStartTime.addCell(cellStart1);
                tableStartTime.addCell(cellStart2);
                document.add(tableStartTime);


                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

                // The heading row uses the 30/70 weights so it aligns with every reading row added
                // in the loop.
                PdfPTable tableNames = new PdfPTable(2);
                tableNames.setWidths(new int[]{30, 70});
                PdfPCell cellTime = new PdfPCell(new Paragraph(context.getResources().getString(R.string.time), FontChinese10BoldWhite));
                PdfPCell cellVacuum = new PdfPCell(new Paragraph("Vacuum", FontChinese10BoldWhite));

                cellTime.setFixedHeight(25);
                cellVacuum.setFixedHeight(25);
                cellTime.setHorizontalAlignment(1);
                cellVacuum.setHorizontalAlignment(1);
                cellTime.setVerticalAlignment(5);
                cellVacuum.setVerticalAlignment(5);
                cellTime.setBackgroundColor(black);
                cellVacuum.setBackgroundColor(black);
                tableNames.addCell(cellTime);
                tableNames.addCell(cellVacuum);
                document.add(tableNames);

                for (int i = 0; i < vgwRecordDataModelList.size(); i++) {
                    VGWRecordDataModel vgwRecordDataModel = vgwRecordDataModelList.get(i);
                    //TIME
                    String time = vgwRecordDataModel.getRecordTime();
                    String mtime = DateUtils.getNewFormatTime(context, time, "MM/dd/yyy HH:mm:ss");
                    //VACUUM
                    float vacuum = vgwRecordDataModel.getVacuum();

                    // Each reading is its own one-row table, added directly to the document in
                    // list order.
                    PdfPTable table = new PdfPTable(2);
                    table.setWidths(new int[]{30, 70});
                    PdfPCell cellTemp1 = new PdfPCell(new Paragraph(mtime, FontChinese8BoldBlack));

                    // values of 65535 and above are shown as no reading
                    PdfPCell cellTemp2;
                    if (vacuum >= 65535) {
                        cellTemp2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    } else {
                        // The float is followed directly by the unit with no space. For example,
                        // 500f with unit "X" prints as "500.0X".
                        cellTemp2 = new PdfPCell(new Paragraph(vacuum + vgwRecordDataModel.getVacuumUnit(), FontChinese8BoldBlack));
                    }


                    cellTemp1.setFixedHeight(25);
                    cellTemp2.setFixedHeight(25);
                    cellTemp1.setHorizontalAlignment(1);
                    cellTemp2.setHorizontalAlignment(1);
                    cellTemp1.setVerticalAlignment(5);
                    cellTemp2.setVerticalAlignment(5);
                    table.addCell(cellTemp1);
                    table.addCell(cellTemp2);
                    document.add(table);
                }
            }

            // 关闭文档
            document.close();
            // True is returned only after the document has been closed.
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
