package com.s.plugin.platform.response;

import com.s.core.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.core.model.BaseModel}
 * used to describe a user
 * 
 */
public final class UserInfo extends BaseModel {

	/** the id of a user */
	public String userId;
	/** the id of a user used on platform */
	public String platformUserId;
	/** the token of a user */
	public String token;
	/** the id of platform */
	public int platformId;
	/** the id of the app */
	public int appId;
	/** the extended information */
	public JSONObject extend;
	/** the id of group */
	public int groupId;
	/** the mdid */
	public String mdid;
	/** JWT */
	public String jwt;
	/** whether a user is new */
	public int isNewUser;

	/**
	 * This method is used to return parameters in a collection
	 * 
	 * @return parameters in a collection
	 */
	public Map<String, String> toParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("platformUserId", platformUserId);
		params.put("token", token);
		params.put("platformId", platformId + "");
		params.put("appId", appId + "");
		// extend is stored as its JSON text; a null extend is kept as a null value under the key.
		params.put("extend", extend != null ? extend.toString() : null);
		// -1 means no group, so the key is left out entirely.
		if (-1 != groupId) {
			params.put("groupId", groupId + "");
		}
		if (mdid != null)
			params.put("mdid", mdid);
		if (jwt != null)
			params.put("jwt", jwt);
		// Always present, as "0" when the server did not send it.
		params.put("isNewUser", isNewUser + "");
		return params;
	}
}
