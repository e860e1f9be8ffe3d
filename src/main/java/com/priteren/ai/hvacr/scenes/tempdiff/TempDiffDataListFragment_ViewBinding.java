package com.priteren.ai.hvacr.scenes.tempdiff;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priteren.ai.hvacr.R;

/**
 * Binds the fragment's two device labels and its data list; a missing or mistyped view throws
 * during binding.
 */
public class TempDiffDataListFragment_ViewBinding implements Unbinder {
    private TempDiffDataListFragment target;

    @UiThread
    public TempDiffDataListFragment_ViewBinding(TempDiffDataListFragment target, View view) {
        this.target = target;

        target.tv_device1 = Utils.findRequiredViewAsType(view, R.id.tv_device1, "field 'tv_device1'", TextView.class);
        target.tv_device2 = Utils.findRequiredViewAsType(view, R.id.tv_device2, "field 'tv_device2'", TextView.class);
        target.lv_data = Utils.findRequiredViewAsType(view, R.id.lv_data, "field 'lv_data'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TempDiffDataListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind throw.
        this.target = null;

        target.tv_device1 = null;
        target.tv_device2 = null;
        target.lv_data = null;
    }
}
