/*
 * Connects PTTableActivity's view fields to views in its layout by id, and clears them again on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root.
 * unbind nulls every field that was set, so the activity no longer holds those views. Each lookup
 * is required, so a layout without one of these ids makes binding fail with the quoted field name
 * in the error.
 */
package com.priteren.ai.hvacr.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.smart.ruler.ScaleView;

import butterknife.internal.Utils;

public class PTTableActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private PTTableActivity target;

    @UiThread
    public PTTableActivity_ViewBinding(PTTableActivity target) {
        // The decor view holds the content set by setContentView, so this has to run after the
        // layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PTTableActivity_ViewBinding(PTTableActivity target, View source) {
        this.target = target;

        // Each view must exist under its id and have the given class; otherwise the message string
        // names the field that failed.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_refrigerant_select = Utils.findRequiredViewAsType(source, R.id.ll_refrigerant_select, "field 'll_refrigerant_select'", LinearLayout.class);
        target.tv_ref_color = Utils.findRequiredViewAsType(source, R.id.tv_ref_color, "field 'tv_ref_color'", TextView.class);
        target.tv_refrigerant = Utils.findRequiredViewAsType(source, R.id.tv_refrigerant, "field 'tv_refrigerant'", TextView.class);
        target.et_pressure = Utils.findRequiredViewAsType(source, R.id.et_pressure, "field 'et_pressure'", EditText.class);
        target.tv_pressure_unit = Utils.findRequiredViewAsType(source, R.id.tv_pressure_unit, "field 'tv_pressure_unit'", TextView.class);
        target.et_temperature = Utils.findRequiredViewAsType(source, R.id.et_temperature, "field 'et_temperature'", EditText.class);
        target.tv_temperature_unit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'tv_temperature_unit'", TextView.class);
        target.tv_ruler_title = Utils.findRequiredViewAsType(source, R.id.tv_ruler_title, "field 'tv_ruler_title'", TextView.class);
        target.sv_pres = Utils.findRequiredViewAsType(source, R.id.sv_pres, "field 'sv_pres'", ScaleView.class);
        target.sv_temp = Utils.findRequiredViewAsType(source, R.id.sv_temp, "field 'sv_temp'", ScaleView.class);
        target.sc_bubble = Utils.findRequiredViewAsType(source, R.id.sc_bubble, "field 'sc_bubble'", SwitchCompat.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PTTableActivity target = this.target;
        // A second call throws instead of quietly clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields nulled here are the same set bound in the constructor, so each new binding
        // needs a matching line here.
        target.toolbar = null;
        target.tv_title = null;
        target.ll_refrigerant_select = null;
        target.tv_ref_color = null;
        target.tv_refrigerant = null;
        target.et_pressure = null;
        target.tv_pressure_unit = null;
        target.et_temperature = null;
        target.tv_temperature_unit = null;
        target.tv_ruler_title = null;
        target.sv_pres = null;
        target.sv_temp = null;
        target.sc_bubble = null;
    }
}
