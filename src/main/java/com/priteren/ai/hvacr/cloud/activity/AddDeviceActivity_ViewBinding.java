/*
 * Binds AddDeviceActivity's six view fields to its layout by id and clears them again on unbind.
 * The constructor casts each found view to its field's type; unbind nulls the same fields and
 * works only once per binding object.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // The decor view is the search root, so the activity's content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Both input fields are cast to ContainsEmojiEditTextNew, so the layout must use that class
    // for these ids or the cast fails with an exception naming the field.
    target.et_device_guid = Utils.findRequiredViewAsType(source, R.id.et_device_guid, "field 'et_device_guid'", ContainsEmojiEditTextNew.class);
    target.et_device_name = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'et_device_name'", ContainsEmojiEditTextNew.class);
    target.tv_device_timezone = Utils.findRequiredViewAsType(source, R.id.tv_device_timezone, "field 'tv_device_timezone'", TextView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target and then nulling it means a second unbind meets null and throws
    // IllegalStateException, while the first one drops the activity before clearing its fields.
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.et_device_guid = null;
    target.et_device_name = null;
    target.tv_device_timezone = null;
    target.btn_add = null;
  }
}
