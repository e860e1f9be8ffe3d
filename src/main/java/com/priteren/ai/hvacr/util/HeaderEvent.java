/*
 * Draws the same footer on every page of an iText PDF report and fills a shared page-number
 * template when the document closes. iText calls onEndPage after each page is laid out. That hook
 * strokes a rule near the bottom, prints the report date and prints a usage note whose wording
 * depends on a stored language preference. onCloseDocument runs last and writes the writer's page
 * number into the static template, so the template has to be assigned before the document is
 * closed.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;

import com.priteren.ai.hvacr.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEvent;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import com.priteren.common_module.utils.PreferenceUtils;

//页眉页脚生成工具类
public class HeaderEvent implements PdfPageEvent {
    private String headStr(int pageNo){
        try {
            StringBuilder headStr = new StringBuilder();
            if (pageNo <= 2) {
                headStr.append("");
            }
            return headStr.toString();
        }catch (Exception e){
            return e.getMessage();
        }
    }

    public Context context;
    public BaseFont bf;
    public Font font;
    /**
     * Static, so every instance writes into the same template; it stays null unless something
     * assigns it, and onCloseDocument dereferences it.
     */
    public static PdfTemplate tpl;
    public String fileNameStr;
    public String createTime;
    public boolean haveAlarm;

    /**
     * Context must be non-null, because onEndPage reads string resources and preferences through
     * it; the footer font is fixed at 10 points from the given base font.
     */
    public HeaderEvent(Context context, BaseFont bf, String fileNameStr, String createTime) {
        this.bf = bf;
        font = new Font(bf, 10);
        this.fileNameStr = fileNameStr;
        this.context = context;
        this.createTime = createTime;
    }

    /**
     * Opening the document and starting a page draw nothing; all footer output happens at the end
     * of each page.
     */
    @Override
    public void onOpenDocument(PdfWriter pdfWriter, Document document) {
    }

    @Override
    public void onStartPage(PdfWriter pdfWriter, Document document) {
    }

    @Override
    public void onEndPage(PdfWriter pdfWriter, Document document) {
        // Everything goes on the direct content layer above the page body. Only a stored
        // pref_change_language of "0" selects the one-line localized note; an unset preference
        // reads as "-1" and so gets the two hard-coded English lines.
        PdfContentByte cb = pdfWriter.getDirectContent();

        //分割线
        cb.saveState();//保存现在的状态参数
        // Coordinates are PDF points from the lower-left corner, giving a 480-point rule at height
        // 35 between x 60 and 540; the surrounding save/restore keeps the 2-point width from
        // carrying over to the text drawn next.
        cb.setLineWidth(2);
        cb.moveTo(60, 35);
        cb.lineTo(540, 35);
        cb.stroke();//画线
        cb.restoreState();//恢复之前的状态参数

        //日期
        ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT, new Phrase(context.getString(R.string.report_date) +" " + createTime, font),
                document.right() - 63 + document.leftMargin(),
                document.bottom() - 15, 0);
        //备注
        if (PreferenceUtils.getPrefString(context,"pref_change_language","-1").equals("0")) {
            //备注
            ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(context.getString(R.string.test_report_note), font),
                    document.left() + 50 + document.leftMargin(),
                    document.bottom() + 30, 0);
        } else {
            //备注
            ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase("Note: The information in this report is only used by the client to provide proof of work and cannot", font),
                    document.left() + 50 + document.leftMargin(),
                    document.bottom() + 42, 0);
            // The English note's second line sits 12 points below the first (bottom+42 versus
            // bottom+30), which leaves room between two 10-point lines; the localized note uses
            // only the lower position.
            ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase("be used for other purposes. The Result standard of this report is set by the operator.", font),
                    document.left() + 50 + document.leftMargin(),
                    document.bottom() + 30, 0);
        }

    }

    @Override
    public void onCloseDocument(PdfWriter pdfWriter, Document document) {
        // Runs once after the last page, so the value written is the page number the writer
        // reports at close; every page that placed this template shows that same value, in 7-point
        // text in the base font.
        tpl.beginText();
        tpl.setFontAndSize(bf, 7);
        tpl.showText(String.valueOf(pdfWriter.getPageNumber()));
        tpl.endText();
        tpl.closePath();
    }

    /**
     * The paragraph, chapter, section and generic-tag hooks have empty bodies, so those events add
     * nothing to the page.
     */
    @Override
    public void onParagraph(PdfWriter pdfWriter, Document document, float v) {

    }

    @Override
    public void onParagraphEnd(PdfWriter pdfWriter, Document document, float v) {

    }

    @Override
    public void onChapter(PdfWriter pdfWriter, Document document, float v, Paragraph paragraph) {

    }

    @Override
    public void onChapterEnd(PdfWriter pdfWriter, Document document, float v) {
    }

    @Override
    public void onSection(PdfWriter pdfWriter, Document document, float v, int i, Paragraph paragraph) {

    }

    @Override
    public void onSectionEnd(PdfWriter pdfWriter, Document document, float v) {

    }

    @Override
    public void onGenericTag(PdfWriter pdfWriter, Document document, Rectangle rectangle, String s) {

    }
}
