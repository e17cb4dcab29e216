package com.baidu.finance.model;

import java.util.List;

/**
 * One product page reply; pn and ps are kept as strings.
 */
public class AllProduct {
	public int ret;
	public String ret_msg;
	public String sql_found_rows;
	public String pn;
	public String ps;
	public List<AllProduct$ProductInfo> ret_info;
}
