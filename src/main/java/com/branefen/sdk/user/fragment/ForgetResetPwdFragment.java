/*
 * Lets a user who has passed the forgot-password steps choose a new password. The phone number,
 * verification code, account name and uid arrive as fragment arguments from getInstance, are read
 * back in initView, and are passed to resetPwd when the next button is tapped. resetPwd checks the
 * input and calls UserNetwork.findResetPassword. On success it saves the account with its
 * encrypted new password to the user history and replaces this screen with account login.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.callback.BaseTextWatcher;
import com.branefen.sdk.common.base.BaseSupportFragment;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.RSAUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.network.UserNetwork;

public class ForgetResetPwdFragment extends BaseSupportFragment {
	/**
	 * Packs the four values into the argument Bundle under the same keys initView reads. All four
	 * keys are always written, though any string may be null.
	 */
	public static ForgetResetPwdFragment getInstance(String phone,String code,String account,long uid){
		ForgetResetPwdFragment fragment=new ForgetResetPwdFragment();
		Bundle bundle=new Bundle();
		bundle.putString("phone",phone);
		bundle.putString("code",code);
		bundle.putString("account",account);
		bundle.putLong("uid",uid);
		fragment.setArguments(bundle);
		return fragment;
	}
	private TitleBar titleBar;
	private EditText edtPwd;
	private String account="";
	private String mobile="";
	private String code="";
	private long uid=0;
	private Button btnNext;
	private ImageView ivEye;
	private TextView tvTip;
	@Override
	public String getLocalLayoutName() {
		return "x_fragment_forget_setpwd";
	}
	@Override
	public void initView(View view, Bundle savedInstanceState) {
		btnNext=getViewByName("btn_next");
		edtPwd=getViewByName("edt_input_pwd");
		titleBar=new TitleBar(getViewByName("layout_title"));
		titleBar.setTitle("重置密码");
		titleBar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop();
			}
		});
		// The fields keep their empty-string and zero defaults only when there are no arguments. A
		// null string argument replaces the default with null.
		if(getArguments()!=null){
			account=getArguments().getString("account");
			mobile=getArguments().getString("phone");
			code=getArguments().getString("code");
			uid=getArguments().getLong("uid");
		}
		tvTip=getViewByName("tv_tip");
		tvTip.setText("账号: "+account);
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetPwd(uid,account,mobile,code);
			}
		});

		edtPwd.addTextChangedListener(new BaseTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the next button disabled while the password field is empty, so resetPwd
				// can only run once some text has been typed.
				btnNext.setEnabled(!TextUtils.isEmpty(s));
			}
		});
		ViewUtil.bindFocusVisiable(edtPwd,getViewByName("iv_delete"));

		ivEye=getViewByName("iv_eye");
		ViewUtil.bindPassowrdVisiable(ivEye,edtPwd);
		// Fires the click handler bound just above once, so the eye toggle leaves its initial
		// state before the user sees the field.
		ivEye.performClick();
	}


	private void resetPwd(long uid,final String account,String mobile,String code){
		// Only mobile, code and account are checked here, not uid. A rejection stops before any
		// request is made.
		if(CheckUtil.checkTextEmpty(mobile,code,account)){
			showToast(getStringByName("xf_tip_data_error"));
			return;
		}
		final String new_password=edtPwd.getText().toString();
		if(!CheckUtil.isPasswordValid(new_password)){
			showToast(getStringByName("xf_sdk_pwd_error"));
			return;
		}
		NetWorkManager.getInstance().setTag("forget_resetpwd");
		showLoading();
		UserNetwork.getInstance().findResetPassword(uid,mobile, code, new_password,new GameSDKListener() {
			@Override
			public void onSuc(JSONObject succ, String message) {
				dismissLoading();
				showToast(message);
				XUser user = new XUser();
				user.setUsername(account);
				// The history entry stores the password after RSAUtil.publicEncrypt, not the typed
				// text.
				user.setPassword(RSAUtil.publicEncrypt(new_password));
				UserManager.getInstance().saveUserHistory(user);
				// startWithPop removes this fragment as it opens account login, so back does not
				// return to the reset form.
				startWithPop(LoginByAccount.getInstance(""));
			}

			@Override
			public void onFail(String message, int code) {
				dismissLoading();
				showToast(message);
			}
		});
	}
}
