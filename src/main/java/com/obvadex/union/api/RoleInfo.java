/*
 * Immutable value: four final strings, set once by the constructor and only read afterwards, with
 * no checks, so nulls and empty strings pass through.
 */
package com.obvadex.union.api;

/** The server and role that the game enters with. */
public class RoleInfo {

	private final String serverId;
	private final String serverName;
	private final String roleName;
	private final String roleId;

	/**
	 * The argument order differs per pair: server id comes before its name, but role name comes
	 * before its id.
	 */
	public RoleInfo(String serverId, String serverName, String roleName, String roleId) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleName = roleName;
		this.roleId = roleId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleId() {
		return roleId;
	}
}
