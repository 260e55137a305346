package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * a banner request.
 */
public class NGABannerProperties extends NGAProperties {
    final ViewGroup container;

    public NGABannerProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        this.container = container;
    }

    public void setListener(NGABannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void ready() {
        listener.onReadyAd(new NGABannerController(this));
    }
}
