/*
 * Builds the JSON bodies of the analytics reports and the form body of the SUID request. Every
 * JSON editor starts from base, which stamps the type, the stored SUID, the device id, the current
 * time in milliseconds and the SDK version, then copies the ids of the entity EagleAnalyse holds
 * when one is set; edit then adds the fields a given report kind needs. getInstance must have
 * received a non-null context before any editor runs, because deviceId and editSUIDParams read it.
 * On a JSONException an editor returns null instead of throwing, so callers must check for null.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.config.Version;
import com.dalrerio.mixsdk.analyse.sdk.entity.ActiveEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.AnalyseEntity;
import com.dalrerio.mixsdk.analyse.sdk.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the content of each report from its type, the SUID, the time, the SDK version and the
 * entity that EagleAnalyse holds.
 */
public class ParamsUtils {
    private static ParamsUtils instance;
    private Context context;

    /**
     * Keeps one shared instance. Each non-null context replaces the stored one, reduced to the
     * application context so no Activity is held; a null context leaves the previous one in place.
     */
    public static synchronized ParamsUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ParamsUtils();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    private String deviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty is true for both null and "", so a device without an ANDROID_ID
        // reports EagleAnalyse.UNKNOWN.
        return TextUtils.isEmpty(id) ? EagleAnalyse.UNKNOWN : id;
    }

    /**
     * Form fields of the SUID request.
     */
    public String editSUIDParams() {
        // Uri.encode escapes characters such as '&', '=' and spaces, so a value cannot split a
        // pair; a version "1.0 beta" would be sent as "1.0%20beta".
        return "device_id=" + Uri.encode(deviceId()) + "&package=" + Uri.encode(context.getPackageName())
                + "&sdk_version=" + Uri.encode(Version.VersionName);
    }

    private JSONObject base(String type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        // SUIDUtils.read returns "" until a SUID has been saved, so reports built before that
        // carry an empty suid.
        json.put("suid", SUIDUtils.getInstance().read());
        json.put("device_id", deviceId());
        json.put("time", System.currentTimeMillis());
        json.put("sdk_version", Version.VersionName);
        AnalyseEntity entity = EagleAnalyse.getInstance().getAnalyseEntity();
        if (entity != null) {
            json.put("app_id", entity.getAppId());
            json.put("channel_id", entity.getChannelId());
            json.put("user_id", entity.getUserId());
            json.put("role_id", entity.getRoleId());
            json.put("server_id", entity.getServerId());
        }
        return json;
    }

    public JSONObject editInstallParams(String type) {
        return edit(type, null);
    }

    public JSONObject editStartupParams(String type) {
        return edit(type, null);
    }

    public JSONObject editTokenParams(String type) {
        return edit(type, "token");
    }

    public JSONObject editGameEvent(String type) {
        return edit(type, "event");
    }

    public JSONObject editHeartbeat(String type) {
        JSONObject json = edit(type, "event");
        try {
            // edit returns null after a JSONException, and the heartbeat then stays null too.
            if (json != null) {
                json.put("heartbeat", 1);
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public JSONObject editPaymentParams(String type) {
        return edit(type, "payment");
    }

    public JSONObject editActiveParams(String type, ActiveEntity activeEntity) {
        // Only JSONException is caught, so activeEntity must not be null.
        try {
            JSONObject json = base(type);
            json.put("active_id", activeEntity.getActiveId());
            json.put("active_name", activeEntity.getActiveName());
            return json;
        } catch (JSONException e) {
            Log.d(Const.TAG, "editActiveParams : " + e);
            return null;
        }
    }

    private JSONObject edit(String type, String extra) {
        try {
            JSONObject json = base(type);
            AnalyseEntity entity = EagleAnalyse.getInstance().getAnalyseEntity();
            // extra selects the report's own fields: "token", "event" or "payment". Null or any
            // other value, or a missing entity, leaves only the base fields, which is how install
            // and startup reports are built.
            if (entity != null && "token".equals(extra)) {
                json.put("token", entity.getToken());
            } else if (entity != null && "event".equals(extra)) {
                json.put("event", entity.getEvent());
            } else if (entity != null && "payment".equals(extra)) {
                json.put("order_id", entity.getOrderId());
                json.put("amount", entity.getAmount());
                json.put("currency", entity.getCurrency());
            }
            return json;
        } catch (JSONException e) {
            Log.d(Const.TAG, "edit " + type + " : " + e);
            return null;
        }
    }
}
