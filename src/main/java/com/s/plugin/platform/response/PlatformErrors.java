package com.s.plugin.platform.response;

import com.s.core.localization.LocalizedStrings;
import com.s.core.model.SdkError;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.core.model.SdkError}
 * used to describe platform errors
 * 
 */
public final class PlatformErrors extends SdkError {

	/**
	 * This constructor is used to create an error
	 * 
	 * @param code
	 *            the error code
	 * @param description
	 *            the description of this error
	 */
	public PlatformErrors(int code, String description) {
		super(code, description);
	}

	/**
	 * This method is used to init an error
	 * 
	 * @param description
	 *            the description of this error
	 * @return an error
	 */
	public static SdkError initError(String description) {
		// Init failures use code 30. A null description falls back to a fixed text rather than a
		// localized string.
		return new PlatformErrors(30, description != null ? description
				: "初始化失败");
	}

	/**
	 * This method is used to get an error meaning login fail
	 * 
	 * @return an error
	 */
	public static SdkError loginFailError() {
		// Login errors use 11 and 12, payment errors 21 and 22; changing these numbers changes
		// what every caller receives.
		return new PlatformErrors(11,
				LocalizedStrings.getInstance().getString("error_login_fail"));
	}

	/**
	 * This method is used to get an error meaning login canceled by user
	 * 
	 * @return an error
	 */
	public static SdkError loginCancelError() {
		return new PlatformErrors(12,
				LocalizedStrings.getInstance().getString("error_login_cancel"));
	}

	/**
	 * This method is used to get an error meaning payment canceled by user
	 * 
	 * @return an error
	 */
	public static SdkError payCancelError() {
		return new PlatformErrors(22,
				LocalizedStrings.getInstance().getString("error_pay_cancel"));
	}

	/**
	 * This method is used to get error meaning payment fail
	 * 
	 * @param description
	 *            the description of this error
	 * @return an error
	 */
	public static SdkError payFailError(String description) {
		// Only null falls back to the localized text; an empty description is kept as it is.
		return new PlatformErrors(21, description != null ? description
				: LocalizedStrings.getInstance().getString(
						"error_pay_fail"));
	}
}
