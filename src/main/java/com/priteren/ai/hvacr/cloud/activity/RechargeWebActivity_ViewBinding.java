/*
 * Connects RechargeWebActivity's toolbar, title, progress bar and WebView fields to the views with
 * matching ids, and clears them again on unbind. A lookup fails at once when a required view is
 * missing or has the wrong type, and the description string names the field in that error. unbind
 * may run only once.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class RechargeWebActivity_ViewBinding
implements Unbinder {
    private RechargeWebActivity target;

    @UiThread
    public RechargeWebActivity_ViewBinding(RechargeWebActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeWebActivity_ViewBinding(RechargeWebActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.pg1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'pg1'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView_request, "field 'webView'", WebView.class);
    }

    @CallSuper
    public void unbind() {
        RechargeWebActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the activity's references to its views once unbound.
        target.toolbar = null;
        target.tv_title = null;
        target.pg1 = null;
        target.webView = null;
    }
}
