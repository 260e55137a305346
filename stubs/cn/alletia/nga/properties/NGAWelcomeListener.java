package cn.alletia.nga.properties;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * the events of a splash ad, with its countdown.
 */
public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long millisLeft);
}
