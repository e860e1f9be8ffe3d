/*
 * Binds the toolbar, title, two text views and the logo image of DeviceIntroductionActivity,
 * looking each up by id under the decor view or a supplied root, and unbind() nulls them again.
 */
package com.priteren.ai.hvacr.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;

/**
 * Binds the views of DeviceIntroductionActivity and clears them again on unbind.
 */
public class DeviceIntroductionActivity_ViewBinding implements Unbinder {
  private DeviceIntroductionActivity target;

  @UiThread
  public DeviceIntroductionActivity_ViewBinding(DeviceIntroductionActivity target) {
    // Delegates to the two-argument constructor with the window's root view, so the content view
    // must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceIntroductionActivity_ViewBinding(DeviceIntroductionActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the layout or the view has a different class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_device_type_info = Utils.findRequiredViewAsType(source, R.id.tv_device_type_info, "field 'tv_device_type_info'", TextView.class);
    target.tv_device_content = Utils.findRequiredViewAsType(source, R.id.tv_device_content, "field 'tv_device_content'", TextView.class);
    target.iv_device_logo = Utils.findRequiredViewAsType(source, R.id.iv_device_logo, "field 'iv_device_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceIntroductionActivity target = this.target;
    // Only the first unbind() gets past this check; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.tv_device_type_info = null;
    target.tv_device_content = null;
    target.iv_device_logo = null;
  }
}
