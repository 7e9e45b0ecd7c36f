/*
 * Brings MM billing results to the main thread: a BILLING_FINISH message whose object is the
 * result text is shown as a toast and turned into 1 for paid or 0 for anything else, which is
 * passed to the game's onPurchaseEnd.
 */
package com.pay.mmpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.peltevik.fish.fish;

public class IAPHandler extends Handler {
	static final int BILLING_FINISH = 10001;

	private Activity context;

	public IAPHandler(Activity context) {
		// Tied to the main looper, so messages sent from any thread are handled on the UI thread,
		// where the toast is shown.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case BILLING_FINISH: {
			// IAPListener 传来"支付成功"或"支付失败"
			String result = (String) msg.obj;
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			// Only the exact success text counts as paid; any other text, or null, gives 0.
			fish.onPurchaseEnd("支付成功".equals(result) ? 1 : 0);
			break;
		}
		default:
			break;
		}
	}
}
