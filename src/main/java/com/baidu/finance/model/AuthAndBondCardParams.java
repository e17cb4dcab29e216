/*
 * Gathers bank card, mobile, verification code and bank location input and turns it into the
 * parameter map for a request.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

import java.util.HashMap;
import java.util.Map;

public class AuthAndBondCardParams {

	public String bank_card_no;
	public String bank_code;
	public String mobile;
	public String v_code;
	public String bank_province_name;
	public String bank_city_name;
	public String from;
	public String sp_id;
	public String version;

	/**
	 * Builds a new map on every call and puts each value in even when it is null. Both from and
	 * version are filled from the app version name rather than from the fields of those names.
	 */
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("bank_code", bank_code);
		params.put("bank_card_no", bank_card_no);
		params.put("mobile", mobile);
		params.put("v_code", v_code);
		params.put("bank_province_name", bank_province_name);
		params.put("bank_city_name", bank_city_name);

		params.put("from", FinanceApplication.getAppVersionName());
		params.put("version", FinanceApplication.getAppVersionName());


		return params;
	}
}
