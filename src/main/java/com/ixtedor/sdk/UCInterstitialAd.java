/*
 * Adapts an NGA interstitial ad to the IInterstitialAd contract, passing library callbacks to
 * AdSDK as load, ready, show, click, close and failure events. loadAd starts the request and
 * onReadyAd stores the controller. show displays the ad only after that has happened.
 */
package com.ixtedor.sdk;

import android.app.Activity;
import android.util.Log;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAInsertController;
import cn.alletia.nga.properties.NGAInsertListener;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAdController;

import com.ixtedor.sdk.ad.IInterstitialAd;

import java.util.Map;

public class UCInterstitialAd extends IInterstitialAd implements NGAInsertListener {

    private NGAInsertController mController;

    public UCInterstitialAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> params) {
        // params must carry "appId" and "posId"; adLoad below is reported once the request is
        // handed off.
        String appid = params.get("appId");
        String posId = params.get("posId");

        NGAInsertProperties mInterstitialAd = new NGAInsertProperties(activity, appid, posId);
        mInterstitialAd.setListener(this);
        NGASDKFactory.getNGASDK().loadAd(mInterstitialAd);
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void show() {
        // Calling show before onReadyAd reports a failure instead of showing anything.
        if (mController != null) {
            mController.showAd();
        } else {
            AdSDK.getInstance().adFailed(this, "Interstitial ad isn't initialized");
        }
    }

    @Override
    public void destroy() {
        // Cancels and then closes through the stored controller, and the reference is left in
        // place.
        if (mController != null) {
            mController.cancelAd();
            mController.closeAd();
        }
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        mController = (NGAInsertController) t;
        AdSDK.getInstance().adReady(this);
    }

    @Override
    public void onRequestAd() {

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
        // Errors are logged with code and message, and only the message goes to AdSDK.
        Log.e("AD Sdk", String.format("onErrorAd: code=%s, msg=%s", code, msg));
        AdSDK.getInstance().adFailed(this, msg);
    }
}
