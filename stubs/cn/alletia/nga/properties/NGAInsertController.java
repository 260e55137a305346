package cn.alletia.nga.properties;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * a ready interstitial.
 */
public class NGAInsertController implements NGAdController {
    private final NGAdListener listener;
    NGAInsertController(NGAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        listener.onShowAd();
    }

    public void cancelAd() {
        // nothing is pending in the stand-in
    }

    public void closeAd() {
        listener.onCloseAd();
    }
}
