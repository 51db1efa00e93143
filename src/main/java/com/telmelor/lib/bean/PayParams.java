/*
 * Carries the product, role, server, payment and price details of one purchase request. It keeps
 * them as plain fields behind accessors that neither check nor convert any value.
 */
package com.telmelor.lib.bean;

/**
 * One purchase as the game asks for it. Money is in hundredths.
 */
public class PayParams {

    private String productID;
    private String productName;
    private String productDesc;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String serverID;
    private String serverName;
    private String extension;
    private String country;
    private String currency;
    private String payType;
    /**
     * An int counted in hundredths: 1990 stands for 19.90. The largest value it can hold is
     * 2147483647, about 21.47 million whole units.
     */
    private int money;

    public String getProductID() { return productID; }
    public void setProductID(String productID) { this.productID = productID; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getCountry() { return country; }
    public String getCurrency() { return currency; }
    public String getPayType() { return payType; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
}
