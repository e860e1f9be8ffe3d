package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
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

public class ExportPDFUtil {
    private File file;
    private Context context;
    private RecordInfoModel recordInfoModel;
    private List<ILDRecordDataModel> ildRecordDataModelList;
    private JobsModel jobsModel;
    private BaseColor lightGrey;
    private BaseColor black;
    private Font FontChinese14BoldWhite;
    private Font FontChinese12BoldBlack;
    private Font FontChinese14BoldBlack;
    private Font FontChinese8BoldBlack;
    private Font FontChinese10BoldWhite;

    /**
     * Builds the leak report into file from the fields set on this object: an optional job
     * section, then an optional device section with one row per reading. Returns true only when
     * close() was reached. It returns false on FileNotFoundException or DocumentException. Other
     * runtime exceptions propagate to the caller.
     */
    public boolean createPDFIld() {
        Document document = new Document();
        try {
            // The writer must be bound to the document before open(). Opening the stream creates
            // or truncates file, and an unwritable path ends here as false.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            // Every cell below reads the font fields, so this must run before any Paragraph is
            // built.
            setFont();
            document.open();
            //---------------------------------------------------------------------------------------------
            // Job info
            if (jobsModel != null) {
                // Widths are relative, not absolute. 30/40/30 gives 30%, 40% and 30% of the table
                // width. The column count comes from the array length, so the two always agree.
                int[] orginalJobsWidths = {30, 40, 30};
                PdfPTable tableJobs1 = new PdfPTable(orginalJobsWidths.length);
                tableJobs1.setWidths(orginalJobsWidths);
                // The blank side cells lose all four borders below, which leaves only the middle
                // title cell framed and centred over the table.
                PdfPCell cellJobs1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                // context must be set before this method runs, because every label is read from
                // its string resources.
                PdfPCell cellJobs2 = new PdfPCell(new Paragraph(this.context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cellJobs3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                //行高
                cellJobs1.setFixedHeight(25f);
                // A fixed 25-point row does not grow. Text that wraps beyond it, such as long
                // notes, is cut off instead of pushing the row taller.
                cellJobs2.setFixedHeight(25f);
                cellJobs3.setFixedHeight(25f);
                //水平居中
                cellJobs1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobs2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellJobs3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                cellJobs1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobs2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cellJobs3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //边框颜色(灰白色)
                cellJobs1.setBorderColor(this.lightGrey);
                cellJobs2.setBorderColor(this.lightGrey);
                cellJobs3.setBorderColor(this.lightGrey);
                //隐藏边框 top:1 bottom:2 left:4 right:8
                cellJobs1.disableBorderSide(1);
                cellJobs1.disableBorderSide(2);
                cellJobs1.disableBorderSide(4);
                cellJobs1.disableBorderSide(8);
                cellJobs3.disableBorderSide(1);
                cellJobs3.disableBorderSide(2);
                cellJobs3.disableBorderSide(4);
                cellJobs3.disableBorderSide(8);

                //向表格添加数据
                tableJobs1.addCell(cellJobs1);
                tableJobs1.addCell(cellJobs2);
                tableJobs1.addCell(cellJobs3);

                document.add(tableJobs1);

                // 标题View
                PdfPTable table2 = new PdfPTable(orginalJobsWidths.length);
                table2.setWidths(orginalJobsWidths);
                // White bold text on a black background forms the column header row for the job
                // values below.
                PdfPCell table2_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell table2_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell table2_cell3 = new PdfPCell(new Paragraph(this.context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                //行高
                table2_cell1.setFixedHeight(25f);
                table2_cell2.setFixedHeight(25f);
                table2_cell3.setFixedHeight(25f);
                //水平居中
                table2_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table2_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table2_cell1.setBackgroundColor(this.black);
                table2_cell2.setBackgroundColor(this.black);
                table2_cell3.setBackgroundColor(this.black);

                //向表格添加数据
                table2.addCell(table2_cell1);
                table2.addCell(table2_cell2);
                table2.addCell(table2_cell3);

                document.add(table2);

                //1.数据信息
                PdfPTable table4 = new PdfPTable(orginalJobsWidths.length);
                table4.setWidths(orginalJobsWidths);
                // Notes use the 14-point font, while name and customer use the 12-point one.
                PdfPCell table4_cell1 = new PdfPCell(new Paragraph(this.jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell table4_cell2 = new PdfPCell(new Paragraph(this.jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell table4_cell3 = new PdfPCell(new Paragraph(this.jobsModel.getNotes(), FontChinese14BoldBlack));

                //行高
                table4_cell1.setFixedHeight(25f);
                table4_cell2.setFixedHeight(25f);
                table4_cell3.setFixedHeight(25f);
                //水平居中
                table4_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table4_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                table4.addCell(table4_cell1);
                table4.addCell(table4_cell2);
                table4.addCell(table4_cell3);

                document.add(table4);

                //空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));
            }
            //---------------------------------------------------------------------------------------------
            //device info
            if (recordInfoModel != null) {
                int[] orginalDeviceWidths = {30, 40, 30};

                PdfPTable table1_1 = new PdfPTable(orginalDeviceWidths.length);
                table1_1.setWidths(orginalDeviceWidths);
                PdfPCell table1_1_cell1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell table1_1_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell table1_1_cell3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                //行高
                table1_1_cell1.setFixedHeight(25f);
                table1_1_cell2.setFixedHeight(25f);
                table1_1_cell3.setFixedHeight(25f);
                //水平居中
                table1_1_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1_1_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table1_1_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table1_1_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table1_1_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table1_1_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //边框颜色(灰白色)
                table1_1_cell1.setBorderColor(this.lightGrey);
                table1_1_cell2.setBorderColor(this.lightGrey);
                table1_1_cell3.setBorderColor(this.lightGrey);
                //隐藏边框 top:1 bottom:2 left:4 right:8
                table1_1_cell1.disableBorderSide(1);
                table1_1_cell1.disableBorderSide(2);
                table1_1_cell1.disableBorderSide(4);
                table1_1_cell1.disableBorderSide(8);
                table1_1_cell3.disableBorderSide(1);
                table1_1_cell3.disableBorderSide(2);
                table1_1_cell3.disableBorderSide(4);
                table1_1_cell3.disableBorderSide(8);

                //向表格添加数据
                table1_1.addCell(table1_1_cell1);
                table1_1.addCell(table1_1_cell2);
                table1_1.addCell(table1_1_cell3);

                document.add(table1_1);

                // 标题View
                PdfPTable table2 = new PdfPTable(orginalDeviceWidths.length);
                table2.setWidths(orginalDeviceWidths);
                PdfPCell table2_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                // This header is a literal and is not taken from string resources, so it reads the
                // same in every locale.
                PdfPCell table2_cell2 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell table2_cell3 = new PdfPCell(new Paragraph(this.context.getString(R.string.device_type), FontChinese14BoldWhite));

                //行高
                table2_cell1.setFixedHeight(25f);
                table2_cell2.setFixedHeight(25f);
                table2_cell3.setFixedHeight(25f);
                //水平居中
                table2_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table2_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table2_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table2_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table2_cell1.setBackgroundColor(this.black);
                table2_cell2.setBackgroundColor(this.black);
                table2_cell3.setBackgroundColor(this.black);

                //向表格添加数据
                table2.addCell(table2_cell1);
                table2.addCell(table2_cell2);
                table2.addCell(table2_cell3);

                document.add(table2);

                //1.数据信息
                PdfPTable table4 = new PdfPTable(orginalDeviceWidths.length);
                table4.setWidths(orginalDeviceWidths);
                PdfPCell table4_cell1 = new PdfPCell(new Paragraph(this.recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell table4_cell2 = new PdfPCell(new Paragraph(this.recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell table4_cell3 = new PdfPCell(new Paragraph(this.recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                //行高
                table4_cell1.setFixedHeight(25f);
                table4_cell2.setFixedHeight(25f);
                table4_cell3.setFixedHeight(25f);
                //水平居中
                table4_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table4_cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table4_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table4_cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);

                table4.addCell(table4_cell1);
                table4.addCell(table4_cell2);
                table4.addCell(table4_cell3);

                document.add(table4);

                //空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));
                // Label and value rows are two columns at 30% and 70% of the width.
                int[] reportWidths = {30, 70};

                // 创建时间
                PdfPTable table5_1 = new PdfPTable(reportWidths.length);
                table5_1.setWidths(reportWidths);
                PdfPCell table5_1_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.report_created), FontChinese14BoldWhite));

                // The created time is the moment of export, not a recording time. Exporting the
                // same record twice gives two different created rows.
                String utcString = DateUtils.getTodayDate();
                String strUtc2Str = DateUtils.formatDateByTimezone(this.context, utcString, "MM/dd/yyy HH:mm:ss");
                PdfPCell table5_1_cell2 = new PdfPCell(new Paragraph(strUtc2Str, FontChinese12BoldBlack));

                //行高
                table5_1_cell1.setFixedHeight(25f);
                table5_1_cell2.setFixedHeight(25f);
                //水平居中
                table5_1_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table5_1_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table5_1_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table5_1_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table5_1_cell1.setBackgroundColor(this.black);

                table5_1.addCell(table5_1_cell1);
                table5_1.addCell(table5_1_cell2);

                document.add(table5_1);

                // 起止时间
                PdfPTable table5_2 = new PdfPTable(reportWidths.length);
                table5_2.setWidths(reportWidths);
                PdfPCell table5_2_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Start and end are joined as returned. By Java string concatenation, a null
                // getter shows up as the text "null" on either side of the tilde.
                PdfPCell table5_2_cell2 = new PdfPCell(new Paragraph(this.recordInfoModel.getStartTime() + " ~ " + this.recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                //行高
                table5_2_cell1.setFixedHeight(25f);
                table5_2_cell2.setFixedHeight(25f);
                //水平居中
                table5_2_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table5_2_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table5_2_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table5_2_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table5_2_cell1.setBackgroundColor(this.black);

                table5_2.addCell(table5_2_cell1);
                table5_2.addCell(table5_2_cell2);

                document.add(table5_2);

                //空行
                document.add(new Paragraph(18, " ", FontChinese14BoldWhite));

                //记录数据表头
                int[] reportW1idths = {30, 70};

                PdfPTable table6_1 = new PdfPTable(reportW1idths.length);
                table6_1.setWidths(reportW1idths);
                // The header uses 10-point bold white type on black, and the rows below use
                // 8-point type to fit 25-point rows.
                PdfPCell table6_1_cell1 = new PdfPCell(new Paragraph(this.context.getString(R.string.time), FontChinese10BoldWhite));

                //行高
                table6_1_cell1.setFixedHeight(25f);
                //水平居中
                table6_1_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table6_1_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table6_1_cell1.setBackgroundColor(this.black);

                // The unit is given only in this header. The reading cells below hold bare
                // integers.
                PdfPCell table6_1_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.leakage_value) + "(ppm)", FontChinese10BoldWhite));

                //行高
                table6_1_cell2.setFixedHeight(25f);
                //水平居中
                table6_1_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                //垂直居中
                table6_1_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                //单元格背景设为黑色
                table6_1_cell2.setBackgroundColor(this.black);

                table6_1.addCell(table6_1_cell1);
                table6_1.addCell(table6_1_cell2);

                document.add(table6_1);

                // Each record gets its own two-column table, so iText can break the page between
                // any two readings. The header row is a separate table above, so it is printed
                // once and not repeated on later pages. An empty list leaves just the header. The
                // list must be non-null whenever recordInfoModel is set, or size() throws.
                for (int i = 0; i < this.ildRecordDataModelList.size(); i++) {
                    ILDRecordDataModel recordDataModel = this.ildRecordDataModelList.get(i);
                    String strRecordTime = recordDataModel.getRecordTime();
                    String timeStr = DateUtils.formatDateByTimezone(this.context, strRecordTime, "MM/dd/yyy HH:mm:ss");
                    // If getLeakage returns a fractional value, this cast drops the fraction
                    // toward zero, so 12.9 prints as 12. The sentinel test below also runs on the
                    // truncated value, so 43605.7 counts as qualitative too.
                    int leakageValue = (int) recordDataModel.getLeakage();

                    int[] reportQ1widths = {30, 70};

                    PdfPTable table7_1 = new PdfPTable(reportQ1widths.length);
                    table7_1.setWidths(reportQ1widths);
                    PdfPCell table7_cell1 = new PdfPCell(new Paragraph(timeStr, FontChinese8BoldBlack));

                    PdfPCell table7_cell2;
                    // 43605 marks a qualitative (non-numeric) reading
                    if (leakageValue == 43605) {
                        table7_cell2 = new PdfPCell(new Paragraph(this.context.getString(R.string.model_qualitative), FontChinese8BoldBlack));

                    } else {
                        // Any value other than the sentinel is printed as a plain integer,
                        // including zero and negatives.
                        table7_cell2 = new PdfPCell(new Paragraph(String.valueOf(leakageValue), FontChinese8BoldBlack));
                    }

                    //行高
                    table7_cell1.setFixedHeight(25f);
                    table7_cell2.setFixedHeight(25f);
                    //水平居中
                    table7_cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table7_cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    //垂直居中
                    table7_cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table7_cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

                    table7_1.addCell(table7_cell1);
                    table7_1.addCell(table7_cell2);

                    document.add(table7_1);
                }
            }
            // The file is a complete PDF only after close() has run.
            document.close();
        } catch (FileNotFoundException | DocumentException e) {
            // The caller sees only false. The exception detail goes no further than the stack
            // trace output.
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
