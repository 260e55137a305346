package com.dalrerio.mixsdk.sdk.verify;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * the logged-in user that the adapter reports.
 */
public class EagleToken {
    private long userID;
    private String username;
    private String token;

    public long getUserID() { return userID; }
    public void setUserID(long userID) { this.userID = userID; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
