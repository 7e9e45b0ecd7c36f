/*
 * Bridges the game's fish activity to the ATET payment SDK. initPay registers the SDK against
 * fish.instance. pay builds a PayRequest from PayConfig constants and caller values, starts
 * checkout, and reports the outcome back through fish.onPurchaseEnd.
 */
package com.pay.atetpay;

import android.widget.Toast;

import com.atet.api.SDKApi;
import com.atet.api.pay.ui.service.IPayResultCallback;
import com.atet.api.pay.ui.service.PayRequest;
import com.peltevik.fish.fish;

public class Pay {
		
    public static void initPay() {
    	SDKApi.init(fish.instance, 2, PayConfig.APPID, false);
   }

    protected void onDestroy() {
        SDKApi.recycle();
    }

	public static void pay(String strWaresID, String strWaresName, String strPrice, String strOwnTradeCode) {
	    PayRequest request = new PayRequest();
	    request.addParam("appkey", PayConfig.APPKEY );
	    request.addParam("appid", PayConfig.APPID );
	    request.addParam("cpid", PayConfig.CPID );
	    request.addParam("notifyurl", PayConfig.NOTIFYURL );
	    request.addParam("waresid", strWaresID );
	    request.addParam("waresname", strWaresName );
	    request.addParam("exorderno", strOwnTradeCode );
	    // parseInt runs before startPay, so a non-numeric price throws NumberFormatException and
	    // no payment begins.
	    request.addParam("price", Integer.parseInt(strPrice) );
	    request.addParam("quantity", PayConfig.QUANTITY );
	    SDKApi.startPay(fish.instance, request, new IPayResultCallback() {
	      @Override
	      public void onPayResult(int resultCode, String signValue) {
	            // Only result 1001 reports 1 to the game; 1003 and every other code show different
	            // toasts but both report 0.
	            if (1001 == resultCode) {
	            	Toast.makeText(fish.instance, "支付成功", Toast.LENGTH_SHORT).show();
	            	fish.onPurchaseEnd(1);
	            } else if (1003 == resultCode) {
	            	Toast.makeText(fish.instance, "取消支付", Toast.LENGTH_SHORT).show();
	            	fish.onPurchaseEnd(0);
	            } else {
	            	Toast.makeText(fish.instance, "支付失败", Toast.LENGTH_SHORT).show();
	            	fish.onPurchaseEnd(0);
	            }
	        }
	    });

	 }
	
}
