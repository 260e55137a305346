/*
 * Adapts an NGA splash ad to the ISplashAd contract and passes library callbacks on to AdSDK. The
 * container is handed to the library so the ad renders into it. No controller is kept: showing and
 * closing are left to the library, countdown ticks are only logged, and destroy does nothing.
 */
package com.ixtedor.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.ixtedor.sdk.ad.ISplashAd;

import java.util.Map;

public class UCSplashAd extends ISplashAd implements NGAWelcomeListener {

    public UCSplashAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    @Override
    public void loadAd(final Activity activity, final FrameLayout container, final Map<String, String> params) {
        try {
            // params must carry "posId" and "appId". A missing params map or any setup error is
            // caught below.
            String posId = params.get("posId");
            String appId = params.get("appId");
            NGAWelcomeProperties mSplashAd = new NGAWelcomeProperties(activity, appId, posId, container);
            mSplashAd.setListener(this);
            // An exception from the request setup is reported as a failure, and then no adLoad.
            NGASDKFactory.getNGASDK().loadAd(mSplashAd);
        } catch (Exception e) {
            e.printStackTrace();
            AdSDK.getInstance().adFailed(this, e.getMessage());
            return;
        }
        // This is reached only when the request was issued without an exception.
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void onTimeTickAd(long millisLeft) {
        Log.d("AD Sdk", "onTimeTickAd: countdown=" + millisLeft);
    }

    @Override
    public void onRequestAd() {
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        // The controller argument is ignored, and only readiness is reported.
        AdSDK.getInstance().adReady(this);
    }

    @Override
    public void onShowAd() {
        AdSDK.getInstance().adShow(this);
    }

    @Override
    public void onClickAd() {
        AdSDK.getInstance().adClicked(this);
    }

    @Override
    public void onCloseAd() {
        AdSDK.getInstance().adClosed(this);
    }

    @Override
    public void onErrorAd(int code, String msg) {
        // Errors are logged with their code, and only the message goes to AdSDK.
        Log.e("AD Sdk", String.format("onErrorAd: code=%s, msg=%s", code, msg));
        AdSDK.getInstance().adFailed(this, msg);
    }

    @Override
    public void destroy() {

    }
}
