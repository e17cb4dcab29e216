package com.baidu.finance.model;

import java.util.List;

/**
 * Bank card query reply; ret is a string holding the codes below.
 */
public class BankCardInfoQuery {
	public String ret; // 0 swcc; -6 need_bond_card; others err;
	public String ret_msg;

	public String token;

	public List<BankCardInfoQuery$BankCardInfo> bank_item_list;
}
