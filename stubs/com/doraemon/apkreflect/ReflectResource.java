package com.doraemon.apkreflect;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the outside library's ReflectResource: finds the app's resources by name.
 */
public class ReflectResource {

    private final Context context;

    private ReflectResource(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getLayoutId(String name) {
        return id(name, "layout");
    }

    public int getWidgetId(String name) {
        return id(name, "id");
    }

    public View getWidgetView(View root, String name) {
        return root.findViewById(getWidgetId(name));
    }

    public String getString(String name) {
        return context.getString(id(name, "string"));
    }
}
