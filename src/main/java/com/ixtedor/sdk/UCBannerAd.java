/*
 * Adapts a banner placement from the NGA ad library to the IBannerAd contract. Each library
 * callback is passed on to AdSDK as the matching load, ready, show, click, close or failure event.
 * loadAd requests the banner into the given container, and the controller handed to onReadyAd is
 * kept so the banner can be shown there and later hidden or closed.
 */
package com.ixtedor.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAdController;

import com.ixtedor.sdk.ad.IBannerAd;

import java.util.Map;

public class UCBannerAd extends IBannerAd implements NGABannerListener {
    private static final String TAG = "UCBannerAd";

    private RelativeLayout mContainer;
    private NGABannerController mController;

    public UCBannerAd(String pid, String spaceId) {
        super(pid, spaceId);
    }

    @Override
    public void loadAd(final Activity activity, final ViewGroup container, Map<String, String> params) {
        // The container must be a RelativeLayout or this cast throws, and params must carry
        // "appId" and "posId".
        mContainer = (RelativeLayout) container;

        String posId = params.get("posId");
        String appid = params.get("appId");
        NGABannerProperties mBanner = new NGABannerProperties(activity, appid, posId, mContainer);
        mBanner.setListener(this);
        NGASDKFactory.getNGASDK().loadAd(mBanner);
        // adLoad is reported as soon as the request is handed off, before any ready or error
        // callback.
        AdSDK.getInstance().adLoad(this);
    }

    @Override
    public void hide() {
        // hide empties the container and closes the ad but keeps both references, unlike destroy.
        if (null != mContainer) {
            mContainer.removeAllViews();
            if (mController != null) {
                mController.closeAd();
            }
        }
    }

    @Override
    public void destroy() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
        if (mController != null) {
            mController.closeAd();
            mController = null;
        }
    }

    @Override
    public <T extends NGAdController> void onReadyAd(T t) {
        mController = (NGABannerController) t;
        AdSDK.getInstance().adReady(this);
        // A null container means destroy already ran, so the ad is reported ready but not shown.
        if (null != mContainer) {
            mController.showAd();
            mContainer.setVisibility(View.VISIBLE);
        }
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
        Log.e(TAG, String.format("onErrorAd: code=%s, msg=%s", code, msg));
        AdSDK.getInstance().adFailed(this, msg);
    }
}
