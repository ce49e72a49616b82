/*
 * Stand-in for the vivo union (sign-in) SDK, which no package registry serves: just the members this
 * library calls. See VivoUnionSDK.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String roleId;
    private final String roleName;
    private final String userName;
    private final String serverId;
    private final String serverName;

    public VivoRoleInfo(String roleId, String roleName, String userName, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.userName = userName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "role id=" + roleId + " name=" + roleName + " user=" + userName
                + " server=" + serverId + " " + serverName;
    }
}
