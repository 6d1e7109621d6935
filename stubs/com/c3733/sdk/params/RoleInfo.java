/* 替身：3733渠道SDK（登录与支付，无法从仓库获取），只含本项目调用的成员。 */
package com.c3733.sdk.params;

/** 角色信息 */
public class RoleInfo {
	public String roleId;
	public String roleName;
	public String serverId;
	public String serverName;
	public int roleLevel;
	public long createTime;
}
