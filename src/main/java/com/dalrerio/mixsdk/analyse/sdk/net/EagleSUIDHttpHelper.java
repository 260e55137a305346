/*
 * Fetches a device id on a background thread by posting form parameters to the configured host,
 * then saves a nonempty answer through SUIDUtils. request throws on any transport or parse failure
 * or a nonzero server code, and startTask logs that failure instead of passing it on. Each call
 * starts a new thread, so calls made in parallel can finish and save in any order.
 */
package com.dalrerio.mixsdk.analyse.sdk.net;

import android.text.TextUtils;

import cn.uc.gamesdk.util.IoUtil;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.log.Log;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the SUID service for this device's SUID and keeps the answer.
 */
public class EagleSUIDHttpHelper {
    private static EagleSUIDHttpHelper instance;

    /**
     * Created lazily under the class lock, so every thread gets the same helper.
     */
    public static synchronized EagleSUIDHttpHelper getInstance() {
        if (instance == null) {
            instance = new EagleSUIDHttpHelper();
        }
        return instance;
    }

    public void startTask(final String params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String suid = request(EagleAnalyse.Configure.Eagle_Analyse_SUID_Host, params);
                    // An empty answer is not saved, so an earlier saved value stays.
                    if (!TextUtils.isEmpty(suid)) {
                        SUIDUtils.getInstance().save(suid);
                    }
                    Log.d(Const.TAG, "obtain suid : " + suid);
                } catch (Exception e) {
                    Log.d(Const.TAG, "obtain suid failure : " + e);
                }
            }
        }, "eagle-suid").start();
    }

    private String request(String host, String params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(host).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // params must already be form-encoded; it is sent as its UTF-8 bytes with no further
            // encoding.
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            String body = IoUtil.readString(in, "UTF-8");
            IoUtil.closeQuietly(in);
            JSONObject reply = new JSONObject(body);
            // A missing code reads as -1, so only an explicit 0 counts as success; otherwise the
            // server's msg becomes the exception text.
            if (reply.optInt("code", -1) != 0) {
                throw new IllegalStateException(reply.optString("msg"));
            }
            // A missing data object throws, while a missing suid gives an empty string, which
            // startTask does not save.
            return reply.getJSONObject("data").optString("suid");
        } finally {
            // Runs on both success and failure, releasing the connection.
            conn.disconnect();
        }
    }
}
