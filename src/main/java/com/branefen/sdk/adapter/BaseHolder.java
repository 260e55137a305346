package com.branefen.sdk.adapter;

import android.view.View;

/**
 * Holds the views of one list row.
 */
public abstract class BaseHolder<T> {
    /**
     * Called once per new row view; bindView runs on every reuse after that.
     */
    public abstract void initView(View view);

    public abstract void bindView(int position, T item);
}
