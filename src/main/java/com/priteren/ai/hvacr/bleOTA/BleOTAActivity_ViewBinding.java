/*
 * Looks up five views by id and copies them into the activity's public fields, then sets them back
 * to null on unbind. findRequiredViewAsType throws, naming the field, when an id is missing or has
 * the wrong type, so the layout must contain all five.
 */
package com.priteren.ai.hvacr.bleOTA;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class BleOTAActivity_ViewBinding implements Unbinder {
    private BleOTAActivity target;

    @UiThread
    public BleOTAActivity_ViewBinding(BleOTAActivity target) {
        // Searches under the window's decor view, which holds the whole layout set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BleOTAActivity_ViewBinding(BleOTAActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mTextPercentage = Utils.findRequiredViewAsType(source, R.id.textviewProgress, "field 'mTextPercentage'", TextView.class);
        target.mTextUploading = Utils.findRequiredViewAsType(source, R.id.textviewUploading, "field 'mTextUploading'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_file, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BleOTAActivity target = this.target;
        // Because target is cleared first, a second unbind throws instead of silently clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tv_title = null;
        target.mTextPercentage = null;
        target.mTextUploading = null;
        target.mProgressBar = null;
    }
}
