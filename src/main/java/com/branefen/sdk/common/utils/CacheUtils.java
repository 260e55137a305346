package com.branefen.sdk.common.utils;

import com.branefen.sdk.common.config.SDKConfig;

import java.io.InputStream;
import java.util.Properties;

/**
 * Values of the app's config (assets/sdk_config.properties), such as SDK_NAME, the channel name.
 */
public class CacheUtils {
    public static String getCacheString(String key) {
        Properties config = new Properties();
        // The file is read anew on every call.
        try (InputStream in = SDKConfig.getContext().getAssets().open("sdk_config.properties")) {
            config.load(in);
        } catch (Exception e) {
            LogUtil.d("getCacheString: " + e);
        }
        // A missing file or key gives null.
        return config.getProperty(key);
    }
}
