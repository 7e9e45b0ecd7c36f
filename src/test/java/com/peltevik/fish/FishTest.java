/*
 * Tests the fish activity and holds the helpers the payment tests share: start launches fish with
 * a chosen pay type, idleUntil runs the main looper for work that other threads post, and
 * assertPurchaseEnd and logged read the latest toast, the outcome ShadowFish kept and ShadowLog.
 * Each test here gets a fresh activity with pay type 0 and checks the game view, music, MAC
 * caching, SD path, sharing, the exit dialog, toasts and the buy dialog that blocks its caller.
 */
package com.peltevik.fish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowFish;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FishTest {
	/**
	 * Kept so tests can drive the life cycle, as the music test pauses and resumes it.
	 */
	private ActivityController<fish> controller;
	private fish activity;

	@Before
	public void launch() {
		controller = start("0");
		activity = controller.get();
	}

	/** Starts fish as Android would, with the pay type that the native game answers. */
	public static ActivityController<fish> start(String payType) {
		// Reset before start, so an outcome from an earlier test can't pass for this one.
		ShadowFish.lastPurchase = -1;
		// ShadowFish reads this property during setup; it is cleared in finally even if setup
		// throws, so later calls read 0.
		System.setProperty("fish.payType", payType);
		try {
			return Robolectric.buildActivity(fish.class).setup();
		} finally {
			System.clearProperty("fish.payType");
		}
	}

	/** Runs the main looper until done holds, for work that other threads hand to it. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		boolean ok;
		// The condition is checked before each wait, so one that already holds costs no sleep; at
		// most 500 rounds of 10 ms, about 5 seconds, then the assert fails.
		for (int i = 0; !(ok = done.getAsBoolean()) && i < 500; i++) {
			Thread.sleep(10);
			// Runs whatever other threads posted during the sleep.
			ShadowLooper.idleMainLooper();
		}
		assertTrue(ok);
	}

	/** The toast that the purchase showed and the outcome that reached the game. */
	public static void assertPurchaseEnd(String toast, int outcome) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// -1 here would mean no outcome reached the game since start.
		assertEquals(outcome, ShadowFish.lastPurchase);
	}

	public static boolean logged(String tag, String text) {
		// Any message under the tag that contains the text matches, so part of a longer log line
		// is enough.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	@Test
	public void startShowsTheGameViewWithAnalyticsAndNoBillingForPayTypeZero() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The stub Cocos2dxActivity sets the game view itself as content, so it is the first
		// child.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, fish.instance);
		// 5,6,5,0,16,8 are the red, green, blue, alpha, depth and stencil sizes, in the order the
		// stub logs them.
		assertTrue(logged("Cocos2dxGLSurfaceView", "setEGLConfigChooser 5,6,5,0,16,8"));
		assertTrue(logged("MobClickCppHelper", "init"));
		// Pay type 0 must call neither the MM stub (Purchase) nor the ATET stub (SDKApi).
		assertTrue(ShadowLog.getLogsForTag("Purchase").isEmpty() && ShadowLog.getLogsForTag("SDKApi").isEmpty());
	}

	@Test
	public void musicFollowsResumeAndPause() {
		assertFalse(logged("Cocos2dxHelper", "pauseBackgroundMusic"));
		controller.pause();
		assertTrue(logged("Cocos2dxHelper", "pauseBackgroundMusic"));
		// setup has already resumed the activity, so the log is cleared first to prove that this
		// resume writes its own line.
		ShadowLog.reset();
		controller.resume();
		assertTrue(logged("Cocos2dxHelper", "resumeBackgroundMusic"));
	}

	@Test
	public void macIsReadWithWifiOffAndThenCached() throws Exception {
		Field cache = fish.class.getDeclaredField("macAddress");
		cache.setAccessible(true);
		// macAddress is a static cache; clearing it through reflection forces a fresh read, since
		// another test may have filled it.
		cache.set(null, null);
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi off, the address must still come from the connection info, and reading it
		// must leave Wi-Fi off.
		wifi.setWifiEnabled(false);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		assertEquals("aa:bb:cc:dd:ee:ff", fish.getMacAddress());
		assertFalse(wifi.isWifiEnabled());
		shadowOf(info).setMacAddress("11:22:33:44:55:66");
		// A changed address is not seen, because the first value is kept in the cache.
		assertEquals("aa:bb:cc:dd:ee:ff", fish.getMacAddress());
	}

	@Test
	public void sdPathIsTheExternalStorageOnlyWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().toString(), fish.nativeGetSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// null, not an empty string, when storage is not mounted.
		assertNull(fish.nativeGetSDPath());
	}

	@Test
	public void shareOpensAChooserForTheScreenshotOnlyWithStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		fish.shareGameJoy();
		// Nothing should start, so there is no condition to wait for; a fixed 200 ms pause and one
		// looper run give the share work time to do nothing.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The share reads this fixed screenshot path under external storage; three bytes are
		// enough to compare the content later.
		File shot = new File(fish.nativeGetSDPath(), "Pictures/Screenshots/myShare.png");
		shot.getParentFile().mkdirs();
		Files.write(shot.toPath(), new byte[] {1, 2, 3});
		fish.shareGameJoy();
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
		Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals("Share", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Content", share.getStringExtra(Intent.EXTRA_TEXT));
		// Without the read grant, the app that receives the share could not open the stream.
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream Uri must open through the content resolver and give back the same bytes that
		// were written.
		try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
		}
	}

	@Test
	public void backAsksToExitAndNoKeepsTheGame() {
		fish.onKeyBackClicked("");
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is trimmed before comparing, so whitespace around it does not matter.
		assertEquals("是否退出游戏", shadowOf(dialog).getMessage().toString().trim());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// No closes the dialog and leaves the activity running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void showMsgToastsTheText() {
		fish.showMsg("fish");
		// The looper is run after each call, so a toast that was posted to it is shown as well.
		ShadowLooper.idleMainLooper();
		assertEquals("fish", ShadowToast.getTextOfLatestToast());
		com.pay.alipay.Pay.showMsg("alipay");
		ShadowLooper.idleMainLooper();
		assertEquals("alipay", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyTipBlocksTheGameThreadUntilAnswered() throws Exception {
		// The positive button gives 1 and the negative button gives 0.
		assertEquals(1, answerBuyTip(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, answerBuyTip(DialogInterface.BUTTON_NEGATIVE));
	}

	private int answerBuyTip(int button) throws Exception {
		// showBuyTipFrm waits until the dialog is answered, so it runs on its own thread while the
		// test answers on the main looper.
		FutureTask<Integer> game = new FutureTask<>(() -> fish.showBuyTipFrm("买金币？"));
		new Thread(game).start();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("买金币？", shadowOf(dialog).getMessage().toString());
		// Still blocked while the dialog is showing.
		assertFalse(game.isDone());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		// The 5-second limit turns a call that never wakes into a failed test instead of a hang.
		return game.get(5, TimeUnit.SECONDS);
	}
}
