/*
 * Writes debug and info lines to the Android log, all under the single XSDK tag.
 */
package com.branefen.sdk.common.utils;

import android.util.Log;

/**
 * Log of the login SDK.
 */
public class LogUtil {
    private static final String TAG = "XSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
