/*
 * Binds DataGraphListActivity's toolbar, title, graph button and data list by id under a root
 * view, and unbind sets those four fields back to null.
 */
package com.priteren.ai.hvacr.reporting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.priteren.ai.hvacr.R;

import butterknife.internal.Utils;

public class DataGraphListActivity_ViewBinding implements Unbinder {
    private DataGraphListActivity target;

    @UiThread
    public DataGraphListActivity_ViewBinding(DataGraphListActivity target) {
        // Searches from the decor view, which requires the activity's layout to be set already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DataGraphListActivity_ViewBinding(DataGraphListActivity target, View source) {
        // Kept so that unbind can reach the same activity later.
        this.target = target;

        // Throws at the first missing or mistyped view and names its field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.btn_graph = Utils.findRequiredViewAsType(source, R.id.btn_graph, "field 'btn_graph'", Button.class);
        target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataGraphListActivity target = this.target;
        // Refuses a second unbind, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tv_title = null;
        target.btn_graph = null;
        target.lv_data = null;
    }
}
