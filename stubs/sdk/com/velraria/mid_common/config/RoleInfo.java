// Stand-in for the channel SDK (com.velraria.mid_common), which can't be had here: a role report.
package com.velraria.mid_common.config;

public class RoleInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
    public String createRoleTime;

    @Override
    public String toString() {
        return "RoleInfo{uid=" + uid + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId="
                + roleId + ", roleName=" + roleName + ", level=" + level + ", createRoleTime=" + createRoleTime + "}";
    }
}
