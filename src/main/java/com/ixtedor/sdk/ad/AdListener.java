package com.ixtedor.sdk.ad;

/**
 * The game's listener of ad events, set on AdSDK.
 */
public interface AdListener {
    /**
     * Called only through AdSDK, and only while this listener is the one set there.
     */
    void onAdLoad(IAd ad);

    void onAdReady(IAd ad);

    void onAdShow(IAd ad);

    void onAdClicked(IAd ad);

    void onAdClosed(IAd ad);

    /**
     * msg is the text passed to AdSDK.adFailed, unchanged.
     */
    void onAdFailed(IAd ad, String msg);

    void onPlayStarted(IAd ad);

    void onPlayCompleted(IAd ad);
}
