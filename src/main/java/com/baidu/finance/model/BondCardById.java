package com.baidu.finance.model;

import java.util.List;

/**
 * Bound banks listed per item_id, returned together with a token.
 */
public class BondCardById {

	public int ret;
	public String ret_msg;
	public String token;
	public List<BondCardById$BankListItem> item_bank_list;

}
