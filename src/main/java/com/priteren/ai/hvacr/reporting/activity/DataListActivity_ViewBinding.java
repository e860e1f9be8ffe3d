/*
 * Connects DataListActivity's view fields to views looked up by id, and clears them again on
 * unbind. The constructor must run on the UI thread after the content view is set, because each
 * lookup needs the view to exist with the expected type.
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class DataListActivity_ViewBinding implements Unbinder {
    private DataListActivity target;

    @UiThread
    public DataListActivity_ViewBinding(DataListActivity target) {
        // With no source view given, the window's decor view is searched, so any view in the
        // activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DataListActivity_ViewBinding(DataListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the named
        // class, and the quoted field name appears in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_job_name = Utils.findRequiredViewAsType(source, R.id.ll_job_name, "field 'll_job_name'", LinearLayout.class);
        target.tv_job_name = Utils.findRequiredViewAsType(source, R.id.tv_job_name, "field 'tv_job_name'", TextView.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        target.rcv_data = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcv_data'", RecyclerView.class);
        target.btn_export = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'btn_export'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataListActivity target = this.target;
        // A second unbind fails fast: the first call sets target to null, so the next call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets each bound field to null so the activity no longer holds references to the views.
        target.toolbar = null;
        target.tv_title = null;
        target.ll_job_name = null;
        target.tv_job_name = null;
        target.tv_start_time = null;
        target.tv_end_time = null;
        target.rcv_data = null;
        target.btn_export = null;
    }
}
