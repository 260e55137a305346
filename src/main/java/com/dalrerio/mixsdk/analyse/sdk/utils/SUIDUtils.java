/*
 * Stores the SUID in a private SharedPreferences file and reads it back, returning "" when none is
 * saved. The file is looked up through EagleAnalyse's context on every call, so that context must
 * be set first.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;

/**
 * Keeps the SUID that the SUID service gave this device.
 */
public class SUIDUtils {
    private static final String PREFS = "eagle_analyse_suid";
    private static final String KEY = "suid";
    private static SUIDUtils instance;

    public static synchronized SUIDUtils getInstance() {
        if (instance == null) {
            instance = new SUIDUtils();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return EagleAnalyse.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String read() {
        return prefs().getString(KEY, "");
    }

    public void save(String suid) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after save already sees the new SUID.
        prefs().edit().putString(KEY, suid).apply();
    }
}
