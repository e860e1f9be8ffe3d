/*
 * Looks up the views of SRLMainActivityNew's layout by resource id and stores each one in the
 * matching field of the activity, then sets those fields back to null on unbind. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any root view it
 * is given. Both run on the UI thread and must come after the layout exists, because a missing id
 * fails at once. unbind may follow at most once per binding, and after it the binding no longer
 * refers to the activity.
 */
package com.priteren.ai.hvacr.home.srl;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

/**
 * The activity's fields are assigned directly from this class, so they must be visible to this
 * package and cannot be private.
 */
public class SRLMainActivityNew_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value tells unbind that the bindings
     * were already released.
     */
    private SRLMainActivityNew target;

    @UiThread
    public SRLMainActivityNew_ViewBinding(SRLMainActivityNew activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * Taking an explicit root lets the same 32 lookups run against any view tree that contains
     * these ids, not only the whole window.
     */
    @UiThread
    public SRLMainActivityNew_ViewBinding(SRLMainActivityNew target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or its view is not of the stated
        // class, and the quoted text names the field in that error. A layout change that drops or
        // retypes one of these views therefore makes the whole binding fail instead of leaving a
        // null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_combined_units = Utils.findRequiredViewAsType(source, R.id.ll_combined_units, "field 'll_combined_units'", LinearLayout.class);
        target.tv_value_1 = Utils.findRequiredViewAsType(source, R.id.tv_value_1, "field 'tv_value_1'", TextView.class);
        target.tv_value_1_unit = Utils.findRequiredViewAsType(source, R.id.tv_value_1_unit, "field 'tv_value_1_unit'", TextView.class);
        target.tv_value_2 = Utils.findRequiredViewAsType(source, R.id.tv_value_2, "field 'tv_value_2'", TextView.class);
        target.tv_value_2_unit = Utils.findRequiredViewAsType(source, R.id.tv_value_2_unit, "field 'tv_value_2_unit'", TextView.class);
        target.ll_single_units = Utils.findRequiredViewAsType(source, R.id.ll_single_units, "field 'll_single_units'", LinearLayout.class);
        target.tv_value_3 = Utils.findRequiredViewAsType(source, R.id.tv_value_3, "field 'tv_value_3'", TextView.class);
        target.tv_value_3_unit = Utils.findRequiredViewAsType(source, R.id.tv_value_3_unit, "field 'tv_value_3_unit'", TextView.class);
        // The view at iv_battery must be an AppCompatImageView or a subclass of it, while
        // iv_switch and iv_record only need to be an ImageView.
        target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", AppCompatImageView.class);
        target.tv_target = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tv_target'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.ll_action = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'll_action'", LinearLayout.class);
        target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
        target.ll_unit = Utils.findRequiredViewAsType(source, R.id.ll_unit, "field 'll_unit'", LinearLayout.class);
        target.ll_charge = Utils.findRequiredViewAsType(source, R.id.ll_charge, "field 'll_charge'", LinearLayout.class);
        target.ll_recover = Utils.findRequiredViewAsType(source, R.id.ll_recover, "field 'll_recover'", LinearLayout.class);
        target.ll_switch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'll_switch'", LinearLayout.class);
        target.tv_switch = Utils.findRequiredViewAsType(source, R.id.tv_switch, "field 'tv_switch'", TextView.class);
        target.iv_switch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
        target.ll_charge_recover = Utils.findRequiredViewAsType(source, R.id.ll_charge_recover, "field 'll_charge_recover'", LinearLayout.class);
        target.pb_percent = Utils.findRequiredViewAsType(source, R.id.pb_percent, "field 'pb_percent'", ProgressBar.class);
        target.tv_charge_recover_value = Utils.findRequiredViewAsType(source, R.id.tv_charge_recover_value, "field 'tv_charge_recover_value'", TextView.class);
        target.tv_pause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tv_pause'", TextView.class);
        target.tv_quit = Utils.findRequiredViewAsType(source, R.id.tv_quit, "field 'tv_quit'", TextView.class);
        target.rcv_data = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcv_data'", RecyclerView.class);
        target.c_duration = Utils.findRequiredViewAsType(source, R.id.c_duration, "field 'c_duration'", Chronometer.class);
        target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
        target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
        target.tv_report = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tv_report'", TextView.class);
        target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    }

    /**
     * A subclass that overrides this must call super, or the fields below stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        SRLMainActivityNew target = this.target;
        // A second call on the same binding throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the fields so the binding drops its own reference to the
        // activity; the local copy is still used for the clearing below.
        this.target = null;

        // Nulling every bound field lets the views be collected even if the activity outlives its
        // layout. Any later use of these fields in the activity will find null.
        target.toolbar = null;
        target.tv_title = null;
        target.ll_combined_units = null;
        target.tv_value_1 = null;
        target.tv_value_1_unit = null;
        target.tv_value_2 = null;
        target.tv_value_2_unit = null;
        target.ll_single_units = null;
        target.tv_value_3 = null;
        target.tv_value_3_unit = null;
        target.iv_battery = null;
        target.tv_target = null;
        target.tv_status = null;
        target.ll_action = null;
        target.ll_clear = null;
        target.ll_unit = null;
        target.ll_charge = null;
        target.ll_recover = null;
        target.ll_switch = null;
        target.tv_switch = null;
        target.iv_switch = null;
        target.ll_charge_recover = null;
        target.pb_percent = null;
        target.tv_charge_recover_value = null;
        target.tv_pause = null;
        target.tv_quit = null;
        target.rcv_data = null;
        target.c_duration = null;
        target.iv_record = null;
        target.tv_record = null;
        target.tv_report = null;
        target.tv_setting = null;
    }
}
