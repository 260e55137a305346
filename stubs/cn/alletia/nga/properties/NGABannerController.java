package cn.alletia.nga.properties;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here):
 * a ready banner: showing places it in its container, closing tells the listener (the adapter
 * empties the container itself).
 */
public class NGABannerController implements NGAdController {
    private final NGABannerProperties properties;

    NGABannerController(NGABannerProperties properties) {
        this.properties = properties;
    }

    public void showAd() {
        NGAProperties.place(properties.container, properties.activity);
        properties.getListener().onShowAd();
    }

    public void closeAd() {
        properties.getListener().onCloseAd();
    }
}
