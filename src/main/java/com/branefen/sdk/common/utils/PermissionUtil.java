/*
 * Reports whether the app already holds write access to external storage. It only checks and never
 * asks the user.
 */
package com.branefen.sdk.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Permission checks.
 */
public class PermissionUtil {
    public static boolean isHaveStoragePermission(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
