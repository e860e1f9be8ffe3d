/*
 * Fills DataGraphActivity's fields with views found by id under a root view: its toolbar, title,
 * job-name row and text, start and end time texts, export button, and four line charts for
 * pressure, temperature, vacuum and weight. unbind nulls the same eleven fields so the activity no
 * longer refers to its views.
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class DataGraphActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which marks the bindings as cleared.
     */
    private DataGraphActivity target;

    @UiThread
    public DataGraphActivity_ViewBinding(DataGraphActivity target) {
        // Uses the whole window as root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DataGraphActivity_ViewBinding(DataGraphActivity target, View source) {
        this.target = target;

        // Lookups run in order, and any missing or mistyped view throws, leaving the later fields
        // unset; the quoted text names the field in the error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_job_name = Utils.findRequiredViewAsType(source, R.id.tv_job_name, "field 'tv_job_name'", TextView.class);
        target.ll_job_name = Utils.findRequiredViewAsType(source, R.id.ll_job_name, "field 'll_job_name'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
        target.btn_export = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'btn_export'", Button.class);
        target.chart_pressure = Utils.findRequiredViewAsType(source, R.id.chart_pressure, "field 'chart_pressure'", LineChart.class);
        target.chart_temperature = Utils.findRequiredViewAsType(source, R.id.chart_temperature, "field 'chart_temperature'", LineChart.class);
        target.chart_vacuum = Utils.findRequiredViewAsType(source, R.id.chart_vacuum, "field 'chart_vacuum'", LineChart.class);
        target.chart_weight = Utils.findRequiredViewAsType(source, R.id.chart_weight, "field 'chart_weight'", LineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataGraphActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call hits the check above and throws.
        this.target = null;

        target.toolbar = null;
        target.tv_job_name = null;
        target.ll_job_name = null;
        target.tv_title = null;
        target.tv_start_time = null;
        target.tv_end_time = null;
        target.btn_export = null;
        target.chart_pressure = null;
        target.chart_temperature = null;
        target.chart_vacuum = null;
        target.chart_weight = null;
    }
}
