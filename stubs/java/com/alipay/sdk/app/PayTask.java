// Stand-in for the Alipay SDK's PayTask: there is no Alipay service here, so every
// payment comes back unpaid (status 4000) and no account is found.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static final String TAG = "PayTask";

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		Log.d(TAG, "pay " + payInfo);
		// Answers at once with a fixed string, while Alipay's PayTask waits for the user.
		return "resultStatus={4000};memo={no Alipay service in this build};result={}";
	}

	public boolean checkAccountIfExist() {
		Log.d(TAG, "checkAccountIfExist");
		return false;
	}

	public String getVersion() {
		Log.d(TAG, "getVersion");
		return "stand-in 1.0";
	}
}
