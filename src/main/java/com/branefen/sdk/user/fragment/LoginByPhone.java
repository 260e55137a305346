/*
 * Shows the phone login screen, where the user types a number, requests an SMS code, then logs in
 * with the number and code. getRegisterCode checks the number, asks the server for a code, starts
 * the button countdown and records that number in sendCodePhone. phoneRegister goes on only when
 * the typed number equals that recorded one, and register then calls phoneFastLogin. On success
 * the number goes into the phone history, and then either an account picker opens or the shared
 * post-login step runs. The ly_phone account drop-down reports back through an
 * OnAccountSelectListener that fills or clears the fields.
 */
package com.branefen.sdk.user.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.callback.BaseTextWatcher;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.OnAccountSelectListener;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.AccoutInputLayout;
import com.branefen.sdk.common.views.CountDownTimerButton;
import com.branefen.sdk.common.views.LogoTitleBar;
import com.branefen.sdk.user.bean.AccountListItem;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 手机快捷注册
 */

public class LoginByPhone extends BaseLoginFragment {

    private LogoTitleBar titleBar;
    private LinearLayout layoutAccountLogin;
    private LinearLayout layoutQuickReg;
    private AccoutInputLayout ly_phone;
    private EditText edtphone;
    private EditText edtCode;
    private Button btnNext;
    private CountDownTimerButton btnSendCode;
    private OnAccountSelectListener listener;
    /**
     * Holds the number whose code request last succeeded and is written only in getRegisterCode's
     * onSuc. Until a request succeeds it keeps its initial value, so phoneRegister refuses any
     * typed number that doesn't equal it.
     */
    private String sendCodePhone = "#";


    private TextView tvAgreement;

