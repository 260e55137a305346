package com.branefen.sdk.common.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.branefen.sdk.common.config.SDKConfig;
import com.doraemon.fragmentation.SupportActivity;

/**
 * Base of the SDK's windows: takes the orientation that XSDK.initSDK was given.
 */
public class BaseSupportActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate. Before initSDK it is false, giving portrait. The sensor
        // variants allow either side of that orientation.
        setRequestedOrientation(SDKConfig.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
