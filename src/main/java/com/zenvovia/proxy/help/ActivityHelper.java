/*
 * When EagleSDK's context is an Activity, finishes it along with the activities below it in its
 * task that share its affinity; any other context is left alone.
 */
package com.zenvovia.proxy.help;

import android.app.Activity;
import android.content.Context;

import com.dalrerio.mixsdk.sdk.EagleSDK;

/**
 * Ends the game's activities before the process exits.
 */
public class ActivityHelper {
    public static void killAllActivity() {
        Context context = EagleSDK.getInstance().getContext();
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
