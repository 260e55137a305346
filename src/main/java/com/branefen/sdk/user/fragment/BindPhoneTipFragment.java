/*
 * Runs phone binding in one of two flows, picked by the "type" argument: after login (TYPE_LOGIN)
 * or from a promotion (TYPE_PROMOTION). The user asks for a code with getBindCode, then bindPhone
 * sends the phone and code, and onBindSuccess or onBindFail routes the result. Closing, through
 * the title's right button or back, goes through closeOrBindSucc. In the login flow that continues
 * to real-name checks or login success; in the promotion flow it reports a cancellation. With a
 * bind_state of 3 the close button is hidden and back does nothing, so binding is the only way
 * forward.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.callback.BaseTextWatcher;
import com.branefen.sdk.common.base.BaseSupportFragment;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.BindPhoneUtil;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.JsonUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.common.views.CountDownTimerButton;
import com.branefen.sdk.user.network.UserNetwork;
import com.star.libtrack.core.TrackCore;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneTipFragment extends BaseSupportFragment {
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_PROMOTION = 1;

    private CheckBox checkBox;
    private CommonTitleBar titleBar;
    private EditText edtPhone;
    private EditText edtCode;
    private Button btnBind;
    private CountDownTimerButton btnSendCode;

    /**
     * Holds TYPE_LOGIN or TYPE_PROMOTION, read from the arguments in initView. It picks the branch
     * in closeOrBindSucc, onBindSuccess and onBindFail.
     */
    private int type;

    /**
     * Holds the number used by the last successful code request. checkForBindPhone rejects any
     * other number, so a bind needs a successful send for that same number first.
     */
    private String sendCodePhone = "#";

    private XUser xUser;

    /**
     * Read from the arguments. A value of 3 hides the close button and the checkbox, and makes
     * back do nothing.
     */
    private int bind_state = 0;

    /**
     * Starts the promotion flow: closing reports a promotion failure, and a successful bind
     * reports the server's response.
     */
    public static BindPhoneTipFragment getPromotionInstance(int bind_state){
        Bundle args = new Bundle();
        BindPhoneTipFragment fragment = new BindPhoneTipFragment();
        args.putInt("type", TYPE_PROMOTION);
        args.putInt("bind_state",bind_state);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the login flow; BaseLoginFragment.doAfterLoginSuc uses this factory when binding is
     * required.
     */
    public static BindPhoneTipFragment getLoginInstance(int bind_state){
        Bundle args = new Bundle();
        BindPhoneTipFragment fragment = new BindPhoneTipFragment();
        args.putInt("type", TYPE_LOGIN);
        args.putInt("bind_state",bind_state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLocalLayoutName() {
        return "x_fragment_bindphone_tip";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Without arguments, type and bind_state cannot be known, so the activity closes at once
        // and no views are set up. This leaves btnSendCode null.
        if(getArguments() == null){
            finishActivity();
        }else{
            // This user snapshot supplies the ID-card flag checked after closing or binding, and
            // the value passed to BindPhoneUtil.saveTime.
            xUser = getUserInfo();
            type = getArguments().getInt("type");
            bind_state = getArguments().getInt("bind_state", 0);
            checkBox = getViewByName("checkbox");
            edtPhone = getViewByName("edt_phone");
            edtCode = getViewByName("edt_code");
            btnSendCode = getViewByName("btn_send_code");
            btnBind = getViewByName("btn_bind");
            titleBar = getViewByName("title_bar");
            titleBar.setTitle(getStringByName("bind_phone"));
            titleBar.setLeftButtonInVisible();
            // The checkbox only appears in the login flow.
            checkBox.setVisibility(type == TYPE_PROMOTION ? View.GONE : View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the checkbox's space in the layout while hiding it.
            if(bind_state == 3){
                titleBar.setRightButtonInvisible();
                checkBox.setVisibility(View.INVISIBLE);
            }else{
                titleBar.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The time is saved only while the checkbox is shown and checked. In the
                        // promotion flow the checkbox is GONE, so nothing is saved there.
                        if(checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked()){
                            BindPhoneUtil.saveTime(xUser);
                        }
                        trackClose();
                        closeOrBindSucc();
                    }
                });
            }
            ViewUtil.bindButtonEnable(btnBind, new EditText[]{edtPhone, edtCode});
            btnSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkForSendCode()){
                        getBindCode(edtPhone.getText().toString());
                    }
                }
            });
            btnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkForBindPhone()){
                        bindPhone(edtPhone.getText().toString(),edtCode.getText().toString());
                    }
                }
            });
            ViewUtil.bindFocusVisiable(edtPhone, getViewByName("iv_delete_phone"));
            ViewUtil.bindFocusVisiable(edtCode, getViewByName("iv_delete_code"));
            edtPhone.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the phone field also clears the code, so a code is never left next
                    // to a different number.
                    if(TextUtils.isEmpty(s)){
                        edtCode.setText("");
                    }
                }
            });

            edtPhone.clearFocus();
            edtPhone.setFocusable(true);
            edtPhone.setFocusableInTouchMode(true);
            edtPhone.requestFocus();

            _mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /** 上报关闭弹窗事件 */
    private void trackClose() {
        Map<String,String> ext = new HashMap<>();
        ext.put("page","");
        // Records whether the checkbox was ticked when the dialog was closed, as "1" or "0".
        ext.put("result",checkBox.isChecked()?"1":"0");
        ext.put("source","2");
        TrackCore.submitCustomEvent("btn_close", TrackCore.getUid(),ext);
    }

    /**
     * 检查获得验证码电话号码是否正确
     * @return 正确为true
     */
    private boolean checkForSendCode(){
        final String phone = edtPhone.getText().toString();
        if(!CheckUtil.isPhoneNumber(phone)){
            showToast(getStringByName("xf_tip_input_valid_phone"));
            return false;
        }
        return true;
    }

    private void getBindCode(final String phone){
        showLoading();
        NetWorkManager.getInstance().setTag("send_code_bind");
        UserNetwork.getInstance().getPhoneCodeBind(phone, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String msg) {
                showToast(msg);
                dismissLoading();
                // The countdown starts and sendCodePhone changes only on success. After a failure,
                // the previously sent number stays the one a bind will accept.
                btnSendCode.startTimer();
                sendCodePhone = phone;
            }
            @Override
            public void onFail(String msg, int code) {
                showToast(msg);
                dismissLoading();
            }
        });
    }

    /**
     * In the login flow, closing without binding still continues: to the real-name screen when the
     * ID-card flag needs it, or else to login success. In the promotion flow it reports a failure
     * with a fixed cancellation message. Both flows end this screen.
     */
    private void closeOrBindSucc(){
        switch (type){
            case TYPE_LOGIN:
                if (CheckUtil.isNeedShowIdentify(xUser.getIdCardFlag())) {
                    startWithPop(RealNameFragment.getInstance(xUser.getIdCardFlag()));
                }else{
                    SDKCallBackUtil.onLoginSuccess(JsonUtil.newJsonObject(UserManager.getInstance().getUser(), null));
                    finishActivity();
                }
                break;
            case TYPE_PROMOTION:
                SDKCallBackUtil.onPromotionFail("取消操作");
                finishActivity();
                break;
        }
    }

    /**
     * 检查绑定手机号填写是否正确
     * @return 正确为true
     */
    private boolean checkForBindPhone(){
        final String phone = edtPhone.getText().toString();
        if(!CheckUtil.isPhoneNumber(phone)){
            showToast(getStringByName("xf_tip_input_valid_phone"));
            return false;
        }

        final String code = edtCode.getText().toString();
        if(!CheckUtil.checkVerifyCode(code)){
            showToast(getStringByName("xf_tip_input_right_code"));
            return false;
        }


        // This check runs after the format checks, so a well-formed number that never received a
        // code fails here with its own message.
        if(!sendCodePhone.equals(phone)){
            showToast(getStringByName("xf_tip_no_send_code"));
            return false;
        }

        return true;
    }

    private void bindPhone(String phone,String code){
        showLoading();
        NetWorkManager.getInstance().setTag("bind_phone");
        UserNetwork.getInstance().bindPhone(phone, code, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject succ, String msg) {
                dismissLoading();
                onBindSuccess(succ, msg);
            }
            @Override
            public void onFail(String msg, int code) {
                dismissLoading();
                onBindFail(msg, code);
            }
        });
    }

    /**
     * The login branch uses the ID-card flag from the xUser captured in initView, not a refreshed
     * user.
     */
    private void onBindSuccess(JSONObject succ, String msg){
        switch (type){
            case TYPE_LOGIN:
                if (CheckUtil.isNeedShowIdentify(xUser.getIdCardFlag())) {
                    startWithPop(RealNameFragment.getInstance(xUser.getIdCardFlag()));
                    showToast(msg);
                }else{
                    SDKCallBackUtil.onLoginSuccess(JsonUtil.newJsonObject(UserManager.getInstance().getUser(), null));
                    showToastFinishActivity(msg);
                }
                break;
            case TYPE_PROMOTION:
                // succ is a fastjson JSONObject; its JSON text is what gets wrapped for the
                // promotion callback.
                SDKCallBackUtil.onPromotionSuccess(JsonUtil.newJsonObject(succ.toJSONString(), null));
                showToastFinishActivity(msg);
                break;
        }
    }

    private void onBindFail(String msg, int code){
        // Only the promotion flow reports failure to the game and closes, so no later result
        // follows it; the login flow stays on the screen so the user can retry.
        if (type == TYPE_PROMOTION){
            SDKCallBackUtil.onPromotionFail(msg);
            finishActivity();
        }
        showToast(msg);
    }

    @Override
    public boolean onBackPressedSupport() {
        // With bind_state 3, back is swallowed without doing anything. Otherwise the parent class
        // handles it first, and only if it does not is the press treated like the close button.
        // Returning true means the press never goes further.
        if (bind_state != 3){
            if(!super.onBackPressedSupport()){
                closeOrBindSucc();
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // btnSendCode is null when initView returned early. Otherwise the countdown is stopped so
        // it no longer drives the button once the fragment is destroyed.
        if(btnSendCode != null){
            btnSendCode.stopTimer();
        }
        super.onDestroy();
    }
}
