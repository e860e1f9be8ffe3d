package com.priteren.ai.hvacr.cloud;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the web screens. Links load in the WebView itself unless the flags send them
 * to another app: web links (http, https) with openWebLinksOutside, links of other schemes with
 * openOtherLinksOutside.
 */
public class BaseWebViewClient extends WebViewClient {

    private final boolean openWebLinksOutside;
    private final boolean openOtherLinksOutside;

    public BaseWebViewClient(boolean openWebLinksOutside, boolean openOtherLinksOutside) {
        this.openWebLinksOutside = openWebLinksOutside;
        this.openOtherLinksOutside = openOtherLinksOutside;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean web = url.startsWith("http://") || url.startsWith("https://");
        if (web ? openWebLinksOutside : openOtherLinksOutside) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }
}
