/* 替身：3733渠道SDK（登录与支付，无法从仓库获取），只含本项目调用的成员。 */
package com.c3733.sdk.listener;

/** 初始化结果 */
public interface OnInitListener {
	void initSuccess();
	void initFailure(String msg);
}
