/*
 * Screen for entering a real name and an ID number and submitting them for verification. initView
 * binds the layout's widgets and lets ViewUtil enable the confirm button according to both inputs.
 * It ends with updateViewForBind, which fills and locks the form when the cached account is
 * already verified. realName checks the input locally, then calls UserNetwork; on success it marks
 * both the stored user and the AccountInfoView cache as verified before going home.
 */
package com.branefen.sdk.user.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.common.views.LoadingDialog;
import com.branefen.sdk.user.network.UserNetwork;

/**
 * 实名认证
 */
public class RealNameView extends IViewWrapper {
    private EditText edtName;
    private EditText edtId;
    private Button btnComfir;
    private CommonTitleBar titleBar;

    public RealNameView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        maxLayout();
        edtName = (EditText) findViewByName("edt_realname");
        edtId = (EditText) findViewByName("edt_idnumber");
        btnComfir = (Button) findViewByName("btn_confirm");
        lyId = (LinearLayout) findViewByName("ly_id");
        lyName = (LinearLayout) findViewByName("ly_name");
        findViewByName("rl_sfz").setEnabled(false);
        titleBar = (CommonTitleBar) findViewByName("title_bar");
        titleBar.setTitle(getString("real_name"));
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewUtil.bindButtonEnable(btnComfir, new EditText[]{edtName, edtId});
        ViewUtil.bindFocusVisiable(edtName, findViewByName("iv_delete_name"));
        ViewUtil.bindFocusVisiable(edtId, findViewByName("iv_delete_id"));

        btnComfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realName();
            }
        });
        // This runs last because it needs edtName, edtId, both containers and btnComfir already
        // looked up above.
        updateViewForBind();
    }

    private void realName() {
        final String name = edtName.getText().toString().trim();
        final String id = edtId.getText().toString().trim();

        // Length is counted after trimming and must be 2 to 10 chars inclusive: a 2-char name
        // passes, and an 11-char one shows the name error.
        if (name.length() < 2 || name.length() > 10) {
            showToast(getString("xf_tip_name_error"));
            return;
        }
        if (!CheckUtil.is18ByteIdCard(id)) {
            showToast(getString("xf_tip_idcard_error"));
            return;
        }

        final LoadingDialog loadingDiglog = showLoading(getString("xf_tip_request"));
        NetWorkManager.getInstance().setTag("realname");
        UserNetwork.getInstance().realName(id, name, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject obj, String message) {
                if (null != loadingDiglog)
                    loadingDiglog.dismiss();

                // The stored user gets status 1 and is saved back through UserManager.
                XUser user = UserManager.getInstance().getUser();
                user.setIdcard_status(1);
                UserManager.getInstance().saveUser(user);

                // The cached account shown by AccountInfoView also gets status 1 and the submitted
                // name and ID, and then the cache slot is set to null.
                XUser userCache = AccountInfoView.getUserCache();
                userCache.setIdcard_status(1);
                userCache.setIdcard_info(new XUser.IdentityInfo(name, id));
                AccountInfoView.setUserCache(null);

                showToast(message);
                goHome();
            }

            @Override
            public void onFail(String message, int code) {
                if (null != loadingDiglog) {
                    loadingDiglog.dismiss();
                }
                showToast(message);
            }
        });

    }

    /**
     * These hold the name and ID inputs. They are looked up in initView and disabled by
     * updateViewForBind for a verified account.
     */
    private LinearLayout lyId;
    private LinearLayout lyName;

    /**
     * 已实名时显示认证信息并禁止编辑
     */
    private void updateViewForBind() {
        // The AccountInfoView cache is read without a null check, so it must be set before this
        // view is initialised. The identity fields are filled only when present, but the lock-down
        // and the hidden button apply whenever isRealName is true.
        XUser user = AccountInfoView.getUserCache();
        if (user.isRealName()) {
            XUser.IdentityInfo identity_info = user.getIdCardInfo();
            if (identity_info != null) {
                edtName.setText(identity_info.getReal_name());
                edtId.setText(identity_info.getCard_no());
            }
            lyName.setEnabled(false);
            lyId.setEnabled(false);
            edtId.setEnabled(false);
            edtName.setEnabled(false);
            btnComfir.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the first startIndex characters and replaces the rest with '*': ("abcd", 1) gives
     * "a***", while null or ("ab", 2) gives "" because the text needs at least startIndex + 1
     * chars.
     */
    private String hideTextAfter(String content, int startIndex) {
        if (null == content || content.length() < startIndex + 1) {
            return "";
        }
        char[] nameChars = content.toCharArray();
        for (int i = 0; i < nameChars.length; i++) {
            if (i >= startIndex) {
                nameChars[i] = '*';
            }
        }
        return new String(nameChars);
    }

    @Override
    public String getLayoutName() {
        // Name of the layout in which this view's widgets are found by name.
        return "x_fragment_realname";
    }

}
