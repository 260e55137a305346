package com.dalrerio.mixsdk.sdk;

/**
 * Stand-in for the mix-SDK host that loads channel adapters (plain stand-in): 
 * what the game asks to buy.
 */
public class PayParams {
    private String productId;
    private String productName;
    private String gameOrderID;
    private int money;
    private String currency;
    private String serverName;
    private String roleName;
    private String payNotifyUrl;
    private String extension;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getGameOrderID() { return gameOrderID; }
    public void setGameOrderID(String gameOrderID) { this.gameOrderID = gameOrderID; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
}
