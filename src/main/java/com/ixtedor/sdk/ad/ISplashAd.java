package com.ixtedor.sdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Splash ad, shown in its container as soon as it is ready.
 */
public abstract class ISplashAd extends IAd {

    public ISplashAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    /**
     * There is no show method. Per the class comment, the ad appears in container as soon as it is
     * ready.
     */
    public abstract void loadAd(Activity activity, FrameLayout container, Map<String, String> params);
}
