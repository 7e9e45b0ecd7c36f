/*
 * Wraps the MM purchase SDK. initPay builds the shared handler, listener and Purchase singleton
 * once, and pay places orders through them, with results arriving via IAPListener.
 */
package com.pay.mmpay;

import com.peltevik.fish.fish;

import mm.purchasesdk.Purchase;

public class Pay {
		
	private static fish context = null;
	
	private static IAPListener mListener = null;
	
	private static IAPHandler iapHandler = null;

	public static Purchase purchase;

    private static final String APPID = "YOUR_MM_APP_ID";
    private static final String APPKEY = "YOUR_MM_APP_KEY";

    public static void initPay() {
		// The null check on context makes setup run only once; later calls change nothing.
		if (context == null) {
			context = fish.instance;
			iapHandler = new IAPHandler(context);
			mListener = new IAPListener(context, iapHandler);
			// 创建计费对象
			purchase = Purchase.getInstance();
			// 设置appkey
			try {
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 初始化计费对象
			try {
				purchase.init(context, mListener);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
   }

	// 购买道具
	public static void pay(String strPayCode, String strOwnTradeCode) {
		
	    System.out.println("paycode is:" + strPayCode);
	    System.out.println("strOwnTradeCode is:" + strOwnTradeCode);
	    
		// This relies on initPay having run first; the quantity is fixed at 1, and any exception,
		// including one from a null purchase, is only printed.
		try {
			purchase.order(context, strPayCode, 1,
					strOwnTradeCode, false, mListener);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
}
