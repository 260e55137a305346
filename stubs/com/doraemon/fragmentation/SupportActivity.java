package com.doraemon.fragmentation;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.doraemon.fragmentation.anim.DefaultNoAnimator;
import com.doraemon.fragmentation.anim.FragmentAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fragmentation library's SupportActivity: a stack of fragments in one container.
 * The back press goes to the top fragment; when it doesn't handle it, the top is popped, or the
 * activity finishes at the root.
 */
public class SupportActivity extends Activity {

    private final List<SupportFragment> stack = new ArrayList<>();
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        onCreateFragmentAnimator();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    public void loadRootFragment(SupportFragment fragment) {
        stack.add(fragment);
        getFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** The fragment on top of the stack, or null. */
    public SupportFragment getTopFragment() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    void start(SupportFragment fragment, boolean popTop) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        SupportFragment top = getTopFragment();
        if (top != null) {
            if (popTop) {
                stack.remove(top);
                transaction.remove(top);
            } else {
                transaction.hide(top);
            }
        }
        stack.add(fragment);
        transaction.add(containerId, fragment).commitAllowingStateLoss();
    }

    void pop() {
        SupportFragment top = getTopFragment();
        if (top == null) {
            return;
        }
        if (stack.size() == 1) {
            finish();
            return;
        }
        stack.remove(top);
        getFragmentManager().beginTransaction().remove(top).show(getTopFragment()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        if (top == null || !top.onBackPressedSupport()) {
            pop();
        }
    }
}
