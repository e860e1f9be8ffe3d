/*
 * Assigns StandardRealTimeFragment's list view and add-device button from an inflated layout and
 * clears them again in unbind. A missing or wrongly typed view makes construction throw. A second
 * unbind throws IllegalStateException because target is cleared first.
 */
package com.priteren.ai.hvacr.scenes.standard;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class StandardRealTimeFragment_ViewBinding implements Unbinder {
  private StandardRealTimeFragment target;

  @UiThread
  public StandardRealTimeFragment_ViewBinding(StandardRealTimeFragment target, View source) {
    this.target = target;

    target.lv_device = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lv_device'", ListView.class);
    target.tv_add_device = Utils.findRequiredViewAsType(source, R.id.tv_add_device, "field 'tv_add_device'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardRealTimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_device = null;
    target.tv_add_device = null;
  }
}
