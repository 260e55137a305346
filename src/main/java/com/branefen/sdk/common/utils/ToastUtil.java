package com.branefen.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short toast; an empty text shows nothing.
 */
public class ToastUtil {
    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            // The application context lets the toast outlive the calling activity.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
