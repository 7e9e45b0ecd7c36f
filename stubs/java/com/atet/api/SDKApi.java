// Stand-in for the ATET pay SDK's SDKApi: there is no ATET service here, so every
// payment is answered on the main thread with a failure code (neither 1001 paid nor 1003 cancelled).
package com.atet.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.atet.api.pay.ui.service.IPayResultCallback;
import com.atet.api.pay.ui.service.PayRequest;

public class SDKApi {
	private static final String TAG = "SDKApi";
	private static final int PAY_FAILED = 1002;

	public static void init(Activity activity, int mode, String appId, boolean debug) {
		Log.d(TAG, "init " + mode + " " + appId + " " + debug);
	}

	public static void startPay(Activity activity, PayRequest request, final IPayResultCallback callback) {
		Log.d(TAG, "startPay " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(PAY_FAILED, "");
			}
		});
	}

	public static void recycle() {
		Log.d(TAG, "recycle");
	}
}
