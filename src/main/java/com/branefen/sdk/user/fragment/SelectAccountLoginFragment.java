/*
 * Completes a phone-code login once the user picks one of several listed accounts. getInstance
 * puts the phone and code in the arguments under "phone" and "code" and gives the list to the
 * parent, so the fragment should be built through it. onAccountSelected reads both back and sends
 * them with the picked uid through UserNetwork, showing a loading state until the listener
 * replies.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.user.network.UserNetwork;

import java.util.List;

public class SelectAccountLoginFragment extends AccountListFragment {

    public static SelectAccountLoginFragment getInstance(List<XUser> data, String mobile, String verifyCode) {
        SelectAccountLoginFragment fragment = new SelectAccountLoginFragment();
        Bundle argument = new Bundle();
        argument.putString("phone", mobile);
        argument.putString("code", verifyCode);
        fragment.setArguments(argument);
        fragment.setUserList(data);
        return fragment;
    }

    @Override
    protected void onCreateView() {

    }

    @Override
    protected void onAccountSelected(XUser user, int index) {
        String mobile = getArguments().getString("phone");
        String verifyCode = getArguments().getString("code");
        // An empty phone or code stops here with a data-error toast, and no request is sent.
        if (CheckUtil.checkTextEmpty(mobile, verifyCode)) {
            showToast(getStringByName("xf_tip_data_error"));
            return;
        }
        showLoading();
        UserNetwork.getInstance().phoneLoginBySelectUser(user.getUid() + "", mobile, verifyCode, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject obj, final String message) {
                dismissLoading();
                doAfterLoginSuc(message);
            }

            @Override
            public void onFail(String message, int code) {
                dismissLoading();
                // Failure codes 1001 through 2000 inclusive open a tip dialog, so 1500 gets a
                // dialog while 2001 only gets a toast.
                if (code >= 1001 && code <= 2000) {
                    start(DialogTipFragment.getInstance(message, getStringByName("text_confirm"), "xx"));
                } else {
                    showToast(message);
                }
            }
        });
    }
}
