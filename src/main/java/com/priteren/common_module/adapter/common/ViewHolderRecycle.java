/*
 * Wraps one RecyclerView row for CommonRecycleAdapter. getView looks a child up in itemView once
 * and caches it, and the chained setters build on that lookup.
 */
package com.priteren.common_module.adapter.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row of a CommonRecycleAdapter item; caches its child views.
 */
public class ViewHolderRecycle extends RecyclerView.ViewHolder {

    /**
     * Child views by id; the holder and its row are recycled together, so the entries stay valid.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolderRecycle(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderRecycle setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolderRecycle setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolderRecycle setChecked(int viewId, boolean checked) {
        // Works for any CompoundButton, such as a CheckBox or a Switch; any other view type fails
        // at this assignment.
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }
}
