/*
 * Carries one role's details from the game into the SDK. GameSdk.reportData stores the object in
 * GameCore and copies its fields into the event request. The String fields start empty rather than
 * null, so a field the game never sets is sent as an empty value. Numeric fields start at zero.
 */
package com.telmelor.lib.bean;

/**
 * The game's role, as submitExtraData hands it over.
 */
public class RoleParams {

    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    /**
     * reportData sends it as decimal text through String.valueOf; an unset value goes as 0.
     */
    private long roleCreateTime;
    private String roleVipLevel = "";
    /**
     * roleUnionName, roleGender and extraInfo are not among the parameters that reportData sends.
     */
    private String roleUnionName = "";
    /**
     * A float, so reportData's String.valueOf sends text such as 12.5, and 0.0 when unset.
     */
    private float roleBalance;
    private String serverId = "";
    private String serverName = "";
    private int roleGender;
    private String extraInfo = "";
    /**
     * Sent as reportid with each event; 0 when the game does not set it.
     */
    private int reportId;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public long getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getRoleVipLevel() { return roleVipLevel; }
    public void setRoleVipLevel(String roleVipLevel) { this.roleVipLevel = roleVipLevel; }
    public String getRoleUnionName() { return roleUnionName; }
    public void setRoleUnionName(String roleUnionName) { this.roleUnionName = roleUnionName; }
    public float getRoleBalance() { return roleBalance; }
    public void setRoleBalance(float roleBalance) { this.roleBalance = roleBalance; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public int getRoleGender() { return roleGender; }
    public void setRoleGender(int roleGender) { this.roleGender = roleGender; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public int getReportId() { return reportId; }
    public void setReportId(int reportId) { this.reportId = reportId; }

    @Override
    public String toString() {
        // Leaves out create time, balance, union, gender and extra info; reportData logs this
        // text.
        return "RoleParams{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", vip=" + roleVipLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", reportId=" + reportId + "}";
    }
}
