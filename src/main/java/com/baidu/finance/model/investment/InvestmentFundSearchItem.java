/*
 * Mutable record of code, shortname, fullname and type strings plus an isAdded flag.
 */
package com.baidu.finance.model.investment;

public class InvestmentFundSearchItem {

	public String code;

	public String shortname;

	public String fullname;

	public String type;

	public boolean isAdded;


}
