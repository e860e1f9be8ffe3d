/*
 * Connects UserManualDetailActivity's toolbar, title text and its document and media rows to their
 * ids in a source view. unbind later sets all four fields to null. The one-argument constructor
 * searches the activity's decor view. unbind may be called only once per binding.
 */
package com.priteren.ai.hvacr.help;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class UserManualDetailActivity_ViewBinding implements Unbinder {
  private UserManualDetailActivity target;

  @UiThread
  public UserManualDetailActivity_ViewBinding(UserManualDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserManualDetailActivity_ViewBinding(UserManualDetailActivity target, View source) {
    // The target is stored so unbind can clear the same activity's fields later.
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. The quoted field name
    // goes into the error, and no field is left holding a view of the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    target.ll_media = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'll_media'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserManualDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are nulled after the target check, so views bound in the constructor are
    // released in one pass.
    target.toolbar = null;
    target.tv_title = null;
    target.ll_web = null;
    target.ll_media = null;
  }
}
