package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * a splash request; the splash shows itself in its container when ready.
 */
public class NGAWelcomeProperties extends NGAProperties {
    private final ViewGroup container;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        this.container = container;
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }

    @Override
    public void ready() {
        listener.onReadyAd(new NGAdController() {
        });
        place(container, activity);
        listener.onShowAd();
    }
}
