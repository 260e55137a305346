/*
 * Inflates the title bar layout into itself and keeps the back button, close button and title,
 * found by name, so pages can set the text and both click handlers. Hiding uses INVISIBLE, so a
 * hidden button still takes its space and the title does not move.
 */
package com.branefen.sdk.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.doraemon.apkreflect.ReflectResource;

/**
 * A title between a back button on the left and a close button on the right.
 */
public class CommonTitleBar extends RelativeLayout {
    private final View left;
    private final View right;
    private final TextView title;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReflectResource res = ReflectResource.getInstance(context);
        // Attaching to this bar puts the inflated views inside it, so the lookups below search its
        // children.
        LayoutInflater.from(context).inflate(res.getLayoutId("x_view_common_titlebar"), this, true);
        left = res.getWidgetView(this, "btn_title_left");
        right = res.getWidgetView(this, "btn_title_right");
        title = (TextView) res.getWidgetView(this, "tv_common_title");
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftButtonInVisible() {
        left.setVisibility(View.INVISIBLE);
    }

    public void setRightButtonInvisible() {
        right.setVisibility(View.INVISIBLE);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    /** Only the right button is offered. */
    public void setOnlyRightOnClickListener(View.OnClickListener listener) {
        // The left button is hidden, but any click listener set on it earlier stays attached.
        setLeftButtonInVisible();
        setRightOnClickListener(listener);
    }
}
