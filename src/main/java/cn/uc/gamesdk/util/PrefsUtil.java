/*
 * Opens the SDK's own SharedPreferences file through the SDK context and reads string values from
 * it.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.uc.gamesdk.SdkContext;

/**
 * Preferences辅助类。<br/><br/>
 *

 */
public class PrefsUtil {

    private static final String PREFS_NAME = "cn.uc.gamesdk.pref";

    @SuppressWarnings("deprecation")
    public static SharedPreferences getPrefs() {
        // On Honeycomb and later the file opens in multi-process mode, so writes from another
        // process are reloaded; older versions use private mode.
        return SdkContext.getContext().getSharedPreferences(PREFS_NAME, 
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public static String getString2(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

}
