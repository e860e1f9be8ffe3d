/*
 * Connects a PGWMainActivity to the views in its layout and later disconnects them. One
 * constructor resolves each view by resource id from a root view, checks its type, and stores it
 * straight into the activity's matching field. unbind() sets every one of those fields back to
 * null and clears the stored activity. The calls must go in order: bind once after the layout
 * exists, then call unbind() once. A second unbind() fails.
 */
package com.priteren.ai.hvacr.home.pgw;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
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
 * Implements the Unbinder contract: the object returned from binding is kept by the caller and
 * used later to undo the binding. Each view field it writes must be reachable from this class.
 * Since it sits in the same package, the activity's fields can't be private.
 */
public class PGWMainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled. It stays non-null from construction until
     * unbind(), and unbind() uses null here to detect a repeated call.
     */
    private PGWMainActivity target;

    /**
     * Uses the window's decor view as the search root, so lookups cover the whole window
     * hierarchy. Because of that, the activity must already have set its content view. Otherwise
     * the first required lookup finds no view and throws.
     */
    @UiThread
    public PGWMainActivity_ViewBinding(PGWMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Takes an explicit root view so the lookups can be scoped to any hierarchy that holds these
     * ids. The activity-only constructor just forwards here with the decor view.
     */
    @UiThread
    public PGWMainActivity_ViewBinding(PGWMainActivity target, View source) {
        // The target is stored before any lookup. If a lookup throws, the constructor exits with
        // fields filled up to that point and the rest untouched.
        this.target = target;

        // Each lookup is required. In the ButterKnife helper, an absent id throws
        // IllegalStateException, and so does a view that isn't of the given class. The quoted
        // description string appears in those messages and names the field that failed. Lookups
        // run top to bottom, so the first absent or mismatched view stops the binding.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        // The container and the two DashboardView gauges below are typed against a third-party
        // view class. The layout must declare those ids with that exact class or a subclass, or
        // the cast check throws.
        target.ll_dashboard = Utils.findRequiredViewAsType(source, R.id.ll_dashboard, "field 'll_dashboard'", LinearLayout.class);
        target.dbv_low = Utils.findRequiredViewAsType(source, R.id.dbv_low, "field 'dbv_low'", DashboardView.class);
        target.dbv_high = Utils.findRequiredViewAsType(source, R.id.dbv_high, "field 'dbv_high'", DashboardView.class);
        target.tv_low_press = Utils.findRequiredViewAsType(source, R.id.tv_low_press, "field 'tv_low_press'", TextView.class);
        target.tv_high_press = Utils.findRequiredViewAsType(source, R.id.tv_high_press, "field 'tv_high_press'", TextView.class);
        target.tv_low_unit = Utils.findRequiredViewAsType(source, R.id.tv_low_unit, "field 'tv_low_unit'", TextView.class);
        target.tv_high_unit = Utils.findRequiredViewAsType(source, R.id.tv_high_unit, "field 'tv_high_unit'", TextView.class);
        // The min, avg and max text views come in two triples of separate ids, one for the low
        // fields and one for the high fields. Each field gets its own lookup even where the
        // layouts look alike.
        target.tv_low_min = Utils.findRequiredViewAsType(source, R.id.tv_low_min, "field 'tv_low_min'", TextView.class);
        target.tv_low_avg = Utils.findRequiredViewAsType(source, R.id.tv_low_avg, "field 'tv_low_avg'", TextView.class);
        target.tv_low_max = Utils.findRequiredViewAsType(source, R.id.tv_low_max, "field 'tv_low_max'", TextView.class);
        target.tv_high_min = Utils.findRequiredViewAsType(source, R.id.tv_high_min, "field 'tv_high_min'", TextView.class);
        target.tv_high_avg = Utils.findRequiredViewAsType(source, R.id.tv_high_avg, "field 'tv_high_avg'", TextView.class);
        target.tv_high_max = Utils.findRequiredViewAsType(source, R.id.tv_high_max, "field 'tv_high_max'", TextView.class);
        target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
        target.tv_low_dew_temp = Utils.findRequiredViewAsType(source, R.id.tv_low_dew_temp, "field 'tv_low_dew_temp'", TextView.class);
        target.tv_high_bubble_temp = Utils.findRequiredViewAsType(source, R.id.tv_high_bubble_temp, "field 'tv_high_bubble_temp'", TextView.class);
        target.tv_low_temp = Utils.findRequiredViewAsType(source, R.id.tv_low_temp, "field 'tv_low_temp'", TextView.class);
        target.tv_high_temp = Utils.findRequiredViewAsType(source, R.id.tv_high_temp, "field 'tv_high_temp'", TextView.class);
        target.tv_low_calc = Utils.findRequiredViewAsType(source, R.id.tv_low_calc, "field 'tv_low_calc'", TextView.class);
        target.tv_high_calc = Utils.findRequiredViewAsType(source, R.id.tv_high_calc, "field 'tv_high_calc'", TextView.class);
        target.tv_low_target = Utils.findRequiredViewAsType(source, R.id.tv_low_target, "field 'tv_low_target'", TextView.class);
        target.tv_high_target = Utils.findRequiredViewAsType(source, R.id.tv_high_target, "field 'tv_high_target'", TextView.class);
        target.iv_set_low_target = Utils.findRequiredViewAsType(source, R.id.iv_set_low_target, "field 'iv_set_low_target'", ImageView.class);
        target.iv_set_high_target = Utils.findRequiredViewAsType(source, R.id.iv_set_high_target, "field 'iv_set_high_target'", ImageView.class);
        target.ll_chart = Utils.findRequiredViewAsType(source, R.id.ll_chart, "field 'll_chart'", LinearLayout.class);
        // The two LineChart fields come from the MPAndroidChart library. As with the gauges, the
        // layout elements must be LineChart instances for the type check to pass.
        target.lc_press = Utils.findRequiredViewAsType(source, R.id.lc_press, "field 'lc_press'", LineChart.class);
        target.lc_temp = Utils.findRequiredViewAsType(source, R.id.lc_temp, "field 'lc_temp'", LineChart.class);
        // The fields ending in _2 use separate ids from the matching fields without the suffix, so
        // both copies must exist in the layout at the same time. Binding one copy doesn't cover
        // the other.
        target.tv_low_press_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_press_2, "field 'tv_low_press_2'", TextView.class);
        target.tv_low_dew_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_dew_temp_2, "field 'tv_low_dew_temp_2'", TextView.class);
        target.tv_low_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_temp_2, "field 'tv_low_temp_2'", TextView.class);
        target.tv_low_calc_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_2, "field 'tv_low_calc_2'", TextView.class);
        target.tv_high_press_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_press_2, "field 'tv_high_press_2'", TextView.class);
        target.tv_high_bubble_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_bubble_temp_2, "field 'tv_high_bubble_temp_2'", TextView.class);
        target.tv_high_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_temp_2, "field 'tv_high_temp_2'", TextView.class);
        target.tv_high_calc_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_2, "field 'tv_high_calc_2'", TextView.class);
        target.tv_chart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'tv_chart'", TextView.class);
        target.tv_dashboard = Utils.findRequiredViewAsType(source, R.id.tv_dashboard, "field 'tv_dashboard'", TextView.class);
        target.tv_screen_shot = Utils.findRequiredViewAsType(source, R.id.tv_screen_shot, "field 'tv_screen_shot'", TextView.class);
        // This field is bound as a platform Chronometer. The activity gets the widget itself, and
        // any starting or stopping of its timer happens outside this binding.
        target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
        target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
        target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
        target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
        target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
        target.iv_low_temp_jia = Utils.findRequiredViewAsType(source, R.id.iv_low_temp_jia, "field 'iv_low_temp_jia'", ImageView.class);
        target.iv_high_temp_jia = Utils.findRequiredViewAsType(source, R.id.iv_high_temp_jia, "field 'iv_high_temp_jia'", ImageView.class);
        target.iv_mode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'iv_mode'", ImageView.class);
        // The title text views also carry separate suffixed ids (_1 and _2). Each is resolved on
        // its own, and a missing suffixed id fails binding just like a missing base id.
        target.tv_low_sat_title = Utils.findRequiredViewAsType(source, R.id.tv_low_sat_title, "field 'tv_low_sat_title'", TextView.class);
        target.tv_low_sat_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_low_sat_title_1, "field 'tv_low_sat_title_1'", TextView.class);
        target.tv_high_sat_title = Utils.findRequiredViewAsType(source, R.id.tv_high_sat_title, "field 'tv_high_sat_title'", TextView.class);
        target.tv_high_sat_title_1 = Utils.findRequiredViewAsType(source, R.id.tv_high_sat_title_1, "field 'tv_high_sat_title_1'", TextView.class);
        target.tv_low_calc_title = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_title, "field 'tv_low_calc_title'", TextView.class);
        target.tv_high_calc_title = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_title, "field 'tv_high_calc_title'", TextView.class);
        target.tv_low_calc_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_low_calc_title_2, "field 'tv_low_calc_title_2'", TextView.class);
        target.tv_high_calc_title_2 = Utils.findRequiredViewAsType(source, R.id.tv_high_calc_title_2, "field 'tv_high_calc_title_2'", TextView.class);
        target.iv_full_half = Utils.findRequiredViewAsType(source, R.id.iv_full_half, "field 'iv_full_half'", ImageView.class);
        // The frame and linear containers for the low and high sides are bound as separate fields.
        // This lets the activity toggle or resize each group without searching the hierarchy
        // again.
        target.fl_dashboard_low = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_low, "field 'fl_dashboard_low'", FrameLayout.class);
        target.ll_min_max_avg_low = Utils.findRequiredViewAsType(source, R.id.ll_min_max_avg_low, "field 'll_min_max_avg_low'", LinearLayout.class);
        target.ll_temper_detail_low = Utils.findRequiredViewAsType(source, R.id.ll_temper_detail_low, "field 'll_temper_detail_low'", LinearLayout.class);
        target.fl_dashboard_high = Utils.findRequiredViewAsType(source, R.id.fl_dashboard_high, "field 'fl_dashboard_high'", FrameLayout.class);
        target.ll_min_max_avg_high = Utils.findRequiredViewAsType(source, R.id.ll_min_max_avg_high, "field 'll_min_max_avg_high'", LinearLayout.class);
        target.ll_temper_detail_high = Utils.findRequiredViewAsType(source, R.id.ll_temper_detail_high, "field 'll_temper_detail_high'", LinearLayout.class);
        target.ll_chart_low = Utils.findRequiredViewAsType(source, R.id.ll_chart_low, "field 'll_chart_low'", LinearLayout.class);
        target.ll_chart_high = Utils.findRequiredViewAsType(source, R.id.ll_chart_high, "field 'll_chart_high'", LinearLayout.class);
        target.iv_add_low = Utils.findRequiredViewAsType(source, R.id.iv_add_low, "field 'iv_add_low'", ImageView.class);
        target.iv_add_high = Utils.findRequiredViewAsType(source, R.id.iv_add_high, "field 'iv_add_high'", ImageView.class);
        target.ll_min_max_avg_value = Utils.findRequiredViewAsType(source, R.id.ll_min_max_avg_value, "field 'll_min_max_avg_value'", LinearLayout.class);
        target.iv_refresh_single = Utils.findRequiredViewAsType(source, R.id.iv_refresh_single, "field 'iv_refresh_single'", ImageView.class);
        // These four image views are resolved one by one. The ones with and without _2 are
        // distinct ids, so each must be present and be an ImageView.
        target.iv_low_temp_modify = Utils.findRequiredViewAsType(source, R.id.iv_low_temp_modify, "field 'iv_low_temp_modify'", ImageView.class);
        target.iv_low_temp_modify_2 = Utils.findRequiredViewAsType(source, R.id.iv_low_temp_modify_2, "field 'iv_low_temp_modify_2'", ImageView.class);
        target.iv_high_temp_modify = Utils.findRequiredViewAsType(source, R.id.iv_high_temp_modify, "field 'iv_high_temp_modify'", ImageView.class);
        target.iv_high_temp_modify_2 = Utils.findRequiredViewAsType(source, R.id.iv_high_temp_modify_2, "field 'iv_high_temp_modify_2'", ImageView.class);
        // This is the last required lookup. Only when it succeeds has every field the constructor
        // writes been assigned.
        target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    }

    /**
     * Subclasses that override this must call through to it, because it alone clears the view
     * fields and the stored target.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copies the field into a local variable so the field can be cleared first while the local
        // still lets the nulling statements below reach the activity.
        PGWMainActivity target = this.target;
        // Guards against a second call. After the first unbind() the stored target is null, so
        // repeating the call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops the binding's own reference to the activity before clearing its fields, so this
        // object no longer keeps the activity reachable.
        this.target = null;

        // Nulls every view field that the two-argument constructor assigned, in the same order.
        // Code that touches these fields after unbind() will get null, so such use must be
        // guarded. A field added to the constructor needs a matching line here, or it keeps its
        // view reference after unbinding.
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
        target.tv_detail = null;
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
        target.iv_full_half = null;
        target.fl_dashboard_low = null;
        target.ll_min_max_avg_low = null;
        target.ll_temper_detail_low = null;
        target.fl_dashboard_high = null;
        target.ll_min_max_avg_high = null;
        target.ll_temper_detail_high = null;
        target.ll_chart_low = null;
        target.ll_chart_high = null;
        target.iv_add_low = null;
        target.iv_add_high = null;
        target.ll_min_max_avg_value = null;
        target.iv_refresh_single = null;
        target.iv_low_temp_modify = null;
        target.iv_low_temp_modify_2 = null;
        target.iv_high_temp_modify = null;
        target.iv_high_temp_modify_2 = null;
        // Clears the last field. After this the activity holds none of the view references set
        // during binding.
        target.iv_lock = null;
    }
}
