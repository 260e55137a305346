/*
 * Hosts the SDK's user screens in a single activity. The static launcher packs a page type and a
 * switch-account flag into the intent, and onCreate reads them back to pick one root fragment. For
 * login, a switch-account request goes by the last login type. Otherwise it tries auto login for a
 * logged-in user, then account login when only account history exists, then phone login. For
 * binding it shows a tip fragment built from the current user's phone flag, and all fragment
 * transitions run without animation.
 */
package com.branefen.sdk.user;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.doraemon.fragmentation.anim.DefaultNoAnimator;
import com.doraemon.fragmentation.anim.FragmentAnimator;
import com.branefen.sdk.common.base.BaseSupportActivity;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.utils.LogUtil;
import com.branefen.sdk.user.fragment.BindPhoneTipFragment;
import com.branefen.sdk.user.fragment.LoginByAccount;
import com.branefen.sdk.user.fragment.LoginByAuto;
import com.branefen.sdk.user.fragment.LoginByPhone;

public class UserActivity extends BaseSupportActivity {


    /**
     * Read from the intent only when the page type is TYPE_LOGIN; for any other page it stays
     * false.
     */
    private boolean switchAccount = false;//切换账号

    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_BIND = "bindphone";

    /**
     * Intent extra keys shared by actionActivity and onCreate; renaming one side breaks the
     * handoff and falls back to defaults.
     */
    private static final String KEY_PAGE_TYPE = "type";
    private static final String KEY_SWITCH_ACCOUNT = "switchAccount";

    /**
     * TYPE_LOGIN opens a login page; TYPE_BIND opens the phone binding of the current user, whose
     * result goes to the promotion listener.
     */
    public static void actionActivity(Activity activity, String type, boolean switchAccount) {
        // Launched from an Activity context, so the new screen joins the caller's task without
        // extra flags.
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra(KEY_PAGE_TYPE, type);
        intent.putExtra(KEY_SWITCH_ACCOUNT, switchAccount);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The network manager is set up with the application context before any root fragment is
        // loaded.
        NetWorkManager.getInstance().init(UserActivity.this.getApplicationContext());
        // 保证在虚拟键盘显示的时候调整显示内容
        UserActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String pageType = getIntent().getStringExtra(KEY_PAGE_TYPE);
        // A missing or unknown page type matches neither branch, so no root fragment is loaded.
        if (TYPE_LOGIN.equals(pageType)) {
            switchAccount = getIntent().getBooleanExtra(KEY_SWITCH_ACCOUNT, false);
            if (switchAccount) {
                switchAccount();
            } else {
                // Order matters: a logged-in user wins over account history, and phone login is
                // only the fallback when both are absent.
                if(UserManager.getInstance().getLoginUser() != null){//有登录用户历史
                    loadRootFragment(LoginByAuto.getInstance());
                }else{
                    if(UserManager.getInstance().hasUserHistory()){//有账号历史
                        loadRootFragment(LoginByAccount.getInstance("main"));
                    }else{//新手进入手机登录界面，
                        loadRootFragment(LoginByPhone.getInstance());
                    }
                }


            }
        } else if (TYPE_BIND.equals(pageType)) {
            // Bind mode needs a current user, because getPhoneFlag is called on the result of
            // getUser.
            loadRootFragment(BindPhoneTipFragment.getPromotionInstance(UserManager.getInstance().getUser().getPhoneFlag()));
        }
    }

    /**
     * 切换到登录界面
     */
    private void switchAccount() {
        int loginType = SDKConfig.getLastLoginType();
        // A last login type of 0 opens account login; any other value, for example 1, opens phone
        // login.
        if (loginType == 0) {
            loadRootFragment(LoginByAccount.getInstance(""));
        } else {
            loadRootFragment(LoginByPhone.getInstance());
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("onConfigurationChanged");
    }

    /**
     * Applies to every fragment switch in this activity, not just the first page.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置无切换动画
        return new DefaultNoAnimator();
    }


}
