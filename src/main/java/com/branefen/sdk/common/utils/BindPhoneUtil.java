package com.branefen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;

/**
 * Keeps, per user, when the player asked not to be reminded to bind a phone.
 */
public class BindPhoneUtil {
    private static SharedPreferences prefs() {
        return SDKConfig.getContext().getSharedPreferences("xsdk_bind_phone", Context.MODE_PRIVATE);
    }

    public static void saveTime(XUser user) {
        // Keyed by uid as text, so every uid-0 entry shares the key "0".
        prefs().edit().putLong(String.valueOf(user.getUid()), System.currentTimeMillis()).apply();
    }

    /** When the user asked not to be reminded, or 0. */
    public static long getTime(XUser user) {
        // A null or never-asked user gives 0, which makes the reminder due at once.
        return user == null ? 0 : prefs().getLong(String.valueOf(user.getUid()), 0);
    }
}
