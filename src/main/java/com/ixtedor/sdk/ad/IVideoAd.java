package com.ixtedor.sdk.ad;

import android.app.Activity;

import java.util.Map;

/**
 * Video ad, played once it is ready.
 */
public abstract class IVideoAd extends IAd {

    public IVideoAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    /**
     * Call play() only after this load has made the ad ready.
     */
    public abstract void loadAd(Activity activity, Map<String, String> params);

    public abstract void play();
}
