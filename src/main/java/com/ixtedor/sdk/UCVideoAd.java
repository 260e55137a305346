/*
 * Adapts an NGA video ad to the IVideoAd contract and passes library callbacks on to AdSDK. loadAd
 * starts the request, and onReadyAd keeps the controller that play needs. Besides the usual
 * events, the show callback also reports playback start and the completion callback reports
 * playback end.
 */
package com.ixtedor.sdk;

import android.app.Activity;
import android.util.Log;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;

import com.ixtedor.sdk.ad.IVideoAd;

import java.util.Map;

public class UCVideoAd extends IVideoAd implements NGAVideoListener {
    private NGAVideoController mController;

    public UCVideoAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    @Override
    public void loadAd(Activity activity, Map<String, String> params) {
        // params must carry "posId" and "appId"; adLoad is reported once the request is handed
        // off, before readiness.
        String posId = params.get("posId");
        String appId = params.get("appId");
        NGAVideoProperties mVideoAd = new NGAVideoProperties(activity, appId, posId);
        mVideoAd.setListener(this);
        NGASDKFactory.getNGASDK().loadAd(mVideoAd);
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void play() {
        // Calling play before onReadyAd reports a failure and plays nothing.
        if (mController != null) {
            mController.showAd();
        } else {
            AdSDK.getInstance().adFailed(this, "Video ad isn't initialized");
        }
    }

    @Override
    public void destroy() {
        // The controller reference is kept after destroyAd.
        if (mController != null) {
            mController.destroyAd();
        }
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        mController = (NGAVideoController) t;
        AdSDK.getInstance().adReady(this);
    }

    @Override
    public void onRequestAd() {

    }

    @Override
    public void onShowAd() {
        // Each show fires adShow and then playStarted, in that order.
        AdSDK.getInstance().adShow(this);
        AdSDK.getInstance().playStarted(this);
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
        Log.e("AD Sdk", String.format("onErrorAd: code=%s, msg=%s", code, msg));
        AdSDK.getInstance().adFailed(this, msg);
    }

    @Override
    public void onCompletedAd() {
        // Playback completion goes to AdSDK as playCompleted, separate from the close event.
        AdSDK.getInstance().playCompleted(this);
    }
}
