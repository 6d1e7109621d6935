package com.s.plugin.platform.response;

import com.s.core.config.SdkConfig;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ApiResponse;
import com.s.core.model.VersionInfo;
import com.s.core.notification.SNotificationCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.core.model.ApiResponse}
 * used to describe a response after initiation.
 * 
 */
public final class InitResponse extends ApiResponse {

	/** the title */
	public String title = LocalizedStrings.getInstance()
			.getString("hint");
	/** the user information */
	public UserInfo userInfo;
	/** the information for SDK initiation */
	public JSONObject sdkJson;
	/** the information for activation */
	public ActivateInfo activateInfo;
	/** the version information */
	public VersionInfo updateInfo;
	/** whether the app is updated by itself */
	public boolean isUpdateBySelf;
	/** the open type */
	public int openType;
	/** the information for anti - addiction */
	public int antiAddiction;
	/** the real - name status */
	public int realNameStatus = 2;
	/** whether to show certification */
	public int showCertification = 0;
	public int isHoliday = 0;
	/** the protection information */
	public ProtectInfo protectInfo;

	/** This class is used to describe an activation */
	public final class ActivateInfo {

		public final int modeNone = 0;
		public final int modeAlt = 1;
		/** the status of activation */
		public int status;
		/** the title of dialog */
		public String title;
		/** the message */
		public String message;
		/** the text of the ok button */
		public String okButtonText;
		/** the text of the cancel button */
		public String cancelButtonText;
		/** the url used to start activation */
		public String url;
	}

	/**
	 * This constructor is used to create a response
	 * 
	 * @param response
	 *            the response of http request
	 */
	public InitResponse(String response) {
		super(response);

		if (this.responseJson != null) {
			this.title = this.responseJson.optString("title",
					LocalizedStrings.getInstance().getString("hint"));
		}

		// Only result codes 0, 30002 and 40000 are parsed further. Any other code leaves every
		// field at its default, with only title taken from the response.
		if (this.resultCode == 0 || 30002 == this.resultCode || 40000 == this.resultCode) {
			if (this.dataJson != null) {
				antiAddiction = dataJson.optInt("anti_addiction", 0);
				showCertification = dataJson.optInt("show_certification", 0);
				// A missing key yields 0, which replaces the initial value of 2.
				realNameStatus = dataJson.optInt("real_name_status", 0);
				isHoliday = dataJson.optInt("is_holiday", 0);

				boolean screenShotEnable = false;
				if (1 == dataJson.optInt("screen_shot_enable", 0)) {
					screenShotEnable = true;
				}

				SdkConfig.getInstance().setScreenShotEnabled(
						screenShotEnable);

				// The raw integer is posted, not the boolean. Observers receive whatever value was
				// sent, while the config above counts only exactly 1 as enabled.
				SNotificationCenter.getInstance().post(
						"SCREEN_SHOT_NOTIFICATION",
						dataJson.optInt("screen_shot_enable", 0));

				// getString and getInt throw when uid, puid, pfid or token is missing. The
				// exception is swallowed, userInfo stays null, and the sdk and activate parsing
				// below still runs.
				try {
					UserInfo user = new UserInfo();
					user.userId = dataJson.getString("uid");
					user.platformUserId = dataJson.getString("puid");
					user.platformId = dataJson.getInt("pfid");
					user.token = dataJson.getString("token");
					user.appId = dataJson.optInt("appid", 0);
					user.extend = dataJson.optJSONObject("custom");
					// -1 marks an absent group; UserInfo.toParams leaves groupId out for it.
					user.groupId = dataJson.optInt("groupid", -1);

					// A null default keeps mdid and jwt absent rather than empty, so
					// UserInfo.toParams skips them.
					user.mdid = dataJson.optString("mdid", null);
					user.jwt = dataJson.optString("jwt", null);
					user.isNewUser = dataJson.optInt("is_new_user", 0);
					userInfo = user;

				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (dataJson.has("sdk")) {
					this.sdkJson = dataJson.optJSONObject("sdk");
				}
				if (dataJson.has("activate")) {
					JSONObject json = dataJson.optJSONObject("activate");
					// status, title and message are required; if any is missing, activateInfo
					// stays null.
					try {
						ActivateInfo activate = new ActivateInfo();
						activate.status = json.getInt("status");
						activate.title = json.getString("title");
						activate.message = json.getString("message");
						activate.okButtonText = json.optString(
								"ok_btn_text", "OK");
						activate.cancelButtonText = json
								.optString("cancel_btn_text", "Cancel");
						activate.url = json.optString("url", "");
						this.activateInfo = activate;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Update and protection data are read from the top-level response, not from the data
			// object, so they are parsed even when dataJson is null.
			switch (this.resultCode) {
			case 30002:
				try {
					this.isUpdateBySelf = 1 == this.responseJson
							.getInt("is_update_by_self");
					this.openType = this.responseJson.getInt("open_type");
					VersionInfo info = new VersionInfo();
					info.versionCode = this.responseJson.getInt("vcode");
					info.versionName = this.responseJson.getString("vname");
					info.title = this.responseJson.optString("title", "Update");
					// Pipe characters become line breaks, e.g. "a|b" shows as two lines.
					info.content = this.message.replace("|", "\n");
					info.url = this.responseJson.getString("updateurl");
					// Only exactly 1 makes the update forced; any other number is optional.
					info.isForce = 1 == this.responseJson.getInt("isforce");
					this.updateInfo = info;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 40000:
				try {
					ProtectInfo protect = new ProtectInfo();
					protect.popoutEnabled = 1 == this.responseJson
							.getInt("popout_type");
					protect.cancelAct = this.responseJson.getInt("cancel_act");
					protect.dlUrl = this.responseJson.getString("dl_url");
					this.protectInfo = protect;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
}
