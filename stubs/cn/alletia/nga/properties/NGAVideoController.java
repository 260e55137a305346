package cn.alletia.nga.properties;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * a ready video: showing it plays it to the end.
 */
public class NGAVideoController implements NGAdController {
    private final NGAVideoListener listener;
    private boolean destroyed;

    NGAVideoController(NGAVideoListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        listener.onShowAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onCompletedAd();
                    listener.onCloseAd();
                }
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
