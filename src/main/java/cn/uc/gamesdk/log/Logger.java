/*
 * Writes error and warning lines to the Android log, putting the method name before the message
 * and keeping the throwable's stack trace.
 */
package cn.uc.gamesdk.log;

import android.util.Log;

/**
 * SDK日志类，写入android.util.Log。<br/><br/>
 */
public class Logger {

    public static void error(String tag, String method, String msg, Throwable t) {
        Log.e(tag, method + ": " + msg, t);
    }

    public static void warn(String tag, String method, String msg, Throwable t) {
        Log.w(tag, method + ": " + msg, t);
    }

}
