/*
 * Gives the base fragment its layout name and, in initView, wraps the included title row with
 * TitleBar, setting the agreement title and a back click that pops this fragment.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.branefen.sdk.common.base.BaseSupportFragment;
import com.branefen.sdk.common.views.TitleBar;

/**
 * The user agreement, with a way back.
 */
public class UserAgreementFragment extends BaseSupportFragment {

    /**
     * Each call returns a new fragment, not a shared one.
     */
    public static UserAgreementFragment getInstance() {
        return new UserAgreementFragment();
    }

    @Override
    public String getLocalLayoutName() {
        return "x_fragment_agreement";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TitleBar titleBar = new TitleBar(getViewByName("layout_title"));
        titleBar.setTitle(getStringByName("xf_agreement_title"));
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }
}
