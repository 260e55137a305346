package com.ixtedor.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Banner ad shown in a container of the game's layout.
 */
public abstract class IBannerAd extends IAd {

    public IBannerAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    /**
     * The banner goes into container, which is part of the game's own layout.
     */
    public abstract void loadAd(Activity activity, ViewGroup container, Map<String, String> params);

    public abstract void hide();
}
