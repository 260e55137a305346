package cn.alletia.nga.properties;

import android.app.Activity;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * an interstitial request.
 */
public class NGAInsertProperties extends NGAProperties {

    public NGAInsertProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }

    @Override
    public void ready() {
        listener.onReadyAd(new NGAInsertController(listener));
    }
}
