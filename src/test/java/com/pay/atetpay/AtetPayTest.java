/*
 * Tests the ATET path: pay type 4 must start the SDK and send a request whose parameters the stub
 * logs in order, ending unpaid, and a shadow that answers with a chosen code shows that 1001 ends
 * paid and 1003 ends cancelled with 0.
 */
package com.pay.atetpay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.atet.api.SDKApi;
import com.atet.api.pay.ui.service.IPayResultCallback;
import com.atet.api.pay.ui.service.PayRequest;
import com.peltevik.fish.FishTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AtetPayTest {

	@Test
	public void orderFromTheGameCarriesTheConfigAndWaresAndEndsUnpaid() {
		FishTest.start("4");
		// Start alone must already have called init, with mode 2 and the configured app id.
		assertTrue(FishTest.logged("SDKApi", "init 2 YOUR_ATET_APP_ID"));
		Pay.pay("1471", "购买金币30000", "300", "T1");
		ShadowLooper.idleMainLooper();
		// The stub logs the request as its parameter map in insertion order, so this text fixes
		// both the keys and their order; notifyurl is empty.
		assertTrue(FishTest.logged("SDKApi", "startPay {appkey=YOUR_ATET_APP_KEY, appid=YOUR_ATET_APP_ID,"
				+ " cpid=YOUR_ATET_CP_ID, notifyurl=, waresid=1471, waresname=购买金币30000, exorderno=T1, price=300, quantity=1}"));
		// The stub answers 1002, which is neither paid nor cancelled, so the plain failure toast
		// and 0 are expected.
		FishTest.assertPurchaseEnd("支付失败", 0);
	}

	/** Answers every payment with the code that the test sets. */
	@Implements(SDKApi.class)
	public static class AnsweringSDKApi {
		/**
		 * Static, so the test sets it before each pay and startPay reads it when called.
		 */
		static int code;

		@Implementation
		protected static void startPay(Activity activity, PayRequest request, IPayResultCallback callback) {
			// Answers at once on the calling thread, unlike the stub's posted answer, so the
			// outcome can be checked without running the looper.
			callback.onPayResult(code, "");
		}
	}

	/**
	 * instrumentedPackages makes Robolectric rewrite the com.atet.api classes, which is needed for
	 * the shadow to replace SDKApi.startPay.
	 */
	@Test
	@Config(shadows = AnsweringSDKApi.class, instrumentedPackages = "com.atet.api")
	public void paidAndCancelledAreToldApart() {
		FishTest.start("0");
		AnsweringSDKApi.code = 1001;
		Pay.pay("1471", "购买金币30000", "300", "T2");
		FishTest.assertPurchaseEnd("支付成功", 1);
		AnsweringSDKApi.code = 1003;
		Pay.pay("1471", "购买金币30000", "300", "T3");
		// 1003 must be told apart from a failure: its own cancel toast, still outcome 0.
		FishTest.assertPurchaseEnd("取消支付", 0);
	}
}
