/*
 * Declares an interstitial's two steps: loadAd with an activity and params, then show. It builds
 * on IAd's ids and destroy.
 */
package com.ixtedor.sdk.ad;

import android.app.Activity;

import java.util.Map;

/**
 * Interstitial ad, shown once it is ready.
 */
public abstract class IInterstitialAd extends IAd {

    public IInterstitialAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    public abstract void loadAd(Activity activity, Map<String, String> params);

    public abstract void show();
}
