package com.s.plugin.platform.response;

import java.util.Map;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.plugin.platform.response.RoleInfo}
 * used to describe a product
 * 
 */
public final class ProductInfo extends RoleInfo {

	/** the price */
	public float productPrice;
	/** the rate between product and currency */
	public int coinRate;
	/** the type of product */
	public int productType;
	/** the number of products */
	public int productCount;
	/** the name of product */
	public String productName;
	/** the id of product */
	public String productId;
	/** the description of product */
	public String productDesc;
	/** the name of currency */
	public String coinName;
	/** the extended information of product */
	public String extendInfo;

	/**
	 * This constructor is used to create an instance
	 * 
	 * @param params
	 *            the parameters in a collection
	 */
	public ProductInfo(Map<String, String> params) {
		// Role fields are parsed first, so a bad role value throws before any product field is
		// read.
		super(params);

		productId = params.get("productId");
		productName = params.get("productName");
		productDesc = params.get("productDesc");
		// Numeric keys are required. A missing or non-numeric value throws (NullPointerException
		// for a missing price, NumberFormatException otherwise), and no instance is created.
		productPrice = Float.parseFloat(params.get("productPrice"));
		productCount = Integer.parseInt(params.get("productCount"));
		productType = Integer.parseInt(params.get("productType"));
		coinRate = Integer.parseInt(params.get("coinRate"));
		coinName = params.get("coinName");
		extendInfo = params.get("extendInfo");

	}

	/**
	 * This method is used to return parameters in a collection
	 * 
	 * @return parameters in a collection
	 */
	@Override
	public Map<String, String> toParams() {
		// Product keys are added after the role keys and would overwrite any role key with the
		// same name.
		Map<String, String> params = super.toParams();

		params.put("productId", productId);
		params.put("productName", productName);
		params.put("productDesc", productDesc);
		// Numbers are written back as text, e.g. a price of 6 becomes "6.0", so the original input
		// strings are not kept.
		params.put("productPrice", productPrice + "");
		params.put("productCount", productCount + "");
		params.put("productType", productType + "");
		params.put("coinRate", coinRate + "");
		params.put("coinName", coinName);
		params.put("extendInfo", extendInfo);

		return params;
	}

	@Override
	public String toString() {

		return toParams().toString();
	}
}
