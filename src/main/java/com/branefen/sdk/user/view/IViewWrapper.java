package com.branefen.sdk.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.doraemon.apkreflect.ReflectResource;

/**
 * A page of the account view that a game adds to its window: inflates getLayoutName() and calls
 * initView(); finish and goHome take it away again.
 */
public abstract class IViewWrapper extends FrameLayout {

    public IViewWrapper(Context context) {
        super(context);
        // Runs from this constructor, before subclass field initializers, so getLayoutName and
        // initView must not rely on subclass fields.
        LayoutInflater.from(context).inflate(ReflectResource.getInstance(context).getLayoutId(getLayoutName()), this, true);
        initView();
    }

    public abstract String getLayoutName();

    public abstract void initView();

    /** Fills the parent. */
    public void maxLayout() {
        // Replaces any layout params set earlier.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View findViewByName(String name) {
        return ReflectResource.getInstance(getContext()).getWidgetView(this, name);
    }

    public String getString(String name) {
        return ReflectResource.getInstance(getContext()).getString(name);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    public LoadingDialog showLoading(String text) {
        LoadingDialog dialog = new LoadingDialog(getContext(), text);
        dialog.show();
        return dialog;
    }

    /** Closes this page. */
    public void finish() {
        // Does nothing when the page is not attached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Back to the account view that opened this page. */
    public void goHome() {
        // Same as finish here; subclasses may override it.
        finish();
    }
}
