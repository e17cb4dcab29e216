/*
 * Holds bound bank cards grouped per item, where each item carries its own amount range and bank
 * list, plus a status code, message and token.
 */
package com.baidu.finance.model;

import java.util.List;

public class BondCardById {

	public int ret;
	public String ret_msg;
	public String token;
	public List<BondCardById.BankListItem> item_bank_list;

	public static class BankListItem {
		public String item_id;
		public String min_amount;
		public String max_amount;
		public String bank_card_all_success; // 是否使用所有银行
		public List<BankInfo> bank_info;
	}
}
