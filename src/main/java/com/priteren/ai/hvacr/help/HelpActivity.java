/*
 * Shows the help menu and sends each of its three entries to a screen: the online manual with its
 * video, the bundled PDF manual, or the about page. onClick picks the branch by view id; the PDF
 * branch first makes sure a copy of the raw resource sits in the cache directory and then passes
 * its path on.
 */
package com.priteren.ai.hvacr.help;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.APIAction;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 帮助：用户手册（在线手册与视频）、离线说明书（PDF）、关于
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setToolBarAndTitle((Toolbar) findViewById(R.id.toolbar), getString(R.string.nav_help), true, (TextView) findViewById(R.id.tv_title));
        findViewById(R.id.tv_user_manual).setOnClickListener(this);
        findViewById(R.id.tv_manual_pdf).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_user_manual) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", getString(R.string.user_manual));
            // Both addresses share the same host prefix, so changing the host moves the page and
            // the video together.
            map.put("webUrl", APIAction.getHostUrl() + "manual/user_manual.html");
            map.put("mediaUrl", APIAction.getHostUrl() + "manual/user_manual.mp4");
            IntentUtil.startActivity(mInstance, UserManualDetailActivity.class, map);
        } else if (id == R.id.tv_manual_pdf) {
            // PdfRenderer needs a file: the bundled manual is copied out of the resources once.
            File file = new File(getCacheDir(), "user_manual.pdf");
            // An existing copy is reused as is; clearing the app cache makes the next tap copy it
            // again.
            if (!file.exists()) {
                try (InputStream is = getResources().openRawResource(R.raw.user_manual);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the len bytes just read, e.g. a final 1000-byte chunk writes 1000, not 8192.
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removing the partial file keeps the exists check above from accepting it
                    // next time, and the return skips opening the viewer.
                    file.delete();
                    return;
                }
            }
            Map<String, Object> map = new HashMap<>();
            map.put("filePath", file.getPath());
            IntentUtil.startActivity(mInstance, PDFViewActivity.class, map);
        } else if (id == R.id.tv_about) {
            IntentUtil.startActivity(mInstance, AboutActivity.class);
        }
    }
}
