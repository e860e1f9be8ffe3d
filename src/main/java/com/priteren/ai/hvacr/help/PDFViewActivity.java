/*
 * Shows the first page of a local PDF file as a bitmap. onCreate reads the path from the
 * "filePath" extra and binds the views. initToolBar then sets the title and calls openAndShowPdf
 * on the main thread. That method opens the file read-only, renders page 0 into a bitmap fitted to
 * the screen, shows it and closes the page, renderer and descriptor in that order. Any IOException
 * is rethrown as a RuntimeException.
 */
package com.priteren.ai.hvacr.help;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;

import java.io.File;
import java.io.IOException;

public class PDFViewActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_pdf)
    public ImageView iv_pdf;

    /**
     * The value comes from the intent in onCreate and is read once by openAndShowPdf.
     */
    private String filePath;

    @Override
    public void handleCallBack(Message message) {

    }


    @SuppressLint("WrongThread")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ButterKnife.bind(this);

        filePath = getIntent().getStringExtra("filePath");

        initToolBar();
    }

    private void initToolBar() {
        setToolBarAndTitle(toolbar, getString(R.string.manual_pdf), true, tv_title);
        // Rendering runs here, synchronously, after the title is set.
        openAndShowPdf();
    }

    private void openAndShowPdf() {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
//此时已经有了一个PdfRendering，接下来可以操作PdfRendering来进行按页渲染呈现
            PdfRenderer.Page page = pdfRenderer.openPage(0);  //获取page，index为从0开始的索引
            // The scale is densityDpi / 72 in integer math, since PDF sizes are in points of 1/72
            // inch, capped so the bitmap is no wider than the screen. At 160 dpi the density
            // part gives 2.
            float scale = Math.min(getResources().getDisplayMetrics().densityDpi / 72,
                    (float) getResources().getDisplayMetrics().widthPixels / page.getWidth());
            // Take a 480 dpi screen 1080 px wide and a page 612 points wide and 792 high. The
            // density part gives 6 and the width part about 1.76, so the scale is about 1.76 and
            // the bitmap is 1080 by 1398.
            Bitmap bitmap = Bitmap.createBitmap( //创建一个于当前page相同尺寸的bitmap，也可以自定义
                    Math.round(scale * page.getWidth()),
                    Math.round(scale * page.getHeight()),
                    Bitmap.Config.ARGB_8888
            );
            // With no clip rectangle and no transform, the whole page is scaled to fill the whole
            // bitmap.
            page.render(
                    bitmap,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
            );
            iv_pdf.setImageBitmap(bitmap);
            // The page is closed before its renderer, and the descriptor last. The bitmap already
            // holds the pixels, so the ImageView keeps showing them.
            page.close();
            pdfRenderer.close();
            parcelFileDescriptor.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
