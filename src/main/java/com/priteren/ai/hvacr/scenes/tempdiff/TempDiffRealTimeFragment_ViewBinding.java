/*
 * Connects the real-time fragment's four @BindView fields (device list, difference label, menu
 * icon and add-device text) to views in its layout, and clears them on unbind.
 */
package com.priteren.ai.hvacr.scenes.tempdiff;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class TempDiffRealTimeFragment_ViewBinding implements Unbinder {
  private TempDiffRealTimeFragment target;

  @UiThread
  public TempDiffRealTimeFragment_ViewBinding(TempDiffRealTimeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the fragment can
    // use these fields without null checks after binding.
    target.lv_device = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lv_device'", ListView.class);
    target.tv_temp_diff = Utils.findRequiredViewAsType(source, R.id.tv_temp_diff, "field 'tv_temp_diff'", TextView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.tv_add_device = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'tv_add_device'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempDiffRealTimeFragment target = this.target;
    // Only the first unbind succeeds. Later calls throw, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_device = null;
    target.tv_temp_diff = null;
    target.iv_more = null;
    target.tv_add_device = null;
  }
}
