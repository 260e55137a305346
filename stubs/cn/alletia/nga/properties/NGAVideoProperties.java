package cn.alletia.nga.properties;

import android.app.Activity;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * a video request.
 */
public class NGAVideoProperties extends NGAProperties {

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void ready() {
        listener.onReadyAd(new NGAVideoController((NGAVideoListener) listener));
    }
}
