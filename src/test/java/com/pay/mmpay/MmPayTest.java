/*
 * Tests the MM billing path: pay type 3 sets the app info at start and places an order that the
 * stub answers with failure, and IAPListener is fed each paid code directly to check both the line
 * it prints and the paid outcome the game receives.
 */
package com.pay.mmpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.peltevik.fish.FishTest;
import com.peltevik.fish.fish;

import org.cocos2dx.lib.ShadowFish;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MmPayTest {

	@Test
	public void orderFromTheGameEndsUnpaid() {
		FishTest.start("3");
		// setAppInfo must already have been called during start, before any order.
		assertTrue(FishTest.logged("Purchase", "setAppInfo YOUR_MM_APP_ID YOUR_MM_APP_KEY"));
		Pay.pay("30000001", "T1");
		ShadowLooper.idleMainLooper();
		// One item per order, with the trade id passed through unchanged.
		assertTrue(FishTest.logged("Purchase", "order 30000001 x1 T1"));
		FishTest.assertPurchaseEnd("支付失败", 0);
	}

	@Test
	public void paidCodesReachTheGameWithTheFieldsThatAreFilled() {
		fish activity = FishTest.start("0").get();
		HashMap<String, String> info = new HashMap<>();
		info.put("LeftDay", "3");
		// A blank OrderId; the expected line below shows no order id, only the fields that are
		// filled.
		info.put("OrderId", " ");
		info.put("Paycode", "30000001");
		info.put("OrderType", "1");
		PrintStream out = System.out;
		for (int code : new int[] {102, 104, 1001}) {
			// Reset for each code, so the check sees this code's outcome rather than the one
			// before.
			ShadowFish.lastPurchase = -1;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// The listener prints its result to System.out, so stdout goes to a buffer for each
			// code and is put back in finally even if the call throws.
			System.setOut(new PrintStream(printed, true));
			try {
				new IAPListener(activity, new IAPHandler(activity)).onBillingFinish(code, info);
			} finally {
				System.setOut(out);
			}
			// The handler posts to the main looper, which must run before the toast and the
			// outcome exist.
			ShadowLooper.idleMainLooper();
			// trim drops the line end that println adds.
			assertEquals("订购结果：订购成功,剩余时间 ： 3,Paycode:30000001,ORDERTYPE:1", printed.toString().trim());
			FishTest.assertPurchaseEnd("支付成功", 1);
		}
	}
}
