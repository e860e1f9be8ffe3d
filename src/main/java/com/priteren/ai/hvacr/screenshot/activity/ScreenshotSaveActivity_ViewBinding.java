/*
 * Binds the seven views of ScreenshotSaveActivity: toolbar, title, the name, address and notes
 * inputs, the image view and the location icon. They are found by id under a root view and written
 * into the activity's fields, which unbind sets back to null.
 */
package com.priteren.ai.hvacr.screenshot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.priteren.ai.hvacr.R;

/**
 * Binds the views of ScreenshotSaveActivity and clears them again on unbind.
 */
public class ScreenshotSaveActivity_ViewBinding implements Unbinder {
  private ScreenshotSaveActivity target;

  @UiThread
  public ScreenshotSaveActivity_ViewBinding(ScreenshotSaveActivity target) {
    // Searches the whole window, so it requires the layout to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenshotSaveActivity_ViewBinding(ScreenshotSaveActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The three text inputs must be ContainsEmojiEditText in the layout; any other type makes the
    // lookup throw, naming the field.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", ContainsEmojiEditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", ContainsEmojiEditText.class);
    target.et_notes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'et_notes'", ContainsEmojiEditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotSaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so the check above makes a second unbind throw.
    this.target = null;

    target.toolbar = null;
    target.tv_title = null;
    target.et_name = null;
    target.et_address = null;
    target.et_notes = null;
    target.imageView = null;
    target.iv_location = null;
  }
}
