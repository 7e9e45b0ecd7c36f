// Stand-in for the ATET pay SDK's PayRequest: keeps the parameters in order.
package com.atet.api.pay.ui.service;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayRequest {
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
