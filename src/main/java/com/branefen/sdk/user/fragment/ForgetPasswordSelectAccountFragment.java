/*
 * Forms the second step of account recovery. The factory stores the phone and code as arguments
 * and hands the accounts to setUserList. Picking an account opens ForgetResetPwdFragment with the
 * phone, code, user name and uid, unless CheckUtil flags the phone or code, in which case an error
 * toast is shown instead.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.utils.CheckUtil;

import java.util.List;

public class ForgetPasswordSelectAccountFragment extends AccountListFragment {

	public static ForgetPasswordSelectAccountFragment getInstance(List<XUser> userList, String phone, String code) {
		ForgetPasswordSelectAccountFragment fragment = new ForgetPasswordSelectAccountFragment();
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putString("code", code);
		fragment.setArguments(bundle);
		// This is called before the fragment's view exists, so the adapter is ready when initView
		// attaches it to the list.
		fragment.setUserList(userList);
		return fragment;
	}
	
	@Override
	protected void onCreateView() {
		tvTip.setText("请选择需找回的账号");
	}
	
	@Override
	protected void onAccountSelected(XUser item, int position) {
		String phone = this.getArguments().getString("phone");
		String code = this.getArguments().getString("code");
		if (CheckUtil.checkTextEmpty(phone, code)) {
			showToast(getStringByName("xf_tip_data_error"));
		} else {
			// start, not startWithPop, keeps this list on the stack, so going back returns here to
			// pick another account.
			start(ForgetResetPwdFragment.getInstance(phone, code, item.getUserName(), item.getUid()));
		}
	}
	
}
