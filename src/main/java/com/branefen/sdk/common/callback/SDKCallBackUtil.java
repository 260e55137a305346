/*
 * Holds one static slot per event, filled by XSDK's set*Listener calls and fired by the on*
 * methods. Setting a listener again replaces the one before, and setting null turns that event
 * off.
 */
package com.branefen.sdk.common.callback;

import com.branefen.sdk.api.XSDKListener;

import org.json.JSONObject;

/**
 * Holds the game's listeners that XSDK was given and hands each result to its listener.
 */
public class SDKCallBackUtil {
    private static XSDKListener loginListener;
    private static XSDKListener logoutListener;
    private static XSDKListener payListener;
    private static XSDKListener exitListener;
    private static XSDKListener promotionListener;

    public static void setLoginListener(XSDKListener listener) {
        loginListener = listener;
    }

    public static void setLogoutListener(XSDKListener listener) {
        logoutListener = listener;
    }

    public static void setPayListener(XSDKListener listener) {
        payListener = listener;
    }

    public static void setExitListener(XSDKListener listener) {
        exitListener = listener;
    }

    public static void setPromotionListener(XSDKListener listener) {
        promotionListener = listener;
    }

    public static void onLoginSuccess(JSONObject user) {
        // With no listener set, the result is dropped, not kept for a later listener.
        if (loginListener != null) loginListener.onSuccess(user);
    }

    public static void onLoginFail(String msg) {
        if (loginListener != null) loginListener.onFail(msg);
    }

    public static void onLogoutSuccess() {
        // Logout and game exit carry no data, so the listener gets an empty object.
        if (logoutListener != null) logoutListener.onSuccess(new JSONObject());
    }

    public static void onPaySuccess(JSONObject result) {
        if (payListener != null) payListener.onSuccess(result);
    }

    public static void onPayFail(String msg) {
        if (payListener != null) payListener.onFail(msg);
    }

    public static void onGameExit() {
        if (exitListener != null) exitListener.onSuccess(new JSONObject());
    }

    public static void onPromotionSuccess(JSONObject result) {
        if (promotionListener != null) promotionListener.onSuccess(result);
    }

    public static void onPromotionFail(String msg) {
        if (promotionListener != null) promotionListener.onFail(msg);
    }
}
