/*
 * Connects FindPasswordActivity's view fields to the views in its layout and later clears them.
 * The one-argument constructor searches the activity's window decor view, and the two-argument
 * form looks up each id under the given root and assigns it. unbind nulls every assigned field and
 * can run only once.
 */
package com.priteren.ai.hvacr.cloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;
import com.priteren.common_module.widget.ContainsEmojiEditTextNew;

import butterknife.internal.Utils;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private FindPasswordActivity target;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found beneath
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type; the quoted field name goes into the error
    // raised if the view is absent or of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", ContainsEmojiEditTextNew.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", ContainsEmojiEditTextNew.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", ContainsEmojiEditTextNew.class);
    target.et_confirm_password = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'et_confirm_password'", ContainsEmojiEditTextNew.class);
    target.iv_password_eye = Utils.findRequiredViewAsType(source, R.id.iv_password_eye, "field 'iv_password_eye'", ImageView.class);
    target.iv_password_eye2 = Utils.findRequiredViewAsType(source, R.id.iv_password_eye2, "field 'iv_password_eye2'", ImageView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_email = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'll_email'", LinearLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.btn_send_code = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btn_send_code'", Button.class);
    target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are released; a second call
    // finds null and throws IllegalStateException.
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views: the same fourteen fields assigned in the
    // constructor.
    target.toolbar = null;
    target.tv_title = null;
    target.et_phone = null;
    target.et_email = null;
    target.et_code = null;
    target.et_password = null;
    target.et_confirm_password = null;
    target.iv_password_eye = null;
    target.iv_password_eye2 = null;
    target.ll_phone = null;
    target.ll_email = null;
    target.tv_tip = null;
    target.btn_send_code = null;
    target.btn_check = null;
  }
}
