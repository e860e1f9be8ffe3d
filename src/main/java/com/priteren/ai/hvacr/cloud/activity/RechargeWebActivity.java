/*
 * Shows the web page named by the launching Intent's "url" extra, under its "title" extra, in a
 * WebView with a load progress bar. onCreate reads both extras, and initToolBar sets the title and
 * progress handling, then calls loadFlowHtml. loadFlowHtml configures the WebView, starts the
 * load, installs a client that hands payment-app and tel: links to other apps, and exposes a
 * JavaScript interface. The back key steps back through web history before closing the screen.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.cloud.MyJavascriptInterface;

import com.priteren.ai.hvacr.cloud.BaseWebViewClient;

public class RechargeWebActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.progressBar1)
    public ProgressBar pg1;
    @BindView(R.id.webView_request)
    public WebView webView;


    /**
     * Both fields are filled from Intent extras in onCreate before initToolBar uses them.
     */
    private String title;
    private String url;

    private void initToolBar() {
        setToolBarAndTitle(toolbar, title, true, tv_title);
        final WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the bar is removed from the layout. Any lower value shows it
                // again with the current progress.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                } else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);//设置网页加载进度条
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);

            }

        };

        webView.setWebChromeClient(webChromeClient);
        loadFlowHtml();
    }


    public void loadFlowHtml() {
        //获取WebSettings对象
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled because the page calls the injected interface.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Pages are always fetched from the network, not from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // 240, 160 and 120 match the platform's high, medium and low density values. Extra-high
        // and TV densities zoom far, and any other density falls back to medium.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        webView.loadUrl(url);
        webView.setWebViewClient(new BaseWebViewClient(false,false) {
            @Override
            public void onPageFinished(WebView view, String loadUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
                // These payment links are handed to the system with ACTION_VIEW. If no installed
                // app handles them, startActivity throws and the dialog offers the app's download
                // page instead. Returning true keeps the WebView from loading the scheme itself.
                if (loadUrl.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(loadUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("未检测到微信客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri weixinUrl = Uri.parse("https://weixin.qq.com/");
                                        startActivity(new Intent(Intent.ACTION_VIEW, weixinUrl));
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();

                    }
                    return true;
                } else if (loadUrl.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                    return true;
                } else if (loadUrl.startsWith("tel:")) {//点击拨打电话 替换页面的<a></a>
                    // Removes every "tel:" and puts one prefix back, so "tel:123" is dialed as
                    // "tel:123". ACTION_DIAL only opens the dialer and places no call.
                    loadUrl = loadUrl.replace("tel:", "");
                    Intent it = new Intent(Intent.ACTION_DIAL);
                    it.setData(Uri.parse("tel:" + loadUrl));
                    startActivity(it);
                    return true;
                }
                // All other URLs go through BaseWebViewClient's own handling.
                return super.shouldOverrideUrlLoading(view, loadUrl);
            }
        });
        // Page scripts can reach the interface as window.injectedObject, and it is built with this
        // activity.
        webView.addJavascriptInterface(new MyJavascriptInterface(mActivity), "injectedObject");
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initToolBar();
    }

    @Override
    public void handleCallBack(Message msg) { //复写BaseActivity的
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves to the previous web page while there is one. The screen closes only when the
        // history is empty.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //如果能回退网页
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }


}
