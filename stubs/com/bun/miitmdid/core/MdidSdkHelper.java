/*
 * 替身：MSA移动安全联盟设备标识SDK（无法从仓库获取），只含本项目调用的成员。
 * 本机不提供任何设备标识：InitSdk 不回调监听，直接返回“设备不支持”，调用方改用自己的设备号。
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

	/** 设备不支持（非1008614：结果不会经由监听返回） */
	public static final int DEVICE_NOT_SUPPORTED = 1008612;

	/**
	 * Never calls the listener, unlike the MSA SDK, which reports identifiers through it on
	 * supported devices.
	 */
	public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
		return DEVICE_NOT_SUPPORTED;
	}
}
