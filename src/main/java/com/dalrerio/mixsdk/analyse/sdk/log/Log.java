/*
 * Prints debug messages only while the reporter's debug flag is on. init adds the app's package
 * name to the shared tag, but d logs under whatever tag it is given.
 */
package com.dalrerio.mixsdk.analyse.sdk.log;

import android.content.Context;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;

/**
 * Debug log of the reporter; prints only while EagleAnalyse.isDebug.
 */
public class Log {
    public static String TAG = Const.TAG;

    public static void init(Context context) {
        TAG = Const.TAG + "-" + context.getPackageName();
    }

    public static void d(String tag, String msg) {
        if (EagleAnalyse.isDebug) {
            android.util.Log.d(tag, msg);
        }
    }
}
