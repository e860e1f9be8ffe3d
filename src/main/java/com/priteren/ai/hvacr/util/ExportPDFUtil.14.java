package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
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
 * Writes a PDF report to file from jobsModel, recordInfoModel and miniSVGRecordDataModelList, with
 * labels taken from context's string resources. The fields are read, not passed in, so they must
 * be set before createPDFMiniSvg is called.
 */
public class ExportPDFUtil {
    private Context context;

    private File file;
    private List<MiniSVGRecordDataModel> miniSVGRecordDataModelList;
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;

    private Font FontChinese14BoldBlack;
    private Font FontChinese10BoldWhite;
    private Font FontChinese8BoldWhite;
    private Font FontChinese8BoldBlack;
    private Font FontChinese12BoldBlack;
    private Font FontChinese14BoldWhite;

    private BaseColor black;
    private BaseColor lightGrey;

    /**
     * Returns true only when the whole document was written and closed. Only FileNotFoundException
     * and DocumentException become false; any other exception leaves the method.
     */
    public boolean createPDFMiniSvg() {
        Document document = new Document();

        try {
            // The writer has to be attached before document.open(), otherwise the content added
            // below would not be written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(file));

            // This runs before any cell is built, since every Paragraph below reads the Font
            // fields and the cells read the colours.
            setFont();

            document.open();

            // A null jobsModel skips the whole job section, and the device section then starts the
            // page.
            if (null != jobsModel) {
                PdfPTable jobTableTop = new PdfPTable(3);
                // The widths are relative: 30 + 40 + 30 = 100, so the middle column gets 40% of
                // the table width and each side gets 30%.
                jobTableTop.setWidths(new int[]{30, 40, 30});
                PdfPCell cel1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cel2 = new PdfPCell(new Paragraph(context.getString(R.string.tab_job_info), FontChinese14BoldBlack));
                PdfPCell cel3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                cel1.setFixedHeight(25f);
                cel2.setFixedHeight(25f);
                cel3.setFixedHeight(25f);

                cel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                cel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                cel1.setBorderColor(lightGrey);
                cel2.setBorderColor(lightGrey);
                cel3.setBorderColor(lightGrey);

                // The two outer title cells are empty and have no borders, so only the centred
                // middle cell shows a light-grey frame.
                cel1.disableBorderSide(Rectangle.LEFT);
                cel1.disableBorderSide(Rectangle.RIGHT);
                cel1.disableBorderSide(Rectangle.BOTTOM);
                cel1.disableBorderSide(Rectangle.TOP);

                cel3.disableBorderSide(Rectangle.LEFT);
                cel3.disableBorderSide(Rectangle.RIGHT);
                cel3.disableBorderSide(Rectangle.BOTTOM);
                cel3.disableBorderSide(Rectangle.TOP);

                jobTableTop.addCell(cel1);
                jobTableTop.addCell(cel2);
                jobTableTop.addCell(cel3);

                document.add(jobTableTop);

                PdfPTable jobTableHead = new PdfPTable(3);
                jobTableHead.setWidths(new int[]{30, 40, 30});
                PdfPCell hcel1 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_job_name), FontChinese14BoldWhite));
                PdfPCell hcel2 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_customer), FontChinese14BoldWhite));
                PdfPCell hcel3 = new PdfPCell(new Paragraph(context.getString(R.string.jobsetting_notes), FontChinese14BoldWhite));

                hcel1.setFixedHeight(25f);
                hcel2.setFixedHeight(25f);
                hcel3.setFixedHeight(25f);

                hcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                hcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                hcel1.setBackgroundColor(black);
                hcel2.setBackgroundColor(black);
                hcel3.setBackgroundColor(black);

                jobTableHead.addCell(hcel1);
                jobTableHead.addCell(hcel2);
                jobTableHead.addCell(hcel3);

                document.add(jobTableHead);

                PdfPTable jobTableBody = new PdfPTable(3);
                jobTableBody.setWidths(new int[]{30, 40, 30});
                PdfPCell bcel1 = new PdfPCell(new Paragraph(jobsModel.getJobName(), FontChinese12BoldBlack));
                PdfPCell bcel2 = new PdfPCell(new Paragraph(jobsModel.getCustomerName(), FontChinese12BoldBlack));
                PdfPCell bcel3 = new PdfPCell(new Paragraph(jobsModel.getNotes(), FontChinese14BoldBlack));

                // A fixed height does not grow with the text, so long names or notes get no extra
                // room in the row.
                bcel1.setFixedHeight(25f);
                bcel2.setFixedHeight(25f);
                bcel3.setFixedHeight(25f);

                bcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                bcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                jobTableBody.addCell(bcel1);
                jobTableBody.addCell(bcel2);
                jobTableBody.addCell(bcel3);

                document.add(jobTableBody);

                // This is a spacer line with 18pt leading. The white font keeps the single space
                // from showing.
                Paragraph blank = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blank);
            }

            // The device info, the dates and the whole reading table sit inside this check, so the
            // reading list is read only when recordInfoModel is set.
            if (null != recordInfoModel) {
                PdfPTable jobTableTop = new PdfPTable(3);
                jobTableTop.setWidths(new int[]{30, 40, 30});
                PdfPCell cel1 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));
                PdfPCell cel2 = new PdfPCell(new Paragraph(context.getString(R.string.device_info), FontChinese14BoldBlack));
                PdfPCell cel3 = new PdfPCell(new Paragraph("", FontChinese14BoldBlack));

                cel1.setFixedHeight(25f);
                cel2.setFixedHeight(25f);
                cel3.setFixedHeight(25f);

                cel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                cel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                cel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                cel1.setBorderColor(lightGrey);
                cel2.setBorderColor(lightGrey);
                cel3.setBorderColor(lightGrey);

                cel1.disableBorderSide(Rectangle.LEFT);
                cel1.disableBorderSide(Rectangle.RIGHT);
                cel1.disableBorderSide(Rectangle.BOTTOM);
                cel1.disableBorderSide(Rectangle.TOP);

                cel3.disableBorderSide(Rectangle.LEFT);
                cel3.disableBorderSide(Rectangle.RIGHT);
                cel3.disableBorderSide(Rectangle.BOTTOM);
                cel3.disableBorderSide(Rectangle.TOP);

                jobTableTop.addCell(cel1);
                jobTableTop.addCell(cel2);
                jobTableTop.addCell(cel3);

                document.add(jobTableTop);

                PdfPTable recordTableHead = new PdfPTable(3);
                recordTableHead.setWidths(new int[]{30, 40, 30});
                PdfPCell hcel1 = new PdfPCell(new Paragraph(context.getString(R.string.device_name_1), FontChinese14BoldWhite));
                PdfPCell hcel2 = new PdfPCell(new Paragraph("MAC", FontChinese14BoldWhite));
                PdfPCell hcel3 = new PdfPCell(new Paragraph(context.getString(R.string.device_type), FontChinese14BoldWhite));

                hcel1.setFixedHeight(25f);
                hcel2.setFixedHeight(25f);
                hcel3.setFixedHeight(25f);

                hcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                hcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                hcel1.setBackgroundColor(black);
                hcel2.setBackgroundColor(black);
                hcel3.setBackgroundColor(black);

                recordTableHead.addCell(hcel1);
                recordTableHead.addCell(hcel2);
                recordTableHead.addCell(hcel3);

                document.add(recordTableHead);

                PdfPTable recordTableBody = new PdfPTable(3);
                recordTableBody.setWidths(new int[]{30, 40, 30});
                PdfPCell bcel1 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceName(), FontChinese12BoldBlack));
                PdfPCell bcel2 = new PdfPCell(new Paragraph(recordInfoModel.getMac(), FontChinese12BoldBlack));
                PdfPCell bcel3 = new PdfPCell(new Paragraph(recordInfoModel.getDeviceTypeStr(), FontChinese14BoldBlack));

                bcel1.setFixedHeight(25f);
                bcel2.setFixedHeight(25f);
                bcel3.setFixedHeight(25f);

                bcel1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                bcel3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                bcel1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                bcel3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                recordTableBody.addCell(bcel1);
                recordTableBody.addCell(bcel2);
                recordTableBody.addCell(bcel3);

                document.add(recordTableBody);

                Paragraph blank = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blank);

                // The two-column label/value rows use 30/70 widths, so the label column keeps the
                // same 30% as the first column of the tables above.
                PdfPTable tableTwo = new PdfPTable(2);
                tableTwo.setWidths(new int[]{30, 70});
                PdfPCell thead = new PdfPCell(new Paragraph(context.getString(R.string.report_created), FontChinese14BoldWhite));
                String no = DateUtils.getTodayDate();
                String now = DateUtils.getNewFormatTime(context, no, "MM/dd/yyy HH:mm:ss");
                PdfPCell tbody = new PdfPCell(new Paragraph(now, FontChinese12BoldBlack));

                thead.setFixedHeight(25f);
                tbody.setFixedHeight(25f);

                thead.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                tbody.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                thead.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                tbody.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                thead.setBackgroundColor(black);

                tableTwo.addCell(thead);
                tableTwo.addCell(tbody);

                document.add(tableTwo);

                PdfPTable tableThree = new PdfPTable(2);
                tableThree.setWidths(new int[]{30, 70});
                PdfPCell rthead = new PdfPCell(new Paragraph(context.getString(R.string.report_dates), FontChinese14BoldWhite));
                // Plain string joining is used here, so a null start or end time prints as "null"
                // on either side of " ~ ".
                PdfPCell rthody = new PdfPCell(new Paragraph(recordInfoModel.getStartTime() + " ~ " + recordInfoModel.getEndTime(), FontChinese12BoldBlack));

                rthead.setFixedHeight(25f);
                rthody.setFixedHeight(25f);

                rthead.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                rthody.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                rthead.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                rthody.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                rthead.setBackgroundColor(black);

                tableThree.addCell(rthead);
                tableThree.addCell(rthody);

                document.add(tableThree);

                // The table is created first, but the spacer is added before it, so the gap falls
                // between the dates row and the reading header.
                PdfPTable pdfTable = new PdfPTable(4);
                Paragraph blanks = new Paragraph(18f, " ", FontChinese14BoldWhite);
                document.add(blanks);

                // Four equal parts of 25 give each column a quarter of the width. Every row table
                // below uses the same widths so its cells line up under this header.
                pdfTable.setWidths(new int[]{25, 25, 25, 25});
                PdfPCell hcell1 = new PdfPCell(new Paragraph(context.getString(R.string.time), FontChinese10BoldWhite));
                PdfPCell hcell2 = new PdfPCell(new Paragraph(context.getString(R.string.export_vacuum), FontChinese8BoldWhite));
                PdfPCell hcell3 = new PdfPCell(new Paragraph(context.getString(R.string.tamb), FontChinese8BoldWhite));
                PdfPCell hcell4 = new PdfPCell(new Paragraph(context.getString(R.string.th20), FontChinese8BoldWhite));

                hcell1.setFixedHeight(25f);
                hcell2.setFixedHeight(25f);
                hcell3.setFixedHeight(25f);
                hcell4.setFixedHeight(25f);

                hcell1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcell2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcell3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                hcell4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                hcell1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                hcell4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                hcell1.setBackgroundColor(black);
                hcell2.setBackgroundColor(black);
                hcell3.setBackgroundColor(black);
                hcell4.setBackgroundColor(black);

                pdfTable.addCell(hcell1);
                pdfTable.addCell(hcell2);
                pdfTable.addCell(hcell3);
                pdfTable.addCell(hcell4);

                document.add(pdfTable);

                // Each reading becomes its own one-row table with the same layout as the header.
                // An empty list leaves only the header row.
                for (int i = 0; i < miniSVGRecordDataModelList.size(); i++) {
                    MiniSVGRecordDataModel recordData = miniSVGRecordDataModelList.get(i);
                    String atime = recordData.getRecordTime();
                    String tidyup = DateUtils.getNewFormatTime(context, atime, "MM/dd/yyy HH:mm:ss");
                    float avacuum = recordData.getVacuum();
                    float atamb = recordData.getTamb();
                    float ath2o = recordData.getTh2o();

                    PdfPTable pdfTablea = new PdfPTable(4);

                    pdfTablea.setWidths(new int[]{25, 25, 25, 25});
                    PdfPCell bcell1 = new PdfPCell(new Paragraph(tidyup, FontChinese8BoldBlack));
                    PdfPCell bcell2;

                    // out-of-range readings are shown as "---"
                    if (avacuum < 4.2949673E09F) {
                        // The float is turned into text and the unit is joined directly after it,
                        // with no space. For example, 23.5f is followed by the unit as "23.5" plus
                        // the unit.
                        bcell2 = new PdfPCell(new Paragraph(avacuum + recordData.getVacuumUnit(), FontChinese8BoldBlack));
                    } else {
                        bcell2 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    }

                    // Tamb has no cutoff, so every ambient reading is printed with its unit.
                    PdfPCell bcell3 = new PdfPCell(new Paragraph(atamb + recordData.getTemperUnit(), FontChinese8BoldBlack));
                    PdfPCell bcell4;
                    // Readings of 999.9 or more show "---". A NaN reading fails this test and is
                    // printed as a number followed by the temperature unit.
                    if (ath2o >= 999.9d) {
                        bcell4 = new PdfPCell(new Paragraph("---", FontChinese8BoldBlack));
                    } else {
                        bcell4 = new PdfPCell(new Paragraph(ath2o + recordData.getTemperUnit(), FontChinese8BoldBlack));
                    }

                    bcell1.setFixedHeight(25f);
                    bcell2.setFixedHeight(25f);
                    bcell3.setFixedHeight(25f);
                    bcell4.setFixedHeight(25f);

                    bcell1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    bcell2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    bcell3.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                    bcell4.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

                    bcell1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    bcell2.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    bcell3.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    bcell4.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

                    pdfTablea.addCell(bcell1);
                    pdfTablea.addCell(bcell2);
                    pdfTablea.addCell(bcell3);
                    pdfTablea.addCell(bcell4);

                    document.add(pdfTablea);
                }
            }

            // Closing finishes the file. The method reaches true only if every add above
            // succeeded.
            document.close();
            return true;

        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

}
