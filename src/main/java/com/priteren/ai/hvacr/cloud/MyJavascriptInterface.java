/*
 * Bridges JavaScript in a WebView page to the hosting Activity, which either constructor stores
 * for toasts and closing. Of the script-callable methods, only the one-argument startFunction
 * acts: it turns a recharge outcome code into a toast, an EventBus notice on success, and closes
 * the Activity on every other recognised code.
 */
package com.priteren.ai.hvacr.cloud;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.priteren.ai.hvacr.R;

import org.greenrobot.eventbus.EventBus;
import com.priteren.ai.hvacr.common.model.MessageEvent;

public class MyJavascriptInterface {
    private Activity context;
    private String orderCode;
    private String money;
    private long orderId;

    public MyJavascriptInterface(Activity context) {
        this.context = context;
    }

    public MyJavascriptInterface(Activity context, String orderCode, String money, long orderId) {
        this.context = context;
        this.orderCode = orderCode;
        this.money = money;
        this.orderId = orderId;
    }

    @JavascriptInterface
    public void textClick(String content, String error) {
        if (!TextUtils.isEmpty(content)) {
            TextUtils.isEmpty(error);
        }
    }

    @JavascriptInterface
    public void imageClick(String content) {

    }


    @JavascriptInterface
    public void startFunction() {

    }

    @JavascriptInterface
    public void startFunction(final String str) {
        // Null, empty or longer-than-two-character codes are ignored, with no toast and no finish.
        // A code such as "2" passes this check and falls through to the unknown-error branch.
        if (!TextUtils.isEmpty(str) && str.length() <= 2) {
            if (str.equals("1")) {
                // On "1" the Activity stays open, and subscribers learn of the recharge only
                // through this posted event.
                EventBus.getDefault().post(MessageEvent.create("event_bus_recharge_service"));
                Toast.makeText(context, R.string.recharge_success, Toast.LENGTH_SHORT).show();
            } else if (str.equals("0")) {
                Toast.makeText(context, R.string.recharge_failed, Toast.LENGTH_SHORT).show();
                context.finish();
            } else if (str.equals("-1")) {
                Toast.makeText(context, R.string.recharge_cancel, Toast.LENGTH_SHORT).show();
                context.finish();
            } else {
                Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                context.finish();
            }

        }
    }
}
