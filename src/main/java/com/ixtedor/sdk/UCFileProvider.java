package com.ixtedor.sdk;

import android.support.v4.content.FileProvider;

/**
 * Gives this package its own FileProvider subclass so it can be declared separately in the
 * manifest.
 */
public class UCFileProvider extends FileProvider {
    // use android support FileProvider's implementation
}
