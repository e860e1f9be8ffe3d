/*
 * Holds one ListView row for CommonAdapter. On first use, get inflates a row and stores the holder
 * in the row's tag; for a recycled row, it takes the holder back from that tag. The chained
 * setters find each child view by id once and reuse the cached view on later binds.
 */
package com.priteren.common_module.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row view of a CommonAdapter item, kept in the row's tag and reused; caches its child views.
 */
public class ViewHolder {

    /**
     * Child views by id, filled lazily by getView; a holder lives as long as its row, so the cache
     * stays valid across binds.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must be a row made here, since its tag is cast back to
        // ViewHolder.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        // Rewritten on every bind because a recycled row now shows another position.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong view type fails where the caller assigns the result,
        // for example as the TextView in setText.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextSize(int viewId, float size) {
        TextView view = getView(viewId);
        view.setTextSize(size);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** color as text, "#RRGGBB" or a colour name, as the refrigerant models store it. */
    public ViewHolder setBackgroundColor(int viewId, String color) {
        // Color.parseColor turns "#FF8800" into its int; text it cannot read throws
        // IllegalArgumentException.
        return setBackgroundColor(viewId, Color.parseColor(color));
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
