/*
 * Holds a card's bank location fields and turns them into a URL query string.
 */
package com.baidu.finance.model;

import com.sylara.finance.FinanceApplication;

public class BankLocationInfo {
	public String bank_code;
	public String account_no;
	public String bank_province_name;
	public String bank_city_name;
	public String branch_name;
	public String item_id;
	public String token;

	private String from;

	/**
	 * Joins key=value pairs with & and applies no URL encoding. A null value appears as the text
	 * null, item_id is not included, and from is filled from the app version name.
	 */
	public String getParams() {
		String ret = "bank_code=" + bank_code + "&account_no=" + account_no + "&bank_province_name=" + bank_province_name
				+ "&bank_city_name=" + bank_city_name + "&branch_name=" + branch_name
				+ "&token=" + token + "&from=" + FinanceApplication.getAppVersionName();
		return ret;
	}
}
