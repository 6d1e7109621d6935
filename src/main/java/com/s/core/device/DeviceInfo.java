/*
 * Collects device and network identifiers for the SDK from a Context given at construction. The
 * constructor obtains the telephony service only when SdkConfig is not set to overseas, and that
 * choice decides whether getDeviceId and getImsi can read telephony values or must fall back.
 * requestIds reports identifiers to an UpdateManager listener. On Android P and later it prefers
 * the advertising IDs from the MdidSdkHelper library; otherwise it sends a device ID, which
 * getDeviceId replaces with a GUID persisted in shared preferences when no telephony ID is
 * available. Most remaining getters query one system service and catch their own failures.
 */
package com.s.core.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.s.core.config.Logger;
import com.s.core.config.SdkConfig;

import java.util.UUID;

/**
 * 设备信息
 */
public final class DeviceInfo {

	private Context context;
	/**
	 * Left null when overseas or when the service lookup throws; getDeviceId and getImsi rely on
	 * catching the resulting exception.
	 */
	private TelephonyManager telephonyManager;
	
	public DeviceInfo(Context context){
		this.context = context;
		// Overseas builds never touch the telephony service.
		if(!SdkConfig.getInstance().isOverseas()) { // 非海外才用
			try {
				telephonyManager = (TelephonyManager)context.
						getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
				telephonyManager = null;
			}
		}
	}

