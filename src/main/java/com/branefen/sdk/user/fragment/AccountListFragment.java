/*
 * Forms the base of an account-picker screen. setUserList creates the adapter on its first call
 * and loads the list into it. initView then finds the title bar, tip and list, sets the back
 * button to pop, sends item clicks to onAccountSelected with the clicked XUser, and attaches the
 * adapter. setUserList must run before initView, so that adapter2 exists when it is attached and
 * when clicks read from it.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.views.TitleBar;
import com.branefen.sdk.user.adapter.AccountListAdapter2;

import java.util.List;

public abstract class AccountListFragment extends BaseLoginFragment {

	protected TextView tvTip;
	protected ListView lv;
	protected TitleBar titleBar;
	
	private AccountListAdapter2 adapter2;
	
	@Override
	public String getLocalLayoutName() {
		return "fragment_account_list";
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		titleBar = new TitleBar(getViewByName("layout_title"));
		tvTip = getViewByName("tv_tip");
		lv = getViewByName("lv");
		
		titleBar.setTitle("账号列表");
		titleBar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop();
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onAccountSelected((XUser) adapter2.getItem(position), position);
			}
		});
		lv.setAdapter(adapter2);
		
		// This runs last, so a subclass's onCreateView can already use titleBar, tvTip and lv.
		onCreateView();
	}
	
	protected abstract void onAccountSelected(XUser item, int position);

	protected abstract void onCreateView();

	/**
	 * Only the first call creates the adapter. Later calls keep the same instance and replace its
	 * contents through resetData.
	 */
	public void setUserList(List<XUser> userList) {
		if (adapter2 == null) {
			adapter2 = new AccountListAdapter2();
		}
		adapter2.resetData(userList);
	}
	
}
