/*
 * Builds the parameter map for each account request and posts it through the shared network
 * manager. Login requests wrap the caller's listener. On a success with a nonzero uid, the wrapper
 * builds a user, gives it a password and saves it, and the login type decides whether the account
 * history and last login type are also written. Requests made for the signed-in user add that
 * user's uid and token. Passwords are encrypted once here, and the same string is both sent and
 * stored.
 */
package com.branefen.sdk.user.network;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.network.NetWorkManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The account requests of the login screens. A login success saves the user (and, for account
 * logins, the account history and the last login type) before the screen hears of it.
 */
public class UserNetwork {
    /**
     * Login types for login(): account and phone logins are recorded as the last login type, and
     * TYPE_KEEP leaves it unchanged.
     */
    private static final int TYPE_ACCOUNT = 0;
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_KEEP = -1;

    private static final UserNetwork instance = new UserNetwork();

    public static UserNetwork getInstance() {
        return instance;
    }

    /**
     * Reads the arguments as key, value, key, value; an odd count throws on the missing value, and
     * a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** Adds the current user's uid and token. */
    private static Map<String, String> signed(String... pairs) {
        Map<String, String> params = params(pairs);
        XUser user = UserManager.getInstance().getUser();
        // Without a saved user, uid and token are still sent, as empty strings.
        params.put("uid", user == null ? "" : String.valueOf(user.getUid()));
        params.put("token", user == null ? "" : user.getAccessToken());
        return params;
    }

    /** Values of 32 or more characters are already encrypted. */
    private static String encrypted(String password) {
        // Lets a saved password be sent again as it is, while a short plain password is encrypted
        // first; password must not be null.
        return password.length() >= 32 ? password : RSAUtil.publicEncrypt(password);
    }

    private void send(String action, Map<String, String> params, GameSDKListener listener) {
        NetWorkManager.getInstance().post(action, params, listener);
    }

    /** Saves the user of a login success, then hands the result on. */
    private GameSDKListener login(final int loginType, final String password, final GameSDKListener listener) {
        return new GameSDKListener() {
            @Override
            public void onSuc(JSONObject data, String msg) {
                // A missing or zero uid saves nothing (a phone login then carries the phone's
                // accounts to pick from), but the data still reaches the listener.
                if (data.getLongValue("uid") != 0) {
                    XUser user = data.toJavaObject(XUser.class);
                    XUser saved = UserManager.getInstance().getUser();
                    // Password order: the one just sent, else the saved user's when the uid
                    // matches, else whatever the response data held.
                    if (password != null) {
                        user.setPassword(password);
                    } else if (saved != null && saved.getUid() == user.getUid()) {
                        user.setPassword(saved.getPassword());
                    }
                    UserManager.getInstance().saveUser(user);
                    // Only account logins enter the account history; phone logins and updates do
                    // not.
                    if (loginType == TYPE_ACCOUNT) {
                        UserManager.getInstance().saveUserHistory(user);
                    }
                    // TYPE_KEEP, used by auto login and updates, leaves the last login type as it
                    // was.
                    if (loginType != TYPE_KEEP) {
                        SDKConfig.setLastLoginType(loginType);
                    }
                }
                // Called after saving, so the listener can already read the new user from the user
                // manager.
                listener.onSuc(data, msg);
            }

            @Override
            public void onFail(String msg, int code) {
                listener.onFail(msg, code);
            }
        };
    }

    /** Saves the user that the server returns after a change, keeping the password. */
    private GameSDKListener update(final GameSDKListener listener) {
        // Reuses the login wrapper with TYPE_KEEP and no password: a matching uid keeps the saved
        // password, and neither the history nor the login type changes.
        return login(TYPE_KEEP, null, listener);
    }

    public void getRandAccount(GameSDKListener listener) {
        send("rand_account", params(), listener);
    }

    public void quickRegisterAndLogin(String account, String password, boolean changed, GameSDKListener listener) {
        // Encrypted once, so the string that is sent is also the one saved with the user.
        String secret = encrypted(password);
        send("quick_reg", params("account", account, "password", secret, "changed", String.valueOf(changed)),
                login(TYPE_ACCOUNT, secret, listener));
    }

    public void normalLogin(String username, String password, GameSDKListener listener) {
        String secret = encrypted(password);
        send("login", params("account", username, "password", secret), login(TYPE_ACCOUNT, secret, listener));
    }

    public void autoLogin(GameSDKListener listener) {
        // Sends only the stored uid and token; the saved password is carried over when the
        // returned uid matches.
        send("auto_login", signed(), login(TYPE_KEEP, null, listener));
    }

    public void getPhoneCode(String phone, GameSDKListener listener) {
        send("send_code", params("phone", phone, "scene", "login"), listener);
    }

    public void getPhoneCodeBind(String phone, GameSDKListener listener) {
        send("send_code", params("phone", phone, "scene", "bind"), listener);
    }

    public void phoneFastLogin(String phone, String code, GameSDKListener listener) {
        send("phone_login", params("phone", phone, "code", code), login(TYPE_PHONE, null, listener));
    }

    public void phoneLoginBySelectUser(String uid, String phone, String code, GameSDKListener listener) {
        send("phone_select_login", params("uid", uid, "phone", phone, "code", code), login(TYPE_PHONE, null, listener));
    }

    public void getPhoneBindAccounts(String phone, String code, GameSDKListener listener) {
        send("phone_accounts", params("phone", phone, "code", code), listener);
    }

    public void findResetPassword(long uid, String phone, String code, String newPassword, GameSDKListener listener) {
        // The new password is encrypted and sent, but the stored user is not changed.
        send("reset_password", params("uid", String.valueOf(uid), "phone", phone, "code", code,
                "password", encrypted(newPassword)), listener);
    }

    public void bindPhone(String phone, String code, GameSDKListener listener) {
        send("bind_phone", signed("phone", phone, "code", code), update(listener));
    }

    public void realName(String idCard, String realName, GameSDKListener listener) {
        send("real_name", signed("id_card", idCard, "real_name", realName), update(listener));
    }

    public void order(Map<String, Object> order, GameSDKListener listener) {
        Map<String, String> params = signed();
        for (Map.Entry<String, Object> entry : order.entrySet()) {
            // Null values become empty strings and others go through String.valueOf; an order key
            // such as uid or token overwrites the signed value.
            params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        send("order", params, listener);
    }
}
