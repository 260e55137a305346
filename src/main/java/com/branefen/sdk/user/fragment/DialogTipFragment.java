/*
 * Shows a tip screen with a content text and one confirm button, and a title bar that has no back
 * icon. The factory stores the content, the button label and a track_source argument. initView
 * applies the content and label only when they are non-empty, and otherwise keeps the layout's own
 * text. The button runs the listener from setComfirClickListener if one was set, and otherwise
 * pops this screen.
 */
package com.branefen.sdk.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branefen.sdk.common.base.BaseSupportFragment;
import com.branefen.sdk.common.views.TitleBar;

public class DialogTipFragment extends BaseSupportFragment {

	private TitleBar titleBar;
	private TextView tvContent;
	private Button btnBack;
	private View.OnClickListener comfirClickListener;

	public static DialogTipFragment getInstance(String content,String comfirText,String trackSource){
		Bundle bundle = new Bundle();
		DialogTipFragment fragment = new DialogTipFragment();
		bundle.putString("content",content);
		bundle.putString("track_source",trackSource);
		bundle.putString("comfirText",comfirText);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getLocalLayoutName() {
		return "x_fragment_tip";
	}

	/**
	 * The listener is read only in initView, so it must be set before the view is created. Setting
	 * it later does not change the button.
	 */
	public void setComfirClickListener(View.OnClickListener comfirClickListener) {
		this.comfirClickListener = comfirClickListener;
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		tvContent = getViewByName("tv_content_title");
		btnBack = getViewByName("btn_back");

		titleBar = new TitleBar(getViewByName("layout_title"));
		titleBar.setTitle(getStringByName("xf_tip_wxtip"));
		titleBar.setBackIconVisiable(false);

		Bundle arguments = getArguments();

		String content = getArguments().getString("content");
		if (!TextUtils.isEmpty(content)){
			tvContent.setText(content);
		}
		String comfirText = arguments.getString("comfirText");
		if (!TextUtils.isEmpty(comfirText)){
			btnBack.setText(comfirText);
		}
		// A null listener falls back to popping this fragment, so the button always closes the tip
		// unless a caller supplies other behaviour.
		btnBack.setOnClickListener(comfirClickListener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop();
			}
		} : comfirClickListener);

	}
}
