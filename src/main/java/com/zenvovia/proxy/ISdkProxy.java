/*
 * Declares what a channel adapter supplies to its host. This covers initialisation with a product
 * code, game parameters and an init listener, plus login, account switching, logout and exit. It
 * also covers payment, the channel id, forwarding of activity lifecycle callbacks, results, new
 * intents and permission results, plugin lookup by type, and mobile-number binding.
 */
package com.zenvovia.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;

import java.util.Map;

/**
 * A channel adapter as the mix-SDK host loads and calls it.
 */
public interface ISdkProxy {
    void initsdk(Activity activity, String newProductCode, Map<String, String> rungameParam, EagleInitListener initListener);

    void onResume();

    void onPause();

    void onConfigurationChanged(Configuration newConfig);

    void switchLogin(Activity activity);

    void logout(Activity activity);

    void login(Activity activity);

    void openCustomerService();

    String getChannelId();

    void pay(Activity activity, PayParams payParams);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void exitSdk(Activity activity);

    void onDestroy();

    /**
     * Answers, for a method name, whether this adapter handles that operation.
     */
    boolean isSupport(String methodName);

    void submitExtraData(UserExtraData userExtraData);

    void onRestart();

    void onNewIntent(Intent intent);

    void onStop();

    void onStart();

    IPlugin getPlugin(int pluginType);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void openBindMobilePage(Activity activity, String sceneCode, EagleBindMobileListener listener);

    boolean isBindMobile();

    /**
     * Sending the code and binding report their outcome through the listener rather than a return
     * value.
     */
    void sendBMVerifyCode(String mobile, EagleBindMobileListener listener);

    void bindMobile(String mobile, String smsCode, String sceneCode, EagleBindMobileListener listener);
}
