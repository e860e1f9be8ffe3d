/*
 * Binds ReportsActivity's view pager, tab bar and back icon by id under a root view, and unbind
 * clears those three fields; this screen binds no toolbar.
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.androidkun.xtablayout.XTabLayout;
import com.priteren.ai.hvacr.widget.NoScrollViewPager;

import butterknife.internal.Utils;

public class ReportsActivity_ViewBinding implements Unbinder {
    private ReportsActivity target;

    @UiThread
    public ReportsActivity_ViewBinding(ReportsActivity target) {
        // The root is the decor view, so the layout must be in place before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportsActivity_ViewBinding(ReportsActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or is not that pager type, naming the field.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", XTabLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportsActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tabs = null;
        target.iv_back = null;
    }
}
