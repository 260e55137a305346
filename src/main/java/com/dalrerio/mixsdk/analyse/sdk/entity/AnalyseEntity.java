/*
 * Carries the values a report is filled from as plain mutable fields, each with one getter and one
 * setter, with no checks, defaults or derived values.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * What the reports carry about the game, the player and the current event or payment.
 */
public class AnalyseEntity {
    /**
     * Every string field stays null until its setter runs, and the setters store exactly what they
     * are given, without trimming or validation.
     */
    private String appId;
    private String channelId;
    private String userId;
    private String token;
    private String roleId;
    private String serverId;
    /**
     * The event is an int code and reads 0 until it is set.
     */
    private int event;
    private String orderId;
    /**
     * The amount is kept as text, so its format is whatever the caller passed, and nothing here
     * ties it to the currency.
     */
    private String amount;
    private String currency;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
