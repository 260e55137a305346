/*
 * Forwards each ad lifecycle event (load, ready, show, click, play start and completion, close or
 * failure) to the single AdListener the game registered.
 */
package com.ixtedor.sdk;

import com.ixtedor.sdk.ad.AdListener;
import com.ixtedor.sdk.ad.IAd;

/**
 * Hands each ad event on to the listener that the game set.
 */
public class AdSDK {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final AdSDK instance = new AdSDK();
    private AdListener listener;

    public static AdSDK getInstance() {
        return instance;
    }

    public void setAdListener(AdListener listener) {
        // Replaces any earlier listener. Events raised while no listener is set are dropped, not
        // queued.
        this.listener = listener;
    }

    public void adLoad(IAd ad) {
        if (listener != null) listener.onAdLoad(ad);
    }

    public void adReady(IAd ad) {
        if (listener != null) listener.onAdReady(ad);
    }

    public void adShow(IAd ad) {
        if (listener != null) listener.onAdShow(ad);
    }

    public void adClicked(IAd ad) {
        if (listener != null) listener.onAdClicked(ad);
    }

    public void adClosed(IAd ad) {
        if (listener != null) listener.onAdClosed(ad);
    }

    public void adFailed(IAd ad, String msg) {
        if (listener != null) listener.onAdFailed(ad, msg);
    }

    public void playStarted(IAd ad) {
        if (listener != null) listener.onPlayStarted(ad);
    }

    public void playCompleted(IAd ad) {
        if (listener != null) listener.onPlayCompleted(ad);
    }
}
