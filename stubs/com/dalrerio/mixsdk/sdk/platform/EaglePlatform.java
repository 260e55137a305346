package com.dalrerio.mixsdk.sdk.platform;

import com.dalrerio.mixsdk.sdk.IPlugin;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * the host's plugins by type; the stand-in has none.
 */
public class EaglePlatform {
    private static final EaglePlatform instance = new EaglePlatform();

    public static EaglePlatform getInstance() {
        return instance;
    }

    public IPlugin getPlugin(int type) {
        return null;
    }
}
