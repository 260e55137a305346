package com.dalrerio.mixsdk.sdk.platform;

import com.dalrerio.mixsdk.sdk.verify.EagleToken;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * what the host hears from the adapter.
 */
public interface EagleInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, EagleToken token);

    void onSwitchAccount(EagleToken token);

    void onLoginFail(int code, String msg);

    void onLogout();

    void onPayResult(int code, String msg);
}
