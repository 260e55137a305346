package com.doraemon.fragmentation;

import android.app.Fragment;
import android.content.Context;

/**
 * Stand-in for the fragmentation library's SupportFragment: a page in the SupportActivity's stack.
 */
public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) context;
    }

    /** Opens the fragment on top of this one. */
    public void start(SupportFragment fragment) {
        _mActivity.start(fragment, false);
    }

    /** Opens the fragment in place of this one. */
    public void startWithPop(SupportFragment fragment) {
        _mActivity.start(fragment, true);
    }

    /** Closes the top page. */
    public void pop() {
        _mActivity.pop();
    }

    /** Returns true when this page handled the back press. */
    public boolean onBackPressedSupport() {
        return false;
    }
}
