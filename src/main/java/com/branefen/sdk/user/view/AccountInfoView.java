package com.branefen.sdk.user.view;

import com.branefen.sdk.common.bean.XUser;

/**
 * The account view's user: the one the real-name page shows and updates.
 */
public class AccountInfoView {
    /**
     * Static, so it outlives the views and all of them share it.
     */
    private static XUser userCache;

    public static XUser getUserCache() {
        return userCache;
    }

    public static void setUserCache(XUser user) {
        userCache = user;
    }
}
