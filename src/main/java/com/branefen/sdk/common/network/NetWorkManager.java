/*
 * Sends each request on a new thread as a UTF-8 form POST to the server address plus "/" plus the
 * action, with product_code added to the fields. The parsed reply is posted to a main-thread
 * Handler, which calls onSuc for code 0 and onFail for any other code. A connection failure, an
 * HTTP error or a reply that isn't JSON becomes code -1 with a network-error message. setTag
 * labels only the next post in the log and the thread name.
 */
package com.branefen.sdk.common.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.util.IoUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a request to the server: POST &lt;server&gt;/&lt;action&gt; with form fields, off the main thread;
 * the reply {"code":0,"msg":…,"data":{…}} is heard on the main thread.
 */
public class NetWorkManager {
    private static final NetWorkManager instance = new NetWorkManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One-shot: post reads it and clears it, so it labels only the next request.
     */
    private String tag;

    public static NetWorkManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        SDKConfig.setContext(context);
    }

    /** Names the next request in the log. */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void post(final String action, final Map<String, String> params, final GameSDKListener listener) {
        final String name = tag == null ? action : tag;
        tag = null;
        // This writes into the caller's map, so the map must be mutable, and the configured code
        // replaces any product_code the caller put in.
        params.put("product_code", String.valueOf(SDKConfig.getProductCode()));
        // The thread name is "xsdk-" plus the tag or action, for example xsdk-login for action
        // "login" with no tag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    reply = JSON.parseObject(request(SDKConfig.getServerUrl() + "/" + action, params));
                } catch (Exception e) {
                    LogUtil.d(name + " failed: " + e);
                    reply = new JSONObject();
                    reply.put("code", -1);
                    reply.put("msg", "网络连接失败，请检查网络后重试");
                }
                LogUtil.d(name + " -> " + reply);
                final JSONObject result = reply;
                // Listeners run on the main thread, so they may touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = result.getIntValue("code");
                        if (code == 0) {
                            // A missing data object becomes an empty one, so onSuc never gets null
                            // data.
                            JSONObject data = result.getJSONObject("data");
                            listener.onSuc(data == null ? new JSONObject() : data, result.getString("msg"));
                        } else {
                            listener.onFail(result.getString("msg"), code);
                        }
                    }
                });
            }
        }, "xsdk-" + name).start();
    }

    private static String request(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // For example, {a="1 2", b=null} gives "a=1%202&b=". The '&' goes only between pairs, in
        // the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // 10 s to connect and 15 s for each read; a timeout throws and ends up as code -1 in
            // post.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For a status of 400 or more, HttpURLConnection throws here, so error bodies are
            // never read.
            InputStream in = conn.getInputStream();
            String body = IoUtil.readString(in, "UTF-8");
            IoUtil.closeQuietly(in);
            return body;
        } finally {
            // Runs both on success and on a throw, so the connection is released either way.
            conn.disconnect();
        }
    }
}
