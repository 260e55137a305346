/*
 * Base adapter for list views that keeps its own copy of the rows. It makes a row view and holder
 * only when the list has no view to recycle, stores the holder in the view's tag, and binds that
 * holder to each item. Subclasses supply createView and createHolder, and resetData replaces every
 * row and redraws the list.
 */
package com.branefen.sdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made by createView and filled by a BaseHolder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final List<T> data = new ArrayList<>();

    public abstract View createView(int position, ViewGroup parent);

    public abstract BaseHolder<T> createHolder(int position);

    public void resetData(List<T> list) {
        data.clear();
        // A null list empties the adapter.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            convertView = createView(position, parent);
            holder = createHolder(position);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view was made by this adapter, so its tag is the holder stored in the
            // branch above.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.bindView(position, getItem(position));
        return convertView;
    }
}
