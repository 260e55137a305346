/*
 * Routes the user after a login succeeds. The phone-binding flag is checked first, then the
 * ID-card flag. Either check can replace this screen with the bind-phone or real-name screen. Only
 * when neither is needed is the game told of the login, with the user as JSON, before the activity
 * closes.
 */
package com.branefen.sdk.user.fragment;

import com.branefen.sdk.common.base.BaseSupportFragment;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.JsonUtil;

import org.json.JSONObject;

public abstract class BaseLoginFragment extends BaseSupportFragment {

	/**
	 * msg is shown as a toast on every branch. Only the final branch, where both checks pass, also
	 * finishes the activity.
	 */
	protected void doAfterLoginSuc(String msg) {
		XUser user = UserManager.getInstance().getUser();
        int bindState = user.getPhoneFlag();
        if (CheckUtil.isNeedShowBindPhone(bindState)) {
        	startWithPop(BindPhoneTipFragment.getLoginInstance(bindState));
			showToast(msg);
        } else {
        	int identityFlag = user.getIdCardFlag();
        	if (CheckUtil.isNeedShowIdentify(identityFlag)) {
        		startWithPop(RealNameFragment.getInstance(identityFlag));
        		showToast(msg);
        	} else {
        		SDKCallBackUtil.onLoginSuccess(JsonUtil.newJsonObject(user,
                        new JSONObject()));
				showToastFinishActivity(msg);
        	}
        }
	}
	
}