    /**
     * The Bundle is empty and this fragment never reads its arguments.
     */
    public static LoginByPhone getInstance() {
        Bundle args = new Bundle();
        LoginByPhone fragment = new LoginByPhone();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLocalLayoutName() {
        return "x_fragment_phone_login";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Views are found by resource name; every click handler below uses these fields, so they
        // must be set before any handler can fire.
        titleBar = getViewByName("logo_titlebar");
        layoutAccountLogin = getViewByName("layout_login_account");
        layoutQuickReg = getViewByName("layout_login_qucik");
        ly_phone = getViewByName("ly_phone");
        btnNext = getViewByName("btn_next");
        btnSendCode = getViewByName("btn_send_code");
        edtphone = getViewByName("edt_account");
        edtCode = getViewByName("edt_code");
        tvAgreement = getViewByName("tv_xf_agreement");

        titleBar.setTitle(getStringByName("phone_regist"));
        titleBar.setTitleTip("(无需注册)");
        titleBar.setTitleTipVisibility(View.VISIBLE);

        listener = new OnAccountSelectListener() {

            @Override
            public void OnAccountSelect(XUser user) {
                setPhoneInfo(user);
            }

            @Override
            public void OnAccountDelete(XUser user, boolean formList) {
                // Clears the form only when the deleted account's user name equals the number
                // currently typed, so deleting some other entry leaves the input alone.
                if (user.getUserName().equals(edtphone.getText().toString())) {
                    clearPhoneInfo();
                }
            }

            @Override
            public void onAccountListShow() {
                // Checks external-storage write permission for this process and only warns with a
                // toast; it does not stop the list from showing.
                int result = getContext().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid());
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast(getActivity(), getStringByName("xf_tip_no_sdcard_permission"));
                }
            }

            @Override
            public void onAccountListInit() {
                // Pre-fills from the drop-down only when the number field is empty, so text the
                // user already typed is never overwritten; setPhoneInfo ignores a null user.
                if (TextUtils.isEmpty(edtphone.getText())) {
                    setPhoneInfo(ly_phone.getNewXuser());
                }

            }

        };
        ly_phone.setOnAccountSelectListener(listener);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneRegister();
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRegisterCode();
            }
        });
        layoutAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startWithPop replaces this screen with account login, while the quick-register
                // and agreement links use start, so back returns here.
                startWithPop(LoginByAccount.getInstance(""));
            }
        });
        layoutQuickReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(LoginByQuickRegister.getInstance());
            }
        });

        edtphone.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the number also empties the code, so a code typed for an old number is
                // not sent with a new one.
                if (TextUtils.isEmpty(s)) {
                    edtCode.setText("");
                }
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(UserAgreementFragment.getInstance());
            }
        });

        ViewUtil.bindButtonEnable(btnNext, new EditText[]{edtphone, edtCode});
        ViewUtil.bindFocusVisiable(edtCode, getViewByName("iv_delete_code"));

    }

    /**
     * 手机号码注册账户
     */
    private void phoneRegister() {
        String phone = edtphone.getText().toString();
        String code = edtCode.getText().toString();
        // Checks run in order: number format, then a non-empty code, then a match with
        // sendCodePhone. Example: a code is requested for 13800000000 and the field is then edited
        // to 13900000000; the first two checks pass, but the third fails and a toast is shown
        // instead of a request.
        if (!CheckUtil.isPhoneNumber(phone)) {
            showToast(getStringByName("xf_tip_input_valid_phone"));
        } else if (TextUtils.isEmpty(code)) {
            showToast(getStringByName("xf_tip_input_phone_code"));
        } else {
            if (!sendCodePhone.equals(phone)) {
                showToast(getStringByName("xf_tip_no_send_code"));
                return;
            }
            register(phone, code);
        }
    }

    private void savePhoneHistory(String phone) {
        UserManager.getInstance().savePhoneHistory(phone);
    }

    private void register(final String mobile, final String verification_code) {
        showLoading();

        UserNetwork.getInstance().phoneFastLogin(mobile, verification_code, new GameSDKListener() {

            @Override
            public void onSuc(JSONObject succ, String message) {
                // The loading state is cleared and the number saved to history before the response
                // is parsed, so the history entry is kept on either branch below.
                dismissLoading();
                showToast(message);
                savePhoneHistory(mobile);
                AccountListItem result = succ.toJavaObject(AccountListItem.class);
                // A uid of 0 opens SelectAccountLoginFragment with the returned user list plus the
                // same mobile and code, so the login can finish there. Any other uid completes
                // login here through doAfterLoginSuc.
                if (result.getUid() == 0) {
                    start(SelectAccountLoginFragment.getInstance(result.getUserList(), mobile, verification_code));
                } else {
                    doAfterLoginSuc(message);
                }
            }

            @Override
            public void onFail(String error, int code) {
                dismissLoading();
                // Error codes 1001 to 2000 inclusive get a dialog with a confirm button, and all
                // others get a toast. For example, 1500 shows the dialog and 2001 shows a toast.
                if (code >= 1001 && code <= 2000) {
                    start(DialogTipFragment.getInstance(error, getStringByName("text_confirm"), "xx"));
                } else {
                    showToast(error);
                }
            }
        });
    }

    /**
     * The code is cleared whenever a number is filled in, because a code belongs to the number it
     * was sent to.
     */
    private void setPhoneInfo(XUser user) {
        if (user != null) {
            edtphone.setText(user.getUserName());
            edtCode.setText("");
        }
    }

    private void clearPhoneInfo() {
        edtphone.setText("");
        edtCode.setText("");
    }

    @Override
    public void onDestroy() {
        // btnSendCode is only set in initView, hence the null check before the countdown is
        // stopped.
        if (btnSendCode != null) {
            btnSendCode.stopTimer();
        }
        super.onDestroy();
    }

    /**
     * 获取手机验证码
     */
    private void getRegisterCode() {
        // Captured as final so the success callback records the number as it was at click time,
        // even if the field changes while the request runs.
        final String phone = edtphone.getText().toString();
        if (!CheckUtil.isPhoneNumber(phone)) {
            showToast(getStringByName("xf_tip_input_valid_phone"));
        } else {
            showLoading();
            NetWorkManager.getInstance().setTag("send_code_reg");
            UserNetwork.getInstance().getPhoneCode(phone, new GameSDKListener() {

                @Override
                public void onSuc(JSONObject succ, String message) {
                    showToast(message);
                    dismissLoading();
                    // The countdown starts and sendCodePhone changes only on success, so after a
                    // failed request the user can ask again at once and the old recorded number
                    // still applies.
                    btnSendCode.startTimer();

                    sendCodePhone = phone;
                }

                @Override
                public void onFail(String error, int code) {
                    showToast(error);
                    dismissLoading();
                }

            });
        }
    }


}
