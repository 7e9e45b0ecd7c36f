/*
 * Robolectric tests for the Alipay path: an order sent with the key that Pay holds goes out with
 * an empty signature and ends unpaid, a raw 9000 status counts as paid, SignUtils' signature
 * checks out against a freshly generated public key, and the account check, SDK version and trade
 * number are checked against the stub PayTask's answers.
 */
package com.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.peltevik.fish.FishTest;
import com.peltevik.fish.fish;

import org.cocos2dx.lib.ShadowFish;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

	@Before
	public void start() {
		// Pay type 0 sets up neither MM nor ATET billing, so the Alipay calls below are the only
		// payment work.
		FishTest.start("0");
	}

	@Test
	public void payWithThePlaceholderKeySendsTheOrderUnsignedAndEndsUnpaid() throws Exception {
		Pay.pay("金币", "T1", "0.01");
		// The outcome can arrive only after work handed to the main looper, so the looper is run
		// until lastPurchase leaves -1, the value that start set.
		FishTest.idleUntil(() -> ShadowFish.lastPurchase != -1);
		// The order text must reach PayTask unchanged, followed by an empty sign and sign_type
		// RSA; an empty sign is what SignUtils returns on any failure.
		assertTrue(FishTest.logged("PayTask", "pay " + Pay.getOrderInfo("金币", "T1", "0.01") + "&sign=\"\"&sign_type=\"RSA\""));
		// The stub PayTask always answers status 4000, which must give the failure toast and 0.
		FishTest.assertPurchaseEnd("支付失败", 0);
	}

	@Test
	public void resultStatus9000IsPaid() {
		// Posts a raw result to the game's handler as message 1, bypassing PayTask, so only the
		// reading of the status is tested.
		fish.mHandler.obtainMessage(1, "resultStatus={9000};memo={};result={}").sendToTarget();
		ShadowLooper.idleMainLooper();
		FishTest.assertPurchaseEnd("支付成功", 1);
	}

	@Test
	public void signatureVerifiesWithThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String content = Pay.getOrderInfo("金币", "T1", "0.01");
		// The private key is passed as Base64 of getEncoded, which for RSA private keys is the
		// PKCS#8 form that SignUtils decodes.
		String sign = SignUtils.sign(content, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		// The check uses the same algorithm and UTF-8 bytes as SignUtils; a different hash or
		// charset on either side would fail here.
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
	}

	@Test
	public void checkToastsTheAnswer() throws Exception {
		new Pay().check();
		// The answer comes back through the looper, so it is waited for; the stub's
		// checkAccountIfExist always gives false, hence the text.
		FishTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("检查结果为：false", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sdkVersionIsToasted() {
		Pay.getSDKVersion();
		// Compared with the version read from the stub the same way, so the test holds whatever
		// text the stub returns.
		assertEquals(new PayTask(fish.instance).getVersion(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void outTradeNoIsFifteenCharactersStartingWithTheTime() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		String before = format.format(new Date());
		String tradeNo = Pay.getOutTradeNo();
		String after = format.format(new Date());
		assertEquals(15, tradeNo.length());
		// The clock is read before and after the call, so a second that ticks over during it
		// passes too; 10 of the 15 characters come from MMddHHmmss, for example 0102000000.
		assertTrue(tradeNo.startsWith(before) || tradeNo.startsWith(after));
	}
}
