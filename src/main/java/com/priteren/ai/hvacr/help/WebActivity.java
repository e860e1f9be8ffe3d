/*
 * Loads the url extra into a WebView with JavaScript on, titles the toolbar from the title extra
 * and follows load progress with a bar. The WebView is kept in a field so the back key can walk
 * its history before the screen closes, and finish() reads fromAdv, set once in onCreate, to
 * decide where to go next.
 */
package com.priteren.ai.hvacr.help;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.home.ScanActivity;
import com.priteren.ai.hvacr.util.IntentUtil;

/**
 * Shows a web page (terms, privacy policy, notice links, manuals). Extras: title, url and
 * fromAdv; a page opened from the splash advert goes on to the home screen when it is left.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private boolean fromAdv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        fromAdv = getIntent().getBooleanExtra("fromAdv", false);
        setToolBarAndTitle((Toolbar) findViewById(R.id.toolbar), getIntent().getStringExtra("title"), true,
                (TextView) findViewById(R.id.tv_title));
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        webView = findViewById(R.id.webView_request);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, tapped links would open an external browser; the default client
        // keeps them inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows while loading and hides at 100, e.g. 40 shows a 40% bar and 100
                // hides it.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void handleCallBack(Message msg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After two followed links, two back presses step back through them and the third closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (fromAdv) {
            // Started before super.finish(), and only when finish() is called, not when the system
            // destroys the activity on its own.
            IntentUtil.startActivity(this, ScanActivity.class);
        }
        super.finish();
    }
}
