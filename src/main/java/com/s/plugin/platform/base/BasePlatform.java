/*
 * Base platform plugin that runs the shared SDK flow and leaves the platform-specific steps to
 * subclasses. Attaching an activity shows an optional splash and loads platform parameters and the
 * pay URL. It then lets the subclass prepare through onPlatformReady and requests device ids; once
 * they arrive, a handler runs the server init request. Login verification, role info, payment and
 * anti-addiction queries keep their state in the shared fields user, roleInfo, payInfo and
 * loginResult, so setRoleInfo and doPay expect a verified login first. Results meant for the game
 * go through callback as an integer code plus a string map.
 */
package com.s.plugin.platform.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.s.core.api.ApiCallback;
import com.s.core.api.ApiClient;
import com.s.core.config.HashUtils;
import com.s.core.config.Logger;
import com.s.core.config.ParamMap;
import com.s.core.config.SdkConfig;
import com.s.core.device.DeviceInfo;
import com.s.core.device.NetConfigCache;
import com.s.core.device.UpdateManager;
import com.s.core.http.HttpClient;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.ApiResponse;
import com.s.core.model.AppInfo;
import com.s.core.model.ExtraInfo;
import com.s.core.model.SdkError;
import com.s.core.module.ModuleManager;
import com.sdk.core.plugin.platform.PlatformPlugin;
import com.sdk.core.plugin.platform.SIPlatformFinal;
import com.s.core.ui.PrivacyProtocolView;
import com.s.core.ui.ProtocolListener;
import com.s.core.ui.RealNameListener;
import com.s.core.ui.RealNameView;
import com.s.plugin.platform.request.LoginRequest;
import com.s.plugin.platform.request.PlatformListener;
import com.s.plugin.platform.response.InitResponse;
import com.s.plugin.platform.response.PayOrder;
import com.s.plugin.platform.response.PlatformErrors;
import com.s.plugin.platform.response.ProductInfo;
import com.s.plugin.platform.response.RoleInfo;
import com.s.plugin.platform.response.UserInfo;
import com.s.plugin.platform.ui.OrderDialog;
import com.s.plugin.platform.ui.PayCallback;
import com.sy.framework.SYSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePlatform extends PlatformPlugin implements SIPlatformFinal,
		PlatformListener, PayCallback {

	/**
	 * Limits the automatic re-login on error 30000 to one attempt; resetState clears it so each
	 * new session gets one retry again.
	 */
	private boolean loginRetried;

	protected RoleInfo roleInfo;
	/**
	 * Set by onLoginVerify and cleared by resetState; while null, getUser returns null, which
	 * setRoleInfo and doPay treat as not logged in.
	 */
	protected UserInfo user;
	/**
	 * Rebuilt by every doPay call and read by buildPayParams when the order parameters are
	 * assembled.
	 */
	protected ProductInfo payInfo;
	/**
	 * Holds the anti-addiction, real-name and certification flags that doAntiAddictionQuery reads.
	 */
	protected InitResponse loginResult;

	/**
	 * Built in attachActivity by appending the game short name, "/pay/" and the channel id to the
	 * API URL.
	 */
	protected String payUrl;
	protected JSONObject config;

	protected boolean initialized;
	protected boolean loggedIn;
	/**
	 * When true, onLoginRequested calls doLogin right after reporting code 1.
	 */
	protected boolean pendingLogin;
	/**
	 * Defaults to 1 until setHoverButtonLocation overwrites it.
	 */
	protected int hoverLocation = 1;
	/**
	 * Read once at construction; when true, setRoleInfo throws on invalid role data instead of
	 * only showing a message.
	 */
	protected final boolean debugMode = SdkConfig.getInstance().isDebug();

	@Override
	public void attachActivity(Activity activity) {
		super.attachActivity(activity);

		// 显示闪屏
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSplash();
			}
		});

		// Loaded before onPlatformReady so the subclass can read the platform parameters while it
		// prepares.
		config = SdkConfig.getInstance().getPlatformParams(getActivity());
		payUrl = SdkConfig.getInstance().getApiUrl() + getGameConfig().shortName + "/pay/"
				+ getChannelId();

		if (SdkConfig.getInstance().isDebug())
			HashUtils.showMessage(this.getActivity(), "现在正在使用调试模式");

		// Runs before the device-id request is made, so the server init has not happened yet at
		// this point.
		onPlatformReady();

		// 获取oaid、vaid、aaid，完成后再进行SDK初始化
		new DeviceInfo(activity).requestIds(new UpdateManager() {

			@Override
			public void onIdsResult(boolean isSupport, String oaid, String vaid, String aaid) {
				SdkConfig.getInstance().setOaid(oaid);
				SdkConfig.getInstance().setVaid(vaid);
				SdkConfig.getInstance().setAaid(aaid);

				// Hands initSdk to the handler's looper rather than running it inside the id
				// callback.
				handler.sendEmptyMessage(0);
			}

		});

		// The HTTP client is started right after the id request is issued, without waiting for the
		// ids.
		HttpClient.getInstance().init(getActivity());
		HttpClient.getInstance().start();
	}

	/**
	 * Bound to the looper of the thread that constructs this object; message 0 is the only one
	 * that does anything.
	 */
	private Handler handler = new Handler(Looper.myLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initSdk();
				break;
			default:
				break;
			}
		}
	};

	// 平台具体实现初始化操作
	protected abstract void onPlatformReady();

	/**
	 * Stores the role before validating it. Each failing check overwrites strErr, so only the last
	 * failing rule is reported: an empty role name together with level 0 reports the level
	 * message. A non-numeric isNewRole makes Integer.parseInt throw NumberFormatException.
	 */
	@Override
	public void setRoleInfo(Map<String, String> map) {
		super.setRoleInfo(map);
		this.roleInfo = new RoleInfo(map);

		// 验证角色信息
		String strErr = null;
		if (getUser() == null)
			strErr = "还未登录成功?";
		if (map == null || roleInfo == null)
			strErr = "角色信息为空";
		if (roleInfo.roleId == null || roleInfo.roleId.length() <= 0)
			strErr = "角色信息->角色ID为空";
		if (roleInfo.roleName == null || roleInfo.roleName.length() <= 0)
			strErr = "角色信息->角色名为空";
		if (roleInfo.roleLevel <= 0)
			strErr = "角色信息->角色等级小于或等于0";
		if (roleInfo.roleVipLevel < 0)
			strErr = "角色信息->角色VIP等级小于0";
		if (roleInfo.zoneId == null || roleInfo.zoneId.length() <= 0)
			strErr = "角色信息->区服ID为空";
		if (roleInfo.zoneName == null || roleInfo.zoneName.length() <= 0)
			strErr = "角色信息->区服名为空";
		if (0.0f > roleInfo.balance)
			strErr = "角色信息->用户游戏币余额不能小于0";

		String isNewRole = map.get("isNewRole");
		if (isNewRole == null)
			strErr = "角色信息->是否新角色为空";
		else {
			int iIsNew = Integer.parseInt(isNewRole);
			if (iIsNew != 0 && 1 != iIsNew)
				strErr = "角色信息->是否新角色只能传0或1";
		}
		// With debug mode off, the role stays stored and the event below is still sent.
		if (strErr != null) {
			if (debugMode)	// 调试模式抛出异常
				throw new RuntimeException(strErr);
			HashUtils.showMessage(getActivity(), strErr);
		}

		// 每次调用触发逻辑，统计等级
		Map<String, String> params = new HashMap<String, String>();
		if(roleInfo != null) {
			params.put("level", roleInfo.roleLevel+"");
			params.put("isnew", roleInfo.isNewRole ? "1" : "0");
		}
		// Sends a "role" event with level and isnew; trackEvent adds the role and user fields to
		// it.
		trackEvent("role", params);
	}

	/**
	 * 等级升级上报等级
	 * 
	 * @param newLevel 新等级
	 */
	@Override
	public void onRoleLevelUpgrade(final int newLevel) {
		super.onRoleLevelUpgrade(newLevel);

		// Updating the stored level before tracking makes the event's rolelevel carry the new
		// value.
		if(roleInfo != null)
			roleInfo.roleLevel = newLevel;

		trackEvent("gamelevelchange", null);
	}

	@Override
	public void onRoleNameUpdate(final String newRoleName) {
		super.onRoleNameUpdate(newRoleName);

		// The stored name is updated first so the tracked event reports the new name.
		if(roleInfo != null)
			roleInfo.roleName = newRoleName;

		trackEvent("rolenamechange", null);
	}

	/**
	 * 不提供第三方平台用户中心
	 * 
	 * @return 始终返回false
	 */
	@Override
	public boolean hasPlatformUserCenter() {
		return false;
	}

	@Override
	protected void release() {
		super.release();

		config = null;

		// Clears the login, role and pay state along with the platform parameters.
		resetState();
	}

	@Override
	public final void setHoverButtonLocation(final int lr) {
		super.setHoverButtonLocation(lr);

		hoverLocation = lr;
	}

	/* 显示闪屏内容 */
	private void showSplash() {

		// The splash image is optional; a missing asset is logged and nothing is shown.
		InputStream is = null;
		try {
			is = getActivity().getAssets().open("SResources/splash.png");
		} catch (IOException e) {
			Logger.warn("未放置闪屏图片");
		}

		if (is != null) {

			Bitmap bm = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {}
			final ImageView imageView = new ImageView(getActivity());
			imageView.setImageBitmap(bm);

			// Lays the image over the existing content using the window's layout parameters.
			getActivity().addContentView(imageView, getActivity().getWindow().getAttributes());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// 两秒后自动关闭此闪屏
			new Handler().postDelayed(new Runnable() {
				public void run() {
					imageView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	/**
	 * Passes this object as the listener for the login verification request.
	 */
	public final void openPlatformPage(Map<String, String> params) {
		/* 发起登录验证请求 */
		new LoginRequest(getActivity(), params, this);
	}

	@Override
	public void onLoginVerify(InitResponse loginResult) {

		// Stored so doAntiAddictionQuery can read the flags later.
		this.loginResult = loginResult;
		user = loginResult.userInfo;

		// 通知游戏登录验证成功
		Map<String, String> params = user.toParams();
		params.put("isHoliday", loginResult.isHoliday + "");

		// The extend field is added only when the app short name matches that exact value; the
		// assembled map is reported with code 3.
		if (null != loginResult.userInfo.extend) {
			if(SdkConfig.getInstance().getAppInfo().shortName.equals("dalsp"))
				params.put("extend", loginResult.userInfo.extend.toString());
		}

		callback(3, params);
	}

	/* 登录错误，通知游戏 */
	@Override
	public final void onLoginError(SdkError error) {
		// Error 30000 triggers one doLogin retry; a second 30000 shows the message and reports
		// code 4. Every other code reports code 4 straight away.
		switch (error.code) {
		case 30000:
			/* 只自动重新登录一次，防止出现死循环 */
			if (loginRetried) {
				HashUtils.showMessage(getActivity(), error.message);
				callback(4, error != null ? error.toMap() : null);
			} else {
				doLogin();
				loginRetried = true;
			}
			break;

		default:
			callback(4, error != null ? error.toMap() : null);
			break;
		}
	}

	@Override
	public final void onPlatformLogout() {
		notifyLogout();
	}

	/**
	 * Same rule as setRoleInfo: the last failing check wins. Any failure reports through
	 * notifyPayError and returns before an order is placed.
	 */
	@Override
	public final void doPay(Map<String, String> params) {
		super.doPay(params);

		payInfo = new ProductInfo(params);

		// 检查支付参数
		String strErr = null;
		if (params == null)
			strErr = "支付信息为空";
		if(getUser() == null)
			strErr = "未登录状态不能支付";
		if (0.0f >= payInfo.productPrice)
			strErr = "支付信息中productPrice必须大于0";
		if (payInfo.productCount <= 0)
			strErr = "支付信息中productCount必须大于0";
		if (payInfo.coinRate <= 0)
			strErr = "支付信息中coinRate必须大于0";
		if (roleInfo == null)
			strErr = "角色信息为空，未调用setRoleInfo?";
		if (strErr != null)
		{
			notifyPayError(PlatformErrors.payFailError(strErr));
			return;
		}

		// 补全缺省的商品信息
		if (payInfo.productId == null || payInfo.productId.length() <= 0)
			payInfo.productId = getGameConfig().shortName + "_" + payInfo.productType + "_"
					+ (payInfo.productPrice * payInfo.productCount);

		// A missing productId was filled as shortName_type_total; for example, price 6.0, count 2
		// and type 1 give "abc_1_12.0" for short name abc. Types 1 to 5 name the item as the total
		// plus a card suffix, type 6 uses a fixed name, and type 0 uses price × count × coinRate
		// plus coinName. For example, 6.0 × 1 × 10 gives "60.0" followed by the coin name. Other
		// types keep the empty name.
		if (payInfo.productName == null || payInfo.productName.length() <= 0)
			switch (payInfo.productType) {
			case 1:
				payInfo.productName = (payInfo.productPrice * payInfo.productCount) + "元月卡";
				payInfo.coinName = "月卡";
				break;
			case 2:
				payInfo.productName = (payInfo.productPrice * payInfo.productCount) + "元周卡";
				payInfo.coinName = "周卡";
				break;
			case 3:
				payInfo.productName = (payInfo.productPrice * payInfo.productCount) + "元季卡";
				payInfo.coinName = "季卡";
				break;
			case 4:
				payInfo.productName = (payInfo.productPrice * payInfo.productCount) + "元年卡";
				payInfo.coinName = "年卡";
				break;
			case 5:
				payInfo.productName = (payInfo.productPrice * payInfo.productCount) + "元终身卡";
				payInfo.coinName = "终身卡";
				break;
			case 6:
				payInfo.productName = "福利";
				payInfo.coinName = "福利";
				break;
			case 0:
				// 按兑换得到的游戏币数量命名
				payInfo.productName = (payInfo.productPrice * payInfo.productCount * payInfo.coinRate)
						+ payInfo.coinName;
			default:
				break;
			}

		// Defaults to the localized "buy" string followed by the product name.
		if (payInfo.productDesc == null || payInfo.productDesc.length() <= 0) {
			payInfo.productDesc = LocalizedStrings.getInstance().getString("buy")
					+ payInfo.productName;
		}

		// Built after the defaults are filled, so cp_sku and the other fields carry the generated
		// values.
		Map<String, String> pars = buildPayParams();

		// 发起下单请求
		new OrderDialog(this.getActivity(), pars, this);
	}

	/**
	 * Protected so a subclass can change the order parameters. The amount is price × count, for
	 * example 6.0 × 2 gives "12.0".
	 */
	protected Map<String, String> buildPayParams() {
		/* 组装支付请求参数 */
		ParamMap<String, String> pars = new ParamMap<String, String>();
		if (user != null)
			pars.put("uid", user.userId);
		if (roleInfo != null) {
			// A zone id given with the payment takes precedence over the role's zone id, while
			// psname always comes from the role.
			String zoneId = payInfo.zoneId;
			if (zoneId == null || zoneId.length() <= 0)
				zoneId = roleInfo.zoneId;
			pars.put("roleid", roleInfo.roleId);
			pars.put("rolename", roleInfo.roleName);
			pars.put("level", roleInfo.roleLevel + "");
			pars.put("psid", zoneId);
			pars.put("psname", roleInfo.zoneName);
		}

		if (payInfo != null) {
			pars.put("amount", (payInfo.productPrice * payInfo.productCount) + "");
			pars.put("extinfo", payInfo.extendInfo);
			pars.put("paytype", payInfo.productType + "");
			pars.put("cp_sku", payInfo.productId);
		}
		return pars.toMap();
	}

	/* 下单结果回调，提示消息或者交由平台发起支付 */
	@Override
	public final void onResult(PayOrder order) {
		// A failed order only shows a toast and sends no callback to the game; a successful one
		// goes to the subclass's startPayment.
		if (!order.isSuccess)
			HashUtils.showToast(getActivity(), order.message);
		else
			startPayment(order);
	}

	@Override
	public void onResult(SdkError error) {

		// Error 30104 is also followed by an anti-addiction query after the pay error is reported.
		notifyPayError(error);

		if (error.code == 30104)
			doAntiAddictionQuery();
	}

	/* 注销用户的登录状态 */
	protected void resetState() {
		// Leaves loggedIn, initialized and config unchanged.
		loginResult = null;
		user = null;
		roleInfo = null;
		payInfo = null;
		loginRetried = false;
	}

	/* SDK初始化，拉取服务端配置 */
	private void initSdk() {
		// Runs the server "init" request. A failed response or one without data is ignored, and
		// every flag is true only when the server sends the integer 1.
		ApiClient.request(getActivity(), "init", null, new ApiCallback() {

			@Override
			public void onResponse(ApiResponse data) {
				if (data.isSuccess == false || data.dataJson == null)
					return;
				boolean cleanHistory = data.dataJson.optInt("clean_history_request", 0) == 1;

				SdkConfig.getInstance().setNetReportEnabled(
						data.dataJson.optInt("network_report_enable", 0) == 1);
				SdkConfig.getInstance().setUseSpareUrl(
						data.dataJson.optInt("use_spare_url", 0) == 1);
				if (cleanHistory)
					NetConfigCache.getInstance(getActivity()).clearHistory();

				// Reads the flag that was just set from this response.
				if (SdkConfig.getInstance().isNetReportEnabled()) {
					SYSDK.getInstance().reportNetworkData(SdkConfig.getInstance().getApiUrl());
				}

				// 从服务端获取协议地址
				String protocolUrl = data.dataJson.optString("user_protocol_url", "");
				String privacyUrl = data.dataJson.optString("privacy_url", "");

				// The agreement dialog appears only when both URLs are non-empty.
				if (protocolUrl.length() > 0 && privacyUrl.length() > 0) {
					SdkConfig.getInstance().setPolicyUrl(privacyUrl);
					SdkConfig.getInstance().setPrivacyUrl(protocolUrl);
					SdkConfig.getInstance().setProtocolDialogShown(true);
					// 显示用户协议与隐私政策，同意后不再需要显示
					new PrivacyProtocolView(getActivity(), SdkConfig.getInstance().getPrivacyUrl(),
							SdkConfig.getInstance().getPolicyUrl(), new ProtocolListener() {

								@Override
								public void ChosenResult(boolean accepted) {
									// Accepting stores false, so the shown flag stays true only
									// when the user declines.
									SdkConfig.getInstance().setProtocolDialogShown(!accepted);
								}
							}).show();
				}
			}
		});
	}

	/* 统计相关记录 */
	private void trackEvent(String eventId, Map<String, String> res) {

		// Builds on the caller's map, adds role and user fields when present, and sends the event
		// without a result callback.
		ParamMap<String, String> params = new ParamMap<String, String>(res);

		if (roleInfo != null) {
			params.put("roleid", roleInfo.roleId);
			params.put("rolename", roleInfo.roleName);
			params.put("psid", roleInfo.zoneId);
			params.put("psname", roleInfo.zoneName);
			params.put("rolelevel", roleInfo.roleLevel + "");
		}

		if (user != null) {
			params.put("uid", user.userId);
			params.put("puid", user.platformUserId);
		}
		ApiClient.request(getActivity(), eventId, params.toMap());
	}

	/* 获取游戏信息 */
	protected final AppInfo getGameConfig() {
		return SdkConfig.getInstance().getAppInfo();
	}

	/* 获取用户信息 */
	@Override
	public final Map<String, String> getUser() {
		// A null result means no verified login; setRoleInfo and doPay rely on this.
		return user != null ? user.toParams() : null;
	}

	@Override
	public void onLoginOthers(ExtraInfo extraInfo) {
		// Reported to the game with code 12 and the extra info map, or null when there is none.
		callback(12, extraInfo != null ? extraInfo.toMap() : null);
	}

	@Override
	public void doAntiAddictionQuery() {
		super.doAntiAddictionQuery();

		// Without a verified login, nothing is reported. When anti-addiction is not 1, code 2 is
		// reported directly. Otherwise a non-zero real-name status is reported as is,
		// certification flag 1 opens RealNameView, whose status string is parsed to an int, and
		// any other case goes to the subclass.
		if (loginResult != null) {
			if (1 == loginResult.antiAddiction) {
				if (loginResult.realNameStatus != 0) {
					/* 直接通知游戏实名制状态码 */
					notifyAntiAddictionResult(loginResult.realNameStatus);
				} else if (1 == loginResult.showCertification) {
					/* 进行实名制验证 */
					RealNameView view = new RealNameView(getActivity(), user.userId,
							new RealNameListener() {

								@Override
								public void onRealNameStatus(String status) {
									/* 实名制上报 */
									notifyAntiAddictionResult(Integer.parseInt(status));
								}
							});
					view.show();
				} else {
					onAntiAddictionBlocked();
				}
			} else {
				notifyAntiAddictionResult(2);
			}
		}
	}

	/* 由具体平台处理防沉迷 */
	protected abstract void onAntiAddictionBlocked();

	/**
	 * Receives only orders whose isSuccess is true.
	 */
	abstract protected void startPayment(PayOrder order);

	/**
	 * 默认不附带额外参数
	 */
	@Override
	public Map<String, String> getExtraParams() {
		return null;
	}

	// 发送消息给游戏
	private void callback(final int request, Map<String, String> result) {
		// Looks up the module registered for SIPlatformFinal and passes the code and map to its
		// _callback.
		ModuleManager.getInstance().findModule(SIPlatformFinal.class)
				._callback(request, result);
	}

	protected final void notifyAccountSwitched() {
		callback(7, null);
	}

	protected final void onLoginRequested() {
		// Reports code 1, then starts a login at once when pendingLogin is set.
		loggedIn = true;
		callback(1, null);
		if (pendingLogin)
			doLogin();
	}

	public final void onLoginEnded(SdkError error) {
		// Clears loggedIn and reports code 2 with the error map, or null when there is no error.
		loggedIn = false;
		callback(2, error != null ? error.toMap() : null);
	}

	public final void notifyLoginFailed(SdkError error) {
		callback(4, error != null ? error.toMap() : null);
	}

	protected final void notifyPayError(SdkError error) {
		callback(8, error != null ? error.toMap() : null);
	}

	/**
	 * Sends the code as a decimal string under "result", with callback code 13.
	 */
	protected final void notifyAntiAddictionResult(int code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("result", code + "");
		callback(13, map);
	}

	protected final void notifyLogout() {
		callback(9, null);
	}

	public final void notifyExit() {
		// Clears the session before reporting code 5, so the game sees no user after exit.
		resetState();
		callback(5, null);
	}
}
