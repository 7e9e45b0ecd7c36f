/*
 * Makes the RSA signature text for a payment order in one static call that keeps no state, and
 * gives an empty string if anything goes wrong.
 */
package com.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	// 用Base64编码的PKCS#8私钥对content做SHA1withRSA签名，返回Base64编码的签名
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP leaves out line breaks, so the signature stays on one line and can be
			// appended to the order text.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure ends here with an empty signature, for example a key that is not valid
		// Base64 or not PKCS#8 RSA, and the caller gets no exception.
		return "";
	}
}
