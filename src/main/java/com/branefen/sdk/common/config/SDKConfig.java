/*
 * Static store of what initSDK was given plus the application context. NetWorkManager reads the
 * server address and product code from it, and BaseSupportActivity reads the orientation. It also
 * keeps the last login type in its own preferences file, which needs init or setContext to have
 * run first.
 */
package com.branefen.sdk.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What XSDK.initSDK was given (server address, product code, orientation), the application context
 * and the type of the last login.
 */
public class SDKConfig {
    private static final String PREFS = "xsdk_config";
    private static final String KEY_LAST_LOGIN_TYPE = "last_login_type";

    private static Context context;
    private static String serverUrl;
    private static int productCode;
    private static boolean landscape;

    public static void init(Context ctx, String server, int code, boolean isLandscape) {
        setContext(ctx);
        serverUrl = server;
        productCode = code;
        landscape = isLandscape;
    }

    public static void setContext(Context ctx) {
        // The application context outlives any Activity, so holding it statically keeps no screen
        // alive.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static int getProductCode() {
        return productCode;
    }

    public static boolean isLandscape() {
        return landscape;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 0 account login, 1 phone login. */
    public static int getLastLoginType() {
        // Before any save this reads 0, the account-login type.
        return prefs().getInt(KEY_LAST_LOGIN_TYPE, 0);
    }

    public static void setLastLoginType(int type) {
        prefs().edit().putInt(KEY_LAST_LOGIN_TYPE, type).apply();
    }
}
