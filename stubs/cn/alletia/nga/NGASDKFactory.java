package cn.alletia.nga;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.alletia.nga.properties.NGAProperties;

/**
 * Stand-in for the ad network's SDK (an ad network is not rebuilt here): 
 * loadAd answers on the main thread: an error for a missing appId or posId, else a request and a
 * ready ad with its controller.
 */
public class NGASDKFactory {

    public static class NGASDK {
        public void loadAd(final NGAProperties properties) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (properties.getListener() == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(properties.getAppId()) || TextUtils.isEmpty(properties.getPosId())) {
                        properties.getListener().onErrorAd(1, "appId or posId missing");
                        return;
                    }
                    properties.getListener().onRequestAd();
                    properties.ready();
                }
            });
        }
    }

    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
