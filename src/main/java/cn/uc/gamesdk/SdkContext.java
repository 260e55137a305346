/*
 * Keeps one application context in a static field for code that needs system services. setContext
 * must run first, or getContext gives null and getConnectivityManager fails.
 */
package cn.uc.gamesdk;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Holds the application context that the utilities read.
 */
public class SdkContext {

    private static Context context;

    public static void setContext(Context ctx) {
        // The application context is kept rather than the one passed in, so this static field
        // never holds on to an Activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

}
