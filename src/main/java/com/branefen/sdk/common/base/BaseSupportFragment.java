/*
 * Base for SDK pages. onCreateView inflates the layout whose resource name the subclass gives and
 * then calls initView; from then on, views, strings and click handlers are looked up by name
 * through ReflectResource. The page also owns one loading dialog, made on first use, which the
 * back key closes before anything else.
 */
package com.branefen.sdk.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.views.LoadingDialog;
import com.doraemon.apkreflect.ReflectResource;
import com.doraemon.fragmentation.SupportFragment;

/**
 * Base of the SDK's pages: inflates the layout named by getLocalLayoutName and finds views and
 * strings by name.
 */
public abstract class BaseSupportFragment extends SupportFragment {

    /**
     * Set only in onCreateView. getViewByName and setOnClickListener search under it, so call them
     * from initView or later.
     */
    private View rootView;
    private LoadingDialog loadingDialog;

    public abstract String getLocalLayoutName();

    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is resolved from its name at run time, not from a compile-time constant.
        rootView = inflater.inflate(ReflectResource.getInstance(_mActivity).getLayoutId(getLocalLayoutName()), container, false);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * The cast is unchecked: the caller's target type must match the real view, or a
     * ClassCastException appears where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewByName(String name) {
        return (T) ReflectResource.getInstance(_mActivity).getWidgetView(rootView, name);
    }

    public String getStringByName(String name) {
        return ReflectResource.getInstance(_mActivity).getString(name);
    }

    public void setOnClickListener(String name, View.OnClickListener listener) {
        getViewByName(name).setOnClickListener(listener);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(_mActivity, msg);
    }

    public void showToastFinishActivity(String msg) {
        showToast(msg);
        finishActivity();
    }

    public void finishActivity() {
        // Ends the whole hosting activity, not just this page.
        _mActivity.finish();
    }

    public void showLoading() {
        // There is one dialog per fragment, made on first use and reused afterwards.
        // dismissLoading before any showLoading does nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(_mActivity);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public XUser getUserInfo() {
        // Gives the saved user even after logout, because UserManager.logout only clears the
        // held-login flag. It is null only when no user is saved.
        return UserManager.getInstance().getUser();
    }

    /** Closes a showing loading dialog and returns true, else false. */
    @Override
    public boolean onBackPressedSupport() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            return true;
        }
        return false;
    }
}
