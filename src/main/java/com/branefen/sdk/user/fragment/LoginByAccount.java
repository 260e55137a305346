/*
 * Signs a user in with an account name and password, prefilled from the last account login or from
 * an account picked in the saved-account list. A stored password is kept in the password field's
 * tag while the field itself may show a filler. The inputing flag lets setPassword write both
 * without the text watcher wiping the tag, and any real edit clears the tag so login falls back to
 * the typed text. login checks lengths, encrypts short passwords and sends the request through
 * UserNetwork.normalLogin.
 */
package com.branefen.sdk.user.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.callback.BaseTextWatcher;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.OnAccountSelectListener;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.LogUtil;
import com.branefen.sdk.common.utils.RSAUtil;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.AccoutInputLayout;
import com.branefen.sdk.common.views.LogoTitleBar;
import com.branefen.sdk.user.network.UserNetwork;

public class LoginByAccount extends BaseLoginFragment {
	public static LoginByAccount getInstance(String track_source) {
		Bundle bundle = new Bundle();
		bundle.putString("track_source", track_source);
		LoginByAccount fragment = new LoginByAccount();
		fragment.setArguments(bundle);
		return fragment;
	}

	private Button btnLogin;
	private EditText edtAccount;
	private EditText edtPassword;
	private TextView tvAgreement;
	private TextView tvForget;
	private AccoutInputLayout lyAccount;
	/**
	 * Snapshot of UserManager's current user, taken in initView. onAccountDelete compares against
	 * it to decide whether to delete that user from UserManager.
	 */
	private XUser userCache;

	/**
	 * True only while setPassword writes the field, so the password watcher leaves the tag it just
	 * set in place.
	 */
	private boolean inputing=false;

	private LogoTitleBar logoTitleBar;
	private String account, password;

