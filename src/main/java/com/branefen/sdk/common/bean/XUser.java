/*
 * Bean that fastjson reads and writes, which UserManager stores as the current user and as history
 * copies. JSON keys follow the getter and setter names unless a JSONField annotation fixes them.
 * CheckUtil reads the two flags to choose the page after login, and BindPhoneUtil keys its
 * reminder time by uid.
 */
package com.branefen.sdk.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user as the server sends it and as the SDK keeps it.
 */
public class XUser {
    /**
     * Also the key under which BindPhoneUtil stores the don't-remind time. Phone history entries
     * leave it at 0.
     */
    private long uid;
    private String userName;
    /**
     * In the account history this holds RSA text from UserManager.saveUserHistory. There, a value
     * of 32 characters or more is taken as already encrypted and stored as it is.
     */
    private String password;
    /**
     * UserManager.getLoginUser treats an empty token as no held login.
     */
    private String accessToken;
    private int phoneFlag;
    private int idCardFlag;
    private String last_login_time;
    private int idcard_status;
    private IdentityInfo idcard_info;

    /**
     * Real name and ID card number of a verified user.
     */
    public static class IdentityInfo {
        private String real_name;
        private String card_no;

        public IdentityInfo() {
        }

        public IdentityInfo(String real_name, String card_no) {
            this.real_name = real_name;
            this.card_no = card_no;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The getter and setter have different names (getUserName, setUsername). The annotation ties
     * both to the key "userName", so writing and reading use the same key.
     */
    @JSONField(name = "userName")
    public String getUserName() {
        return userName;
    }

    @JSONField(name = "userName")
    public void setUsername(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** 0 nothing to ask, 1 ask to bind a phone (closable), 3 must bind. */
    public int getPhoneFlag() {
        return phoneFlag;
    }

    public void setPhoneFlag(int phoneFlag) {
        this.phoneFlag = phoneFlag;
    }

    /** 0 nothing to ask, 1 ask for the real name (closable), 3 must give it. */
    public int getIdCardFlag() {
        return idCardFlag;
    }

    public void setIdCardFlag(int idCardFlag) {
        this.idCardFlag = idCardFlag;
    }

    /** Epoch milliseconds as text. */
    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public int getIdcard_status() {
        return idcard_status;
    }

    public void setIdcard_status(int idcard_status) {
        this.idcard_status = idcard_status;
    }

    /**
     * Left out when writing, so this derived value is never stored as a key of its own; it is
     * rebuilt from idcard_status.
     */
    @JSONField(serialize = false)
    public boolean isRealName() {
        // Only status 1 counts as verified; 0 or any other value reads false.
        return idcard_status == 1;
    }

    /**
     * As with userName, getIdCardInfo and setIdcard_info differ in name, and both are pinned to
     * "idcard_info".
     */
    @JSONField(name = "idcard_info")
    public IdentityInfo getIdCardInfo() {
        return idcard_info;
    }

    @JSONField(name = "idcard_info")
    public void setIdcard_info(IdentityInfo idcard_info) {
        this.idcard_info = idcard_info;
    }
}
