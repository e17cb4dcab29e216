package com.baidu.finance.model;

import java.util.List;

/**
 * One page of CF projects; sql_found_rows is kept as a string.
 */
public class AllCfProduct {
	public int ret;
	public String ret_msg;
	public String sql_found_rows;

	public List<AllCfProduct$ProjectInfo> project_info_list;
}
