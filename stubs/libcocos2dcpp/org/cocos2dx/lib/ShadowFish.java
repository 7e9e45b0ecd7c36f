// Stand-in for the native game library libcocos2dcpp behind fish's native methods, as a
// Robolectric shadow: the pay type comes from the system property fish.payType (0 when unset);
// each purchase outcome is logged and the last one kept.
package org.cocos2dx.lib;

import android.util.Log;

import com.peltevik.fish.fish;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(fish.class)
public class ShadowFish extends ShadowActivity {
	public static int lastPurchase = -1;

	@Implementation
	protected static int getPayType() {
		return Integer.getInteger("fish.payType", 0);
	}

	@Implementation
	protected static void onPurchaseEnd(int ret) {
		Log.d("libcocos2dcpp", "onPurchaseEnd " + ret);
		lastPurchase = ret;
	}
}
