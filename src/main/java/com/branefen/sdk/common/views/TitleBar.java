/*
 * Wraps an already inflated title row rather than being a view itself: it finds the back icon and
 * title inside the given root by name, then sets their text, click handler and visibility.
 */
package com.branefen.sdk.common.views;

import android.view.View;
import android.widget.TextView;

import com.doraemon.apkreflect.ReflectResource;

/**
 * The title row of a page (the included layout_title): a back icon and the title.
 */
public class TitleBar {
    private final View back;
    private final TextView title;

    public TitleBar(View root) {
        ReflectResource res = ReflectResource.getInstance(root.getContext());
        back = res.getWidgetView(root, "iv_back");
        title = (TextView) res.getWidgetView(root, "tv_title");
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setBackIconVisiable(boolean visible) {
        // Hidden means INVISIBLE, so the title keeps its position.
        back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
