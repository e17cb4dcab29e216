/*
 * Collects delivery address input and turns it into the parameter map for a request.
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class AddDeliveryAddressParam {
	public String name;
	public String mobile;
	public String zip_code;
	public String area_code;
	public String address;
	public String from;

	/**
	 * Builds a new map on every call. zip_code is left out when it is null or empty, while the
	 * other fields go in even when null. The from entry always takes the app version name from
	 * FinanceApplication, not the value of the from field.
	 */
	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("name", name);
		map.put("mobile", mobile);
		if (!TextUtils.isEmpty(zip_code)) {
			map.put("zip_code", zip_code);
		}

		map.put("area_code", area_code);
		map.put("address", address);

		map.put("from", FinanceApplication.getAppVersionName());

		return map;
	}
}
