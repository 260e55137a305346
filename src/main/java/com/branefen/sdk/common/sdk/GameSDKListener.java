package com.branefen.sdk.common.sdk;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of a request to the server, heard on the main thread.
 */
public interface GameSDKListener {
    void onSuc(JSONObject data, String msg);

    /**
     * code is the server's own, or -1 when the request itself failed.
     */
    void onFail(String msg, int code);
}
