/*
 * Inflates the logo title layout into itself and keeps its title and tip views, found by name, so
 * login pages can set both texts and show or hide the tip.
 */
package com.branefen.sdk.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doraemon.apkreflect.ReflectResource;

/**
 * The title of the login pages with an optional tip beside it.
 */
public class LogoTitleBar extends LinearLayout {
    private final TextView title;
    private final TextView tip;

    public LogoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReflectResource res = ReflectResource.getInstance(context);
        // Attaching to this bar lets the lookups below find the inflated children.
        LayoutInflater.from(context).inflate(res.getLayoutId("x_view_logo_titlebar"), this, true);
        title = (TextView) res.getWidgetView(this, "tv_logo_title");
        tip = (TextView) res.getWidgetView(this, "tv_logo_tip");
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleTip(String text) {
        tip.setText(text);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setTitleTipVisibility(int visibility) {
        tip.setVisibility(visibility);
    }
}
