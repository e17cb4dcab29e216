/*
 * Holds a bound-card reply: a status code and message, a token, a list of banks and the amount
 * range for the bound card.
 */
package com.baidu.finance.model;

import java.util.List;

public class BondCard {

	public int ret;	// 0 succ; -1 err
	public String ret_msg;
	public List<BankInfo> bank_info; 
	public String token;
	public String min_amount;  // 绑定银行卡最小金额
	public String max_amount; // 绑定的银行卡最大金额
}
