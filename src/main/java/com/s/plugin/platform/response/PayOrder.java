package com.s.plugin.platform.response;

import com.s.core.model.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.core.model.ApiResponse}
 * used to describe an order
 * 
 */
public final class PayOrder extends ApiResponse {

	public String title;
	/** the id for a order */
	public String orderNo;
	/** the sid of the order */
	public String sid;
	/** the information for SDK */
	public JSONObject sdkJson;
	/** the code from the SDK information */
	public String code;
	/** the url used to pay with web */
	public String webPayUrl;
	/** whether to pay with web */
	public boolean useWebPay;

	/**
	 * This constructor is used to create an order
	 * 
	 * @param response
	 *            the response of http request
	 */
	public PayOrder(String response) {
		super(response);

		// If reading fails, title stays null and parsing continues.
		try {
			title = responseJson.optString("title", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order fields are read only for result code 0 with a data object; otherwise they stay
		// null.
		if (this.resultCode == 0 && this.dataJson != null) {
			try {
				orderNo = dataJson.getString("orderno");
				sid = dataJson.optString("sid", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (dataJson.has("sdk")) {
				sdkJson = dataJson.optJSONObject("sdk");
				if (sdkJson != null) {
					code = sdkJson.optString("code", "");
					webPayUrl = sdkJson.optString("web_pay_url", "");
					// Web payment is chosen only when use_web_pay is exactly 1; a missing key
					// counts as 0.
					useWebPay = 1 == sdkJson.optInt("use_web_pay", 0)
							&& webPayUrl != null;
				}
			}
		}
	}
}
