/*
 * Loads sdk_config.properties from the assets once, under the class lock, and answers keys from
 * that cache. A failed read returns null without caching anything, so the next call tries again.
 */
package com.zenvovia.proxy.help;

import com.dalrerio.mixsdk.sdk.EagleSDK;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's config (assets/sdk_config.properties) through the host's context.
 */
public class SdkConfig {
    private static Properties config;

    public static synchronized String getConfig(String key) {
        if (config == null) {
            Properties loaded = new Properties();
            try (InputStream in = EagleSDK.getInstance().getContext().getAssets().open("sdk_config.properties")) {
                loaded.load(in);
            } catch (Exception e) {
                return null;
            }
            config = loaded;
        }
        return config.getProperty(key);
    }
}
