package com.branefen.sdk.user.bean;

import com.branefen.sdk.common.bean.XUser;

import java.util.List;

/**
 * A phone login or account lookup result: the logged-in uid, or 0 with the accounts of the phone.
 */
public class AccountListItem {
    /**
     * Check for 0 before reading userList.
     */
    private long uid;
    private List<XUser> userList;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<XUser> getUserList() {
        return userList;
    }

    public void setUserList(List<XUser> userList) {
        this.userList = userList;
    }
}
