/*
 * Binds 22 views of SRLMainActivity's layout to the activity's fields by resource id and releases
 * them on unbind. It follows the same contract as the other binding: construct it on the UI thread
 * once the layout exists, and call unbind no more than once. This layout has a CircleButton and a
 * FloatingActionButton, and it has no RecyclerView, Chronometer or ProgressBar.
 */
package com.priteren.ai.hvacr.home.srl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.widget.CircleButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import butterknife.internal.Utils;

public class SRLMainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to detect a repeated call.
     */
    private SRLMainActivity target;

    @UiThread
    public SRLMainActivity_ViewBinding(SRLMainActivity activity) {
        // Searches the whole window, so it only works after the activity's content view is set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SRLMainActivity_ViewBinding(SRLMainActivity target, View source) {
        this.target = target;

        // If an id is missing from source, or its view is of another class, this throws at once,
        // with the field name from the quoted text in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_value_1 = Utils.findRequiredViewAsType(source, R.id.tv_value_1, "field 'tv_value_1'", TextView.class);
        target.tv_value_1_unit = Utils.findRequiredViewAsType(source, R.id.tv_value_1_unit, "field 'tv_value_1_unit'", TextView.class);
        target.tv_value_2 = Utils.findRequiredViewAsType(source, R.id.tv_value_2, "field 'tv_value_2'", TextView.class);
        target.tv_value_2_unit = Utils.findRequiredViewAsType(source, R.id.tv_value_2_unit, "field 'tv_value_2_unit'", TextView.class);
        target.iv_battery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'iv_battery'", AppCompatImageView.class);
        target.tv_target = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tv_target'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.iv_charge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'iv_charge'", ImageView.class);
        target.tv_charge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tv_charge'", TextView.class);
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        target.iv_recover = Utils.findRequiredViewAsType(source, R.id.iv_recover, "field 'iv_recover'", ImageView.class);
        target.tv_recover = Utils.findRequiredViewAsType(source, R.id.tv_recover, "field 'tv_recover'", TextView.class);
        // The field name differs from the id here: the view comes from cb_switch, but the error
        // text names mCbSwitch. Search for the field name when reading a failure.
        target.mCbSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'mCbSwitch'", CircleButton.class);
        // Requires the material FloatingActionButton type, so the layout must use that widget or a
        // subclass of it at fab_switch.
        target.fab_switch = Utils.findRequiredViewAsType(source, R.id.fab_switch, "field 'fab_switch'", FloatingActionButton.class);
        target.ll_recover_content = Utils.findRequiredViewAsType(source, R.id.ll_recover_content, "field 'll_recover_content'", LinearLayout.class);
        target.ll_charge_content = Utils.findRequiredViewAsType(source, R.id.ll_charge_content, "field 'll_charge_content'", LinearLayout.class);
        target.rl_switch_content = Utils.findRequiredViewAsType(source, R.id.rl_switch_content, "field 'rl_switch_content'", RelativeLayout.class);
        target.ll_unit = Utils.findRequiredViewAsType(source, R.id.ll_unit, "field 'll_unit'", LinearLayout.class);
        target.tv_firmware_version = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'tv_firmware_version'", TextView.class);
        target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);
    }

    /**
     * Overrides must call super so the clearing below still happens.
     */
    @Override
    @CallSuper
    public void unbind() {
        SRLMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Throws on a second call, then drops the binding's own reference to the activity before
        // the fields are cleared.
        this.target = null;

        // Clears the same 22 fields the constructor set. A field added there must also be nulled
        // here, or its view stays referenced.
        target.toolbar = null;
        target.tv_title = null;
        target.tv_value_1 = null;
        target.tv_value_1_unit = null;
        target.tv_value_2 = null;
        target.tv_value_2_unit = null;
        target.iv_battery = null;
        target.tv_target = null;
        target.tv_status = null;
        target.iv_charge = null;
        target.tv_charge = null;
        target.iv_clear = null;
        target.iv_recover = null;
        target.tv_recover = null;
        target.mCbSwitch = null;
        target.fab_switch = null;
        target.ll_recover_content = null;
        target.ll_charge_content = null;
        target.rl_switch_content = null;
        target.ll_unit = null;
        target.tv_firmware_version = null;
        target.iv_record = null;
    }
}
