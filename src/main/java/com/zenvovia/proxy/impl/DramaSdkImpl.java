/*
 * Adapts XSDK login, logout, payment and exit calls to the ISdkProxy interface and reports their
 * outcomes to the EagleInitListener handed to initsdk. initsdk must run first: it stores that
 * listener, reads the silent-login flag and registers the four XSDK listeners through which every
 * later callback passes. The login entry points set isSwitch before calling XSDK.login, and the
 * login listener reads it to choose between a first-login report and an account-switch report;
 * logout and an unparsable login result clear it. The lifecycle hooks and mobile-binding methods
 * do nothing, apart from isBindMobile returning false.
 */
package com.zenvovia.proxy.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zenvovia.proxy.ISdkProxy;
import com.zenvovia.proxy.help.ActivityHelper;
import com.zenvovia.proxy.help.Objects;
import com.zenvovia.proxy.help.SdkConfig;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.api.XSDKListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DramaSdkImpl implements ISdkProxy {

    private EagleInitListener initListener;

    /**
     * Exact, case-sensitive method names that isSupport accepts.
     */
    private String[] supports = {"switchLogin", "logout", "exit",};

    /**
     * Computed in initsdk; when true, every login passes XSDK mode 3 whatever isSwitch says.
     */
    private boolean isSilentLogin = false;

    /**
     * False means the next login success is reported as a first login, true means it is reported
     * as an account switch.
     */
    private boolean isSwitch = false;

    @Override
    public void initsdk(Activity activity, String newProductCode, Map<String, String> rungameParam, EagleInitListener initListener) {
        this.initListener = initListener;
        if (rungameParam != null) {
            // Only the exact string "true" enables silent login; a missing value, "TRUE" or "1"
            // leaves it false, and a null map keeps the previous value.
            isSilentLogin = !TextUtils.isEmpty(rungameParam.get("X_SILENT_LOGIN"))
                    && "true".equals(rungameParam.get("X_SILENT_LOGIN"));
        }
        XSDK.setLoginListener(new XSDKListener() {
            @Override
            public void onSuccess(JSONObject loginResult) {
                // A result holding uid, userName and accessToken becomes an EagleToken. With
                // isSwitch false it goes to onLoginResult(4, ...) and isSwitch becomes true, so
                // any later success goes to onSwitchAccount instead.
                if (null != loginResult) {
                    try {
                        EagleToken loginData = new EagleToken();
                        loginData.setUserID(loginResult.getLong("uid"));
                        loginData.setUsername(loginResult.getString("userName"));
                        loginData.setToken(loginResult.getString("accessToken"));
                        if (!isSwitch) {
                            DramaSdkImpl.this.initListener.onLoginResult(4, loginData);
                            isSwitch = true;
                        } else {
                            DramaSdkImpl.this.initListener.onSwitchAccount(loginData);
                        }
                        // Returning here skips the failure report below.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for a null result or a missing or mistyped field; isSwitch is cleared so
                // that the next success counts as a first login.
                isSwitch = false;
                DramaSdkImpl.this.initListener.onLoginFail(5, "login fail");
            }

            @Override
            public void onFail(String result) {
                // A reported failure leaves isSwitch unchanged.
                DramaSdkImpl.this.initListener.onLoginFail(5, "login fail");
            }
        });
        XSDK.setLogoutListener(new XSDKListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Clearing isSwitch turns the next login success back into a first-login report.
                isSwitch = false;
                DramaSdkImpl.this.initListener.onLogout();
            }

            @Override
            public void onFail(String result) {
            }
        });


        XSDK.setPayResultListener(new XSDKListener() {
            @Override
            public void onSuccess(JSONObject response) {
                DramaSdkImpl.this.initListener.onPayResult(10, "pay success");
            }

            @Override
            public void onFail(String result) {
                DramaSdkImpl.this.initListener.onPayResult(11, "pay fail");
            }
        });

        XSDK.setGameExitListener(new XSDKListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Both the success and the failure outcome end the process through exitApp.
                exitApp();
            }

            @Override
            public void onFail(String result) {
                exitApp();
            }
        });

        // 初始化SDK
        EagleSDK.getInstance().setContext(activity);
        // The product code goes through Objects.toInt with -1 as the fallback, and the orientation
        // flag is true only when the Game_Orientation config is exactly "landscape".
        XSDK.initSDK(activity,
                SdkConfig.getConfig("IP"),
                Objects.toInt(newProductCode, -1),
                "landscape".equals(SdkConfig.getConfig("Game_Orientation")));
        // Success is reported as soon as initSDK returns, not from any XSDK callback.
        this.initListener.onInitResult(1, "init success");
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void switchLogin(Activity activity) {
        login(activity, true);
    }

    @Override
    public void logout(Activity activity) {
        XSDK.Logout(activity);
    }

    @Override
    public void login(Activity activity) {
        login(activity, false);
    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public String getChannelId() {
        // Fixed constant, independent of SdkConfig.
        return "278163722";
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {

        // Copies PayParams fields one to one, under fixed keys, into the map passed to XSDK.Order;
        // values go in unconverted, nulls included.
        HashMap<String, Object> ucpayParams = new HashMap<String, Object>();
        ucpayParams.put("product_id", payParams.getProductId());
        ucpayParams.put("product_name", payParams.getProductName());
        ucpayParams.put("cp_order_id", payParams.getGameOrderID());
        ucpayParams.put("product_price", payParams.getMoney());
        ucpayParams.put("currency", payParams.getCurrency());
        ucpayParams.put("game_server_name", payParams.getServerName());
        ucpayParams.put("game_player_name", payParams.getRoleName());
        ucpayParams.put("pay_notify_url", payParams.getPayNotifyUrl());
        ucpayParams.put("cp_extension", payParams.getExtension());
        XSDK.Order(activity, ucpayParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void exitSdk(Activity activity) {
        // Process termination happens only in the game-exit listener registered in initsdk, not
        // here.
        XSDK.gameLogout(activity);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isSupport(String methodName) {
        // Linear scan with equals, so a null name returns false.
        for (int i = 0; i < supports.length; i++) {
            if (supports[i].equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public IPlugin getPlugin(int pluginType) {
        // Delegates to EaglePlatform; this class keeps no plugins of its own.
        return EaglePlatform.getInstance().getPlugin(pluginType);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void openBindMobilePage(Activity activity, String sceneCode, EagleBindMobileListener listener) {


    }

    @Override
    public boolean isBindMobile() {
        return false;
    }

    @Override
    public void sendBMVerifyCode(String mobile, EagleBindMobileListener listener) {


    }

    @Override
    public void bindMobile(String mobile, String smsCode, String sceneCode, EagleBindMobileListener listener) {


    }

    /**
     * 登陆
     */
    private void login(Activity activity, boolean isSwitch) {
        // Stored before XSDK.login so that the login listener sees which kind of login is under
        // way. Silent login always passes 3; otherwise a switch passes 2 and a normal login passes
        // 1.
        this.isSwitch = isSwitch;
        if (isSilentLogin) {
            XSDK.login(activity, 3);
        } else {
            XSDK.login(activity, isSwitch ? 2 : 1);
        }
    }

    private void exitApp() {
        // ActivityHelper.killAllActivity runs before the process is ended through System.exit.
        ActivityHelper.killAllActivity();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
