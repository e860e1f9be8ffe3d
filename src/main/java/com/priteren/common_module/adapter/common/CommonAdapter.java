/*
 * Backs a ListView with a list the caller owns. getView reuses or inflates a row through
 * ViewHolder.get, then hands the holder and that position's item to the subclass's convert, which
 * fills the row's child views. A null list counts as empty.
 */
package com.priteren.common_module.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list that the caller keeps: after changing the list the caller calls
 * notifyDataSetChanged. Subclasses fill one row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
