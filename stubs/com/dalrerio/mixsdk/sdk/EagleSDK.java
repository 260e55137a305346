package com.dalrerio.mixsdk.sdk;

import android.content.Context;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * keeps the game's context.
 */
public class EagleSDK {
    private static final EagleSDK instance = new EagleSDK();
    private Context context;

    public static EagleSDK getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
