/*
 * Supplies the rows of a list of XUser accounts. createView inflates the "item_account_list"
 * layout, and createHolder returns a holder that finds its two text views by resource name through
 * ReflectResource. bindView then fills them for each item: the user name, and either the formatted
 * last-login time or a fixed label when the uid is 0.
 */
package com.branefen.sdk.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doraemon.apkreflect.ReflectResource;
import com.branefen.sdk.adapter.BaseHolder;
import com.branefen.sdk.adapter.BaseListAdapter;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.utils.ValueUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountListAdapter2 extends BaseListAdapter<XUser> {
	
    @Override
    public View createView(int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(ReflectResource.getInstance(parent.getContext())
                        .getLayoutId("item_account_list"), parent, false);
        return convertView;
    }
	
    @Override
    public BaseHolder<XUser> createHolder(int postion) {
        return new AccountListHolder2();
    }

    private static class AccountListHolder2 extends BaseHolder<XUser> {

		private TextView tvAccount;
		private TextView tvTime;
    	
        @Override
        public void initView(View view) {
        	tvAccount = (TextView) ReflectResource.getInstance(view.getContext()).getWidgetView(view, "tv_account");
        	tvTime = (TextView) ReflectResource.getInstance(view.getContext()).getWidgetView(view, "tv_time");
        }

        @Override
        public void bindView(int position, XUser item) {
        	tvAccount.setText(item.getUserName());
        	
        	// The pattern gives 24-hour time to the second, for example 2023-05-01 14:03:09. The
        	// formatter uses the device's default time zone and is built again for each bound row.
        	SimpleDateFormat dataFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	// The last-login string is read as milliseconds since the epoch, with 0L passed as
        	// strToLong's second argument, and wrapped in a Date before formatting.
        	String dateStr = dataFormate.format(new Date(ValueUtil.strToLong(item.getLast_login_time(), 0L)));
        	
        	// A uid of 0 marks a row with no real account, so the fixed label replaces the time.
        	// dateStr is still computed for that row but not shown.
        	tvTime.setText((item.getUid() == 0)? "登录手机号" : dateStr);
        }
        
    }
}
