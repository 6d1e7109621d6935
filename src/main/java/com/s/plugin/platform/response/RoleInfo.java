package com.s.plugin.platform.response;

import com.s.core.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.core.model.BaseModel}
 * used to describe a role
 * 
 */
public class RoleInfo extends BaseModel {

	/** the id of role */
	public String roleId;
	/** the name of role */
	public String roleName;
	/** the level of role */
	public int roleLevel;
	/** the name of zone */
	public String zoneName;
	/** the id of zone */
	public String zoneId;
	/** the remaining balance of role */
	public float balance;
	/** the VIP level of role */
	public int roleVipLevel;
	/** whether it is a new role */
	public boolean isNewRole;
	/** the name of party */
	public String partyName;
	/** the invite code */
	public String inviteCode;

	/**
	 * This constructor is used to create an instance
	 * 
	 * @param params
	 *            the parameters in a collection
	 */
	public RoleInfo(Map<String, String> params) {
		super(params);
		roleId = params.get("roleId");
		roleName = params.get("roleName");
		// roleLevel, roleVipLevel and balance are required and must parse; a missing or
		// non-numeric value throws.
		roleLevel = Integer.parseInt(params.get("roleLevel"));
		roleVipLevel = Integer.parseInt(params.get("roleVipLevel"));
		zoneId = params.get("zoneId");
		zoneName = params.get("zoneName");
		balance = Float.parseFloat(params.get("balance"));
		// isNewRole is optional. Only a value parsing to 1 makes it true; an absent value leaves
		// it false.
		if (params.get("isNewRole") != null) {
			isNewRole = Integer.parseInt(params.get("isNewRole")) == 1;
		}
		partyName = params.get("partyName");
		inviteCode = params.get("inviteCode");

	}

	@Override
	public String toString() {

		return toParams().toString();
	}

	/**
	 * This method is used to return parameters in a collection
	 * 
	 * @return parameters in a collection
	 */
	public Map<String, String> toParams() {
		// A new map is built on each call, so subclasses can add to it. Null string fields are
		// stored as null values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("roleLevel", roleLevel + "");
		params.put("roleVipLevel", roleVipLevel + "");
		params.put("zoneId", zoneId);
		params.put("zoneName", zoneName);
		params.put("balance", balance + "");
		params.put("isNewRole", isNewRole + "");
		params.put("partyName", partyName);
		params.put("inviteCode", inviteCode);
		return params;
	}
}
