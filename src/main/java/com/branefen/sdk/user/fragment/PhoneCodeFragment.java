/*
 * Serves as the abstract base for screens that check a phone number with an SMS code. It binds the
 * shared check-phone layout, checks input locally and passes trimmed values to subclasses.
 * Subclasses implement onCreateView, which initView calls after every field is set, plus
 * sendCode(String) and verifyPhone(String, String), which do the actual requests. Emptying the
 * phone field also empties the code field.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.sdk.callback.BaseTextWatcher;
import com.branefen.sdk.common.base.BaseSupportFragment;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CountDownTimerButton;
import com.branefen.sdk.common.views.TitleBar;

public abstract class PhoneCodeFragment extends BaseSupportFragment {

	protected TitleBar titleBar;
	protected Button btnNext;
	protected EditText edtPhone;
	protected EditText edtCode;
	protected CountDownTimerButton btnSendCode;
	protected TextView tvTip;

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		tvTip = getViewByName("tv_tip");
		btnNext = getViewByName("btn_enter_game");
		btnSendCode = getViewByName("btn_send_code");
		edtCode = getViewByName("edt_code");
		edtPhone = getViewByName("edt_phone");
		// 标题栏
		titleBar = new TitleBar(getViewByName("layout_title"));
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop();
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyPhone();
			}
		});
		btnSendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCode();
			}
		});

		edtPhone.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					edtCode.setText("");
				}
			}
		});
		ViewUtil.bindFocusVisiable(edtPhone, getViewByName("iv_delete_phone"));
		ViewUtil.bindFocusVisiable(edtCode, getViewByName("iv_delete_code"));
		ViewUtil.bindButtonEnable(btnNext, new EditText[]{edtPhone,edtCode});
        // Called last so a subclass's setup can rely on every field above already being assigned.
        onCreateView();
	}

    /**
     * 初始化View完成后触发
     */
    protected abstract void onCreateView();

	/**
	 * The click path trims the number and calls the subclass overload only when the number passes
	 * the format check; otherwise it shows a toast and makes no request.
	 */
	private void sendCode() {
		final String phone = edtPhone.getText().toString().trim();
		if (!CheckUtil.isPhoneNumber(phone)) {
			showToast(getStringByName("xf_tip_input_right_phone"));
		} else {
			sendCode(phone);
		}
	}
	private void verifyPhone() {
		final String phone = edtPhone.getText().toString().trim();
		if (!CheckUtil.isPhoneNumber(phone)) {
			showToast(getStringByName("xf_tip_input_right_phone"));
		} else {
			String code = edtCode.getText().toString().trim();
			// The number is checked first and the code second, so a bad number is reported even
			// when the code is also wrong.
			if (!CheckUtil.checkVerifyCode(code)) {
				showToast(getStringByName("xf_tip_input_right_code"));
			} else {
				verifyPhone(phone, code);
			}
		}
	}
	protected abstract void sendCode(String phone);

	protected abstract void verifyPhone(String phone, String code);

    @Override
	public String getLocalLayoutName() {
		return "x_fragment_check_phone";
	}

    @Override
	public void onDestroy() {
		// There is no null check here, unlike LoginByPhone; this relies on initView having run.
		btnSendCode.stopTimer();
		super.onDestroy();
	}

}
