/*
 * Looks up the probe graph fragment's views by resource id inside its inflated root and stores
 * them in the fragment's public fields. These are two tappable probe rows, each with name, guid
 * and value labels, plus the difference chart and the dual-probe chart. unbind nulls all ten once
 * the fragment's view is torn down. The fragment's initView and updateGraphView write to these
 * fields, so they must run only between binding and unbind.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

public class TempDiffGraphFragment_ViewBinding implements Unbinder {
    private TempDiffGraphFragment target;

    @UiThread
    public TempDiffGraphFragment_ViewBinding(TempDiffGraphFragment target, View view) {
        // Kept only so unbind knows which fragment to clear; a null value marks the binding as
        // already released.
        this.target = target;

        // Required lookups fail with an exception quoting the field name if the id is missing or
        // the view's class differs.
        target.ll_probe1 = Utils.findRequiredViewAsType(view, R.id.ll_probe1, "field 'll_probe1'", LinearLayout.class);
        target.tv_probeName1 = Utils.findRequiredViewAsType(view, R.id.tv_probeName1, "field 'tv_probeName1'", TextView.class);
        target.tv_guid1 = Utils.findRequiredViewAsType(view, R.id.tv_guid1, "field 'tv_guid1'", TextView.class);
        target.tv_value1 = Utils.findRequiredViewAsType(view, R.id.tv_value1, "field 'tv_value1'", TextView.class);
        target.ll_probe2 = Utils.findRequiredViewAsType(view, R.id.ll_probe2, "field 'll_probe2'", LinearLayout.class);
        target.tv_probeName2 = Utils.findRequiredViewAsType(view, R.id.tv_probeName2, "field 'tv_probeName2'", TextView.class);
        target.tv_guid2 = Utils.findRequiredViewAsType(view, R.id.tv_guid2, "field 'tv_guid2'", TextView.class);
        target.tv_value2 = Utils.findRequiredViewAsType(view, R.id.tv_value2, "field 'tv_value2'", TextView.class);
        // Both charts must be LineChart instances in the layout for the chart managers built in
        // onCreateView.
        target.lc_diff = Utils.findRequiredViewAsType(view, R.id.lc_diff, "field 'lc_diff'", LineChart.class);
        target.lc_probe = Utils.findRequiredViewAsType(view, R.id.lc_probe, "field 'lc_probe'", LineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TempDiffGraphFragment target = this.target;
        // A second call throws here, because the first one nulled target before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_probe1 = null;
        target.tv_probeName1 = null;
        target.tv_guid1 = null;
        target.tv_value1 = null;
        target.ll_probe2 = null;
        target.tv_probeName2 = null;
        target.tv_guid2 = null;
        target.tv_value2 = null;
        target.lc_diff = null;
        target.lc_probe = null;
    }
}
