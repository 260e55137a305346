/*
 * Shows a short countdown naming the last-used account, then logs it in through
 * UserNetwork.autoLogin. initView formats the tip with the account name, masking phone numbers,
 * and posts the first handler message. Each message decrements TIME, updates the text and reposts
 * itself until TIME reaches zero, and then autoLogin runs. Tapping switch cancels pending messages
 * and opens account or phone login according to the last login type, which is also where a failed
 * auto login ends up.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.TextUtil;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 自动登录界面
 */
public class LoginByAuto extends BaseLoginFragment {

    private TextView tvTip;
    private Button btnSwitch;
    /**
     * Remaining seconds. Starting at 2, the tip shows 2, then 1 after one second, then 0 after two
     * seconds, when autoLogin fires.
     */
    private int TIME = 2;
    /**
     * Format string that takes the account name and then the remaining count, in that order.
     */
    private String tip="";
    private String showAccount="";

    //handler 计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    TIME--;
                    String timTip = String.format(tip, showAccount, TIME);
                    tvTip.setText(timTip);
                    // Reposting only while TIME is positive means autoLogin runs once per
                    // countdown.
                    if (TIME > 0) {
                        Message smsg = handler.obtainMessage(1);
                        handler.sendMessageDelayed(smsg, 1000);
                    }else {
                        autoLogin();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tvTip = getViewByName("tv_login_tip");
        btnSwitch = getViewByName("btn_switch");
        tip=getStringByName("tip_auto_tip");
        XUser xUser= getUserInfo();
        // With no stored user nothing is scheduled, so the screen neither counts down nor wires
        // the switch button.
        if(xUser!=null){
            showAccount=xUser.getUserName();
            if(CheckUtil.isPhoneNumber(showAccount)){
                showAccount= TextUtil.hidePhoneText(showAccount);
            }
            String timeTip=String.format(tip,showAccount,TIME);
            tvTip.setText(timeTip);
            btnSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the pending ticks first stops autoLogin from firing after the
                    // screen has been replaced.
                    handler.removeCallbacksAndMessages(null);
                    switchAccount();
                }
            });
            Message smsg = handler.obtainMessage(1);
            handler.sendMessageDelayed(smsg, 1000);
        }

    }

    @Override
    public String getLocalLayoutName() {
        return "x_fragment_auto_login";
    }

    public static LoginByAuto getInstance() {
        Bundle bundle = new Bundle();
        LoginByAuto fragment = new LoginByAuto();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 上次为账号登录则显示账号登录界面，否则显示手机登录界面
     */
    private void switchAccount() {
        //如果上次是账号登录
        int loginType = SDKConfig.getLastLoginType();
        if (loginType == 0) {
            startWithPop(LoginByAccount.getInstance("normal_login_auto"));
        } else {
            startWithPop(LoginByPhone.getInstance());
        }
    }

    private void autoLogin() {
        // Disabled so the user cannot switch away while the request is in flight.
        btnSwitch.setEnabled(false);
        showLoading();
        UserNetwork.getInstance().autoLogin(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String message) {
                dismissLoading();
                doAfterLoginSuc(message);
            }

            @Override
            public void onFail(String message, int code) {
                dismissLoading();
                onLoginFail(message);
            }
        });
    }

    private void onLoginFail(String message) {
        showToast(message);
        switchAccount();
    }

    @Override
    public void onDestroy() {
        // Removes pending ticks so a destroyed fragment neither updates views nor starts a login.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean result=super.onBackPressedSupport();
        if(result){
            // Re-enables switching when back was consumed, undoing the disable done in autoLogin.
            btnSwitch.setEnabled(true);
        }
        return result;
    }
}
