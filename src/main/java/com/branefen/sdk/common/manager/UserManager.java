package com.branefen.sdk.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.utils.RSAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user, whether its login is still held for auto-login, and the account and phone
 * histories (newest first), all kept in SharedPreferences.
 */
public class UserManager {
    private static final String PREFS = "xsdk_user";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_USER_HISTORY = "user_history";
    private static final String KEY_PHONE_HISTORY = "phone_history";

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Throws until SDKConfig has a context.
        return SDKConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public XUser getUser() {
        String json = prefs().getString(KEY_USER, null);
        // Missing or empty text gives null.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, XUser.class);
    }

    /** Saves the current user; its login is held until logout or deleteUser. */
    public void saveUser(XUser user) {
        // User and held-login flag go in one edit, so they change together.
        prefs().edit().putString(KEY_USER, JSON.toJSONString(user)).putBoolean(KEY_LOGIN, true).apply();
    }

    /** The current user while its login is held for auto-login, else null. */
    public XUser getLoginUser() {
        XUser user = getUser();
        // An empty token also counts as no held login.
        if (user == null || !prefs().getBoolean(KEY_LOGIN, false) || TextUtils.isEmpty(user.getAccessToken())) {
            return null;
        }
        return user;
    }

    /** Ends the held login; the user stays for the login screens. */
    public void logout() {
        // KEY_USER is kept so the login screens can still show the last user.
        prefs().edit().putBoolean(KEY_LOGIN, false).apply();
    }

    public void deleteUser() {
        prefs().edit().remove(KEY_USER).remove(KEY_LOGIN).apply();
    }

    private List<XUser> readList(String key) {
        String json = prefs().getString(key, null);
        List<XUser> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, XUser.class);
        // Never returns null, so callers can iterate at once.
        return list == null ? new ArrayList<XUser>() : list;
    }

    private void putFirst(String key, XUser user) {
        List<XUser> list = readList(key);
        // Entries match by user name, not uid, so each name appears once, newest first.
        remove(list, user.getUserName());
        list.add(0, user);
        prefs().edit().putString(key, JSON.toJSONString(list)).apply();
    }

    private static void remove(List<XUser> list, String userName) {
        // Walks backward so a removal does not skip the next entry.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getUserName(), userName)) {
                list.remove(i);
            }
        }
    }

    private void removeFrom(String key, XUser user) {
        List<XUser> list = readList(key);
        remove(list, user.getUserName());
        prefs().edit().putString(key, JSON.toJSONString(list)).apply();
    }

    public boolean hasUserHistory() {
        return !getUserHistory().isEmpty();
    }

    public List<XUser> getUserHistory() {
        return readList(KEY_USER_HISTORY);
    }

    /** Adds the account in front of the history with its password RSA-encrypted. */
    public void saveUserHistory(XUser user) {
        // Only uid, name, time and password are kept; token and flags are dropped.
        XUser entry = new XUser();
        entry.setUid(user.getUid());
        entry.setUsername(user.getUserName());
        entry.setLast_login_time(user.getLast_login_time());
        String password = user.getPassword();
        // A null password stays null. Text of 32 or more characters counts as already encrypted
        // and is kept. A failed encryption stores "".
        entry.setPassword(password == null || password.length() >= 32 ? password : RSAUtil.publicEncrypt(password));
        putFirst(KEY_USER_HISTORY, entry);
    }

    public void removeUserHistory(XUser user) {
        removeFrom(KEY_USER_HISTORY, user);
    }

    /** Phone history entries are users named by the phone, with uid 0. */
    public List<XUser> getPhoneHistory() {
        return readList(KEY_PHONE_HISTORY);
    }

    public void savePhoneHistory(String phone) {
        XUser entry = new XUser();
        entry.setUsername(phone);
        // The time of saving, in epoch milliseconds.
        entry.setLast_login_time(String.valueOf(System.currentTimeMillis()));
        putFirst(KEY_PHONE_HISTORY, entry);
    }

    public void removePhoneHistory(XUser user) {
        removeFrom(KEY_PHONE_HISTORY, user);
    }
}
