package com.baidu.finance.model;

import java.util.List;

/**
 * Bound cards grouped by bank, each with its own per-item limits.
 */
public class BondCardInfoBasedOnBank {

	public int ret;	// 0 succ; -1 err
	public String ret_msg;
	public List<BondCardInfoBasedOnBank$BondBankInfo> bank_item_list;
	public String token;

}
