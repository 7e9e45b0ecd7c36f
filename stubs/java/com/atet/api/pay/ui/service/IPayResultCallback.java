// Stand-in for the ATET pay SDK's result callback.
package com.atet.api.pay.ui.service;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue);
}
