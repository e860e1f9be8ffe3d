/*
 * Binds CheckGuidActivity's toolbar, title, input field and check button by id, and nulls them on
 * unbind. Each lookup is required, so a layout without one of these ids fails when the binding is
 * built.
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

public class CheckGuidActivity_ViewBinding implements Unbinder {
  private CheckGuidActivity target;

  @UiThread
  public CheckGuidActivity_ViewBinding(CheckGuidActivity target) {
    // Searches from the window's decor view; call only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckGuidActivity_ViewBinding(CheckGuidActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The input is cast to ContainsEmojiEditTextNew, the class the layout must use for et_guid.
    target.et_guid = Utils.findRequiredViewAsType(source, R.id.et_guid, "field 'et_guid'", ContainsEmojiEditTextNew.class);
    target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckGuidActivity target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.et_guid = null;
    target.btn_check = null;
  }
}
