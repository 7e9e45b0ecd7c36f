/*
 * Receives MM purchase SDK callbacks and forwards billing results to an IAPHandler as a
 * BILLING_FINISH message; only onBillingFinish and onInitFinish do any work, and the other
 * callbacks are empty.
 */
package com.pay.mmpay;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler; 

	public IAPListener(Context context, IAPHandler handler) {
		this.iapHandler = handler; 
	}

	public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	/**
	 * orderInfo is a raw map whose values are cast to String, so a value of another type would
	 * throw ClassCastException here.
	 */
	public void onBillingFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		Message msg = iapHandler.obtainMessage(IAPHandler.BILLING_FINISH);
		// 商品订购后返回的code在此处理，code的取值及对应的意义请参见文档
		if (code == 102 || code == 104 || code == 1001) {
			if (orderInfo != null) {
				String leftday = (String) orderInfo.get("LeftDay");
				// Each order field is appended only when it is present and not blank; for example,
				// a LeftDay of "3" adds the remaining-time segment ending in 3, while an empty
				// LeftDay adds nothing.
				if (leftday != null && leftday.trim().length() != 0) {
					result += ",剩余时间 ： " + leftday;
				}
				String orderID = (String) orderInfo
						.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0) {
					result += ",OrderID：" + orderID;
				}

				String paycode = (String) orderInfo.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) orderInfo.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				String ordertype = (String) orderInfo
						.get("OrderType");

				if (ordertype != null && ordertype.trim().length() != 0) {
					result += ",ORDERTYPE:" + ordertype;
				}
			}
			msg.obj = "支付成功";
			msg.sendToTarget();

		} else {
			result = "订购结果："
					+ Purchase.getReason(code);
			msg.obj = "支付失败";
			msg.sendToTarget();
		}

		System.out.println(result);
	}

	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);

	}

	public void onQueryFinish(int code, HashMap arg1) {

	}

	public void onUnsubscribeFinish(int arg0) {

	}

}
