/*
 * Collects card binding input and turns it into the parameter map for a request.
 */
package com.baidu.finance.model;

import android.text.TextUtils;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.safepay.SafePay;

import java.util.HashMap;
import java.util.Map;

public class BondCardParams {

	public String bank_code; // required
	public String card_no;  // required
	public String mobile;   // required
	public String key;      // not used now
	public String trans_place_mobile;
	public String bank_province_name;  // required
	public String bank_city_name;      // required
	public String from;     // required
	public String v_code;  //不是必须
	public String sp_id;   // optional eg:CF

	/**
	 * Builds a new map on every call. The key value comes from SafePay.getInstance().getpw()
	 * rather than from the key field, and from and version both take the app version name. v_code
	 * and sp_id are left out when null or empty, while the other fields go in even when null. For
	 * example, with v_code empty and sp_id set to CF, the map gets sp_id but no v_code.
	 */
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bank_code", bank_code);
		params.put("card_no", card_no);
		params.put("mobile", mobile);
		params.put("key", SafePay.getInstance().getpw());
		params.put("trans_place_mobile", trans_place_mobile);
		params.put("bank_province_name", bank_province_name);
		params.put("bank_city_name", bank_city_name);

		if (!TextUtils.isEmpty(v_code)) {
			params.put("v_code", v_code);
		}

		if (!TextUtils.isEmpty(sp_id)) {
			params.put("sp_id", sp_id);
		}

		params.put("from", FinanceApplication.getAppVersionName());

		params.put("version", FinanceApplication.getAppVersionName());

		return params;
	}
}