	@Override
	public String getLocalLayoutName() {
		return "x_fragment_normal_login";
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		logoTitleBar = getViewByName("logo_titlebar");
		logoTitleBar.setTitle(getStringByName("xf_tip_account_login"));
		edtAccount = getViewByName("edt_account");
		edtPassword = getViewByName("edt_pwd");
		btnLogin = getViewByName("btn_enter_game");
		lyAccount = getViewByName("ly_account");
		tvAgreement = getViewByName("tv_xf_agreement");
		tvForget = getViewByName("tv_forget");
		ViewUtil.bindButtonEnable(btnLogin,new EditText[]{edtAccount, edtPassword});
		userCache = UserManager.getInstance().getUser();
		updateUserInfo();
		setOnClickListener("layout_login_phone", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startWithPop replaces this screen. The quick-register, agreement and
				// forgot-password links use start instead and keep this screen on the stack for
				// back navigation.
				startWithPop(LoginByPhone.getInstance());
			}
		});
		setOnClickListener("layout_login_qucik", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start(LoginByQuickRegister.getInstance());
			}
		});
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start(UserAgreementFragment.getInstance());
			}
		});
		tvForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start(ForgetPasswordFragment.getInstance());
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		lyAccount.setOnAccountSelectListener(new OnAccountSelectListener() {
			@Override
			public void OnAccountSelect(XUser xUser) {
				setAccountInfo(xUser);
			}

			@Override
			public void OnAccountDelete(XUser xUser, boolean fromList) {
				onAccountDelete(xUser, fromList);
			}

			@Override
			public void onAccountListShow() {
				int storagePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
				ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
				// Missing write-storage permission only produces a toast; no permission request is
				// made here.
				if (storagePermission != PackageManager.PERMISSION_GRANTED) {
					ToastUtil.showToast(getActivity(),getStringByName("xf_tip_no_sdcard_permission"));
				}
			}

			@Override
			public void onAccountListInit() {
				// Fills the fields from the list's initial account. setAccountInfo ignores null.
				setAccountInfo(lyAccount.getNewXuser());
			}
		});
		edtPassword.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if(!inputing){
					// Any user edit drops the stored password, so login then uses the visible text
					// instead of the filler.
					edtPassword.setTag(null);
				}
			}
		});

		edtAccount.addTextChangedListener(new BaseTextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s)) {
					// Clearing the account also clears the password. Because inputing is false,
					// this also drops the tag, so a stored password is not reused with another
					// account.
					edtPassword.setText("");
				}
			}
		});
		ViewUtil.bindFocusVisiable(edtPassword,getViewByName("iv_delete_pass"));
	}

	private void updateUserInfo() {
		int loginType = SDKConfig.getLastLoginType();
		// Only loginType 0 prefills from getUserInfo; any other value leaves the fields to the
		// account list.
		if (loginType == 0) {
			XUser userInfo = getUserInfo();
			if (userInfo != null) {
				account = userInfo.getUserName();
				password = userInfo.getPassword();
				if (!TextUtils.isEmpty(account)) {
					edtAccount.setText(account);
				}
				setPassword(password);
			}
		}
	}

	private void setPassword(String pwd) {
		if (pwd == null) {
			pwd = "";
		}
		inputing=true;
		edtPassword.setTag(pwd);
		String password=pwd;
		// A value of 32 or more characters is treated as already encrypted: the tag keeps it for
		// login and the field shows a fixed filler. Shorter values are shown as they are. For
		// example, a stored 6-letter password is displayed and then encrypted at login, while a
		// long stored value is sent unchanged.
		if (pwd.length() >= 32) {
			password = "00000000";
		}
		edtPassword.setText(password);
		inputing=false;
	}

	private void onAccountDelete(XUser xUser, boolean fromList) {
		// Fields are cleared only when the removed entry is the account currently typed. A
		// deletion from the list then loads the list's next account, if there is one.
		if (xUser.getUserName().equals(edtAccount.getText().toString())) {
			clearAccountInfo();
			if (fromList) {
				XUser newXuser = lyAccount.getNewXuser();
				if (newXuser != null) {
					setAccountInfo(newXuser);
				}
			}
		}
		// Separately, deleting the cached current user from the list also removes it from
		// UserManager.
		if (fromList && userCache != null && xUser.getUserName().equals(userCache.getUserName())) {
			UserManager.getInstance().deleteUser();
		}
	}

	private void clearAccountInfo() {
		edtAccount.setText("");
		edtPassword.setText("");
	}

	private void setAccountInfo(XUser cuser) {
		if (cuser != null) {
			edtAccount.setText(cuser.getUserName());
			setPassword(cuser.getPassword());
		}
	}

	private void login() {
		String username = edtAccount.getText().toString();
		// A prefilled password in the tag takes priority over the field text. The text is used
		// only when the tag is absent or empty.
		String password = edtPassword.getTag() == null ? "" : edtPassword.getTag().toString();
		if(TextUtils.isEmpty(password)) {
			password = edtPassword.getText().toString();
		}
		// Length checks run before encryption, so a long stored password always passes the
		// six-character rule.
		if (username.length() < 6) {
			showToast("账号长度最少为6位");
		} else if (password.length() < 6) {
			showToast("密码长度最少为6位");
		} else {
			showLoading();
			// Mirrors setPassword: only values under 32 characters are encrypted here, and longer
			// ones are sent as they are.
			if (password.length() < 32) {
				password = RSAUtil.publicEncrypt(password);
			}
			NetWorkManager.getInstance().setTag("normal_login");
			// The name is lowercased after the length check, so the request always carries a
			// lowercase account name.
			username = username.toLowerCase();
			UserNetwork.getInstance().normalLogin(username, password, new GameSDKListener() {
				@Override
				public void onSuc(JSONObject succ, String message) {
					dismissLoading();
					doAfterLoginSuc(message);
				}

				@Override
				public void onFail(String message, int code) {
					dismissLoading();
					showToast(message);
				}
			});
		}
	}

	@Override
	public boolean onBackPressedSupport() {
		// When the parent does not consume back, leaving this screen counts as cancelling login.
		// Failure is reported through SDKCallBackUtil and the activity finishes; true is returned
		// either way.
		if (!super.onBackPressedSupport()) {
			LogUtil.i("onBackPressedSupport");
			SDKCallBackUtil.onLoginFail("取消登录");
			finishActivity();
		}
		return true;
	}

}
