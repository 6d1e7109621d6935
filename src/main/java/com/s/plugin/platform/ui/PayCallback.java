package com.s.plugin.platform.ui;

import com.s.core.model.SdkError;
import com.s.plugin.platform.response.PayOrder;

/**
 * 下单结果回调
 */
public interface PayCallback {

	/** 下单成功 */
	void onResult(PayOrder order);

	/** 下单失败 */
	void onResult(SdkError error);
}
