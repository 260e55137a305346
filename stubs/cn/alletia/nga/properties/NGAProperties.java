package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * what every ad request carries, and the placeholder view that stands for a shown ad.
 */
public abstract class NGAProperties {
    protected final Activity activity;
    private final String appId;
    private final String posId;
    protected NGAdListener listener;

    NGAProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public NGAdListener getListener() {
        return listener;
    }

    /** Called by the SDK once the ad is ready. */
    public abstract void ready();

    static void place(ViewGroup container, Activity activity) {
        if (container != null) {
            View ad = new View(activity);
            ad.setBackgroundColor(0xFFFFC107);
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        }
    }
}
