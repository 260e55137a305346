package com.branefen.sdk.api;

import org.json.JSONObject;

/**
 * What the game hears of a login, logout, payment, exit or promotion.
 */
public interface XSDKListener {
    void onSuccess(JSONObject result);

    /**
     * Gets the message text only; no code reaches the game.
     */
    void onFail(String result);
}
