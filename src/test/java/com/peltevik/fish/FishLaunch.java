/*
 * Resolves the launcher activity through the package manager, runs it through a full start-up,
 * prints its title, pay type, first content view and every log line, then takes it down through
 * pause, stop and destroy; it asserts nothing, so it fails only if start-up or teardown throws.
 */
package com.peltevik.fish;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The start: launches the app's launcher activity as Android would, with Robolectric as the host.
// mvn -q test -Dtest=FishLaunch -Dfish.payType=3   (3: MM billing, 4: ATET, other: neither)
@RunWith(RobolectricTestRunner.class)
public class FishLaunch {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity; if there
		// is no launcher intent, getComponent throws NullPointerException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible in that order, as Android does
		// at launch.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		Activity activity = controller.get();
		System.out.println("started " + intent.getComponent().flattenToShortString() + " \"" + activity.getTitle()
				+ "\", pay type " + fish.getPayType() + ", content "
				+ ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// Everything ShadowLog kept during start-up, such as the SDK stubs' calls.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println("  " + item.tag + ": " + item.msg);
		}
		controller.pause().stop().destroy();
	}
}
