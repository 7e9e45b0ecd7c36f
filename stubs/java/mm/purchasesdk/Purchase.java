// Stand-in for the China Mobile MM SDK's Purchase: there is no MM billing service here,
// so init and every order are answered with BILLING_UNAVAILABLE (never 102, 104 or 1001) and no map.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

public class Purchase {
	private static final String TAG = "Purchase";
	private static final int BILLING_UNAVAILABLE = 400;
	private static Purchase instance;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		return code == BILLING_UNAVAILABLE ? "no MM billing service in this build" : "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {
		Log.d(TAG, "setAppInfo " + appId + " " + appKey);
	}

	public void init(Context context, OnPurchaseListener listener) {
		Log.d(TAG, "init");
		listener.onInitFinish(BILLING_UNAVAILABLE);
	}

	public void order(Context context, String payCode, int count, String tradeId, boolean flag,
			OnPurchaseListener listener) {
		Log.d(TAG, "order " + payCode + " x" + count + " " + tradeId);
		listener.onBillingFinish(BILLING_UNAVAILABLE, null);
	}
}
