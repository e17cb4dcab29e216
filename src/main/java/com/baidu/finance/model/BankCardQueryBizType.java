package com.baidu.finance.model;

import java.util.List;

/**
 * Business types available for a card, each grouping items by type.
 */
public class BankCardQueryBizType {

	public String ret;
	public String ret_msg;
	public List<BankCardQueryBizType$BizType> biz_type_list;
}
