/*
 * Connects StandardGraphFragment's twenty-four annotated view fields to the views of an inflated
 * layout and later clears them. The constructor looks up each id under source and stores the view
 * in the fragment's field. unbind nulls the same fields so the fragment no longer holds the view
 * tree. Construction must come before unbind, and unbind may run only once.
 */
package com.priteren.ai.hvacr.scenes.standard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.github.mikephil.charting.charts.LineChart;

import butterknife.internal.Utils;

public class StandardGraphFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private StandardGraphFragment target;

  /**
   * Runs on the UI thread. Each lookup is required: if an id is missing under source or its view
   * is of another class, the call throws, and the quoted field name identifies which field failed.
   * Only view fields are set here; the chart managers and deviceList stay with the fragment.
   */
  @UiThread
  public StandardGraphFragment_ViewBinding(StandardGraphFragment target, View source) {
    this.target = target;

    // Each assignment stands alone, so their order does not matter; the ids come from the layout
    // that onCreateView inflates.
    target.tv_guid1 = Utils.findRequiredViewAsType(source, R.id.tv_guid1, "field 'tv_guid1'", TextView.class);
    target.tv_guid2 = Utils.findRequiredViewAsType(source, R.id.tv_guid2, "field 'tv_guid2'", TextView.class);
    target.tv_guid3 = Utils.findRequiredViewAsType(source, R.id.tv_guid3, "field 'tv_guid3'", TextView.class);
    target.tv_guid4 = Utils.findRequiredViewAsType(source, R.id.tv_guid4, "field 'tv_guid4'", TextView.class);
    target.tv_device1 = Utils.findRequiredViewAsType(source, R.id.tv_device1, "field 'tv_device1'", TextView.class);
    target.tv_device1_probeValue1 = Utils.findRequiredViewAsType(source, R.id.tv_device1_probeValue1, "field 'tv_device1_probeValue1'", TextView.class);
    target.tv_device1_probeValue2 = Utils.findRequiredViewAsType(source, R.id.tv_device1_probeValue2, "field 'tv_device1_probeValue2'", TextView.class);
    target.tv_device2 = Utils.findRequiredViewAsType(source, R.id.tv_device2, "field 'tv_device2'", TextView.class);
    target.tv_device2_probeValue1 = Utils.findRequiredViewAsType(source, R.id.tv_device2_probeValue1, "field 'tv_device2_probeValue1'", TextView.class);
    target.tv_device2_probeValue2 = Utils.findRequiredViewAsType(source, R.id.tv_device2_probeValue2, "field 'tv_device2_probeValue2'", TextView.class);
    target.tv_device3 = Utils.findRequiredViewAsType(source, R.id.tv_device3, "field 'tv_device3'", TextView.class);
    target.tv_device3_probeValue1 = Utils.findRequiredViewAsType(source, R.id.tv_device3_probeValue1, "field 'tv_device3_probeValue1'", TextView.class);
    target.tv_device3_probeValue2 = Utils.findRequiredViewAsType(source, R.id.tv_device3_probeValue2, "field 'tv_device3_probeValue2'", TextView.class);
    target.tv_device4 = Utils.findRequiredViewAsType(source, R.id.tv_device4, "field 'tv_device4'", TextView.class);
    target.tv_device4_probeValue1 = Utils.findRequiredViewAsType(source, R.id.tv_device4_probeValue1, "field 'tv_device4_probeValue1'", TextView.class);
    target.tv_device4_probeValue2 = Utils.findRequiredViewAsType(source, R.id.tv_device4_probeValue2, "field 'tv_device4_probeValue2'", TextView.class);
    target.tv_device1_title = Utils.findRequiredViewAsType(source, R.id.tv_device1_title, "field 'tv_device1_title'", TextView.class);
    target.tv_device2_title = Utils.findRequiredViewAsType(source, R.id.tv_device2_title, "field 'tv_device2_title'", TextView.class);
    target.tv_device3_title = Utils.findRequiredViewAsType(source, R.id.tv_device3_title, "field 'tv_device3_title'", TextView.class);
    target.tv_device4_title = Utils.findRequiredViewAsType(source, R.id.tv_device4_title, "field 'tv_device4_title'", TextView.class);
    target.lc_device1 = Utils.findRequiredViewAsType(source, R.id.lc_device1, "field 'lc_device1'", LineChart.class);
    target.lc_device2 = Utils.findRequiredViewAsType(source, R.id.lc_device2, "field 'lc_device2'", LineChart.class);
    target.lc_device3 = Utils.findRequiredViewAsType(source, R.id.lc_device3, "field 'lc_device3'", LineChart.class);
    target.lc_device4 = Utils.findRequiredViewAsType(source, R.id.lc_device4, "field 'lc_device4'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardGraphFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, the four charts included; a field added
    // to one list must be added to the other.
    target.tv_guid1 = null;
    target.tv_guid2 = null;
    target.tv_guid3 = null;
    target.tv_guid4 = null;
    target.tv_device1 = null;
    target.tv_device1_probeValue1 = null;
    target.tv_device1_probeValue2 = null;
    target.tv_device2 = null;
    target.tv_device2_probeValue1 = null;
    target.tv_device2_probeValue2 = null;
    target.tv_device3 = null;
    target.tv_device3_probeValue1 = null;
    target.tv_device3_probeValue2 = null;
    target.tv_device4 = null;
    target.tv_device4_probeValue1 = null;
    target.tv_device4_probeValue2 = null;
    target.tv_device1_title = null;
    target.tv_device2_title = null;
    target.tv_device3_title = null;
    target.tv_device4_title = null;
    target.lc_device1 = null;
    target.lc_device2 = null;
    target.lc_device3 = null;
    target.lc_device4 = null;
  }
}
