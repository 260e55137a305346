/*
 * Runs the quick registration screen. On open it asks the server for a random account and password
 * and fills both fields, which the user may then edit before submitting. register checks the
 * account and lowercases it. quickRegisterAndLogin sends it with a flag that says whether the
 * password differs from the server-generated one kept in randPassword. On success a screenshot of
 * the screen is written to external storage under a folder named by the cached SDK_NAME, the media
 * scanner is told about it, and the shared post-login step runs.
 */
package com.branefen.sdk.user.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.callback.BaseTextWatcher;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CacheUtils;
import com.branefen.sdk.common.utils.PermissionUtil;
import com.branefen.sdk.common.utils.ToastUtil;
import com.branefen.sdk.common.utils.ViewUtil;
import com.branefen.sdk.common.views.CommonTitleBar;
import com.branefen.sdk.user.network.UserNetwork;

import java.io.File;

/**
 * 快速注册界面
 */
public class LoginByQuickRegister extends BaseLoginFragment {

    private CommonTitleBar titleBar;
    private EditText editAccount;
    private EditText editPwd;
    private Button btnEnter;
    private TextView tvAgreement;
    /**
     * Stays null until getRandAccount succeeds; while it is null or empty, quickRegisterAndLogin
     * reports the password as unchanged.
     */
    private String randPassword; // 随机密码

    public static LoginByQuickRegister getInstance() {
        Bundle args = new Bundle();
        LoginByQuickRegister fragment = new LoginByQuickRegister();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLocalLayoutName() {
        return "x_fragment_quick_regist";
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleBar= getViewByName("title_bar");
        titleBar.setTitle("快速注册");
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        editAccount = getViewByName("edit_account");
        // One watcher serves both fields; the text set by getRandAccount's success also fires it
        // and so updates the button.
        editAccount.addTextChangedListener(inputWatcher);
        tvAgreement = getViewByName("tv_xf_agreement");
        editPwd = getViewByName("edit_pwd");
        editPwd.addTextChangedListener(inputWatcher);
        // IME_FLAG_NO_EXTRACT_UI stops the soft keyboard from covering the screen with its
        // full-screen editor in landscape.
        editAccount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editPwd.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        btnEnter = getViewByName("id_login_button");
        //获取随机账号密码
        getRandAccount();
        btnEnter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                register();
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(UserAgreementFragment.getInstance());
            }
        });

        ViewUtil.bindFocusVisiable(editAccount, getViewByName("iv_delete_account"));
        ViewUtil.bindFocusVisiable(editPwd, getViewByName("iv_delete_pass"));
        ImageView ivSee=getViewByName("iv_eyes");
        ivSee.setSelected(true);
        ViewUtil.bindPassowrdVisiable(ivSee, editPwd);

    }

    /**
     * Created when the fragment is constructed, before initView assigns btnEnter, so the null
     * check covers text changes made before the button is found. The button is enabled only while
     * both fields are non-empty.
     */
    private BaseTextWatcher inputWatcher = new BaseTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (btnEnter != null) {
                btnEnter.setEnabled(!TextUtils.isEmpty(editAccount.getText()) && !TextUtils.isEmpty(editPwd.getText()));
            }
        }
    };

    /**
     * 注册
     */
    private void register() {
        String account = editAccount.getText().toString();
        String password = editPwd.getText().toString();
        // matches needs the whole string to be exactly eleven digits, so "13800000000" is refused
        // while a 12-digit account passes this check. Next, "abc12" fails the 6-character minimum.
        // "User01" passes both checks and is sent as "user01".
        if (account.matches("[0-9]{11}")) {
            // 不能为11位纯数字
            showToast("账号不能为11位纯数字");
        } else if (account.length() < 6) {
            // 账号长度最少为6位
            showToast("账号长度最少为6位");
        } else if (password.length() < 6) {
            // 密码长度不能小于6位
            showToast("密码长度最少为6位");
        } else {
            // 小写账号
            account = account.toLowerCase();
            quickRegisterAndLogin(account, password);
        }
    }

    /**
     * 从服务端获取随机的账号
     */
    private void getRandAccount() {
        showLoading();
        UserNetwork.getInstance().getRandAccount(new GameSDKListener() {

            @Override
            public void onSuc(JSONObject succ, String message) {
                // The generated password is also stored in randPassword so a later submit can tell
                // whether the user changed it.
                String username = succ.getString("account");
                String password = succ.getString("password");

                editAccount.setText(username);
                editPwd.setText(password);
                randPassword = password;
                dismissLoading();
            }

            @Override
            public void onFail(String error, int code) {
                showToast(error);
                dismissLoading();
            }
        });
    }

    /**
     * 保存快速注册界面的截图
     */
    private void saveQuickRegBitmap() {
        // Without storage permission nothing is written and only a toast is shown.
        if (PermissionUtil.isHaveStoragePermission(_mActivity)) {
            String sdkName = CacheUtils.getCacheString("SDK_NAME");
            // An empty SDK_NAME stops the save, because the folder name is built from it.
            if (TextUtils.isEmpty(sdkName)) {
                showToast("渠道参数异常");
                return;
            }
            // The image goes to <external storage>/<sdkName>/images/<current millis>.png. With
            // sdkName "abc", the toast reports "/abc/images".
            String PATH_APP = new File(Environment.getExternalStorageDirectory(), sdkName).getAbsolutePath();
            // 创建图片获取相应的路径
            String PATH_IMAGE = new File(PATH_APP, "images").getAbsolutePath();

            File imageFile = new File(PATH_IMAGE, System.currentTimeMillis() + ".png");
            boolean result = ViewUtil.saveViewBitmap(getView(), imageFile.getAbsolutePath());
            // Success needs both a true return from saveViewBitmap and the file to be present on
            // disk.
            if (result && imageFile.exists()) {
                //通知相册更新
                _mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                ToastUtil.showToast(_mActivity, "账号密码已截图保存至：/" + sdkName + "/images");
            } else {
                ToastUtil.showToast(_mActivity, "保存截图失败");
            }
        } else {
            ToastUtil.showToast(_mActivity, "无SD卡存储权限,保存账号密码图片失败.");
        }
    }

    /**
     * 快速注册(登录成功)
     */
    private void quickRegisterAndLogin(String account, String password) {

        // Example: randPassword "a1b2c3" with "a1b2c3" submitted gives false, and with "mypass1"
        // submitted gives true. If the random fetch failed, randPassword is null and the flag is
        // false.
        boolean isPasswordChanged = !TextUtils.isEmpty(randPassword) && !randPassword.equals(password);

        showLoading();
        NetWorkManager.getInstance().setTag("quick_reg");
        UserNetwork.getInstance().quickRegisterAndLogin(account, password, isPasswordChanged, new GameSDKListener() {

            @Override
            public void onSuc(JSONObject succ, String message) {
                dismissLoading();
                // 保存注册的账号截图
                saveQuickRegBitmap();
                //登录SDK
                doAfterLoginSuc(message);

            }

            @Override
            public void onFail(String error, int code) {
                showToast(error);
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
