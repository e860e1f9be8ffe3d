/*
 * Connects AccountInfoActivity's view fields to the views of its layout and later disconnects
 * them. The constructor looks up each view by id under one root view and stores it, cast to the
 * field's type, on the activity; unbind sets the same twelve fields back to null. Binding needs
 * the activity's content view in place, and each binding object can be unbound only once.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private AccountInfoActivity target;

  @UiThread
  public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
    // Takes the window's decor view as the root, so setContentView must already have run or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountInfoActivity_ViewBinding(AccountInfoActivity target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id, or a view of another class, ends in an
    // exception whose message carries the quoted field text, such as 'toolbar'.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_industry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tv_industry'", TextView.class);
    // ll_phone and ll_email are cast to LinearLayout, so the layout must declare those ids as that
    // class or a subclass of it.
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_email = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'll_email'", LinearLayout.class);
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.tv_modify_pwd = Utils.findRequiredViewAsType(source, R.id.tv_modify_pwd, "field 'tv_modify_pwd'", TextView.class);
    target.tv_delete_account = Utils.findRequiredViewAsType(source, R.id.tv_delete_account, "field 'tv_delete_account'", TextView.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoActivity target = this.target;
    // A second call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first keeps this object from holding the activity once unbind has
    // run.
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.tv_user_name = null;
    target.tv_phone = null;
    target.tv_email = null;
    target.tv_industry = null;
    target.ll_phone = null;
    target.ll_email = null;
    target.tv_order = null;
    target.tv_modify_pwd = null;
    target.tv_delete_account = null;
    target.btn_logout = null;
  }
}
