package com.branefen.sdk.common.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * Turns a bean or JSON text into an org.json object.
 */
public class JsonUtil {
    /** The object (JSON text, or a bean written by fastjson) as JSON, or the fallback when it isn't. */
    public static JSONObject newJsonObject(Object value, JSONObject fallback) {
        try {
            // A String is parsed as JSON text, not written as a JSON string.
            String json = value instanceof String ? (String) value : JSON.toJSONString(value);
            return new JSONObject(json);
        } catch (Exception e) {
            // Invalid text, or JSON that is not an object, gives the fallback.
            return fallback;
        }
    }
}
