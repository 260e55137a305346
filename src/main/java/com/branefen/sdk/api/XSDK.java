/*
 * The calls a game makes. initSDK stores the context, server address, product code and orientation
 * that NetWorkManager, UserManager and the SDK screens read, so it has to come first. The
 * set*Listener calls fill SDKCallBackUtil's slots, and login, Logout, Order and gameLogout end by
 * passing their results to those slots. Login either opens UserActivity or, for a silent login
 * with a held user, asks UserNetwork first.
 */
package com.branefen.sdk.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.CheckUtil;
import com.branefen.sdk.common.utils.JsonUtil;
import com.branefen.sdk.user.UserActivity;
import com.branefen.sdk.user.network.UserNetwork;

import java.util.Map;

/**
 * The login SDK as a game calls it.
 */
public class XSDK {

    public static void initSDK(Activity activity, String server, int productCode, boolean landscape) {
        SDKConfig.init(activity, server, productCode, landscape);
    }

    /**
     * type 1 normal, 2 switch account, 3 silent: the saved login user logs in with no screen while
     * its answer asks for neither phone binding nor real name; otherwise, and without one, it is a
     * normal login.
     */
    public static void login(final Activity activity, int type) {
        // A held login means a saved user whose login flag is still set and whose token is not
        // empty. Without one, type 3 goes on to the normal screen below.
        if (type == 3 && UserManager.getInstance().getLoginUser() != null) {
            UserNetwork.getInstance().autoLogin(new GameSDKListener() {
                @Override
                public void onSuc(JSONObject data, String msg) {
                    XUser user = UserManager.getInstance().getLoginUser();
                    // Flag 3 always sends the player to the screen. Flag 1 does too, except that a
                    // phone reminder dismissed less than a day ago is skipped: for example,
                    // phoneFlag 1 dismissed two hours ago and idCardFlag 0 go straight to success.
                    if (CheckUtil.isNeedShowBindPhone(user.getPhoneFlag()) || CheckUtil.isNeedShowIdentify(user.getIdCardFlag())) {
                        UserActivity.actionActivity(activity, UserActivity.TYPE_LOGIN, false);
                    } else {
                        // The game gets the user as JSON written by fastjson, without isRealName.
                        // If the conversion fails it gets null.
                        SDKCallBackUtil.onLoginSuccess(JsonUtil.newJsonObject(user, null));
                    }
                }

                @Override
                public void onFail(String msg, int code) {
                    SDKCallBackUtil.onLoginFail(msg);
                }
            });
            return;
        }
        // The third argument is true only for type 2, so type 1, type 3 with no held login, and
        // any other value all open a normal login.
        UserActivity.actionActivity(activity, UserActivity.TYPE_LOGIN, type == 2);
    }

    public static void Logout(Activity activity) {
        // Only the held-login flag is cleared. The saved user stays, so the next silent login
        // falls through to the screen.
        UserManager.getInstance().logout();
        SDKCallBackUtil.onLogoutSuccess();
    }

    public static void Order(Activity activity, Map<String, Object> params) {
        UserNetwork.getInstance().order(params, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject data, String msg) {
                // The server's data object is turned into org.json form for the game, and the pay
                // listener gets null if that parse fails.
                SDKCallBackUtil.onPaySuccess(JsonUtil.newJsonObject(data.toJSONString(), null));
            }

            @Override
            public void onFail(String msg, int code) {
                SDKCallBackUtil.onPayFail(msg);
            }
        });
    }

    public static void gameLogout(Activity activity) {
        // Nothing goes to the server; this only fires the exit listener with an empty object.
        SDKCallBackUtil.onGameExit();
    }

    public static void setLoginListener(XSDKListener listener) {
        SDKCallBackUtil.setLoginListener(listener);
    }

    public static void setLogoutListener(XSDKListener listener) {
        SDKCallBackUtil.setLogoutListener(listener);
    }

    public static void setPayResultListener(XSDKListener listener) {
        SDKCallBackUtil.setPayListener(listener);
    }

    public static void setGameExitListener(XSDKListener listener) {
        SDKCallBackUtil.setExitListener(listener);
    }

    public static void setPromotionListener(XSDKListener listener) {
        SDKCallBackUtil.setPromotionListener(listener);
    }
}
