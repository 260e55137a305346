/*
 * Runs the real-name check screen. It collects a name and an 18-character ID number and submits
 * them. On success or dismissal it reports the stored current user as logged in and closes through
 * showToastFinishActivity. The identity_state passed to getInstance decides whether leaving is
 * allowed. At 3, the right title button is hidden and back presses are consumed without closing,
 * so only a successful submission ends the screen. For any other value, both the title button and
 * back call closeOrRealNameSuc with an empty message.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.base.BaseSupportFragment;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.JsonUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 实名认证
 */

public class RealNameFragment extends BaseSupportFragment {

    private CommonTitleBar titleBar;
    private EditText edtRealName;
    private EditText edtIdNum;
    private Button btnConfirm;
    /**
     * Stays 0 when no arguments are present, which acts like any value other than 3 and so allows
     * dismissal.
     */
    private int mIdentityState;

    @Override
    public String getLocalLayoutName() {
        return "x_fragment_realname";
    }

    public static RealNameFragment getInstance(int identity_state) {
        Bundle args = new Bundle();
        args.putInt("identity_state", identity_state);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mIdentityState = getArguments().getInt("identity_state");
        }

        edtRealName = getViewByName("edt_realname");
        edtIdNum = getViewByName("edt_idnumber");
        btnConfirm = getViewByName("btn_confirm");

        titleBar = getViewByName("title_bar");
        titleBar.setTitle(getStringByName("real_name"));
        titleBar.setOnlyRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOrRealNameSuc("");
            }
        });
        // At state 3 the close button is hidden, so this screen can only end through a successful
        // submission.
        if (mIdentityState == 3) {
            titleBar.setRightButtonInvisible();
        }

        getViewByName("rl_sfz").setEnabled(false);

        ViewUtil.bindButtonEnable(btnConfirm, new EditText[]{edtRealName, edtIdNum});
        ViewUtil.bindFocusVisiable(edtRealName, getViewByName("iv_delete_name"));
        ViewUtil.bindFocusVisiable(edtIdNum, getViewByName("iv_delete_id"));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtRealName.getText().toString();
                String idNum = edtIdNum.getText().toString();

                // The name must be 2 to 10 characters inclusive: a 2-character name passes and an
                // 11-character one fails. Only then is the ID number checked with is18ByteIdCard.
                if (name.length() < 2 || name.length() > 10) {
                    showToast(getStringByName("xf_tip_name_error"));
                } else if (!CheckUtil.is18ByteIdCard(idNum)) {
                    showToast(getStringByName("xf_tip_idcard_error"));
                } else {
                    realName(1, idNum, name);
                }
            }
        });
        handleFocus();

    }

    /**
     * Clears and then requests focus on the name field, and sets the soft input to always visible
     * so the keyboard opens with the screen.
     */
    private void handleFocus() {
        edtRealName.clearFocus();
        edtRealName.setFocusable(true);
        edtRealName.setFocusableInTouchMode(true);
        edtRealName.requestFocus();
        _mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Dismissal and success take the same path: the user from UserManager is serialized to JSON
     * and sent to onLoginSuccess, so the game is told about the login either way.
     */
    private void closeOrRealNameSuc(String message) {
        XUser xUser = UserManager.getInstance().getUser();

        SDKCallBackUtil.onLoginSuccess(JsonUtil.newJsonObject(JSONObject.toJSONString(xUser), null));
        showToastFinishActivity(message);

    }

    private void realName(int type, String identity, String realname) {
        showLoading();
        NetWorkManager.getInstance().setTag("realname");
        UserNetwork.getInstance().realName(identity, realname, new GameSDKListener() {

            @Override
            public void onSuc(JSONObject succ, String message) {
                dismissLoading();
                // The server's message is passed on so the closing toast shows it; the dismiss
                // paths pass an empty message instead.
                closeOrRealNameSuc(message);
            }

            @Override
            public void onFail(String error, int code) {
                dismissLoading();
                showToast(error);
            }

        });
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mIdentityState != 3) {
            closeOrRealNameSuc("");
        }
        // Always returns true, so the back event never reaches default handling. At state 3
        // pressing back therefore does nothing.
        return true;
    }

}
