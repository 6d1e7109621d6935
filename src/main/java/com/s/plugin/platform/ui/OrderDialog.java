/*
 * Shows a loading indicator while an "order" request is sent through RequestFactory, then parses
 * the reply into a PayOrder. A successful order goes straight to the PayCallback. A rejected order
 * is shown in an alert whose button reports an SdkError carrying the order's result code. A failed
 * request hides the loading, reports error code 30010 and shows the failure description.
 */
package com.s.plugin.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.s.core.config.HashUtils;
import com.s.core.config.LoadingDialog;
import com.s.core.config.Logger;
import com.s.core.http.HttpCallback;
import com.s.core.http.RequestFactory;
import com.s.core.localization.LocalizedStrings;
import com.s.core.model.SdkError;
import com.s.plugin.platform.response.PayOrder;

import java.util.Map;

/**
 * <p>
 * This class is the subclass of
 * {@link com.s.core.config.LoadingDialog}
 * used to show a dialog for payment
 * 
 */
public final class OrderDialog extends LoadingDialog {

	private PayCallback listener;

	/**
	 * This constructor is used to create a dialog for payment
	 * 
	 * @param context
	 *            the context
	 */
	public OrderDialog(Context context, Map<String, String> params,
			PayCallback listener) {
		super(context);

		this.listener = listener;
		showLoading(LocalizedStrings.getInstance().getString("loading"));

		RequestFactory.newRequestWithParams(this.getHostContext(),
				2, "order", params,
				new HttpCallback() {

					@Override
					public void onSuccess(String response) {

						// Loading is hidden before either branch, so both the callback path and
						// the alert path start with the indicator gone.
						hideLoading();

						PayOrder order = new PayOrder(response);

						if (order.isSuccess) {
							listener.onResult(order);

						} else {
							showOrderResult(order);
						}
					}

					@Override
					public void onFailure(int code, String description) {

						hideLoading();
						if (listener != null) {
							listener.onResult(new SdkError(
									30010, "下单请求超时"));
						}
						HashUtils.showError(getHostContext(), description);
					}
				});
	}

	private void showOrderResult(final PayOrder order) {

		String buttonTitle = LocalizedStrings
				.getInstance().getString("confirm");
		// Result code 30010 only swaps the button label to the "continue_the_game" string; the
		// dialog otherwise behaves the same.
		if (30010 == order.resultCode) {
			Logger.error("充值关闭");
			buttonTitle = LocalizedStrings
					.getInstance().getString("continue_the_game");
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getHostContext(),
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		alertDialog.setTitle(order.title);
		alertDialog.setMessage(order.message);
		// Not cancelable, so pressing the button is the only way to close it, and that press is
		// what delivers the result to the listener.
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(buttonTitle,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						if (listener != null) {
							listener.onResult(new SdkError(order.resultCode,
									order.message == null ? "充值关闭" : order.message));
						}
					}
				});
		alertDialog.show();
	}
}
