/*
 * Recovers a password or account through the phone bound to it, built on PhoneCodeFragment.
 * onCreateView inflates an extra stub, sets the recovery texts, and makes the support-phone tip
 * open the dialer. sendCode asks for a code and starts the countdown only on success. verifyPhone
 * sends the phone and code to fetch the accounts bound to that number. It moves to the account
 * list when there are any, and otherwise shows the server's message.
 */
package com.branefen.sdk.user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.bean.AccountListItem;
import com.branefen.sdk.user.network.UserNetwork;

import java.util.List;

public class ForgetPasswordFragment extends PhoneCodeFragment {

	private ViewStub stub;

	public static ForgetPasswordFragment getInstance() {
		return new ForgetPasswordFragment();
	}

	@Override
	protected void onCreateView() {
		stub = getViewByName("stub");
		// A ViewStub can be inflated only once, and a second call throws. It is done here, before
		// the view lookups that follow.
		stub.inflate();
		
		titleBar.setTitle("找回密码/账号");
		tvTip.setText("通过绑定手机找回");
		edtPhone.setHint("已绑定手机号");
		
		getViewByName("tv_phone_tip").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPhoneActivity();
			}
		});
	}
	
	private void toPhoneActivity() {
		// ACTION_DIAL opens the dialer with the support number filled in; it does not place the
		// call, so no call permission is needed.
		Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
				getStringByName("text_kf_phone")));
		startActivity(dialIntent);
	}
	
	@Override
	protected void sendCode(final String phone) {
		showLoading();
		UserNetwork.getInstance().getPhoneCode(phone, new GameSDKListener() {
			@Override
			public void onSuc(JSONObject succ, String msg) {
				dismissLoading();
				btnSendCode.startTimer();
				showToast(msg);
			}
			@Override
			public void onFail(String msg, int code) {
				dismissLoading();
				// The timer is stopped on failure so that the button does not stay in its
				// countdown state.
				btnSendCode.stopTimer();
				showToast(msg);
			}
		});
	}

	@Override
	protected void verifyPhone(final String phone, String code) {
		showLoading();
		UserNetwork.getInstance().getPhoneBindAccounts(phone, code, new GameSDKListener() {
			@Override
			public void onSuc(JSONObject succ, String msg) {
				dismissLoading();
				AccountListItem item = succ.toJavaObject(AccountListItem.class);
				List<XUser> accountInfoList = item.getUserList();
				// A null or empty account list counts as no match: only the message is shown, and
				// the user stays on this screen.
				if (accountInfoList != null && !accountInfoList.isEmpty()) {
					// startWithPop replaces this screen. The phone and code travel on, since the
					// reset step needs them.
					startWithPop(ForgetPasswordSelectAccountFragment.getInstance(accountInfoList, phone, code));
				} else {
					showToast(msg);
				}
			}
			@Override
			public void onFail(String msg, int code) {
				dismissLoading();
				showToast(msg);
			}
		});
	}
	
}
