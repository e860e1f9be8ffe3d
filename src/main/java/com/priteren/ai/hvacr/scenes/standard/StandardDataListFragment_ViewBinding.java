/*
 * Fills the fragment's four header TextViews and its ListView from a root view by ID, and clears
 * them in unbind. The caller passes the fragment's inflated layout as source. Each lookup fails
 * with an error naming the field if the ID is missing or the view has another type.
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

public class StandardDataListFragment_ViewBinding implements Unbinder {
  private StandardDataListFragment target;

  @UiThread
  public StandardDataListFragment_ViewBinding(StandardDataListFragment target, View source) {
    this.target = target;

    target.tv_device1 = Utils.findRequiredViewAsType(source, R.id.tv_device1, "field 'tv_device1'", TextView.class);
    target.tv_device2 = Utils.findRequiredViewAsType(source, R.id.tv_device2, "field 'tv_device2'", TextView.class);
    target.tv_device3 = Utils.findRequiredViewAsType(source, R.id.tv_device3, "field 'tv_device3'", TextView.class);
    target.tv_device4 = Utils.findRequiredViewAsType(source, R.id.tv_device4, "field 'tv_device4'", TextView.class);
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardDataListFragment target = this.target;
    // Clearing target first makes any later unbind throw, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_device1 = null;
    target.tv_device2 = null;
    target.tv_device3 = null;
    target.tv_device4 = null;
    target.lv_data = null;
  }
}
