/*
 * Binds LoginActivity's nine view fields to its layout and clears them on unbind. The constructor
 * fills the fields in the order written, from one root view; if any id is missing or has the wrong
 * class, construction stops with an exception and the fields after it stay unset. Unbind nulls all
 * nine and may run once.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as root, which needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Both text inputs are cast to ContainsEmojiEditTextNew, so the layout must declare et_account
    // and et_pwd with that class.
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", ContainsEmojiEditTextNew.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", ContainsEmojiEditTextNew.class);
    target.tv_forget_pwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    // The check box is cast to AppCompatCheckBox, so the layout must declare cb_remember_pwd with
    // that class or a subclass of it.
    target.cb_remember_pwd = Utils.findRequiredViewAsType(source, R.id.cb_remember_pwd, "field 'cb_remember_pwd'", AppCompatCheckBox.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
    // The image view is bound last; a failure in any earlier lookup leaves it unassigned.
    target.iv_password_eye = Utils.findRequiredViewAsType(source, R.id.iv_password_eye, "field 'iv_password_eye'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second unbind, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.toolbar = null;
    target.et_account = null;
    target.et_pwd = null;
    target.tv_forget_pwd = null;
    target.cb_remember_pwd = null;
    target.btn_login = null;
    target.btn_register = null;
    target.iv_password_eye = null;
  }
}
