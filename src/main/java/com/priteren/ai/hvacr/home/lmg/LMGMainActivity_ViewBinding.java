/*
 * Connects an LMGMainActivity to the views of its layout and later releases them. One constructor
 * takes the activity and uses its window's decor view as the root. The other takes any root view,
 * stores the activity, and fills each of its view fields by id with a required, type-checked
 * lookup. unbind() reverses this: it clears the stored activity and nulls every field the
 * constructor filled, and it can succeed only once per binding object.
 */
package com.priteren.ai.hvacr.home.lmg;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.fenvanix.dashboardview.view.DashboardView;
import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

/**
 * Implements Butterknife's Unbinder so the owner can keep the binding result and release the views
 * when the activity is torn down.
 */
public class LMGMainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(). It also serves as the already-unbound flag,
     * because a null here makes a later unbind() throw.
     */
    private LMGMainActivity target;

    /**
     * Binding against the decor view means every id below is searched in the whole window, toolbar
     * included. The activity must therefore have set its content view first; otherwise the
     * required lookups find nothing and throw.
     */
    @UiThread
    public LMGMainActivity_ViewBinding(LMGMainActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public LMGMainActivity_ViewBinding(LMGMainActivity target, View view) {
        this.target = target;
        // Adding a bound view needs two matching edits: a lookup here and a null assignment in
        // unbind(). Without the second, the field keeps its view after unbinding.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        // The dashboard container and the two DashboardView gauges are cast to the classes given
        // here. If the layout changes a widget's type, the class argument must change with it, or
        // the lookup throws.
        target.ll_dashboard = Utils.findRequiredViewAsType(view, R.id.ll_dashboard, "field 'll_dashboard'", LinearLayout.class);
        target.dbv_low = Utils.findRequiredViewAsType(view, R.id.dbv_low, "field 'dbv_low'", DashboardView.class);
        target.dbv_high = Utils.findRequiredViewAsType(view, R.id.dbv_high, "field 'dbv_high'", DashboardView.class);
        target.tv_low_press = Utils.findRequiredViewAsType(view, R.id.tv_low_press, "field 'tv_low_press'", TextView.class);
        target.tv_high_press = Utils.findRequiredViewAsType(view, R.id.tv_high_press, "field 'tv_high_press'", TextView.class);
        target.tv_low_unit = Utils.findRequiredViewAsType(view, R.id.tv_low_unit, "field 'tv_low_unit'", TextView.class);
        target.tv_high_unit = Utils.findRequiredViewAsType(view, R.id.tv_high_unit, "field 'tv_high_unit'", TextView.class);
        target.tv_low_min = Utils.findRequiredViewAsType(view, R.id.tv_low_min, "field 'tv_low_min'", TextView.class);
        target.tv_low_avg = Utils.findRequiredViewAsType(view, R.id.tv_low_avg, "field 'tv_low_avg'", TextView.class);
        target.tv_low_max = Utils.findRequiredViewAsType(view, R.id.tv_low_max, "field 'tv_low_max'", TextView.class);
        target.tv_high_min = Utils.findRequiredViewAsType(view, R.id.tv_high_min, "field 'tv_high_min'", TextView.class);
        target.tv_high_avg = Utils.findRequiredViewAsType(view, R.id.tv_high_avg, "field 'tv_high_avg'", TextView.class);
        target.tv_high_max = Utils.findRequiredViewAsType(view, R.id.tv_high_max, "field 'tv_high_max'", TextView.class);
        target.iv_refresh = Utils.findRequiredViewAsType(view, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
        target.tv_low_dew_temp = Utils.findRequiredViewAsType(view, R.id.tv_low_dew_temp, "field 'tv_low_dew_temp'", TextView.class);
        target.tv_high_bubble_temp = Utils.findRequiredViewAsType(view, R.id.tv_high_bubble_temp, "field 'tv_high_bubble_temp'", TextView.class);
        target.tv_low_temp = Utils.findRequiredViewAsType(view, R.id.tv_low_temp, "field 'tv_low_temp'", TextView.class);
        target.tv_high_temp = Utils.findRequiredViewAsType(view, R.id.tv_high_temp, "field 'tv_high_temp'", TextView.class);
        target.tv_low_calc = Utils.findRequiredViewAsType(view, R.id.tv_low_calc, "field 'tv_low_calc'", TextView.class);
        target.tv_high_calc = Utils.findRequiredViewAsType(view, R.id.tv_high_calc, "field 'tv_high_calc'", TextView.class);
        target.tv_low_target = Utils.findRequiredViewAsType(view, R.id.tv_low_target, "field 'tv_low_target'", TextView.class);
        target.tv_high_target = Utils.findRequiredViewAsType(view, R.id.tv_high_target, "field 'tv_high_target'", TextView.class);
        target.iv_set_low_target = Utils.findRequiredViewAsType(view, R.id.iv_set_low_target, "field 'iv_set_low_target'", ImageView.class);
        target.iv_set_high_target = Utils.findRequiredViewAsType(view, R.id.iv_set_high_target, "field 'iv_set_high_target'", ImageView.class);
        // The chart container and both LineChart views come from the MPAndroidChart library. Like
        // the other lookups, they are checked against the exact class passed in.
        target.ll_chart = Utils.findRequiredViewAsType(view, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
        target.lc_press = Utils.findRequiredViewAsType(view, R.id.lc_press, "field 'lc_press'", LineChart.class);
        target.lc_temp = Utils.findRequiredViewAsType(view, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
        // The fields ending in _2 are separate views with their own ids, not aliases of the fields
        // without the suffix. Both sets stay bound at the same time, and nothing in this binding
        // links their contents.
        target.tv_low_press_2 = Utils.findRequiredViewAsType(view, R.id.tv_low_press_2, "field 'tv_low_press_2'", TextView.class);
        target.tv_low_dew_temp_2 = Utils.findRequiredViewAsType(view, R.id.tv_low_dew_temp_2, "field 'tv_low_dew_temp_2'", TextView.class);
        target.tv_low_temp_2 = Utils.findRequiredViewAsType(view, R.id.tv_low_temp_2, "field 'tv_low_temp_2'", TextView.class);
        target.tv_low_calc_2 = Utils.findRequiredViewAsType(view, R.id.tv_low_calc_2, "field 'tv_low_calc_2'", TextView.class);
        target.tv_high_press_2 = Utils.findRequiredViewAsType(view, R.id.tv_high_press_2, "field 'tv_high_press_2'", TextView.class);
        target.tv_high_bubble_temp_2 = Utils.findRequiredViewAsType(view, R.id.tv_high_bubble_temp_2, "field 'tv_high_bubble_temp_2'", TextView.class);
        target.tv_high_temp_2 = Utils.findRequiredViewAsType(view, R.id.tv_high_temp_2, "field 'tv_high_temp_2'", TextView.class);
        target.tv_high_calc_2 = Utils.findRequiredViewAsType(view, R.id.tv_high_calc_2, "field 'tv_high_calc_2'", TextView.class);
        target.tv_chart = Utils.findRequiredViewAsType(view, R.id.tv_chart, "field 'tv_chart'", TextView.class);
        target.tv_dashboard = Utils.findRequiredViewAsType(view, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
        target.tv_screen_shot = Utils.findRequiredViewAsType(view, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
        target.c_duration = Utils.findRequiredViewAsType(view, R.id.c_duration, "field 'c_duration'", Chronometer.class);
        target.iv_record = Utils.findRequiredViewAsType(view, R.id.iv_record, "field 'iv_record'", ImageView.class);
        target.tv_record = Utils.findRequiredViewAsType(view, R.id.tv_record, "field 'tv_record'", TextView.class);
        target.tv_report = Utils.findRequiredViewAsType(view, R.id.tv_report, "field 'tv_report'", TextView.class);
        target.tv_setting = Utils.findRequiredViewAsType(view, R.id.tv_setting, "field 'tv_setting'", TextView.class);
        target.iv_low_temp_jia = Utils.findRequiredViewAsType(view, R.id.iv_low_temp_jia, "field 'iv_low_temp_jia'", ImageView.class);
        target.iv_high_temp_jia = Utils.findRequiredViewAsType(view, R.id.iv_high_temp_jia, "field 'iv_high_temp_jia'", ImageView.class);
        target.iv_mode = Utils.findRequiredViewAsType(view, R.id.iv_mode, "field 'iv_mode'", ImageView.class);
        // The title views with _1 and _2 suffixes are also distinct ids. Each one must exist in
        // the layout, or construction fails on that lookup.
        target.tv_low_sat_title = Utils.findRequiredViewAsType(view, R.id.tv_low_sat_title, "field 'tv_low_sat_title'", TextView.class);
        target.tv_low_sat_title_1 = Utils.findRequiredViewAsType(view, R.id.tv_low_sat_title_1, "field 'tv_low_sat_title_1'", TextView.class);
        target.tv_high_sat_title = Utils.findRequiredViewAsType(view, R.id.tv_high_sat_title, "field 'tv_high_sat_title'", TextView.class);
        target.tv_high_sat_title_1 = Utils.findRequiredViewAsType(view, R.id.tv_high_sat_title_1, "field 'tv_high_sat_title_1'", TextView.class);
        target.tv_low_calc_title = Utils.findRequiredViewAsType(view, R.id.tv_low_calc_title, "field 'tv_low_calc_title'", TextView.class);
        target.tv_high_calc_title = Utils.findRequiredViewAsType(view, R.id.tv_high_calc_title, "field 'tv_high_calc_title'", TextView.class);
        target.tv_low_calc_title_2 = Utils.findRequiredViewAsType(view, R.id.tv_low_calc_title_2, "field 'tv_low_calc_title_2'", TextView.class);
        target.tv_high_calc_title_2 = Utils.findRequiredViewAsType(view, R.id.tv_high_calc_title_2, "field 'tv_high_calc_title_2'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reading the field into a local lets the method clear this.target while still reaching
        // the activity to null its views.
        LMGMainActivity target = this.target;
        if (target != null) {
            // Dropping the reference marks the binding as spent: any later unbind() sees null and
            // throws. The binding also stops keeping the activity reachable.
            this.target = null;
            // Nulling each field lets the views be garbage-collected while the activity object is
            // still referenced. After unbinding, any access through these fields gives a
            // NullPointerException rather than a stale view.
            target.toolbar = null;
            target.tv_title = null;
            target.tv_right = null;
            target.ll_dashboard = null;
            target.dbv_low = null;
            target.dbv_high = null;
            target.tv_low_press = null;
            target.tv_high_press = null;
            target.tv_low_unit = null;
            target.tv_high_unit = null;
            target.tv_low_min = null;
            target.tv_low_avg = null;
            target.tv_low_max = null;
            target.tv_high_min = null;
            target.tv_high_avg = null;
            target.tv_high_max = null;
            target.iv_refresh = null;
            target.tv_low_dew_temp = null;
            target.tv_high_bubble_temp = null;
            target.tv_low_temp = null;
            target.tv_high_temp = null;
            target.tv_low_calc = null;
            target.tv_high_calc = null;
            target.tv_low_target = null;
            target.tv_high_target = null;
            target.iv_set_low_target = null;
            target.iv_set_high_target = null;
            target.ll_chart = null;
            target.lc_press = null;
            target.lc_temp = null;
            target.tv_low_press_2 = null;
            target.tv_low_dew_temp_2 = null;
            target.tv_low_temp_2 = null;
            target.tv_low_calc_2 = null;
            target.tv_high_press_2 = null;
            target.tv_high_bubble_temp_2 = null;
            target.tv_high_temp_2 = null;
            target.tv_high_calc_2 = null;
            target.tv_chart = null;
            target.tv_dashboard = null;
            target.tv_screen_shot = null;
            target.c_duration = null;
            target.iv_record = null;
            target.tv_record = null;
            target.tv_report = null;
            target.tv_setting = null;
            target.iv_low_temp_jia = null;
            target.iv_high_temp_jia = null;
            target.iv_mode = null;
            target.tv_low_sat_title = null;
            target.tv_low_sat_title_1 = null;
            target.tv_high_sat_title = null;
            target.tv_high_sat_title_1 = null;
            target.tv_low_calc_title = null;
            target.tv_high_calc_title = null;
            target.tv_low_calc_title_2 = null;
            target.tv_high_calc_title_2 = null;
            return;
        }
        // Reached only when unbind() runs on a binding that is already unbound, so callers must
        // call it at most once.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
