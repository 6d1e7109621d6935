/* 替身：3733渠道SDK（登录与支付，无法从仓库获取），只含本项目调用的成员。 */
package com.c3733.sdk.params;

/** 支付参数 */
public class PayParams {
	public final String roleId;
	public final float price;
	public final String serverId;
	public final String productId;
	public final String productName;
	public final String orderId;

	public PayParams(String roleId, float price, String serverId, String productId,
			String productName, String orderId) {
		this.roleId = roleId;
		this.price = price;
		this.serverId = serverId;
		this.productId = productId;
		this.productName = productName;
		this.orderId = orderId;
	}
}