	/**
	 * 更新ID
	 */
	public void requestIds(final UpdateManager listener) {
		// Both class lookups only log, and neither result changes which path below is taken.
		try {
			Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
		} catch (Exception e) {
			Logger.error("class com.bun.miitmdid.interfaces not found");
		}

		try {
			Class.forName("com.bun.supplier.IIdentifierListener");
			Logger.info("class com.bun.supplier.IIdentifierListener exist");
		} catch (Exception e) {}

		// Below Android P the identifier library is not tried, and the listener receives the
		// device ID at once.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
			try {
				// The callback passes the supplier's OAID, VAID and AAID when isSupport is true.
				// Otherwise it passes the device ID in the first slot, with empty VAID and AAID.
				int initResult = MdidSdkHelper.InitSdk(context,true, new IIdentifierListener() {
					@Override
					public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
						String oaid = idSupplier.getOAID();
						String vaid = idSupplier.getVAID();
						String aaid = idSupplier.getAAID();
						Logger.debug("isSupport="+isSupport+", oaid="+oaid+", vaid="+vaid+", aaid="+aaid);

						if (isSupport) {
							listener.onIdsResult(isSupport, oaid, vaid, aaid);
						} else { // 不支持补duid
							listener.onIdsResult(false, getDeviceId(), "", "");
						}
					}
				});

				// 其他返回值时直接使用设备号
				if (initResult != 1008614) {
					// Any InitSdk return value other than 1008614 sends the device ID straight
					// away; only that value leaves the result to the callback above.
					listener.onIdsResult(false, getDeviceId(), "", "");
				}
				Logger.debug("MdidSdkHelper.InitSdk value: "+ initResult);
			} catch (Exception | NoClassDefFoundError e) { // 应用中没有标识SDK时也补duid
				e.printStackTrace();
				listener.onIdsResult(false, getDeviceId(), "", "");
			}
		} else {
			//补充duid
			listener.onIdsResult(false, getDeviceId(), "", "");
		}
	}

	/**
	 * 获得 OAID
	 */
	public String getOAID() {
		// These read the identifiers stored in SdkConfig, which are empty strings until its
		// setters run.
		return SdkConfig.getInstance().getOaid();
	}

	/**
	 * 获得 VAID
	 */
	public String getVAID() {
		return SdkConfig.getInstance().getVaid();
	}

	/**
	 * 获得 AAID
	 */
	public String getAAID() {
		return SdkConfig.getInstance().getAaid();
	}
	
	/**
	 * 获取设备Id
	 */
	public String getDeviceId() {
		String deviceId;
		try {
			// Falls back to the persisted GUID when the telephony ID is null, or when the call
			// throws. It throws when telephonyManager is null, as in overseas builds, or when the
			// platform refuses access.
			deviceId = telephonyManager.getDeviceId() == null ?
					getOrCreateGuid() : telephonyManager.getDeviceId();
		} catch (Exception e) {
			deviceId = getOrCreateGuid();
		}

		return deviceId;
	}
	
	/**
	 * 获取或创建GUID设备号
	 */
	public String getOrCreateGuid() {
		String guid = "";
		
		try {
			// The GUID is kept under key guid in the private s_sdk_data preferences, so it
			// survives restarts and stays the same until app data is cleared.
			SharedPreferences sp = context.getSharedPreferences(
					"s_sdk_data", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();// 取得编辑器
			guid = sp.getString("guid", "");// 获取GUID
			if (guid.equals("")) { // guid不存在
				// A GUID is created only when none is stored, and commit() writes it synchronously
				// before it is returned. If preference access throws, the method returns the empty
				// string it started with.
				guid = UUID.randomUUID().toString();
				editor.putString("guid", guid);
				editor.commit(); // 提交
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return guid;
	}
	
	/**
	 * 获取安卓Id
	 */
	public String getAndroidId() {
		String androidId = null;
		try {
			// Returns null if the lookup throws.
			androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return androidId;
	}
    
    /**
     * 获取Mac地址
     */
	public String getMacAddress() {
		String macAddress = null;
		try {
			WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    	WifiInfo info = wifiMgr.getConnectionInfo();
			// Any failure, including a missing Wi-Fi service, is caught and leaves the result
			// null.
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return macAddress;
	}
	
	/**
	 * 获取Ip地址
	 */
	public String getIpAddress() {
		String ipAddress = null;
		try {
	        WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo info = wifiMgr.getConnectionInfo();
	        ipAddress = formatIpAddress(info.getIpAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ipAddress;
	}
	
	/**
	 * 格式化Ip地址
	 * @param ip 
	 */
	private String formatIpAddress(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
				+ ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * 获取屏幕分辨率
	 * @param flag 宽高连接符
	 */
	public String getScreenResolution(String flag) {
        // Casts the stored Context to Activity without a check and is not wrapped in a try, so it
        // needs an Activity context. With flag "x", a 1080 by 1920 display gives "1080x1920".
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        
        return dm.widthPixels + flag + dm.heightPixels;
	}

	/**
	 * 获取网络类型
	 */
	public String getNetworkType() {
		String strNetworkType;
		
		try {
			// Stays unknown when there is no active or connected network, and for connection types
			// other than Wi-Fi and mobile.
			strNetworkType = "unknown";// 网络类型：未知
			ConnectivityManager cm = (ConnectivityManager) 
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = cm.getActiveNetworkInfo(); 
	        if (networkInfo != null && networkInfo.isConnected()) {
	            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	            	strNetworkType = "wifi";// 网络类型：无线
	            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	                String subTypeName = networkInfo.getSubtypeName();
	                int networkType = networkInfo.getSubtype();
	                // Subtypes are grouped into generations: for example, NETWORK_TYPE_HSPA gives
	                // "3g" and NETWORK_TYPE_LTE gives "4g".
	                switch (networkType) {
	                    case TelephonyManager.NETWORK_TYPE_GPRS:
	                    case TelephonyManager.NETWORK_TYPE_EDGE:
	                    case TelephonyManager.NETWORK_TYPE_CDMA:
	                    case TelephonyManager.NETWORK_TYPE_1xRTT:
	                    case TelephonyManager.NETWORK_TYPE_IDEN:
	                    	strNetworkType = "2g";// 网络类型：2G
	                        break;
	                    case TelephonyManager.NETWORK_TYPE_UMTS:
	                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
	                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
	                    case TelephonyManager.NETWORK_TYPE_HSDPA:
	                    case TelephonyManager.NETWORK_TYPE_HSUPA:
	                    case TelephonyManager.NETWORK_TYPE_HSPA:
	                    case TelephonyManager.NETWORK_TYPE_HSPAP:
	                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
	                    case TelephonyManager.NETWORK_TYPE_EHRPD:
	                    	strNetworkType = "3g";// 网络类型：3G
	                        break;
	                    case TelephonyManager.NETWORK_TYPE_LTE:
	                    	strNetworkType = "4g";// 网络类型：4G
	                        break;
	                    default:
	                    	// Unlisted subtypes are matched by name. TD-SCDMA, WCDMA and CDMA2000
	                    	// count as 3g, and any other name is returned unchanged as the type.
	                    	if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
	                               subTypeName.equalsIgnoreCase("WCDMA") ||
	                               subTypeName.equalsIgnoreCase("CDMA2000")) {
	                    		strNetworkType = "3g";// 网络类型：3G
	                        } else {
	                        	strNetworkType = subTypeName;
	                        }
	                        break;
	                }
	            }
	        }
		} catch (Exception e) {
			// Any exception, such as a missing connectivity service, resets the result to unknown.
			strNetworkType = "unknown";// 网络类型：未知
		}
		
		return strNetworkType; 
	}
	
	/**
	 * 获取Imsi
	 */
	public String getImsi() {
		String imsi = "unknown";
		
		try {
			// If telephonyManager is null or the call throws, "unknown" is kept; a null subscriber
			// ID is returned as null.
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}
		
		return imsi;
	}
}
