/*
 * Exercises doPay through the test channel SDK. It covers order creation on the test server, the
 * unpaid and paid outcomes, and default product names and ids derived from the pay type. It also
 * covers validation before any order is placed, and a server order error shown in an alert before
 * the failure callback.
 */
package com.s.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.params.PayParams;
import com.sy.framework.SdkTestCase;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class PayTest extends SdkTestCase {

	@Test
	public void placedOrderReachesChannelPaymentWhichAnswersUnpaid() {
		login();
		call("setRoleInfo", role());
		call("doPay", product("0"));
		Map<String, String> error = awaitCallback(8);
		assertEquals("21", error.get("code"));
		PayParams pay = GameSDK.defaultSDK().payParams;
		assertTrue(server.orders.containsKey(pay.orderId));
		// The product price arrives as 6.0 on the channel side and as the string "6.0" in the
		// server order.
		assertEquals(6.0f, pay.price, 0);
		assertEquals("6.0", server.orders.get(pay.orderId).get("amount"));
		assertEquals("100001", server.orders.get(pay.orderId).get("uid"));
	}

	@Test
	public void paidOrderNotifiesGame() {
		login();
		call("setRoleInfo", role());
		GameSDK.defaultSDK().setPaid(true);
		call("doPay", product("0"));
		assertEquals(null, awaitCallback(7));
	}

	@Test
	public void missingProductFieldsAreNamedByPayType() {
		login();
		call("setRoleInfo", role());
		call("doPay", product("0"));
		awaitCallback(8);
		PayParams pay = GameSDK.defaultSDK().payParams;
		assertEquals("60.0元宝", pay.productName);
		// The default id joins a prefix, the pay type and the price, so type 1 gives xxsg_1_6.0
		// below.
		assertEquals("xxsg_0_6.0", pay.productId);

		call("doPay", product("1"));
		awaitCallback(8);
		assertEquals("6.0元月卡", GameSDK.defaultSDK().payParams.productName);
		assertEquals("xxsg_1_6.0", server.orders.get(GameSDK.defaultSDK().payParams.orderId).get("cp_sku"));
	}

	@Test
	public void payChecksFailBeforeAnyOrder() {
		login();
		call("doPay", product("0"));
		assertEquals("角色信息为空，未调用setRoleInfo?", awaitCallback(8).get("message"));
		call("setRoleInfo", role());
		Map<String, String> product = product("0");
		product.put("productCount", "0");
		call("doPay", product);
		assertEquals("支付信息中productCount必须大于0", awaitCallback(8).get("message"));
		// Neither failed check reached the server, so no order exists.
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void orderErrorAnswerIsShownThenFailsPayment() {
		login();
		call("setRoleInfo", role());
		Map<String, String> product = product("0");
		product.put("productPrice", "NaN");
		call("doPay", product);
		// Waits until the loading dialog has been replaced by the error alert.
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单金额错误", shadowOf(dialog).getMessage().toString());
		// Confirming the alert comes before the failure callback, which carries the same message.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Map<String, String> error = awaitCallback(8);
		assertEquals("30011", error.get("code"));
		assertEquals("订单金额错误", error.get("message"));
	}
}
